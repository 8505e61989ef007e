/*
 * Public-field result holder extending CommonResult with phone, account, password, numeric code
 * and message.
 */
package com.lanrerix.platform.request.user.data;

import com.lanrerix.platform.base.data.CommonResult;

public class QuickCZInfo extends CommonResult {
	public String phone;
	public String account;
	public int code;
	public String msg;
	public String password;
}
