/*
 * Keeps the given activity only as the context for ActivityUtil's install check of
 * SERVICE_PACKAGE; detectMobile_sp repeats that check on every call.
 */
package com.lanrerix.client.component.alipay;

import android.app.Activity;

import com.lanrerix.platform.utils.ActivityUtil;

/**
 * Checks for the phone's secure payment service, without which no order can be paid.
 */
public class MSPayHelper {
	public static final String SERVICE_PACKAGE = "com.alipay.android.app";

	private Activity activity;

	public MSPayHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * True when the payment service is installed.
	 */
	public boolean detectMobile_sp() {
		return ActivityUtil.isPkgInstalled(activity, SERVICE_PACKAGE);
	}
}
