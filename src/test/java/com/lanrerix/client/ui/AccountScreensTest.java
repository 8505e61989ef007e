/*
 * Drives the account-related activities against BackendServer, all with one phone number. Each
 * test starts with a reset server, and with the PlatformConfig keys and the info and msg tables
 * that these tests write cleared. Server replies come in on other threads, so the checks poll with
 * waitFor, or with started for screen changes. A test that needs a logged-in user calls login(),
 * which only writes the credentials into PlatformConfig; the account must already exist on the
 * server. Some tests bypass the UI: post sends raw API requests, and qrFrame builds a camera
 * frame.
 */
package com.lanrerix.client.ui;

import static com.lanrerix.client.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanrerix.client.Messages;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.ChargingMsg;
import com.lanrerix.client.common.LogicMessageType.MsgMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.WebActivity;
import com.lanrerix.client.component.scan.CaptureActivity;
import com.lanrerix.client.logic.db.DBHelper;
import com.lanrerix.client.logic.i.IMessageLogic;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.ui.login.FindPswActivity;
import com.lanrerix.client.ui.login.RegisterActivity;
import com.lanrerix.client.ui.login.VerificationActivity;
import com.lanrerix.client.ui.message.MessageActivity;
import com.lanrerix.client.ui.setting.AboutActivity;
import com.lanrerix.client.ui.setting.CallHistoryAcitvity;
import com.lanrerix.client.ui.setting.ChangePswActivity;
import com.lanrerix.client.ui.setting.ChargingStyleActivity;
import com.lanrerix.client.ui.setting.ExpenseActivity;
import com.lanrerix.client.ui.setting.HelpActivity;
import com.lanrerix.client.ui.setting.QuHaoSettingActivity;
import com.lanrerix.client.ui.setting.RechargeHistoryActivity;
import com.lanrerix.client.ui.setting.SendOpinionActivity;
import com.lanrerix.client.ui.setting.SettingActivity;
import com.lanrerix.client.ui.setting.TelSettingActivity;
import com.lanrerix.client.ui.setting.admin.AdminLoginActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.balance.data.YueResult;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.shop8128.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import backend.BackendServer;

