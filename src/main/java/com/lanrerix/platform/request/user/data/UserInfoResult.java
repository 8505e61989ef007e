/*
 * Result of UpdateUserInfo, holding the nick and head the server sent back.
 */
package com.lanrerix.platform.request.user.data;

import com.lanrerix.platform.base.data.CommonResult;

public class UserInfoResult extends CommonResult {
	public String head;
	public String nick;
}
