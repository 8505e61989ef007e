/*
 * Hosts the app's main screen: five bottom tabs switch among six fragments that share one
 * container and are toggled by hide and show, and a left drawer, unlocked only on the call tab,
 * scales the content as it slides. On create it logs the user in with stored credentials, queries
 * the balance, registers a SIP account with Linphone and refreshes the unread-message badge.
 * Results come back as messages in handleStateMessage, which chains further steps: login success
 * leads to shop login and a new SIP registration, shop login errors lead to shop registration and
 * another login, and call-state messages drive a call timer and an in-call popup. A static field
 * exposes the live activity between onCreate and onDestroy, and Linphone call states are received
 * only while the activity is resumed.
 */
package com.lanrerix.client.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.lanrerix.client.base.BaseFragmentActivity;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.ChargingMsg;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.common.LogicMessageType.MsgMessage;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.pop.PopManager;
import com.lanrerix.client.component.upgrade.IUpgradeListener;
import com.lanrerix.client.component.upgrade.UpgradeMgr;
import com.lanrerix.client.component.widget.dialog.ConfirmDialog;
import com.lanrerix.client.component.widget.dialog.InfoDialog;
import com.lanrerix.client.component.widget.dialog.UpdateDialog;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.logic.i.IMessageLogic;
import com.lanrerix.client.logic.i.ITimerTaskLogic;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.ui.Life.LifeFragment;
import com.lanrerix.client.ui.call.CallFragment;
import com.lanrerix.client.ui.home.HomeFragment;
import com.lanrerix.client.ui.market.MarketFragment;
import com.lanrerix.client.ui.membership.MemberFragment;
import com.lanrerix.client.ui.membership.VKMemFragment;
import com.lanrerix.client.ui.membership.money.ChongzhiListActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.balance.data.YueResult;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreListener;

