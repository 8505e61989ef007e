/*
 * Robolectric tests for the call screen, the call-log and contact detail screens, merchant
 * switching, the web page and the shop's order flow, all run against the BackendServer that setUp
 * resets. The tests and the screens share state through static stores. PlatformConfig holds the
 * logged-in phone, password and account. PassValueUtil carries the contact and call flags into
 * SipCallActivity. PhoneProvider supplies the contacts and the call log. Results are checked by
 * awaiting logic message types on a Messages instance, by polling with waitFor, or by running the
 * main looper. Small helpers build contacts, follow a started intent into the next activity and
 * read view text.
 */
package com.lanrerix.client.ui;

import static com.lanrerix.client.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrerix.client.Messages;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.WebActivity;
import com.lanrerix.client.logic.PhoneProvider;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.model.NumberModel;
import com.lanrerix.client.ui.call.SipCallActivity;
import com.lanrerix.client.ui.contact.ContactDetailActivity;
import com.lanrerix.client.ui.home.SJLBActivity;
import com.lanrerix.client.ui.keyboard.KeyboardDetailActivity;
import com.lanrerix.client.ui.market.CreateOrderActivty;
import com.lanrerix.client.ui.market.OrderDetailActivity;
import com.lanrerix.client.ui.market.OrderListActivity;
import com.lanrerix.client.ui.market.ProductDetailActivity;
import com.lanrerix.client.ui.market.ProductListActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.shop8128.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** Calls, call-log and contact detail, merchants, the web page and the shop, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallAndShopScreensTest {
	/**
	 * The same number is registered with the back end and stored as the logged-in user, so the
	 * requests the logic sends match the account.
	 */
	private static final String PHONE = "13800138000";
	/**
	 * Built with each test instance, so each test waits only on the message types it names.
	 */
	private final Messages messages = new Messages();
	/**
	 * The id that BackendServer.addAccount returns; it is stored as user_account, and the callback
	 * request is made for that account.
	 */
	private String account;

	@Before
	public void setUp() {
		BackendServer.start();
		BackendServer.reset();
		// Balance 50 is enough that no low-balance path gets in the way of the call and shop
		// flows.
		account = BackendServer.addAccount(PHONE, "123456", 50);
		PlatformConfig.setValue("user_phoneno", PHONE);
		PlatformConfig.setValue("user_password", "123456");
		PlatformConfig.setValue("user_account", account);
		// Installs the provider that addPhone and addCall fill, which the contact logic reads for
		// contacts and the call log.
		PhoneProvider.install();
		// PlatformConfig keeps values across the tests of a sandbox, so the two prefix keys are
		// removed to start every test from the same settings.
		PlatformConfig.remove("user_hidecallprex");
		PlatformConfig.remove("user_showcallprex");
		// left by an earlier test's direct call that was not started
		PassValueUtil.getValue("call_is_sipcall", true);
	}

	@Test
	public void callBackReachesServerAndEndsWithThePhoneCall() throws Exception {
		PassValueUtil.putValue("call_contact", contact("Ann", "13800000001"));
		// Only create() is run, so the name and the waiting state are read before the callback
		// reply arrives.
		SipCallActivity call = Robolectric.buildActivity(SipCallActivity.class).create().get();
		assertEquals("Ann", text(call, R.id.text_call_name));
		assertEquals(call.getString(R.string.callback_wait), text(call, R.id.text_call_state));
		// Once the back end accepts the callback, the state text changes from waiting to success.
		messages.await(UserMessage.SUBMIT_CALLBACK_SUCCESS);
		assertEquals(call.getString(R.string.callback_success), text(call, R.id.text_call_state));

		// the server calls back: answered, then hung up
		TelephonyManager phone = (TelephonyManager) call.getSystemService(Context.TELEPHONY_SERVICE);
		// Changing the shadow telephony state stands for the returning phone call: OFFHOOK and
		// then IDLE reach the logic as ContactMessage states, and IDLE finishes the call screen.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		messages.await(ContactMessage.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		messages.await(ContactMessage.CALL_STATE_IDLE);
		assertTrue(call.isFinishing());
	}

	@Test
	public void refusedCallBackShowsError() throws Exception {
		// An account the back end does not know makes it refuse the callback, which arrives as
		// SUBMIT_CALLBACK_ERROR.
		PlatformConfig.setValue("user_account", "nobody");
		PassValueUtil.putValue("call_contact", contact("Ann", "13800000001"));
		SipCallActivity call = Robolectric.buildActivity(SipCallActivity.class).setup().get();
		messages.await(UserMessage.SUBMIT_CALLBACK_ERROR);
		assertEquals(call.getString(R.string.call_error), text(call, R.id.text_call_state));
	}

	@Test
	public void directCallGoesThroughSipTimedByMainScreenAndEnds() throws Exception {
		// The SIP service must exist before the main screen, which then registers one SIP account;
		// the wait below blocks until that account is there.
		Robolectric.buildService(LinphoneService.class).create();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> LinphonePreferences.instance().getAccountCount() == 1);
		// Selects a direct call, so callNumber starts SipCallActivity in SIP mode instead of
		// asking for a callback.
		PlatformConfig.setValue("flag_call_direct_or_back", Types.CallType.call);
		assertTrue(Util.callNumber(main, contact("Ann", "13800000001")));
		Intent started = shadowOf(main).getNextStartedActivity();
		SipCallActivity call = Robolectric.buildActivity(SipCallActivity.class, started).setup().get();
		// The call screen has taken the call_is_sipcall flag during setup, so it is not left for
		// later tests.
		assertNull(PassValueUtil.getValue("call_is_sipcall"));
		// Running the looper lets the SIP call reach the active state shown below.
		idle();
		assertEquals(call.getString(R.string.incall_notif_active), text(call, R.id.text_call_state));
		// Advancing the clock two seconds makes the main screen's timer show minutes:seconds, here
		// 00:02.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("00:02", text(call, R.id.text_call_state));

		call.findViewById(R.id.btn_endcall).performClick();
		messages.await(ContactMessage.CALL_STATE_IDLE);
		assertTrue(call.isFinishing());
		// the main screen's timer stopped
		String shown = text(call, R.id.text_call_state);
		// Two more seconds pass, and an unchanged text proves that no timer is still updating the
		// call screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(shown, text(call, R.id.text_call_state));
	}

	@Test
	public void directCallWithoutSipAccountFails() {
		// No MainActivity is started here, so no SIP account is registered and the SIP call cannot
		// start.
		Robolectric.buildService(LinphoneService.class).create();
		PassValueUtil.putValue("call_contact", contact("Ann", "13800000001"));
		// Forces SIP mode directly, as callNumber would for a direct call.
		PassValueUtil.putValue("call_is_sipcall", true);
		SipCallActivity call = Robolectric.buildActivity(SipCallActivity.class).setup().get();
		assertEquals(call.getString(R.string.sip_error_huibo), text(call, R.id.text_call_state));
		call.findViewById(R.id.btn_endcall).performClick();
		assertTrue(call.isFinishing());
	}

	@Test
	public void callLogDetailListsAndDeletesTheNumbersLog() throws Exception {
		// Three calls, two of them to the same number; the first log entry is that number, which
		// has no contact and so is shown by its number.
		PhoneProvider.addCall("0200", 3000);
		PhoneProvider.addCall("13900000002", 2000);
		PhoneProvider.addCall("0200", 1000);
		IContactLogic contacts = LogicFactory.getLogicByClass(IContactLogic.class);
		contacts.loadCallLog();
		messages.await(ContactMessage.LOAD_CALLLOG_SUCCESS);
		PassValueUtil.putValue(KeyboardDetailActivity.CONTACT_MODEL, contacts.getContactModel(contacts.getCallLogList().get(0)));
		KeyboardDetailActivity detail = Robolectric.buildActivity(KeyboardDetailActivity.class).setup().get();
		assertEquals("0200", text(detail, R.id.calllog_name));
		// Both calls to that number are listed, under one number.
		assertEquals(2, ((ListView) detail.findViewById(R.id.calllog_list)).getCount());
		assertEquals(1, ((ListView) detail.findViewById(R.id.phone_list)).getCount());

		detail.findViewById(R.id.calllog_del_log).performClick();
		messages.await(UserMessage.DEL_CALLLOG_SUCCESS);
		assertEquals(detail.getString(R.string.callog_del_success), ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		// Deleting removes the two calls of that number, so of the three calls only the other
		// number's one is left.
		assertEquals(1, PhoneProvider.calls.size());
	}

	@Test
	public void callLogDetailCallsTheTappedNumberThenTheLogEntrys() throws Exception {
		// One contact with two numbers, only the mobile one in the call log, so the log entry
		// resolves to a contact with two rows in phone_list.
		PhoneProvider.addPhone(1, "Bob", "13911112222");
		PhoneProvider.addPhone(1, "Bob", "010-87654321");
		PhoneProvider.addCall("13911112222", 1000);
		IContactLogic contacts = LogicFactory.getLogicByClass(IContactLogic.class);
		contacts.loadContact();
		messages.await(ContactMessage.LOAD_SUCCESS);
		contacts.loadCallLog();
		messages.await(ContactMessage.LOAD_CALLLOG_SUCCESS);
		PassValueUtil.putValue(KeyboardDetailActivity.CONTACT_MODEL, contacts.getContactModel(contacts.getCallLogList().get(0)));
		KeyboardDetailActivity detail = Robolectric.buildActivity(KeyboardDetailActivity.class).setup().get();
		shadowOf((ListView) detail.findViewById(R.id.phone_list)).performItemClick(1);
		// Tapping row 1 picks the second number and sets it as the call number with its dash
		// removed.
		assertEquals("01087654321", ((ContactModel) PassValueUtil.getValue("call_contact")).getCallNo());

		// A fresh detail screen is built from the same log entry so the call button is checked
		// separately from the tap above.
		PassValueUtil.putValue(KeyboardDetailActivity.CONTACT_MODEL, contacts.getContactModel(contacts.getCallLogList().get(0)));
		KeyboardDetailActivity again = Robolectric.buildActivity(KeyboardDetailActivity.class).setup().get();
		again.findViewById(R.id.detail_call_btn).performClick();
		assertEquals(SipCallActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// The call button uses the log entry's number, not the one tapped on the earlier screen.
		assertEquals("13911112222", ((ContactModel) PassValueUtil.getValue("call_contact")).getCallNo());
	}

	@Test
	public void contactDetailCallsTheTappedNumber() {
		ContactModel ann = contact("Ann", "13800000001");
		NumberModel second = new NumberModel();
		second.number = "13800000002";
		// A second number is added so the tapped row can be told apart from the number contact()
		// set.
		ann.getPhoneList().add(second);
		PassValueUtil.putValue(KeyboardDetailActivity.CONTACT_MODEL, ann);
		ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class).setup().get();
		ListView numbers = (ListView) detail.findViewById(R.id.phone_list01);
		assertEquals(2, numbers.getCount());
		shadowOf(numbers).performItemClick(1);
		assertEquals(SipCallActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertSame(ann, PassValueUtil.getValue("call_contact"));
		// The tap sets the number on the same ContactModel that is passed on as call_contact, as
		// assertSame shows.
		assertEquals("13800000002", ann.getCallNo());
	}

	@Test
	public void switchingMerchantLogsInAgain() throws Exception {
		BackendServer.indent = true;
		SJLBActivity sjlb = Robolectric.buildActivity(SJLBActivity.class).setup().get();
		ListView list = (ListView) sjlb.findViewById(R.id.shop_sjlb_lv);
		// The merchant list fills asynchronously from the back end; two merchants are expected,
		// with the first checked.
		waitFor(() -> list.getCount() == 2);
		assertTrue(radio(list, 0).isChecked());
		shadowOf(list).performItemClick(1);
		// Tapping row 1 selects that merchant's ssid and moves the radio check to its row.
		assertEquals("8129", sjlb.ssid);
		assertTrue(radio(list, 1).isChecked());
		assertFalse(radio(list, 0).isChecked());

		sjlb.findViewById(R.id.save_userinfo_btn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		messages.await(UserMessage.QHSJ_SUCCESS);
		assertEquals(sjlb.getString(R.string.sjqh_success), ShadowToast.getTextOfLatestToast());
		// After the switch succeeds the app logs in again, so LOGIN_SUCCESS is awaited after
		// QHSJ_SUCCESS.
		messages.await(UserMessage.LOGIN_SUCCESS);
	}

	@Test
	public void webPageLoadsTheGivenUrl() {
		// WebActivity reads the page to load from the DATA_URL extra.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(WebActivity.DATA_URL, "http://mall.example/");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, i).setup().get();
		WebView page = (WebView) web.findViewById(R.id.webview);
		assertEquals("http://mall.example/", shadowOf(page).getLastLoadedUrl());
		View refresh = web.findViewById(R.id.web_refresh);
		// Refresh stays disabled until a page has finished loading.
		assertFalse(refresh.isEnabled());
		// The shadow's client is called directly because no real page load happens under
		// Robolectric.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://mall.example/");
		assertTrue(refresh.isEnabled());
		web.findViewById(R.id.left).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void productFromTheMarketIsOrderedAndShownInMyOrders() throws Exception {
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opens the market inside the main screen; idle runs the pending view changes so the list
		// is shown.
		host.findViewById(R.id.tv_local_mail).performClick();
		idle();
		ListView products = (ListView) host.findViewById(R.id.market_list);
		AdapterView<?> classifies = (AdapterView<?>) host.findViewById(R.id.classify_grid);
		assertTrue(products.isShown());
		// The market's products and classifies load asynchronously; both counts are waited for
		// before tapping.
		waitFor(() -> products.getCount() == 3 && classifies.getCount() == 2);
		shadowOf(products).performItemClick(1);
		// The product in row 1 opens its detail with product_id 1.
		assertEquals("1", shadowOf(host).getNextStartedActivity().getStringExtra("product_id"));
		// the home tab, already selected, leaves the market
		host.findViewById(R.id.main_tab1).performClick();
		idle();
		// The market list is hidden after tapping the already selected home tab.
		assertFalse(products.isShown());

		shadowOf(classifies).performItemClick(1);
		// Tapping a classify opens the product list, whose title is the classify's name.
		ProductListActivity list = start(host, ProductListActivity.class);
		assertEquals("食品", text(list, R.id.center));
		ListView listed = (ListView) list.findViewById(R.id.product_list);
		waitFor(() -> listed.getCount() == 1);
		shadowOf(listed).performItemClick(0);
		ProductDetailActivity detail = start(list, ProductDetailActivity.class);
		waitFor(() -> text(detail, R.id.brand).equals("坚果礼盒"));
		detail.findViewById(R.id.btn_buy).performClick();
		CreateOrderActivty order = start(detail, CreateOrderActivty.class);
		// the shop refuses a quantity of 0
		((EditText) order.findViewById(R.id.order_number)).setText("0");
		order.findViewById(R.id.btn_create_order).performClick();
		messages.await(MarketMessage.REQUEST_CREATE_ORDER_ERROR);
		assertEquals(order.getString(R.string.create_order_error), ShadowToast.getTextOfLatestToast());
		((EditText) order.findViewById(R.id.order_number)).setText("2");
		// With a quantity of 2 the same button succeeds.
		order.findViewById(R.id.btn_create_order).performClick();
		messages.await(MarketMessage.REQUEST_CREATE_ORDER_SUCCESS);
		assertEquals(order.getString(R.string.create_order_sucess), ShadowToast.getTextOfLatestToast());

		// My orders is opened directly, and the one order placed above is shown.
		OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ListView mine = (ListView) orders.findViewById(R.id.list);
		waitFor(() -> mine.getCount() == 1);
		shadowOf(mine).performItemClick(0);
		OrderDetailActivity shown = start(orders, OrderDetailActivity.class);
		// The detail's content names the product with the quantity, x2, as ordered.
		waitFor(() -> text(shown, R.id.detail_order_content).equals("坚果礼盒 x2"));
		assertEquals("216.00", text(shown, R.id.detail_order_money_by));
	}

	/**
	 * Builds a contact whose only number is also its call number; the second constructor argument
	 * is the name's first character.
	 */
	private static ContactModel contact(String name, String number) {
		ContactModel c = new ContactModel(name, name.substring(0, 1));
		NumberModel n = new NumberModel();
		n.number = number;
		c.getPhoneList().add(n);
		c.setCallNo(number);
		return c;
	}

	private static RadioButton radio(ListView list, int row) {
		// getChildAt counts the laid-out children, so row equals the adapter position only while
		// the list shows all rows from the top.
		return (RadioButton) list.getChildAt(row).findViewById(R.id.sjxz_state);
	}

	/** Starts the activity that `from` asked for. */
	private static <T extends Activity> T start(Activity from, Class<T> type) {
		// Takes the next started intent from the shadow, checks it targets the expected class,
		// then runs the full setup of that activity with it.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	private static String text(Activity a, int id) {
		// Fails with a ClassCastException if the id is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the tasks already queued on the main looper without advancing the clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
