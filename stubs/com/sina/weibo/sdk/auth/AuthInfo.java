// Stand-in for the Weibo SDK: the app's authorisation settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	/**
	 * All arguments are ignored.
	 */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