/** Registration, settings, passwords, histories, info texts, opinion, messages and admin, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	/**
	 * The phone that every test registers, logs in with or asks the server about.
	 */
	private static final String PHONE = "13912345678";

	@Before
	public void setUp() {
		BackendServer.start();
		BackendServer.reset();
		// clean() also runs before each test, so values left by other test classes do not leak in
		// either.
		clean();
	}

	/** Settings and cached rows outlive a test (static config, one database): forget the ones these tests make. */
	@After
	public void clean() {
		// A test that stores another PlatformConfig key must add it here, or later tests would see
		// its value.
		for (String key : new String[] { "user_phoneno", "user_password", "user_account", "quhao",
				"flag_call_direct_or_back", "flag_hide_call_number", "charging_style", "user_hidecallprex",
				"user_showcallprex" }) {
			PlatformConfig.remove(key);
		}
		// info holds the cached info texts, which the cache test needs empty at its start. msg
		// holds the message rows.
		SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.delete("info", null, null);
		db.delete("msg", null, null);
	}

	@Test
	public void registerChecksThePhoneThenTheSmsCodeOpensMainScreen() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.user_login_pwd, "abc123");
		// A 5-digit phone fails the local check, so the toast appears at once, without any
		// request.
		type(reg, R.id.user_login_phone, "12345");
		reg.findViewById(R.id.user_register_btn).performClick();
		assertEquals(reg.getString(R.string.phone_illegal), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.user_login_phone, PHONE);
		reg.findViewById(R.id.user_register_btn).performClick();
		Intent code = started(reg, VerificationActivity.class);
		VerificationActivity ver = Robolectric.buildActivity(VerificationActivity.class, code).setup().get();
		// the resend countdown lasts a minute
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(text(ver, R.id.verification_tv).matches("[45]\\d秒后重发"));
		// a resent code is answered, so its wait dialog closes
		ver.findViewById(R.id.verification_tv).performClick();
		// The resend shows a wait dialog, and the server's reply closes it.
		Dialog wait = ShadowDialog.getLatestDialog();
		waitFor(() -> !wait.isShowing());
		// RegisterActivity, still open, starts the code screen again (singleTop: the same one)
		started(reg, VerificationActivity.class);
		// The code that the server last sent to this phone is typed in, as a user would type it
		// from the SMS.
		type(ver, R.id.verification_et, BackendServer.lastSms(PHONE));
		ver.findViewById(R.id.verification_btn).performClick();
		started(ver, MainActivity.class);
		// A successful verification stores the registered phone and password.
		assertEquals(PHONE, PlatformConfig.getString("user_phoneno"));
		assertEquals("abc123", PlatformConfig.getString("user_password"));
	}

	@Test
	public void registeringAnActivePhoneIsRefused() {
		// The phone already has an account, so registering it must be refused.
		BackendServer.addAccount(PHONE, "123456", 10);
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.user_login_phone, PHONE);
		type(reg, R.id.user_login_pwd, "abc123");
		reg.findViewById(R.id.user_register_btn).performClick();
		// The refusal comes from the server on another thread, so the toast is awaited rather than
		// read at once.
		waitFor(() -> reg.getString(R.string.register_login_error).equals(ShadowToast.getTextOfLatestToast()));
		// A refused registration starts no screen.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void scannedCardRegistersAndRecharges() throws Exception {
		BackendServer.addCard("80001", "654321", 3, 50, 30);
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.et_phone, PHONE);
		reg.findViewById(R.id.btn_scanning).performClick();
		CaptureActivity cap = Robolectric.buildActivity(CaptureActivity.class, started(reg, CaptureActivity.class))
				.setup().get();
		// The fake surface holder's callbacks are invoked by hand, so the capture screen reacts as
		// if its preview surface had appeared.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) cap.findViewById(R.id.preview_view))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The camera is read from the capture activity's private field, so the test can feed
		// preview frames through Robolectric's shadow camera.
		Camera camera = ReflectionHelpers.getField(cap, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A preview frame takes width × height × 3 / 2 bytes: a full luminance plane plus half as
		// much for chroma. For 640×480 that is 460800 bytes. An all-zero frame holds no code, so
		// the screen stays open.
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertFalse(cap.isFinishing());
		// The QR text gives the card number and its password separated by a comma. Decoding it
		// finishes the capture screen, and registration then runs from RegisterActivity.
		shadowOf(camera).invokePreviewCallback(qrFrame("80001,654321", size.width, size.height));
		assertTrue(cap.isFinishing());
		started(reg, MainActivity.class);
		assertEquals(PHONE, PlatformConfig.getString("user_phoneno"));
		Messages messages = new Messages();
		LogicFactory.getLogicByClass(IUserLogic.class).queryBalance(PHONE);
		// After the card registration, the balance must be exactly 50, within 0.001.
		assertEquals(50f, ((YueResult) messages.await(UserMessage.QUERY_BALANCE_SUCCESS)).balance, 0.001);
	}

	@Test
	public void settingRowsOpenTheirScreensAndLogoutClosesMainScreen() {
		BackendServer.addAccount(PHONE, "123456", 50);
		login();
		// MainActivity is created before the settings screen, so the logout can be seen to finish
		// it too.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// rows and screens are parallel: a click on rows[i] must start screens[i].
		int[] rows = { R.id.sl_tel, R.id.sl_changepsw, R.id.findpsw, R.id.callhistory, R.id.rechargehistory,
				R.id.sl_expense, R.id.sl_help, R.id.sl_about, R.id.sl_opinion, R.id.sl_admin, R.id.sl_website };
		Class<?>[] screens = { TelSettingActivity.class, ChangePswActivity.class, FindPswActivity.class,
				CallHistoryAcitvity.class, RechargeHistoryActivity.class, ExpenseActivity.class, HelpActivity.class,
				AboutActivity.class, SendOpinionActivity.class, AdminLoginActivity.class, WebActivity.class };
		for (int i = 0; i < rows.length; i++) {
			set.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against its own intent only.
			assertEquals(screens[i].getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		}
		set.findViewById(R.id.logoutButton).performClick();
		// Idling delivers the logout to both activities before their state is read.
		idle();
		assertTrue(set.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void callModeAreaCodeAndHiddenNumberAreUsedByTheNextCall() throws Exception {
		TelSettingActivity tel = Robolectric.buildActivity(TelSettingActivity.class).setup().get();
		// Before any login or setting, a number passes through unchanged.
		assertEquals("87654321", called(tel, "87654321"));
		// the login stores the hide and show prefixes
		BackendServer.addAccount(PHONE, "123456", 10);
		Messages messages = new Messages();
		// A real login through UserLogic, not login(), because the prefixes come from the server's
		// reply.
		LogicFactory.getLogicByClass(IUserLogic.class).login(PHONE, "123456");
		messages.await(UserMessage.LOGIN_SUCCESS);
		tel.findViewById(R.id.rl_call_style).performClick();
		// The dialog's second item selects the direct call type and updates the row's label.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Types.CallType.call, PlatformConfig.getInt("flag_call_direct_or_back"));
		assertEquals("直拨", text(tel, R.id.call_style));
		CheckBox hide = (CheckBox) tel.findViewById(R.id.tel_hide);
		// Ticking the box sets the hide flag, which the calls below depend on.
		hide.performClick();
		assertTrue(PlatformConfig.getBoolean("flag_hide_call_number"));
		tel.findViewById(R.id.rl_quhao_setting).performClick();
		QuHaoSettingActivity quhao = Robolectric
				.buildActivity(QuHaoSettingActivity.class, started(tel, QuHaoSettingActivity.class)).setup().get();
		type(quhao, R.id.user_login_phone, "010");
		quhao.findViewById(R.id.right_ll).performClick();
		// With hiding on and area code 010 set, 87654321 becomes 17909 + 010 + 87654321: a prefix,
		// then the area code, then the number. The call is also marked as a SIP call.
		assertEquals("1790901087654321", called(quhao, "87654321"));
		assertEquals(Boolean.TRUE, PassValueUtil.getValue("call_is_sipcall"));
		hide.performClick();
		// Switching hiding off changes the prefix to 17951. A mobile number gets no area code, so
		// 13800000001 only gains the prefix.
		assertEquals("1795113800000001", called(quhao, "13800000001"));
	}

	/**
	 * Returns the number that Util.callNumber put into PassValueUtil for the call, which shows
	 * every rewrite that was applied. callNumber must report success.
	 */
	private static String called(Activity from, String number) {
		ContactModel contact = new ContactModel();
		contact.setCallNo(number);
		assertTrue(Util.callNumber(from, contact));
		return ((ContactModel) PassValueUtil.getValue("call_contact")).getCallNo();
	}

	@Test
	public void chargingStyleRowStoresTheStyle() {
		Messages messages = new Messages();
		ChargingStyleActivity style = Robolectric.buildActivity(ChargingStyleActivity.class).setup().get();
		style.findViewById(R.id.timer_payment).performClick();
		assertEquals(Types.ChargingType.timer, PlatformConfig.getInt("charging_style"));
		// Idling delivers the TIMER_PAY broadcast that the row click posted.
		idle();
		assertTrue(messages.got.contains(ChargingMsg.TIMER_PAY));
	}

	@Test
	public void passwordChangedThenFoundBySms() {
		BackendServer.addAccount(PHONE, "123456", 10);
		login();
		ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
		type(change, R.id.password_old, "123456");
		type(change, R.id.password_new, "654321");
		// A confirmation that does not match is rejected locally, with a toast and no request.
		type(change, R.id.password_sure, "654320");
		change.findViewById(R.id.submit_btn).performClick();
		assertEquals(change.getString(R.string.password_n), ShadowToast.getTextOfLatestToast());
		type(change, R.id.password_sure, "654321");
		change.findViewById(R.id.submit_btn).performClick();
		// The change goes through the server, so the success toast arrives asynchronously. The
		// stored password is updated after that.
		waitFor(() -> change.getString(R.string.password_change_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("654321", PlatformConfig.getString("user_password"));
		change.findViewById(R.id.find_txt).performClick();
		FindPswActivity find = Robolectric.buildActivity(FindPswActivity.class, started(change, FindPswActivity.class))
				.setup().get();
		type(find, R.id.user_login_phone, PHONE);
		find.findViewById(R.id.user_sure_btn).performClick();
		// The screen finishes once the server has accepted the request. The server sends the
		// current password by SMS, which is the one changed above.
		waitFor(find::isFinishing);
		assertEquals("654321", BackendServer.lastSms(PHONE));
	}

	@Test
	public void historiesListTheServerRecords() throws Exception {
		// addAccount returns the account id that the raw API requests below need.
		String account = BackendServer.addAccount(PHONE, "123456", 10);
		login();
		BackendServer.addCard("80002", "111111", 3, 30, 30);
		// The recharge and the call are made straight through the API, so each history holds
		// exactly one server record.
		post("chongzhi", "account=" + account + "&charge_type=3&ka_number=80002&ka_password=111111");
		post("call", "account=" + account + "&mynumber=" + PHONE + "&callnumber=13800000001");
		CallHistoryAcitvity calls = Robolectric.buildActivity(CallHistoryAcitvity.class).setup().get();
		ListView callList = (ListView) calls.findViewById(R.id.list);
		// The adapter is only set once the server's reply is handled.
		waitFor(() -> callList.getAdapter() != null);
		assertEquals(1, callList.getCount());
		// Row 0 is inflated through the adapter, so the test reads the text the list would show.
		assertEquals("13800000001", text(callList.getAdapter().getView(0, null, callList), R.id.callednum_text));
		RechargeHistoryActivity charges = Robolectric.buildActivity(RechargeHistoryActivity.class).setup().get();
		ListView chargeList = (ListView) charges.findViewById(R.id.rechargehistory_list);
		waitFor(() -> chargeList.getAdapter() != null);
		assertEquals(1, chargeList.getCount());
		// The recharged amount is shown with two decimals.
		assertEquals("30.00", text(chargeList.getAdapter().getView(0, null, chargeList), R.id.money));
	}

	@Test
	public void infoTextIsFetchedOnceThenReadFromTheCache() {
		// The cache was emptied in clean(), so this first visit must fetch the text from the
		// server.
		AboutActivity first = Robolectric.buildActivity(AboutActivity.class).setup().get();
		waitFor(() -> text(first, R.id.vkoov_message_about).startsWith("关于我们"));
		// With the server stopped, the second screen can only show the text that the first fetch
		// cached.
		BackendServer.stop();
		try {
			AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
			assertEquals(text(first, R.id.vkoov_message_about), text(again, R.id.vkoov_message_about));
		} finally {
			// Restarted even when the assertion fails, so the server is running again when this
			// test ends.
			BackendServer.start();
		}
	}

	@Test
	public void opinionIsSent() {
		BackendServer.addAccount(PHONE, "123456", 10);
		login();
		SendOpinionActivity op = Robolectric.buildActivity(SendOpinionActivity.class).setup().get();
		// Submitting before any option is chosen only shows the hint toast.
		op.findViewById(R.id.submit_btn).performClick();
		assertEquals(op.getString(R.string.feedback_hint_01), ShadowToast.getTextOfLatestToast());
		op.findViewById(R.id.complaint_option_btn).performClick();
		type(op, R.id.ed_text, "回拨太慢");
		op.findViewById(R.id.submit_btn).performClick();
		waitFor(op::isFinishing);
		assertEquals(op.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageIsListedAndMarkedRead() {
		BackendServer.addAccount(PHONE, "123456", 10);
		login();
		Messages messages = new Messages();
		IMessageLogic logic = LogicFactory.getLogicByClass(IMessageLogic.class);
		// The message list reply is indented, so its parsing must tolerate the extra whitespace.
		BackendServer.indent = true;
		ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.message_list);
		// The server holds two messages for this account, and the list shows them once they have
		// been loaded.
		waitFor(() -> list.getCount() == 2);
		// The unread count is read before the click, so the test checks a drop of exactly one.
		int unread = logic.getUnreadCount();
		shadowOf(list).performItemClick(0);
		waitFor(() -> logic.getUnreadCount() == unread - 1);
		// By the time the screen is destroyed and the looper idled, MESSAGE_READ must have been
		// broadcast.
		controller.pause().stop().destroy();
		idle();
		assertTrue(messages.got.contains(MsgMessage.MESSAGE_READ));
	}

	@Test
	public void adminLoginIsRefusedThenAccepted() {
		// AdminAccount is static, so it is cleared to make the refused login provable.
		ClientConfig.AdminAccount = null;
		AdminLoginActivity admin = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
		type(admin, R.id.account_no, "admin");
		type(admin, R.id.account_pw, "wrong");
		admin.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> admin.getString(R.string.admin_psw_error).equals(ShadowToast.getTextOfLatestToast()));
		// A refused login leaves the static admin fields unset.
		assertNull(ClientConfig.AdminAccount);
		type(admin, R.id.account_pw, "admin8128");
		admin.findViewById(R.id.submit_btn).performClick();
		waitFor(admin::isFinishing);
		// A successful login stores both the account and the password in ClientConfig.
		assertEquals("admin", ClientConfig.AdminAccount);
		assertEquals("admin8128", ClientConfig.AdminPassword);
	}

	/**
	 * Writes the credentials locally and makes no request; the account must already exist on the
	 * server for later requests to succeed.
	 */
	private static void login() {
		PlatformConfig.setValue("user_phoneno", PHONE);
		PlatformConfig.setValue("user_password", "123456");
		PlatformConfig.setValue("user_account", PHONE);
	}

	/** A preview frame whose luminance plane is a QR code of the text. */
	private static byte[] qrFrame(String text, int width, int height) throws Exception {
		// The code is drawn at the frame's full size. Each dark module becomes luminance 0 and
		// each light one 255; the chroma half of the frame stays zero.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		byte[] frame = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}

	/** A request of the test's own to the stand-in's voice API. */
	private static void post(String name, String query) throws Exception {
		// Opening the URL sends a GET with the query string. The reply must carry code 0.
		try (InputStream in = new URL("http://127.0.0.1:9999/newicallapi/api2/" + name + ".do?" + query).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<code>0</code>"));
		}
	}

	/** Waits for the activity to start the next screen, which must be of this class. */
	private static Intent started(Activity from, Class<?> type) {
		Intent[] next = new Intent[1];
		// The first intent found is kept in next[0]; the short-circuit stops later polls from
		// taking another intent off the queue.
		waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/**
	 * Sets the text directly, so no key events or input filters run.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads from a list row rather than from an activity, for rows built by getView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void idle() {
		// Runs the tasks already due on the main looper without moving its clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
