/*
 * Result of UploadAd, UpdateAd and DeleteAd, adding the reply's int code.
 */
package com.lanrerix.platform.request.admin.date;

import com.lanrerix.platform.base.data.CommonResult;

public class AdInfo extends CommonResult {
	public int code;
}
