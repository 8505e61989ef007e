/*
 * Tests the balance, card recharge and payment-method screens against BackendServer, whose account
 * is created in setUp with a balance of 20 and whose login fields are copied into PlatformConfig
 * for the screens to read. Each test builds a real activity, clicks its views and waits through
 * Messages for the logic answer before reading TextViews or the latest toast. The Pay subclass
 * records the state messages that carry payment answers, and the submit and text helpers hold the
 * form filling and label reading shared by the tests.
 */
package com.lanrerix.client.ui.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrerix.client.Messages;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.component.alipay.PayResult;
import com.lanrerix.client.ui.membership.money.ChongzhiActivity;
import com.lanrerix.client.ui.membership.money.ChongzhiListActivity;
import com.lanrerix.client.ui.membership.money.ChongzhiSubActivity;
import com.lanrerix.client.ui.membership.money.YueActivity;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.balance.data.PayListItem;
import com.lanrerix.shop8128.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.StandinPoints;

/** Balance and recharge screens against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class MoneyScreensTest {
	private static final String PHONE = "13800138001";
	private Messages messages;

	@Before
	public void setUp() {
		BackendServer.start();
		BackendServer.reset();
		PlatformConfig.setValue("user_account", BackendServer.addAccount(PHONE, "123456", 20));
		PlatformConfig.setValue("user_phoneno", PHONE);
		PlatformConfig.setValue("user_password", "123456");
		messages = new Messages();
	}

	@Test
	public void balanceShowsAccountAndPointsExchangeRaisesIt() throws Exception {
		StandinPoints.set(PHONE, 250);
		YueActivity yue = Robolectric.buildActivity(YueActivity.class).setup().get();
		// YueActivity queries the balance on creation, so its labels are only filled once
		// QUERY_BALANCE_SUCCESS has come.
		messages.await(UserMessage.QUERY_BALANCE_SUCCESS);
		assertEquals(PHONE, text(yue, R.id.ye_account));
		assertEquals("20.00元", text(yue, R.id.ye_yue));
		// The expiry label is expected to read 30 days after today's date.
		assertEquals(LocalDate.now().plusDays(30).toString(), text(yue, R.id.ye_expiry));
		assertEquals("250", text(yue, R.id.ye_jifen));
		// Clicking jifen_layout exchanges points and then the screen queries the balance again,
		// hence two awaits; 250 points fall to 50 and the balance rises from 20.00 to 22.00, so
		// the 200 points taken add 2.00.
		yue.findViewById(R.id.jifen_layout).performClick();
		messages.await(UserMessage.JIFEN_DUIHUAN_SUCCESS);
		messages.await(UserMessage.QUERY_BALANCE_SUCCESS);
		assertEquals("22.00元", text(yue, R.id.ye_yue));
		assertEquals("50", text(yue, R.id.ye_jifen));
	}

	@Test
	public void cardRaisesBalanceUsedOrWrongCardIsRefused() throws Exception {
		BackendServer.addCard("9001", "111", 1, 30, 30);
		ChongzhiActivity form = Robolectric.buildActivity(ChongzhiActivity.class,
				new Intent().putExtra(ChongzhiActivity.CHARGE_TYPE, 1)).setup().get();
		// After a 30 amount on card 9001, a fresh YueActivity shows 50.00, the account's 20 plus
		// 30.
		submit(form, "9001", "111", "30");
		messages.await(UserMessage.CHONGZHI_SUCCESS);
		assertEquals(form.getString(R.string.chongzhi_success), ShadowToast.getTextOfLatestToast());
		YueActivity yue = Robolectric.buildActivity(YueActivity.class).setup().get();
		messages.await(UserMessage.QUERY_BALANCE_SUCCESS);
		assertEquals("50.00元", text(yue, R.id.ye_yue));
		// Sending the same card again must fail, with the back end's error text shown as the
		// toast.
		submit(form, "9001", "111", "30");
		messages.await(UserMessage.CHONGZHI_ERROR);
		assertEquals("卡已使用", ShadowToast.getTextOfLatestToast());
		BackendServer.addCard("9002", "222", 1, 30, 30);
		// Card 9002 exists but is sent with a password different from the one it was added with,
		// so the refusal is for the password.
		submit(form, "9002", "999", "30");
		messages.await(UserMessage.CHONGZHI_ERROR);
		assertEquals("卡密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formWithoutAmountAsksForItAndSendsNothing() {
		ChongzhiActivity form = Robolectric.buildActivity(ChongzhiActivity.class).setup().get();
		// With an empty amount the form stops at the hint toast; no dialog having been shown means
		// no request was started.
		submit(form, "9001", "111", "");
		assertEquals(form.getString(R.string.chongzhi_jine_hint), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void alipayWaitsForThePaymentAppThenEndsNotPaid() throws Exception {
		// A fresh 1024-bit RSA private key, PKCS#8 encoded by getEncoded and Base64 without line
		// breaks, is put under user_alipayrsaprivate for the payment screen to read.
		KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
		keys.initialize(1024);
		PlatformConfig.setValue("user_alipayrsaprivate",
				Base64.encodeToString(keys.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP));
		BackendServer.indent = true;
		ChongzhiListActivity list = Robolectric.buildActivity(ChongzhiListActivity.class).setup().get();
		messages.await(UserMessage.CHONGZHI_LIST_SUCCESS);
		ListView methods = (ListView) list.findViewById(R.id.pay_list);
		// The third payment method must have type 6; clicking it starts an intent that is used to
		// build Pay, so the screen's own logic runs with the recording added.
		assertEquals(6, ((PayListItem) methods.getItemAtPosition(2)).type);
		methods.performItemClick(null, 2, 2);
		Pay pay = Robolectric.buildActivity(Pay.class, shadowOf(list).getNextStartedActivity()).setup().get();
		ListView items = (ListView) pay.findViewById(R.id.sub_list);
		// With no payment app installed, the first item click leaves a receiver for
		// ACTION_PACKAGE_ADDED registered; installing com.alipay.android.app and clicking again
		// lets the payment go ahead.
		items.performItemClick(null, 0, 0);
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(shadowOf(app).getRegisteredReceivers().stream()
				.anyMatch(r -> r.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED)));
		PackageInfo service = new PackageInfo();
		service.packageName = "com.alipay.android.app";
		shadowOf(app.getPackageManager()).installPackage(service);
		items.performItemClick(null, 0, 0);
		// The payment answer comes from another thread, so the loop sleeps 10 ms and idles the
		// main looper up to 500 times, about 5 seconds, until Pay has recorded one.
		for (int i = 0; i < 500 && pay.answers.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The recorded answer string is parsed by PayResult and its resultStatus must not be 9000.
		assertNotEquals("9000", new PayResult((String) pay.answers.get(0)).resultStatus);
	}

	/** The payment screen, recording the payment answers it is handed. */
	public static class Pay extends ChongzhiSubActivity {
		final List<Object> answers = new ArrayList<Object>();

		/**
		 * Keeps msg.obj of every message whose what is 1, then hands each message on to the parent
		 * so the screen still handles it as normal.
		 */
		@Override
		protected void handleStateMessage(Message msg) {
			if (msg.what == 1) {
				answers.add(msg.obj);
			}
			super.handleStateMessage(msg);
		}
	}

	/**
	 * Fills card number, password and amount, then presses the submit button; an empty amount is
	 * passed through as is so the form's own check can refuse it.
	 */
	private static void submit(ChongzhiActivity form, String card, String password, String amount) {
		((EditText) form.findViewById(R.id.chongzhi_series)).setText(card);
		((EditText) form.findViewById(R.id.chongzhi_psw)).setText(password);
		((EditText) form.findViewById(R.id.chongzhi_jine)).setText(amount);
		form.findViewById(R.id.chongzhi_btn).performClick();
	}

	/**
	 * Reads a view's current text as a String; the id must name a TextView or the cast fails.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
