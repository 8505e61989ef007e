// Stand-in for the Weibo SDK: with no token it authorises first (new token to the listener), then posts and answers errCode 0 to the sending activity as a new intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class WeiboShareSDK {
	private static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request, AuthInfo authInfo,
					String token, WeiboAuthListener listener) {
				if (TextUtils.isEmpty(token)) {
					Bundle values = new Bundle();
					// No login page opens; a random token stands in, and onCancel or
					// onWeiboException never fire.
					values.putString("access_token", UUID.randomUUID().toString());
					listener.onComplete(values);
				}
				// The request's message is never posted anywhere.
				activity.startActivity(new Intent(activity, activity.getClass())
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(EXTRA_ERRCODE, 0));
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 2);
				handler.onResponse(resp);
				return true;
			}
		};
	}
}
