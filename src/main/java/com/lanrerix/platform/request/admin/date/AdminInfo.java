/*
 * Result of ADminLogin, adding the int code read from its reply.
 */
package com.lanrerix.platform.request.admin.date;

import com.lanrerix.platform.base.data.CommonResult;

public class AdminInfo extends CommonResult {
	public int code;
}
