/*
 * PayTask.pay blocks until the payment flow ends, so it runs on an ExecutorFactory thread and the
 * caller's thread stays free. The handler passed in decides which thread gets the answer, which
 * PayResult can split.
 */
package com.lanrerix.client.component.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.lanrerix.platform.base.ExecutorFactory;

/**
 * Hands a signed order to the payment SDK off the main thread and posts its raw answer to the
 * caller's handler as message `what` (obj: the answer string).
 */
public class AliPay {

	public void pay(final String orderInfo, final Handler handler, final int what, final Activity activity) {
		ExecutorFactory.executeThread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				handler.obtainMessage(what, result).sendToTarget();
			}
		});
	}
}
