// Stand-in for the WeChat SDK: sendReq delivers at once and answers OK through <package>.wxapi.WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	private static final String EXTRA_TRANSACTION = "_wxapi_transaction";
	private static final String EXTRA_ERRCODE = "_wxapi_errcode";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(BaseReq req) {
				// WeChat hands the result back to the app's entry activity
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra(EXTRA_TRANSACTION, req.transaction)
						.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
				// Nothing reaches WeChat and the message is ignored; the real SDK opens the WeChat
				// app and returns false when it cannot.
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
