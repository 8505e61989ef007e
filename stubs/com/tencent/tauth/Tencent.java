// Stand-in for the QQ SDK: a share with a target link completes on the main thread, one without it fails.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Collections;

public class Tencent {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	private void share(final Bundle params, final IUiListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// No QQ app opens and onCancel never fires; only targetUrl is checked.
				if (TextUtils.isEmpty(params.getString("targetUrl"))) {
					listener.onError(new UiError(-6, "targetUrl is empty"));
				} else {
					listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
				}
			}
		});
	}

	/** Drops the results not yet delivered. */
	public void releaseResource() {
		handler.removeCallbacksAndMessages(null);
	}
}
