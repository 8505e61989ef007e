/*
 * Result of UpdateUserImageRequest, holding the message and the stored image location.
 */
package com.lanrerix.platform.request.user.data;

import com.lanrerix.platform.base.data.CommonResult;

public class UserImage extends CommonResult {
	/** URL of the stored image. */
	public String file;
}
