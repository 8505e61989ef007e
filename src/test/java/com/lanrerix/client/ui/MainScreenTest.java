/*
 * Robolectric tests for the launcher, the login and the main screen's five tabs, checked against
 * the BackendServer and the shared static stores. Most tests add a back-end account with a chosen
 * balance, store its credentials in PlatformConfig, let LauncherActivity choose the next screen,
 * and build MainActivity from that intent through a controller that tearDown destroys. Fragments
 * are found through the support fragment manager, and their views and texts are read from them.
 * PlatformConfig and the DAOs keep their data across tests, so setUp and single tests clear what
 * they depend on. Asynchronous results are awaited with waitFor or by running the main looper.
 */
package com.lanrerix.client.ui;

import static com.lanrerix.client.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.client.Messages;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.common.LogicMessageType.MsgMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.logic.db.MessageDao;
import com.lanrerix.client.logic.db.ShopInfoDao;
import com.lanrerix.client.logic.PhoneProvider;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.logic.i.IMessageLogic;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.model.MessageModel;
import com.lanrerix.client.component.widget.TipViewPager;
import com.lanrerix.client.ui.adapter.SearchAdapter;
import com.lanrerix.client.ui.call.CallFragment;
import com.lanrerix.client.ui.contact.ContactDetailActivity;
import com.lanrerix.client.ui.home.HomeFragment;
import com.lanrerix.client.ui.Life.LifeFragment;
import com.lanrerix.client.ui.membership.MemberFragment;
import com.lanrerix.client.ui.membership.VKMemFragment;
import com.lanrerix.client.component.widget.Refresh.PullToRefreshWebView;
import com.lanrerix.client.ui.login.RegisterActivity;
import com.lanrerix.client.ui.membership.money.ChongzhiListActivity;
import com.lanrerix.client.ui.membership.money.YueActivity;
import com.lanrerix.client.component.WebActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.base.MessageCenter;
import com.lanrerix.platform.config.PlatformConfig;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** The start, the main screen and its tabs, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private static final String PHONE = "13800138000";
	/**
	 * Kept so tearDown, and the life tab test, can move the main screen through its lifecycle.
	 */
	private ActivityController<MainActivity> controller;
	/**
	 * Stays null in tests that never start the main screen, which tearDown then skips.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		BackendServer.start();
		BackendServer.reset();
		// PlatformConfig keeps its values in a static map, across the tests of a sandbox
		for (String key : new String[] { "user_phoneno", "user_password", "user_shop_token", "life_url", "level" }) {
			PlatformConfig.remove(key);
		}
	}

	@After
	public void tearDown() {
		// Only a started main screen has a controller to destroy.
		if (main != null) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void newUserRegistersStoredAccountOpensMainScreen() {
		// With no stored credentials the launcher goes to registration; once credentials are
		// stored it goes to the main screen.
		assertEquals(RegisterActivity.class.getName(), launch().getComponent().getClassName());
		store();
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void storedAccountLogsInAndThenIntoTheShop() {
		// Logging in to the account is followed by a shop login, which stores the shop token; the
		// wait covers both requests.
		startMain(50);
		waitFor(() -> PlatformConfig.hasValue("user_shop_token"));
		assertEquals("4000008128", PlatformConfig.getString("user_tel"));
		// The home fragment's title is set from the business name the shop login stored.
		waitFor(() -> text(HomeFragment.class, R.id.center).equals(PlatformConfig.getString("business_name")));
	}

	@Test
	public void lowBalanceReminderOpensRechargeList() {
		// A balance of 1 is low enough to show the low-balance reminder once the main screen has
		// its account data.
		startMain(1);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.jine_buzu), ((TextView) dialog.findViewById(R.id.tv_dialog_text)).getText().toString());
		// Confirming the reminder opens the recharge list.
		dialog.findViewById(R.id.bn_sure).performClick();
		assertEquals(ChongzhiListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsShowTheirFragmentAndDrawerUnlocksOnlyOnCallTab() {
		startMain(50);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.id_drawerLayout);
		assertTrue(fragment(HomeFragment.class).isVisible());
		// Each tab click replaces the shown fragment; idle runs the pending fragment transaction.
		main.findViewById(R.id.main_tab3).performClick();
		idle();
		assertTrue(fragment(CallFragment.class).isVisible());
		assertFalse(fragment(HomeFragment.class).isVisible());
		// The drawer can be opened from the left only while the call tab is shown.
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));
		View pad = view(CallFragment.class, R.id.keyboard);
		// Clicking the call tab again while it is shown hides the dial pad.
		main.findViewById(R.id.main_tab3).performClick();
		assertEquals(View.GONE, pad.getVisibility());
		int[] state = { -1 };
		drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
				state[0] = newState;
			}
		});
		view(CallFragment.class, R.id.left).performClick();
		// The left button starts opening the drawer; without idling, the drawer is still settling.
		assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
		main.findViewById(R.id.main_tab5).performClick();
		// Leaving the call tab locks the drawer closed again.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));
	}

	@Test
	public void shopHomeFillsFromTheShop() throws Exception {
		// a first run: no grid entries stored yet (the DAOs are static, kept across tests)
		ShopInfoDao.getInstance(RuntimeEnvironment.getApplication()).delete(Types.AdType.SHOPCATE);
		startMain(50);
		AdapterView<?> grid = (AdapterView<?>) view(HomeFragment.class, R.id.member_grid);
		// The grid fills from the shop's reply; the product list is filled from the same reply and
		// is checked without waiting.
		waitFor(() -> grid.getCount() == 2);
		ListView products = (ListView) view(HomeFragment.class, R.id.product_list);
		assertEquals(2, products.getCount());
		// like products: 蓝牙耳机 (30 sold, 120 views) first
		View row = products.getAdapter().getView(0, null, products);
		assertEquals("已售30", ((TextView) row.findViewById(R.id.item_sales)).getText().toString());
		assertEquals("会员福利", text(HomeFragment.class, R.id.text1));
		// The welfare entry opens WebActivity; its URL is looked for in the extras' text, so the
		// extra's key is not needed.
		main.findViewById(R.id.qiangfuli).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getExtras().toString().contains("http://mall.example/fuli/"));
		// an expired shop token: the reply (retcode 1000) is a failure and the grid keeps its entries
		Messages messages = new Messages();
		PlatformConfig.setValue("user_shop_token", "expired");
		// The request is sent again with the token replaced, and the grid must keep the two
		// entries from before.
		LogicFactory.getLogicByClass(IMarketLogic.class).requestShopHome();
		messages.await(MarketMessage.REQUEST_SHOP_HOME_ERROR);
		assertEquals(2, grid.getCount());
	}

	@Test
	public void lifeTabLoadsTheLifePage() {
		startMain(50);
		// The life URL comes from the login data, so the tab is opened only after it is stored.
		waitFor(() -> PlatformConfig.hasValue("life_url"));
		main.findViewById(R.id.main_tab2).performClick();
		idle();
		WebView web = ((PullToRefreshWebView) view(LifeFragment.class, R.id.pull_refresh_scrollview)).getRefreshableView();
		assertEquals("http://mall.example/life/", shadowOf(web).getLastLoadedUrl());
		// a new main screen's life tab no longer reloads the page of the destroyed one
		controller.pause().stop().destroy();
		web.loadUrl("about:blank");
		controller = Robolectric.buildActivity(MainActivity.class, launch()).setup();
		main = controller.get();
		main.findViewById(R.id.main_tab2).performClick();
		idle();
		// The new screen's life tab leaves the old web view untouched.
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void dialPadShowsCallLogAndSearchesContacts() {
		startMain(50);
		phoneData();
		main.findViewById(R.id.main_tab3).performClick();
		LogicFactory.getLogicByClass(IContactLogic.class).loadCallLog();
		ListView list = (ListView) view(CallFragment.class, R.id.calllog_list);
		// Three calls to two numbers are shown as two call-log rows.
		waitFor(() -> list.getCount() == 2);
		for (int key : new int[] { R.id.key_1, R.id.key_3, R.id.key_9 }) {
			view(CallFragment.class, key).performClick();
		}
		// Typing 1, 3, 9 shows the digits and switches the list to a search of contacts by number.
		assertEquals("139", text(CallFragment.class, R.id.centernumber));
		assertTrue(list.getAdapter() instanceof SearchAdapter);
		// Only one of the two contacts' numbers starts with 139.
		assertEquals(1, list.getCount());
		assertEquals("Bob", ((ContactModel) list.getAdapter().getItem(0)).getName());
		// with no marquee text, clearing the digits shows the idle label again
		PlatformConfig.remove("user_marquee");
		// A long click on delete clears all digits at once.
		view(CallFragment.class, R.id.key_del).performLongClick();
		assertEquals(main.getString(R.string.dial), text(CallFragment.class, R.id.centernumber));
	}

	@Test
	public void contactsPageOpensContactDetail() {
		startMain(50);
		phoneData();
		main.findViewById(R.id.main_tab3).performClick();
		idle();
		// rb2 switches the call fragment to its contacts page.
		view(CallFragment.class, R.id.rb2).performClick();
		ListView list = (ListView) view(CallFragment.class, R.id.contact_list);
		assertEquals(2, list.getCount());
		shadowOf(list).performItemClick(1);
		assertEquals(ContactDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The tapped contact is passed to the detail screen under contact_model as the same
		// object.
		assertSame(list.getAdapter().getItem(1), PassValueUtil.getValue("contact_model"));
	}

	@Test
	public void interactionTabShowsEntriesAndShopRows() {
		startMain(50);
		main.findViewById(R.id.main_tab4).performClick();
		idle();
		AdapterView<?> grid = (AdapterView<?>) view(VKMemFragment.class, R.id.member_grid);
		// The interaction grid has eight fixed entries; the shop rows below load from the back
		// end.
		assertEquals(8, grid.getCount());
		ViewGroup rows = (ViewGroup) view(VKMemFragment.class, R.id.hd_layout);
		waitFor(() -> rows.getChildCount() == 2);
		assertEquals("热门应用", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
		// The first grid entry opens the balance screen.
		shadowOf(grid).performItemClick(0);
		assertEquals(YueActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// an app that is not installed is downloaded, then offered for install
		rows.getChildAt(0).findViewById(R.id.layout1).performClick();
		// The download runs in the background, so the test waits until the install intent has been
		// started.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
		// nine apps make three pages; paging away and back keeps them, and a failed download can be closed
		ViewPager pager = ((TipViewPager) rows.getChildAt(0).findViewById(R.id.hlist)).getViewPager();
		// Paging to the last page, back and forward again checks that the pages are kept.
		for (int page : new int[] { 2, 0, 2 }) {
			pager.setCurrentItem(page);
			idle();
		}
		View last = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The app with this label is found among the pager's current children; last stays
			// null, and the click below fails, if it is not shown.
			if ("旧版".equals(((TextView) pager.getChildAt(i).findViewById(R.id.tv1)).getText().toString())) {
				last = pager.getChildAt(i);
			}
		}
		last.findViewById(R.id.layout1).performClick();
		Dialog download = ShadowDialog.getLatestDialog();
		View cancel = download.findViewById(R.id.bn_cancel);
		// The cancel button becomes visible only after the download has failed.
		waitFor(() -> cancel.getVisibility() == View.VISIBLE);
		cancel.performClick();
		assertFalse(download.isShowing());
	}

	@Test
	public void meTabShowsStoredValuesAndCallsService() {
		startMain(50);
		// The level is stored by the login, after which the me tab can show the stored values.
		waitFor(() -> PlatformConfig.hasValue("level"));
		main.findViewById(R.id.main_tab5).performClick();
		idle();
		assertEquals("4000008128", text(MemberFragment.class, R.id.number));
		assertTrue(text(MemberFragment.class, R.id.id).startsWith("会员ID：" + PlatformConfig.getString("id")));
		// Customer service dials the stored service number with a tel: URI.
		view(MemberFragment.class, R.id.customer_service).performClick();
		assertEquals("tel:4000008128", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		startMain(50);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit tip.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
		// After two seconds the earlier press no longer counts, so the next one is again a first
		// press: it shows the tip and does not leave.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		// A third press right after the second one falls inside the two seconds and finishes the
		// screen.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void unreadBadgeFollowsMessageCount() {
		// no messages stored yet (the DAOs are static, kept across tests)
		MessageDao dao = MessageDao.getInstance(RuntimeEnvironment.getApplication());
		// Every stored message is deleted by its viewId, so the badge starts hidden.
		for (MessageModel m : dao.getMessage()) {
			dao.delRecode(new String[] { String.valueOf(m.viewId) });
		}
		startMain(50);
		View badge = main.findViewById(R.id.main_tab4).findViewById(R.id.tab_new);
		assertEquals(View.GONE, badge.getVisibility());
		IMessageLogic messages = LogicFactory.getLogicByClass(IMessageLogic.class);
		// Fetching messages from the back end adds unread ones, and the badge on the fourth tab
		// shows.
		messages.requestMessage("");
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		for (MessageModel m : messages.getMessage()) {
			// Messages are marked read by type, so messages of the same type are all covered.
			messages.markRead(m.type);
		}
		waitFor(() -> messages.getUnreadCount() == 0);
		// The main screen recounts unread messages only when MESSAGE_READ is sent, which hides the
		// badge.
		MessageCenter.getInstance().sendEmptyMessage(MsgMessage.MESSAGE_READ);
		idle();
		assertEquals(View.GONE, badge.getVisibility());
	}

	private Intent launch() {
		// The launcher finishes itself after starting either registration or the main screen; that
		// intent is returned.
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		assertTrue(launcher.isFinishing());
		return shadowOf(launcher).getNextStartedActivity();
	}

	private void store() {
		PlatformConfig.setValue("user_phoneno", PHONE);
		PlatformConfig.setValue("user_password", "123456");
	}

	/**
	 * Adds the back-end account with the given balance before storing its credentials, so the
	 * login that the main screen starts can succeed.
	 */
	private void startMain(double balance) {
		BackendServer.addAccount(PHONE, "123456", balance);
		store();
		controller = Robolectric.buildActivity(MainActivity.class, launch()).setup();
		main = controller.get();
	}

	private <T extends Fragment> T fragment(Class<T> type) {
		// Returns null if no fragment of that type has been added, and view then fails on it.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	private View view(Class<? extends Fragment> type, int id) {
		return fragment(type).getView().findViewById(id);
	}

	private String text(Class<? extends Fragment> type, int id) {
		return ((TextView) view(type, id)).getText().toString();
	}

	/** Contacts Ann (13800000001) and Bob (13900000002), and a call log of both. */
	private void phoneData() {
		// Installs the provider before filling it, so the contact logic reads this data.
		PhoneProvider.install();
		PhoneProvider.addPhone(1, "Ann", "13800000001");
		PhoneProvider.addPhone(2, "Bob", "13900000002");
		PhoneProvider.addCall("13800000001", 3000);
		PhoneProvider.addCall("13900000002", 2000);
		PhoneProvider.addCall("13800000001", 1000);
		IContactLogic contacts = LogicFactory.getLogicByClass(IContactLogic.class);
		contacts.loadContact();
		// Contacts load asynchronously; callers can use the contact list once both contacts are
		// there.
		waitFor(() -> contacts.getContactList().size() == 2);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
