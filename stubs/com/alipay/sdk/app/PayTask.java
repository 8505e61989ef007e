// Stand-in for the Alipay payment SDK: a billing service that is not rebuilt; every payment answers "not paid".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Answers in the SDK's raw form; status 4000 is a payment that did not go through. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// orderInfo is ignored and no checkout screen opens.
		return "resultStatus={4000};memo={not paid};result={}";
	}
}
