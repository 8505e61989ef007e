/*
 * Result shared by the store login, register and shop-login requests.
 */
package com.lanrerix.platform.request.market.user.data;

import com.lanrerix.platform.base.data.CommonResult;

public class MaketAuthResult extends CommonResult {
	/** eeshop reply status; "10001" means the user is not registered. */
	public String status;
}
