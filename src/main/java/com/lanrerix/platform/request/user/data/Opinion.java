/*
 * Result of UserOpinion; the reply code is put in code, not in retcode.
 */
package com.lanrerix.platform.request.user.data;

import com.lanrerix.platform.base.data.CommonResult;

public class Opinion extends CommonResult {
	public int code;
}
