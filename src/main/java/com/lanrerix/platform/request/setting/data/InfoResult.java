/*
 * Result of InfoRequest; content holds the text, while retcode and msg hold the outcome.
 */
package com.lanrerix.platform.request.setting.data;

import com.lanrerix.platform.base.data.CommonResult;

public class InfoResult extends CommonResult {
	public String content;
}
