/*
 * Static helpers that turn app actions into Android intents or SDK requests: opening a URL in the
 * in-app web screen or the system browser, sharing text through an installed Weibo or WeChat
 * client, mapping call-log and phone-number types to string resources, and placing calls.
 * callNumber cleans the number, then either dials it through the system or routes it to
 * SipCallActivity, depending on config flags and network state. It hands the contact over through
 * PassValueUtil under "call_contact" (and "call_is_sipcall" for direct calls), so those values
 * must be stored before the activity is started. Ad and app clicks branch on the model's opentype
 * code to reach the web view, the browser or the dialer.
 */
package com.lanrerix.client.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.lanrerix.client.component.WebActivity;
import com.lanrerix.client.component.plugin.sina.AccessTokenKeeper;
import com.lanrerix.client.component.widget.dialog.ConfirmDialog;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.ui.call.SipCallActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.ActivityUtil;
import com.lanrerix.platform.utils.ImageUtil;
import com.lanrerix.platform.utils.NetworkUtil;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.platform.utils.PhoneUtil;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

public class Util {
	private static final String PACKAGE_WEIXIN = "com.tencent.mm";
	private static final String PACKAGE_WB_SINA = "com.sina.weibo";
	private static final String PACKAGE_WB_TENCENT = "com.tencent.WBlog";
	/**
	 * Permission scope requested in the Weibo AuthInfo built by sinaweibo, together with
	 * SINA_REDIRECT_URL.
	 */
	private static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	private static final String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK so that a non-Activity context, such as an application context,
	 * can also start WebActivity.
	 */
	public static void openByWebView(Context context, String url, String title) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(WebActivity.DATA_URL, url);
		intent.putExtra(WebActivity.DATA_TITLE, title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * index 1 picks the Sina package and 2 the Tencent one; any other value falls back to Sina. If
	 * that package is not installed, it returns false and starts nothing. Otherwise it sends a
	 * text/plain ACTION_SEND limited to that package.
	 */
	public static boolean weibo(Context context, int index, String text) {
		boolean ret = true;
		Intent shareInent = new Intent(Intent.ACTION_SEND);
		String appPackageName = PACKAGE_WB_SINA;
		if (index == 1) {
			appPackageName = PACKAGE_WB_SINA;
		} else if (index == 2) {
			appPackageName = PACKAGE_WB_TENCENT;
		}
		if (ActivityUtil.isPkgInstalled(context, appPackageName)) {
			shareInent.setPackage(appPackageName);
			shareInent.setType("text/plain");
			shareInent.putExtra(Intent.EXTRA_TEXT, text);
			context.startActivity(shareInent);
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Returns true whenever the app is installed, even if req is null and nothing is sent.
	 * share_Flag 0 targets a chat session and any other value targets the timeline, overriding
	 * whatever scene the builder set.
	 */
	public static boolean weixin(Context context, int share_Flag, SendMessageToWX.Req req) {
		boolean ret = true;
		if (!ActivityUtil.isPkgInstalled(context, PACKAGE_WEIXIN)) {
			ret = false;
		} else {
			if(null != req){
				req.scene = share_Flag == 0 ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				LogicFactory.getLogicByClass(IUserLogic.class).getWxApi().sendReq(req);
			}
		}

		return ret;
	}

	/**
	 * Builds a plain-text request whose text is also its description. The scene defaults to
	 * session until weixin overrides it. A null text is replaced by a fixed placeholder.
	 */
	public static SendMessageToWX.Req getWeixinReq(Context context, String text) {

		if (text == null) {
			text = "aaa";
		}
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = new WXTextObject(text);
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("wx");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		return req;
	}

	/**
	 * With no bitmap, the launcher icon is used. The image is always scaled to a 150×150
	 * thumbnail, and an empty URL falls back to the "user_wwwsite" config value.
	 */
	private static SendMessageToWX.Req getWeixinReq(Context context, String title, String summary, Bitmap bm,
			String web_url) {
		Bitmap shareBm = bm;
		if (bm == null) {
			shareBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		}

		shareBm = Bitmap.createScaledBitmap(shareBm, 150, 150, true);
		String web_url_send = web_url;
		if (StringUtil.isNullOrEmpty(web_url)) {
			web_url_send = PlatformConfig.getString("user_wwwsite");
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = web_url_send;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = summary;
		msg.thumbData = ImageUtil.bmpToByteArray(shareBm, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("wx");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		return req;
	}

	/**
	 * Makes each request's transaction id unique by the millisecond clock: "wx" followed by the
	 * current millis, or just the digits when type is null.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Unknown call types, as well as outgoing, map to the outgoing label.
	 */
	public static int getCallLogTypeRes(int ctype) {
		int resId = R.string.call_outgoing;
		switch (ctype) {
		case CallLog.Calls.INCOMING_TYPE:
			resId = R.string.call_income;
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			resId = R.string.call_outgoing;
			break;
		case CallLog.Calls.MISSED_TYPE:
			resId = R.string.call_missed;
			break;
		default:
			break;
		}
		return resId;
	}

	/**
	 * Both mobile and work-mobile numbers get the mobile label; unknown types get "other".
	 */
	public static int getNumberTypeRes(int ctype) {
		int resId = R.string.number_other;
		switch (ctype) {
		case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
			resId = R.string.number_home;
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
			resId = R.string.number_mobile;
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
			resId = R.string.number_work;
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
			resId = R.string.number_other;
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
			resId = R.string.number_mobile;
			break;
		default:
			break;
		}
		return resId;
	}

	/**
	 * Returns false for a null contact, for a missing or invalid number, or when there is no
	 * network. As a side effect, it rewrites the contact's callNo with the chosen prefix before
	 * starting SipCallActivity.
	 */
	public static boolean callNumber(final Context context, ContactModel contact) {
		if (contact == null) {
			return false;
		}
		String callno = contact.getCallNo();
		// 没有呼叫号码时取联系人的第一个号码
		if (StringUtil.isNullOrEmpty(callno) && contact.getPhoneList() != null && contact.getPhoneList().size() > 0) {
			callno = contact.getPhoneList().get(0).number;
			contact.setCallNo(callno);
		}
		if (StringUtil.isNullOrEmpty(callno)) {
			return false;
		}
		// Numbers that are system phone numbers, or that equal the configured "user_tel", are
		// dialled through the system before the tel-number check, so they skip validation and the
		// SIP route.
		final String number = PhoneUtil.removeSimplePrefix(callno);
		if (PhoneUtil.isSystemPhoneCall(number) || number.equals(PlatformConfig.getString("user_tel"))) {
			ActivityUtil.sendCall(context, number);
			return true;
		}
		if (!PhoneUtil.isTelNumber(number)) {
			return false;
		}

		// Without a network, the SIP or callback route cannot be used.
		if (!NetworkUtil.checkNetwork(context)) {
			
			if (!StringUtil.isNullOrEmpty("")) {
				String haoma = "";
				ActivityUtil.sendCall(context, haoma);
				return true;
			}
			return false;
		}
		int callType = PlatformConfig.getInt("flag_call_direct_or_back");
		// 3 为自动选择：WiFi 下走 2（SIP），否则走 1
		if (callType == Types.CallType.intelligent_call) {
			if (NetworkUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
				callType = Types.CallType.call;
			} else {
				callType = Types.CallType.callback;
			}
		}
		String haoma = number;
		// Fixed-line numbers get the "quhao" config value prepended. For example, with quhao
		// "010", the number "12345678" becomes "01012345678" before the call prefix is added.
		if (PhoneUtil.isfixphone(number)) {
			haoma = PlatformConfig.getString("quhao", "") + number;
		}
		// 隐藏号码: the hide prefix when it is on, else the show prefix, as the login gave them.
		contact.setCallNo(PlatformConfig.getString(PlatformConfig.getBoolean("flag_hide_call_number")
				? "user_hidecallprex" : "user_showcallprex", "") + haoma);
		// SipCallActivity reads these values. The SIP flag is set only for a direct call, so the
		// callback route leaves it unset.
		PassValueUtil.putValue("call_contact", contact);
		if (callType == Types.CallType.call) {
			PassValueUtil.putValue("call_is_sipcall", true);
		}
		context.startActivity(new Intent(context, SipCallActivity.class));
		return true;
	}

	/**
	 * Unlike callNumber, this passes the contact on as given: no validation, no prefix and no SIP
	 * flag.
	 */
	public static void callNumberBack(final Context context, ContactModel contact) {
		PassValueUtil.putValue("call_contact", contact);
		context.startActivity(new Intent(context, SipCallActivity.class));
	}

	/**
	 * A null ad is ignored. opentype 2 opens inside the app, and every other code opens in the
	 * system browser.
	 */
	public static void onAdClick(Context context, AdModel ad) {
		if (ad != null) {
			if (StringUtil.isNullOrEmpty(ad.url)) {// 空地址,不处理
				return;
			}
			// 2: 应用内网页打开
			if (ad.opentype == 2) {
				openByWebView(context, ad.url, ad.title);
			} else {
				ActivityUtil.openUrlBySystem(context, ad.url);
			}
		}
	}

	/**
	 * app must not be null. A prepared intent takes precedence over the URL and opentype.
	 */
	public static void onAppClick(Context context, final AdModel app) {
		if (app.intent != null) {
			context.startActivity(app.intent);
		} else {
			if (StringUtil.isNullOrEmpty(app.url)) {// 空地址,不处理
				return;
			}
			// 4: 应用内网页, 5: 系统浏览器, 6: 拨打电话
			if (app.opentype == 4) {
				openByWebView(context, app.url, app.title);
			} else if (app.opentype == 5) {
				ActivityUtil.openUrlBySystem(context, app.url);
			} else if (app.opentype == 6) {
				// For opentype 6, the URL holds a phone number. It is shown in a confirm dialog
				// and dialled only if the user confirms.
				ConfirmDialog dlg = new ConfirmDialog(context, new ConfirmDialog.DialogCallBack() {

					@Override
					public void submit() {
						ActivityUtil.sendCall(context, app.url);
					}

					@Override
					public void cancel() {
					}
				});
				dlg.setTip(app.url);
				dlg.setSureTip(context.getString(R.string.call));
				dlg.show();
			} else {
				// Unknown opentype codes fall back to the system browser.
				ActivityUtil.openUrlBySystem(context, app.url);
			}
		}
	}

	/**
	 * Returns the URL unchanged.
	 */
	public static String getshopurl(String url){
		return url;
	}
	/**
	 * Shares text through the Weibo SDK and returns the result of sendRequest. It reuses the token
	 * stored by AccessTokenKeeper, or passes an empty string if there is none.
	 */
	public static boolean sinaweibo(Activity activity, String mSina_Text) {
		IUserLogic logic = LogicFactory.getLogicByClass(IUserLogic.class);
		IWeiboShareAPI mWeiboShareAPI = logic.getSinaApi();
		WeiboMessage weiboMessage = new WeiboMessage();
		TextObject textObject = new TextObject();
		textObject.text = mSina_Text;
		weiboMessage.mediaObject = textObject;
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		AuthInfo authInfo = new AuthInfo(activity, PlatformConfig.getString("user_sinawb_key"),
				SINA_REDIRECT_URL, SINA_SCOPE);
		Oauth2AccessToken mAuthToken = AccessTokenKeeper.readAccessToken(activity.getApplicationContext());
		String sinatoken = "";
		if (mAuthToken != null) {
			sinatoken = mAuthToken.getToken();
		}
		return mWeiboShareAPI.sendRequest(activity, request, authInfo, sinatoken, new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {
			}

			@Override
			public void onComplete(Bundle bundle) {
				// Saves the token from a completed auth so that later shares reuse it. Errors and
				// cancels are ignored.
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenKeeper.writeAccessToken(activity.getApplicationContext(), newToken);
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
