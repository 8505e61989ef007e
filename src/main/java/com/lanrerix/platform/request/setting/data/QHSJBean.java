/*
 * Result of QHSJRequest; the reply code is put in code, not in retcode.
 */
package com.lanrerix.platform.request.setting.data;

import com.lanrerix.platform.base.data.CommonResult;

public class QHSJBean extends CommonResult {
	public int code;
}
