/*
 * Drives three membership screens end to end against BackendServer, which each test starts and
 * resets with one account whose phone number is also written to PlatformConfig as user_phoneno.
 * Clicks on real views start the work, and the Messages helper blocks until the matching logic
 * message arrives, so every assertion runs after the back end has answered. The share tests fake
 * only the platform side: an installed package for WeChat, and a Tencent object swapped into
 * ShareListActivity's private field for Qzone.
 */
package com.lanrerix.client.ui.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.lanrerix.client.Messages;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.component.widget.dialog.SigninDialog;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.ui.membership.share.ShareListActivity;
import com.lanrerix.client.wxapi.WXEntryActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.shop8128.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** Daily sign-in, the WeChat and Qzone shares against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class EarnShareTest {
	private static final String PHONE = "13800138002";
	private Messages messages;

	@Before
	public void setUp() {
		BackendServer.start();
		BackendServer.reset();
		BackendServer.addAccount(PHONE, "123456", 20);
		PlatformConfig.setValue("user_phoneno", PHONE);
		messages = new Messages();
	}

	@Test
	public void signInShowsDialogOnceThenAlreadySignedToast() throws Exception {
		EarnMoneyActivity earn = Robolectric.buildActivity(EarnMoneyActivity.class).setup().get();
		earn.findViewById(R.id.sign_in).performClick();
		// The first click must produce SIGN_IN_SUCCESS before the dialog is looked for, since the
		// dialog only appears on that answer.
		messages.await(UserMessage.SIGN_IN_SUCCESS);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SigninDialog && dialog.isShowing());
		dialog.dismiss();
		// A second click still yields SIGN_IN_SUCCESS, but the screen answers with the sign_ toast
		// instead of a new dialog; the count of shown SigninDialogs staying at 1 proves no second
		// one opened.
		earn.findViewById(R.id.sign_in).performClick();
		messages.await(UserMessage.SIGN_IN_SUCCESS);
		assertEquals(earn.getString(R.string.sign_), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SigninDialog).count());
	}

	@Test
	public void weixinShareConfirmedByCallbackIsReported() throws Exception {
		PlatformConfig.setValue("user_weixinkey", "wx8128");
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// Installing a package named com.tencent.mm lets the screen find WeChat present before the
		// share button is pressed.
		shadowOf(app.getPackageManager()).installPackage(weixin);
		ShareListActivity share = Robolectric.buildActivity(ShareListActivity.class).setup().get();
		share.findViewById(R.id.weixin).performClick();
		// the stand-in answers through the alias that the manifest declares
		Intent answer = shadowOf(app).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(),
				app.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
		// Building WXEntryActivity from the intent the share started runs its callback handling,
		// which finishes the activity and reports USER_SHARE_SUCCESS with a UserAuthResult whose
		// msg is the back end's text.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
		assertEquals("分享成功", ((UserAuthResult) messages.await(UserMessage.USER_SHARE_SUCCESS)).msg);
	}

	@Test
	public void qzoneShareLinksToTheQzoneUrlOfTheLogin() throws Exception {
		// Logging in first is what gives the Qzone share its target URL, so LOGIN_SUCCESS must
		// have arrived before the share screen is built.
		LogicFactory.getLogicByClass(IUserLogic.class).login(PHONE, "123456");
		messages.await(UserMessage.LOGIN_SUCCESS);
		ShareListActivity share = Robolectric.buildActivity(ShareListActivity.class).setup().get();
		Bundle[] sent = new Bundle[1];
		// Replacing the private tencent field keeps the share away from the real SDK and captures
		// the Bundle it would send.
		ReflectionHelpers.setField(share, "tencent", new Tencent() {
			@Override
			public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
				sent[0] = params;
			}
		});
		share.findViewById(R.id.qq_qone).performClick();
		// Idling the main looper lets any share work posted by the click run before sent[0] is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://mall.example/qzone/", sent[0].getString("targetUrl"));
	}
}
