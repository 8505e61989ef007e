/*
 * Receives the WeChat SDK's callbacks for this app: the activity takes the SDK handle from the
 * user logic and passes each incoming intent to it. The handle then calls back onReq or onResp on
 * this same instance. A successful response is broadcast through MessageCenter, and the activity
 * closes after every response.
 */
package com.lanrerix.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.base.MessageCenter;
import com.lanrerix.platform.utils.LogUtil;

/**
 * 接收微信SDK的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	private IUserLogic mUserLogic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handle must be set here before onNewIntent can reach it, because onNewIntent reuses
		// this field.
		wxApi = LogicFactory.getLogicByClass(IUserLogic.class).getWxApi();
		// handleIntent reads the launching intent and calls back onReq or onResp on this activity.
		wxApi.handleIntent(getIntent(), this);
		mUserLogic = LogicFactory
				.getLogicByClass(IUserLogic.class);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.e("WXEntryActivity", "onNewIntent");
		// The new intent is stored first so later getIntent calls return it rather than the launch
		// intent.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtil.i("@@@", "onReq:" + req.transaction);
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.i("@@@", "onResp:" + resp.transaction + "-resp.errCode:"
				+ resp.errCode);
		switch (resp.errCode) {
		// Only ERR_OK produces a broadcast; cancellations and errors fall through to default and
		// are dropped silently.
		case BaseResp.ErrCode.ERR_OK:
			// 回调成功时发送通知消息
			MessageCenter.getInstance().sendEmptyMessage(UserMessage.WEIXIN_SHARE_SUCCESS);
			break;
		default:
			break;
		}
		// The activity closes after each response, whatever its code, so it never stays on screen.
		finish();
	}

}