public class MainActivity extends BaseFragmentActivity
		implements
			View.OnClickListener,
			LinphoneCoreListener.LinphoneCallStateListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so instance() succeeds only in between and throws
	 * otherwise.
	 */
	private static MainActivity instance;
	private DrawerLayout mDrawerLayout;
	/**
	 * Message id posted two seconds after the first back press to end the window in which a second
	 * press exits.
	 */
	private final int MESSAGE_KEYBACK = 100;
	/**
	 * True only during that two-second window; onKeyUp finishes the activity when it sees true.
	 */
	private boolean keybackFinish;
	private View mTab1, mTab2, mTab3, mTab4, mTab5;
	private TextView tvMsgNew;
	private View tabNormalView;
	private IMessageLogic messageLogic;
	/**
	 * Null until the first showFragment call, which uses the null to add all six fragments in one
	 * transaction.
	 */
	private Fragment currentFragment;
	private Fragment fg_home, fg_call, fg_member, fg_memvk, fg_life, fg_market;
	/**
	 * -1 means no bottom tab is selected, so the first setBottomTab call with any index counts as
	 * a change.
	 */
	private int currentTab = -1;// default:-1

	private IMarketLogic mMarketLogic;
	private IUserLogic mUserLogic;
	/**
	 * Cached here and reused by the shop register and login chain in handleStateMessage.
	 */
	private String phone = "";
	private String password = "";
	/**
	 * Limits the balance dialog to one display per activity instance, even if the balance is
	 * queried again.
	 */
	private Boolean yueshowed = false;
	private LinphonePreferences mPrefs;

	public static final boolean isInstanciated() {
		return instance != null;
	}

	public static final MainActivity instance() {
		if (instance != null)
			return instance;
		throw new RuntimeException("LinphoneActivity not instantiated yet");
	}
	private ITimerTaskLogic mTimerTaskLogic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null means no saved state is restored, so the fragment manager brings back no
		// old fragments and showFragment can add these fresh instances itself.
		super.onCreate(null);
		instance = this;
		setContentView(R.layout.activity_main);
		setupView();
		fg_home = new HomeFragment();
		fg_call = new CallFragment();
		fg_memvk = new VKMemFragment();
		fg_member = new MemberFragment();
		fg_life= new LifeFragment();
		fg_market = new MarketFragment();
		// Index 0 selects the home tab. This is the first showFragment call, so it also adds and
		// hides every other fragment.
		setBottomTab(0);
		// 加载界面
		mTimerTaskLogic.startViewPagerTask();
		// The logic fields are assigned only in initLogics, which must already have run for the
		// timer task above and the login below to work.
		phone = PlatformConfig.getString("user_phoneno");
		password = PlatformConfig.getString("user_password");
		// Login, the balance query and message checks answer asynchronously through
		// handleStateMessage; LOGIN_SUCCESS calls initSip again after the call made further down.
		mUserLogic.login(phone, password);
		// 查询余额
		mUserLogic.queryBalance(PlatformConfig.getString("user_phoneno"));
		// 初始化话机
		initSip();
		//检查是否有新消息
		checkMsgNew();
	}

	private void initEvents() {
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int i) {
			}

			/**
			 * when drawer content view slide move,new layout should be visible.
			 */
			@Override
			public void onDrawerSlide(View view, float slideOffset) {
				View mContent = mDrawerLayout.getChildAt(0);
				// concat scale
				float scale = 1 - slideOffset;
				// Worked example: slideOffset 0.5 gives scale 0.5, content scale 0.9, drawer scale
				// 0.85, drawer alpha 0.8 and content shifted by half the drawer width. Fully open
				// (offset 1), the content is at 0.8 scale and shifted by the full drawer width.
				float rightScale = 0.8f + scale * 0.2f;

				// left
				if (view.getTag().equals("LEFT")) {
					float leftScale = 1 - 0.3f * scale;
					ViewHelper.setScaleX(view, leftScale);
					ViewHelper.setScaleY(view, leftScale);
					ViewHelper.setAlpha(view, 0.6f + 0.4f * (1 - scale));
					ViewHelper.setTranslationX(mContent, view.getMeasuredWidth()
							* (1 - scale));
					// A pivot at the left edge, centred vertically, makes the content shrink
					// toward the side it is pushed to.
					ViewHelper.setPivotX(mContent, 0);
					ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
					ViewHelper.setScaleX(mContent, rightScale);
					ViewHelper.setScaleY(mContent, rightScale);
				}
			}

			@Override
			public void onDrawerOpened(View view) {
			}

			@Override
			public void onDrawerClosed(View view) {
			}

		});

	}

	/**
	 * Works only while the left drawer is unlocked, which setBottomTab allows only on tab index 2.
	 */
	public void showLeftFragment() {
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}

	/**
	 * The domain is built as "ip:port" from stored config. The method runs at create time and
	 * again after login success, and each run replaces all existing Linphone accounts.
	 */
	private void initSip() {
		String username = PlatformConfig.getString("user_sip_account");
		String password = PlatformConfig.getString("user_sip_password");
		String domain = PlatformConfig.getString("user_sip_ip") + ":"
				+ PlatformConfig.getString("user_sip_port");

		mPrefs = LinphonePreferences.instance();
		saveCreatedAccount(username, password, domain);
	}

	/**
	 * Returns early, leaving existing accounts untouched, when the SIP username or password is
	 * empty or the Linphone core is not available.
	 */
	private void saveCreatedAccount(String username, String password,
			final String domain) {
		// 检查呢话机的数据是否正常
		// 不正常 在for循环中 不继续
		// 正常 继续 循环，读取注册账户，并注销
		if (StringUtil.isNullOrEmpty(username)
				|| StringUtil.isNullOrEmpty(password)) {
			return;
		}
		if (LinphoneManager.getLcIfManagerNotDestroyedOrNull() == null) {
			return;
		}

		/* 退出注销话机注册 */
		int acCount = mPrefs.getAccountCount();
		// Deletes index 0 acCount times because the remaining accounts shift down after each
		// delete; with three accounts, index 0 is deleted three times, leaving none.
		for (int i = 0; i < acCount; i++) {
			mPrefs.deleteAccount(0);
		}

		LinphonePreferences.AccountBuilder builder = new LinphonePreferences.AccountBuilder(
		LinphoneManager.getLcIfManagerNotDestroyedOrNull()).setUsername(
				username).setDomain(domain).setPassword(password);

		String forcedProxy = getResources().getString(
				R.string.setup_forced_proxy);
		// When the resource sets a forced proxy, registration goes through it as an outbound proxy
		// with an AVPF RR interval of 5.
		if (!TextUtils.isEmpty(forcedProxy)) {
			builder.setProxy(forcedProxy).setOutboundProxyEnabled(true)
					.setAvpfRRInterval(5);
		}

		if (getResources().getBoolean(R.bool.enable_push_id)) {
			String regId = mPrefs.getPushNotificationRegistrationID();
			String appId = getString(R.string.push_sender_id);
			// Push contact parameters are added only when the resource flag is on, a registration
			// id exists and push is enabled; they take the form app-id=<sender
			// id>;pn-type=google;pn-tok=<registration id>.
			if (regId != null && mPrefs.isPushNotificationEnabled()) {
				String contactInfos = "app-id=" + appId + ";pn-type=google"
						+ ";pn-tok=" + regId;
				builder.setContactParameters(contactInfos);
			}
		}

		// On failure the stack trace is printed and firstLaunchSuccessful is not called.
		try {
			builder.saveNewAccount();
			mPrefs.firstLaunchSuccessful();
		} catch (LinphoneCoreException e) {
			e.printStackTrace();
		}

	}


	private void setupView() {
		mTab1 = findViewById(R.id.main_tab1);
		mTab2 = findViewById(R.id.main_tab2);
		mTab3 = findViewById(R.id.main_tab3);
		mTab4 = findViewById(R.id.main_tab4);
		mTab5 = findViewById(R.id.main_tab5);
		// The unread badge lives inside the fourth tab and is shown or hidden by checkMsgNew.
		tvMsgNew = (TextView) mTab4.findViewById(R.id.tab_new);
		tabNormalView = findViewById(R.id.tab_normal);
		((TextView) mTab1.findViewById(R.id.tab_text))
				.setText(R.string.shouye);
		((TextView) mTab2.findViewById(R.id.tab_text))
				.setText(R.string.liuliang);
		((TextView) mTab3.findViewById(R.id.tab_text))
				.setText(R.string.dianhua);
		((TextView) mTab4.findViewById(R.id.tab_text))
				.setText(R.string.hudong);
		((TextView) mTab5.findViewById(R.id.tab_text))
				.setText(R.string.wode);
		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);
		mTab3.setOnClickListener(this);
		mTab4.setOnClickListener(this);
		mTab5.setOnClickListener(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
		// The drawer starts locked closed; setBottomTab unlocks it only for the call tab.
		mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
		initEvents();
	}

	@Override
	protected void onPause() {
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		// Pairs with the addListener call in onResume, so callState fires only while the activity
		// is in the foreground.
		if (lc != null) {
			lc.removeListener(this);
		}
		getIntent().putExtra("PreviousActivity", 0);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the Linphone service when it is not ready. If the core is still unavailable
		// below, no listener is added until a later resume.
		if (!LinphoneService.isReady()) {
			startService(new Intent(Intent.ACTION_MAIN).setClass(this,
					LinphoneService.class));
		}

		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.addListener(this);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}



	@Override
	protected void onDestroy() {
		// Cleared first so instance() stops returning this activity; the view-pager timer and
		// in-call popup started here are torn down before the base class finishes.
		instance = null;
		mTimerTaskLogic.cancelViewPagerTask();
		PopManager.removeInCallView(this);
		super.onDestroy();
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		// Dispatcher for asynchronous results. Several cases start the next request, so the order
		// in which messages arrive sets the order of the login and registration steps.
		switch (message.what) {
			case MESSAGE_KEYBACK :
				keybackFinish = false;
				break;
			case UserMessage.LOGIN_SUCCESS :
				UserAuthResult result = (UserAuthResult) message.obj;
				// An updateType of 2 opens a download dialog that cannot be cancelled. Shop login
				// and SIP setup continue regardless.
				if (result.updateType == 2) {
					ShowUpdateDialog(result.updateUrl, true);
				}
				mMarketLogic.shopLogin();
				initSip();
				break;
			case UserMessage.QUERY_BALANCE_SUCCESS :
				if (yueshowed == false) {
					YueResult yue = (YueResult) message.obj;
					if (yue != null) {
						showBalanceDialog(yue);
					}
					yueshowed = true;
				}
				break;
			case UserMessage.SUBMIT_CALLBACK_ERROR :
				showInfodialog();
				break;
			case UserMessage.EXIT_LOGIN :
				finish();
				break;
			case ContactMessage.CALL_STATE_RINGING :
				if (ClientConfig.TIME_IN_CALLBACK) {
					// The popup appears only while TIME_IN_CALLBACK is set and auto-answer is
					// enabled; the return has the same effect as break here.
					if (!PlatformConfig.getBoolean("flag_auto_answer"))
						return;
					PopManager.showInCallView(this);
				}
				break;
			case ContactMessage.CALL_STATE_OFFHOOK :
				// Clearing the flag on off-hook means later ringing shows no popup until the flag
				// is set again.
				ClientConfig.TIME_IN_CALLBACK = false;
				mTimerTaskLogic.startCallTimeTask();
				break;
			case ContactMessage.CALL_STATE_IDLE :
				mTimerTaskLogic.canceCallTimeTask();
				PopManager.removeInCallView(this);
				break;
			case ContactMessage.CALL_SIP_HUIBO : {
				// 延迟回拨所选联系人
				if (message.obj != null && message.obj instanceof ContactModel) {
					final ContactModel model = (ContactModel) message.obj;
					// Dials back after a 300 ms delay; nothing is posted unless obj is a
					// ContactModel.
					getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Util.callNumberBack(MainActivity.this, model);
						}
					}, 300);
				}
			}
				break;

			case TaskMessage.VIEWPAGER_SCROLL : // 会员到期判断
				// Checked on every VIEWPAGER_SCROLL tick. A missing or unparsable expired_time
				// leaves time null and skips the check.
				Date time = null;
				if (!StringUtil.isNullOrEmpty(PlatformConfig
						.getString("expired_time"))) {
					try {
						time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.parse(PlatformConfig.getString("expired_time"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (time != null) {
						Calendar endtime = Calendar.getInstance();
						endtime.setTime(time);
						// Re-logs into the shop when expiry is at most one hour (3,600,000 ms)
						// away or already past; an expiry 45 minutes from now triggers shopLogin.
						if (endtime.getTimeInMillis()
								- System.currentTimeMillis() <= 60 * 60 * 1000) {
							mMarketLogic.shopLogin();
						}
					}
				}
				break;
			case MarketMessage.REQUEST_LOGIN_MARKET_ERROR :
				// A failed market login registers the shop with the cached phone and password;
				// REQUEST_REG_SHOP_SUCCESS then retries the login, closing the loop.
				mMarketLogic.requestRegShop(phone, password, "");
				break;
			case MarketMessage.REQUEST_REG_SHOP_SUCCESS :
				mMarketLogic.requestLoginMarket(phone, password);
				break;
			case MarketMessage.REQUEST_NEED_REG_SHOP :
				mMarketLogic.requestRegShop(phone, password, "");
				break;
			case MarketMessage.SHOP_TOKEN_EXPIRE :
				mMarketLogic.shopLogin();
				break;

			// Both cases fall through to refresh the unread badge.
			case MsgMessage.REQUEST_SUCCESS :
			case MsgMessage.MESSAGE_READ :
				checkMsgNew();
				break;
		}
	}

	private void checkMsgNew(){
		int unread = messageLogic.getUnreadCount();
		if (unread > 0) {
			tvMsgNew.setVisibility(View.VISIBLE);
		} else {
			tvMsgNew.setVisibility(View.GONE);
		}
	}

	private void showBalanceDialog(final YueResult yue) {
		String endTime = yue.valid;
		// A null or empty validity date shows no dialog, even when the balance is low.
		if (!StringUtil.isNullOrEmpty(endTime)) {
			// Dashes are replaced with slashes so a yyyy-MM-dd value fits the yyyy/MM/dd pattern
			// below.
			if (endTime.contains("-")) {
				endTime = endTime.replace("-", "/");
			}

			Date date = null;
			try {
				// An unparsable date leaves date null, so no dialog appears.
				date = new SimpleDateFormat("yyyy/MM/dd").parse(endTime);
			} catch (ParseException e) {
				date = null;
				e.printStackTrace();
			}
			if (date != null) {
				ConfirmDialog yuedialog = new ConfirmDialog(this, new ConfirmDialog.DialogCallBack() {

					@Override
					public void submit() {
						startActivity(new Intent(MainActivity.this, ChongzhiListActivity.class));
					}

					@Override
					public void cancel() {

					}
				});
				yuedialog.setSureTip(getString(R.string.chongzhi));
				Calendar endCal = Calendar.getInstance();
				endCal.setTime(date);
				// A balance below 5 takes precedence; otherwise a validity date within 48 hours
				// (172,800,000 ms) or already past shows the expiry tip. At most one tip is shown,
				// and the confirm button opens the recharge list.
				if (yue.balance < 5) {// 余额
					yuedialog.setTip(getString(R.string.jine_buzu));
					yuedialog.show();
				} else if (endCal.getTimeInMillis() - System.currentTimeMillis() <= 48 * 60 * 60 * 1000) {// 有效期
					yuedialog.setTip(getString(R.string.youxiaoqi_buzu));
					yuedialog.show();
				}
			}
		}

	}

	/**
	 * Stores the chosen charging style in config and announces it with a message: confirm chooses
	 * monthly, cancel chooses timer.
	 */
	private void ShowchargeStyle() {
		ConfirmDialog dialog = new ConfirmDialog(MainActivity.this,
				new ConfirmDialog.DialogCallBack() {

					@Override
					public void submit() {
						PlatformConfig.setValue("charging_style", Types.ChargingType.mouthly);
						sendEmptyMessage(ChargingMsg.MOUTHLY_PAY);
					}

					@Override
					public void cancel() {
						PlatformConfig.setValue("charging_style", Types.ChargingType.timer);
						sendEmptyMessage(ChargingMsg.TIMER_PAY);
					}
				});
		dialog.setTip(getString(R.string.mouth_and_timer));
		dialog.setSureTip(getString(R.string.mouth));
		dialog.setCancelTip(getString(R.string.timer));
		dialog.show();
	}

	public void showInfodialog() {
		InfoDialog infodialog = new InfoDialog(this);
		infodialog.setContent(getString(R.string.call_error));
		infodialog.show();
	}

	public void ShowUpdateDialog(String url, Boolean flag) {
		final UpdateDialog dialog = new UpdateDialog(this);
		dialog.setTip(getString(R.string.update));
		dialog.setCancelable(false);
		// The download starts before the dialog is shown, and its callbacks update or dismiss that
		// same dialog.
		UpgradeMgr.getInstance(this).startDownload(url, null,
				new IUpgradeListener() {

					@Override
					public void onResult(String path, boolean sucess) {
						if (dialog != null)
							dialog.dismiss();
						// Only a path ending in ".apk" is handed to the system package installer;
						// in a new task because the intent is fired from a callback.
						if (path != null && path.endsWith(".apk")) {
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(path)),
									"application/vnd.android.package-archive");
							startActivity(intent);
						}
					}

					@Override
					public void onProcess(long curLength, long totleLength) {
						if (totleLength > 0) {
							// Worked example: 512 of 2048 bytes gives 0.25, formatted as a locale
							// percentage such as "25%". No progress is shown while the total
							// length is unknown (0 or less).
							float p = (float) curLength / totleLength;
							NumberFormat format = NumberFormat
									.getPercentInstance();
							dialog.setprogress(format.format(p));
						}
					}

					@Override
					public void onError(int errCode, Throwable cause) {
						// On error the dialog stays open and shows the error text in place of the
						// progress.
						if (dialog != null)
							dialog.setprogress(getString(R.string.upgrade_error));

					}
				});
		dialog.show();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mTimerTaskLogic = LogicFactory.getLogicByClass(ITimerTaskLogic.class);
		mMarketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
		messageLogic = LogicFactory.getLogicByClass(IMessageLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_tab1 :
				setBottomTab(0);
				break;
			case R.id.main_tab2 :
				setBottomTab(1);
				// After the tab switches, the URL is broadcast only when life_url is set and
				// ClientConfig.ISLOAD is false, so the fragment receives it only until ISLOAD
				// becomes true.
				if (!StringUtil.isEmpty(PlatformConfig.getString("life_url")) && ClientConfig.ISLOAD == false) {
					Intent intent = new Intent("com.lanrerix.shop8128.action.liuliang");
					intent.putExtra("url", PlatformConfig.getString("life_url"));
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				}
				break;
			case R.id.main_tab3 :
				setBottomTab(2);
				break;
			case R.id.main_tab4 :
				setBottomTab(3);
				break;
			case R.id.main_tab5 :
				setBottomTab(4);
				break;
		}

	}

	private void showFragment(Fragment fragment) {
		// Selecting the fragment that is already shown does nothing, so no empty transaction is
		// committed.
		if (currentFragment != fragment) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// First call: all six fragments are added and hidden, then only the target is shown,
			// so later switches need only a hide and a show.
			if (currentFragment == null) {
				ft.add(R.id.main_frameLayout, fg_call)
						.add(R.id.main_frameLayout, fg_life)
						.add(R.id.main_frameLayout, fg_memvk)
						.add(R.id.main_frameLayout, fg_member)
						.add(R.id.main_frameLayout, fg_home)
						.add(R.id.main_frameLayout, fg_market);
				ft.hide(fg_home).hide(fg_life).hide(fg_call).hide(fg_memvk)
						.hide(fg_member).hide(fg_market);
				// commitAllowingStateLoss lets a switch committed after state saving go through
				// instead of throwing.
				ft.show(fragment).commitAllowingStateLoss();
			} else {
				ft.hide(currentFragment).show(fragment).commitAllowingStateLoss();
			}
			currentFragment = fragment;
		}
	}

	/** 本地商城 on the home tab: the market shows until a tab is clicked, the home tab too. */
	public void showMarket() {
		showFragment(fg_market);
		// Reset to -1 so the next tap on any tab, including home, counts as a change and replaces
		// the market.
		currentTab = -1;
	}

	/**
	 * The "off" drawable is the selected look, matching the other tabs, which use _off when held.
	 */
	private int getTab4Res(boolean flag) {
		return flag ? R.drawable.me_btn_off : R.drawable.me_btn_on;
	}

	private void setBottomTab(int index) {
		if (currentTab != index) {
			switch (index) {
				case 0 :
					showFragment(fg_home);
					setTabState(mTab1, true, R.drawable.home_btn_off);
					setTabState(mTab2, false, R.drawable.sheng_btn_on);
					setTabState(mTab3, false, R.drawable.phone_btn_on);
					setTabState(mTab4, false, R.drawable.share_btn_on);
					setTabState(mTab5, false, getTab4Res(false));
					break;
				case 1 :
					showFragment(fg_life);
					setTabState(mTab1, false, R.drawable.home_btn_on);
					setTabState(mTab2, true, R.drawable.sheng_btn_off);
					setTabState(mTab3, false, R.drawable.phone_btn_on);
					setTabState(mTab4, false, R.drawable.share_btn_on);
					setTabState(mTab5, false, getTab4Res(false));
					break;
				case 2 :
					showFragment(fg_call);
					setTabState(mTab1, false, R.drawable.home_btn_on);
					setTabState(mTab2, false, R.drawable.sheng_btn_on);
					setTabState(mTab3, true, R.drawable.phone_btn_off);
					setTabState(mTab4, false, R.drawable.share_btn_on);
					setTabState(mTab5, false, getTab4Res(false));
					break;
				case 3 :
					showFragment(fg_memvk);
					setTabState(mTab1, false, R.drawable.home_btn_on);
					setTabState(mTab2, false, R.drawable.sheng_btn_on);
					setTabState(mTab3, false, R.drawable.phone_btn_on);
					setTabState(mTab4, true, R.drawable.share_btn_off);
					setTabState(mTab5, false, getTab4Res(false));

					break;
				case 4 :
					showFragment(fg_member);
					setTabState(mTab1, false, R.drawable.home_btn_on);
					setTabState(mTab2, false, R.drawable.sheng_btn_on);
					setTabState(mTab3, false, R.drawable.phone_btn_on);
					setTabState(mTab4, false, R.drawable.share_btn_on);
					setTabState(mTab5, true, getTab4Res(true));
					break;
				default :
					break;
			}
		} else {
			// Tapping the call tab again while it is selected toggles its keypad instead of
			// reloading it.
			if (currentTab == 2) {
				((CallFragment) fg_call).toggleKeyboard();
			}
		}
		currentTab = index;
		// The left drawer can be opened only while the call tab is current; every other tab locks
		// it closed.
		if (currentTab == 2) {
			mDrawerLayout
					.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
		} else {
			mDrawerLayout
					.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
		}
	}

	private void setTabState(View view, boolean hold, int res) {
		// A held tab gets the hold text colour; every tab's icon is set on each switch.
		int color = hold ? R.color.tab_font_color_hold : R.color.tab_font_color_normal;
		((TextView) view.findViewById(R.id.tab_text)).setTextColor(getResources()
				.getColor(color));
		view.findViewById(R.id.tab_icon).setBackgroundResource(res);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First back press shows a hint and opens a two-second window; a second press inside
			// it finishes, and after it MESSAGE_KEYBACK resets the flag.
			if (keybackFinish) {
				finish();
			} else {
				showToast(R.string.exit_tip);
				keybackFinish = true;
				getHandler().sendEmptyMessageDelayed(MESSAGE_KEYBACK, 2000);
			}
		} else {
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}

	/**
	 * Called by Linphone only while this activity is registered as a listener, between onResume
	 * and onPause.
	 */
	@Override
	public void callState(LinphoneCore lc, LinphoneCall call,
						  LinphoneCall.State state, String message) {
		if (state == LinphoneCall.State.IncomingReceived) {

		} else if (state == LinphoneCall.State.OutgoingInit) {

		} else if (state == LinphoneCall.State.StreamsRunning) {

		} else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error
				|| state == LinphoneCall.State.CallReleased) {
			if (message != null && message.equals("Call declined.")) {
			}
			if (message != null && message.equals("Not Found")) {
			}
			if (message != null
					&& message.equals("Unsupported media type")) {
			}
		}
	}



}
