/*
 * Lists share targets (SMS, Sina Weibo, WeChat friend and timeline, QQ friend and QQ Zone), and
 * reports each completed share to IUserLogic.share with a number for each channel. Share text
 * comes from R.string.share_content unless PlatformConfig holds a value for that channel. WeChat
 * results arrive later as a WEIXIN_SHARE_SUCCESS message and are matched to the pending type
 * field. Weibo results come back through onNewIntent or a recreated onCreate into onResponse. QQ
 * results arrive through the two IUiListener fields. The Tencent instance is created in onCreate,
 * used from main-thread posts and released in onDestroy.
 */
package com.lanrerix.client.ui.membership.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.qq.ThreadManager;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.ActivityUtil;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * 分享界面
 */
public class ShareListActivity extends BaseActivity implements
		OnClickListener, IWeiboHandler.Response {

	private IUserLogic mUserLogic;
	private String content;
	private TextView left;
	/**
	 * Holds the number of the WeChat share in progress (4 for friend, 5 for timeline), or -1 when
	 * none is pending; the success message reads it and then resets it.
	 */
	int type = -1;
	Tencent tencent = null;

	private SendMessageToWX.Req req;
	// QQ share request type: 1 = default, 5 = image
	private int shareType = 1;
	/**
	 * Passed as "cflag"; bit 1 and bit 2 choose the toasts shown before a QQ friend share.
	 */
	private int mExtarFlag=0x00;
	
	IUiListener qZoneShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			showToast("取消分享！");

		}

		@Override
		public void onError(UiError e) {
			showToast("分享失败！ ");
		}

		@Override
		public void onComplete(Object response) {
			showToast("分享成功！");
			// A completed QQ Zone share is reported with 7, while a QQ friend share uses 6.
			mUserLogic.share(7);
		}
	};

	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			// The cancel toast is left out for shareType 5, so cancelling a QQ image share shows
			// nothing.
			if (shareType != 5) {
				showToast("取消分享！ ");
			}
		}

		@Override
		public void onComplete(Object response) {
			showToast( "分享成功！ ");
			mUserLogic.share(6);
		}

		@Override
		public void onError(UiError e) {
			showToast("分享失败！ ");
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the Weibo client returns to this activity, handleWeiboResponse passes the result to
		// onResponse, because this class implements IWeiboHandler.Response.
		mUserLogic.getSinaApi().handleWeiboResponse(intent, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_list);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.share_friend);
		center.setVisibility(View.VISIBLE);
		View leftTextView = findViewById(R.id.left);
		leftTextView.setVisibility(View.VISIBLE);
		findViewById(R.id.sj_sms).setOnClickListener(this);
		findViewById(R.id.sj_sms).setVisibility(View.GONE);
		findViewById(R.id.wb_sina).setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.weixin_timeline).setOnClickListener(this);
		findViewById(R.id.qq_friend).setOnClickListener(this);
		findViewById(R.id.qq_qone).setOnClickListener(this);
		content = getString(R.string.share_content);
		// Both WeChat entries depend on whether "user_weixinkey" is configured: an empty key hides
		// both, and any key shows both.
		boolean hideWX = StringUtil.isNullOrEmpty(PlatformConfig.getString("user_weixinkey"));
		findViewById(R.id.weixin).setVisibility(hideWX?View.GONE:View.VISIBLE);//微信好友
		findViewById(R.id.weixin_timeline).setVisibility(!hideWX?View.VISIBLE:View.GONE);//微信朋友圈

		// On recreation the launching intent may still carry a Weibo result, so it is passed
		// through handleWeiboResponse here as well.
		if (savedInstanceState != null) {
			mUserLogic.getSinaApi().handleWeiboResponse(this.getIntent(),
					this);
		}
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		case UserMessage.WEIXIN_SHARE_SUCCESS: // share completed
			if (type != -1) {
				// Resetting type to -1 means a repeated success message does not report the same
				// share twice.
				mUserLogic.share(type);
				type = -1;
			}
			break;
		}

	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.sj_sms:
			if (!StringUtil.isNullOrEmpty(PlatformConfig
					.getString("user_sms_content"))) {
				content = PlatformConfig.getString("user_sms_content");
			}
			// The SMS is opened with an empty recipient, and the share is counted as 2 as soon as
			// the composer is launched.
			ActivityUtil.sendSms(this, "", content);
			mUserLogic.share(2);
			break;
		// 新浪微博分享内部处理
		case R.id.wb_sina:
			if (!StringUtil.isNullOrEmpty(PlatformConfig
					.getString("user_sinawb_content"))) {
				content = PlatformConfig.getString("user_sinawb_content");
			}
			// With a Sina Weibo key set, Util.sinaweibo is used and the share is counted later in
			// onResponse; without one, Util.weibo is used and the share is counted right away with
			// 3.
			if(!StringUtil.isNullOrEmpty(PlatformConfig.getString("user_sinawb_key"))){
				Util.sinaweibo(this, content);
			}else
			{
				Util.weibo(this, 1, content);
				mUserLogic.share(3);
			}
			break;
		// 微信朋友圈分享内容处理
		case R.id.weixin_timeline:
			type = 5;
			if (!StringUtil.isNullOrEmpty(PlatformConfig
					.getString("user_weixin_friend_content"))) {
				content = PlatformConfig.getString("user_weixin_friend_content");
			}

			// The request is kept in req; Util.weixin gets 1 for the timeline and 0 for a friend.
			req = Util.getWeixinReq(this, content);
			Util.weixin(this, 1, req);
			break;
		// 微信好友分享内容处理
		case R.id.weixin:
			type = 4;
			if (!StringUtil.isNullOrEmpty(PlatformConfig
					.getString("user_weixin_content"))) {
				content = PlatformConfig.getString("user_weixin_content");
			}
			req = Util.getWeixinReq(this, content);
			Util.weixin(this, 0, req);
			break;

		
		case R.id.qq_friend://发送给qq朋友
			Bundle params = new Bundle();
			
			//if image
			
			if(shareType != 5){
				// With shareType at 1, the request carries title, targetUrl, summary and
				// "imageUrl"; at 5 it carries only "imageLocalUrl".
				params.putString("title", PlatformConfig.getString("user_qqtitle"));
				params.putString("targetUrl", PlatformConfig.getString("user_qqurl"));
				params.putString("summary",PlatformConfig.getString("user_qqshare"));
			}
			if(shareType == 5){
				params.putString("imageLocalUrl", PlatformConfig.getString("user_qqimgurl"));
			}else{
				params.putString("imageUrl", PlatformConfig.getString("user_qqimgurl"));
			}
			
			params.putString(shareType == 5 ? "imageLocalUrl" : "imageUrl", PlatformConfig.getString("user_qqimgurl"));
			
			params.putString("appName", getString(R.string.app_name));
			
			// appName and req_type are always sent, whichever branch filled the other fields.
			params.putInt("req_type", shareType);
			params.putInt("cflag", mExtarFlag);
			// 1 = auto open qzone dialog, 2 = hide qzone item
			if((mExtarFlag & 1) != 0)
			{
				showToast("在好友选择列表会自动打开分享到qzone的弹窗~~~");
				
			}
			else if((mExtarFlag & 2) != 0){
				showToast("在好友选择列表隐藏了qzone分享选项~~~");
			}
			
			doShareToQQ(params);
			
			break;
		case R.id.qq_qone://分享到qq空间
			Bundle qzoneParams = new Bundle();
			qzoneParams.putInt("req_type", shareType);
			qzoneParams.putString("title", PlatformConfig.getString("user_qzonetitle"));
			qzoneParams.putString("summary",
					PlatformConfig.getString("user_qzoneshare"));
			// targetUrl is added for every shareType except 6, so with shareType 1 the Zone post
			// always links to "user_qzoneurl".
			if(shareType != 6){
				qzoneParams.putString("targetUrl", PlatformConfig.getString("user_qzoneurl"));	
			}
			ArrayList<String> imgs = new ArrayList<String>();
			String imgStr = PlatformConfig.getString("user_qzoneimgurl");
			// The configured image address has one fixed host prefix rewritten to another before
			// it is sent; an address without that prefix is left unchanged.
			imgStr = imgStr.replace("http://203.0.113.107:8888/", "http://sip.voip.example:9999/");
			imgs.add(imgStr);
			qzoneParams.putStringArrayList("imageUrl", imgs);
			doShareToQzone(qzoneParams);			
			break;
	
		}
	}

	private void doShareToQzone(final Bundle params) {
		// The share call is posted to the main handler, and skipped if tencent is null.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != tencent) {
					tencent.shareToQzone(ShareListActivity.this, params,
							qZoneShareListener);
				}
			}
		});
	}

	private void doShareToQQ(final Bundle param) {
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if (null != tencent) {
					tencent.shareToQQ(ShareListActivity.this,
							param, qqShareListener);
				}
			}
		});
	}

	/**
	 * 接收微客户端博请求的数据。
	 * 当微博客户端唤起当前应用并进行分享时，该方法被调用。
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only errCode 0 counts the share, with 3; codes 1 and 2 both show
		// R.string.sina_share_error, and any other code does nothing.
		switch (baseResp.errCode) {
		case 0: // ok
			mUserLogic.share(3);
			showToast(R.string.sina_share_success);
			break;
		case 1: // cancel
			showToast(R.string.sina_share_error);
			break;
		case 2: // fail
			showToast(R.string.sina_share_error);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The same tencent instance made in onCreate is released here, after the base class's
		// onDestroy has run.
		if (tencent != null) {
			tencent.releaseResource();
		}
	}
}
