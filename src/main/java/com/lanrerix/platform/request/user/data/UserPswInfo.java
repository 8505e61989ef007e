/*
 * Public-field result holder extending CommonResult with account, msisdn, password and a String
 * code.
 */
package com.lanrerix.platform.request.user.data;

import com.lanrerix.platform.base.data.CommonResult;

public class UserPswInfo extends CommonResult {
	public String account;
	public String msisdn;
	public String password;
	public String code;
}
