/*
 * Runs the dial pad screen. Key presses build a number string, and after each change the screen
 * switches between two modes. While a number is typed, the list shows matching contacts, the
 * marquee and ads are hidden and the panel weights change. With nothing typed, the list shows the
 * call log and the marquee and ads return, following the keyboard's visibility. Messages handled
 * in handleStateMessage refill the call log, rotate and reload the ad pager and swap the
 * billing-style icon. A DTMF tone generator is created in onCreate, used on key presses and
 * released in onDestroy under a shared lock.
 */
package com.lanrerix.client.ui.keyboard;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.ChargingMsg;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.callback.ContactCallback;
import com.lanrerix.client.component.callback.PagerCallback;
import com.lanrerix.client.component.widget.MarqueeTextView;
import com.lanrerix.client.component.widget.TipViewPager;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.ui.adapter.CallLogAdapter;
import com.lanrerix.client.ui.adapter.KeyboardAdapter;
import com.lanrerix.client.ui.adapter.SearchAdapter;
import com.lanrerix.client.ui.contact.ContactDetailActivity;
import com.lanrerix.client.ui.setting.ChargingStyleActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.base.MessageCenter;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.DensityUtil;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

public class KeyboardFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnLongClickListener {

	private TextView centerText;
	private View keyTextView;

	private View keyboardView;
	private TipViewPager keyboard_viewpager;
	private ListView listView;
	private KeyboardAdapter headAdapter;
	private CallLogAdapter callLogAdapter;
	private ImageView daial_ad;

	private ImageView charging_style;

	private IContactLogic mContactLogic;
	private AudioManager audioManager;
	/** The DTMF tone generator, or null if tone has been disabled */
	private ToneGenerator mToneGenerator;
	/** Locks used to synchronize the creation of mToneGenerator. */
	private Object mToneGeneratorLock = new Object();
	/**
	 * Tone length in milliseconds, passed to ToneGenerator.startTone.
	 */
	private final int TONE_TIME = 150;// 按钮声音播放时间
	/**
	 * The three lists below are handed to their adapters once and then refilled in place with
	 * clear and addAll, so the adapters keep working on the same objects.
	 */
	private ArrayList<CallLogModel> arrayCallLog = new ArrayList<CallLogModel>();
	private ArrayList<ContactModel> arrayResult = new ArrayList<ContactModel>();
	private ArrayList<AdModel> adList = new ArrayList<AdModel>();
	private SearchAdapter searchAdapter;
	/**
	 * The digits, star and pound signs typed so far; every edit is followed by switchSate.
	 */
	private String keyNumber = "";
	/**
	 * True exactly while keyNumber is non-empty, as set by switchSate; it decides which list the
	 * rows and item clicks refer to.
	 */
	private boolean searching;
	private boolean searchRest = true;
	private LinearLayout ad_ly;
	private LinearLayout bottom_dial;
	private String marqueetext;// 跑马灯文字
	private int marqueeViewWidth;// 跑马灯可视区宽度

	private MarqueeTextView marquee;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on mContactLogic already having been set by initLogics; the loaded log reaches
		// the list later through LOAD_CALLLOG_SUCCESS.
		mContactLogic.loadCallLog();
		initTonePlayer();
		// Visible marquee width in pixels, the display width less 20dp; for example a 1080px
		// display at density 3 gives 1080 - 60 = 1020.
		marqueeViewWidth = DensityUtil.getDisplayWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 20);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_keyboard, null);

		keyboardView = view.findViewById(R.id.keyboard);
		keyTextView = view.findViewById(R.id.centernumber1);
		ad_ly = (LinearLayout) view.findViewById(R.id.ad_layout);
		bottom_dial = (LinearLayout) view.findViewById(R.id.keyboard);
		listView = (ListView) view.findViewById(R.id.calllog_list);
		centerText = (TextView) view.findViewById(R.id.centernumber);
		marquee = (MarqueeTextView) view.findViewById(R.id.marquee);

		// Records the keyboard's measured height into the shared ClientConfig value once, at the
		// first pre-draw with a non-zero height, then posts KEYBOARD_AD_LAYOUT; returning true
		// lets the draw go ahead.
		keyboardView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						if (ClientConfig.KeyboardAdHeight == 0 && keyboardView.getMeasuredHeight() > 0) {
							ClientConfig.KeyboardAdHeight = keyboardView.getMeasuredHeight();

							MessageCenter.getInstance().sendEmptyMessage(ContactMessage.KEYBOARD_AD_LAYOUT);
						}
						return true;
					}
				});
		setupView(view);
		// 开启跑马灯
		startmarquee();

		return view;
	}

	/** 开启跑马灯 */
	private void startmarquee() {
		// With empty text the method returns before touching any view, so the centre label stays
		// as it was.
		marqueetext = PlatformConfig.getString("user_marquee");

		if (StringUtil.isNullOrEmpty(marqueetext)) {
			return;
		}
		String space = " ";
		Paint paint = new Paint();
		paint.setTextSize(marquee.getTextSize());
		float marqueeTextWidth = paint.measureText(marqueetext);// 跑马灯文字长度
		float spaceWidth = paint.measureText(space);// 跑马灯文字空格字符长度

		// Text narrower than the view is padded with a space on each side until it nearly fills
		// the view, then doubled. For example, with a 1020px view, 600px of text and 10px spaces,
		// the loop stops at about 1000px and the doubled string is about 2000px wide.
		if (marqueeTextWidth < marqueeViewWidth) {
			while (marqueeTextWidth < (marqueeViewWidth - spaceWidth * 2)) {
				marqueetext = space + marqueetext + space;
				marqueeTextWidth = paint.measureText(marqueetext);
			}

			marqueetext = marqueetext + marqueetext;
		}
		centerText.setVisibility(View.GONE);
		marquee.setText(marqueetext);
		marquee.setVisibility(View.VISIBLE);
		// Selection is set last; MarqueeTextView is given the final text before it starts
		// scrolling.
		marquee.setSelected(true);
	}

	/** 关闭跑马灯 */
	private void stopmarquee() {
		centerText.setVisibility(View.VISIBLE);
		marquee.setVisibility(View.GONE);
	}

	private void setupView(View view) {
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getString(R.string.dial));

		view.findViewById(R.id.key_0).setOnClickListener(this);
		view.findViewById(R.id.key_1).setOnClickListener(this);
		view.findViewById(R.id.key_2).setOnClickListener(this);
		view.findViewById(R.id.key_3).setOnClickListener(this);
		view.findViewById(R.id.key_4).setOnClickListener(this);
		view.findViewById(R.id.key_5).setOnClickListener(this);
		view.findViewById(R.id.key_6).setOnClickListener(this);
		view.findViewById(R.id.key_7).setOnClickListener(this);
		view.findViewById(R.id.key_8).setOnClickListener(this);
		view.findViewById(R.id.key_9).setOnClickListener(this);
		view.findViewById(R.id.key_star).setOnClickListener(this);
		view.findViewById(R.id.key_husa).setOnClickListener(this);
		view.findViewById(R.id.key_fuc).setOnClickListener(this);
		charging_style = (ImageView) view.findViewById(R.id.key_fuc_img);
		view.findViewById(R.id.key_call).setOnClickListener(this);
		view.findViewById(R.id.key_del).setOnClickListener(this);
		view.findViewById(R.id.key_del).setOnLongClickListener(this);

		// The call log adapter is the list's default; switchSate swaps in searchAdapter while
		// typing and puts this one back afterwards.
		callLogAdapter = new CallLogAdapter(getActivity(), arrayCallLog);
		listView.setAdapter(callLogAdapter);
		listView.setOnItemClickListener(this);
		// 搜索时滚动列表隐藏键盘
		listView.setOnScrollListener(scrollListener);
		callLogAdapter.setCallback(contactCallback);

		searchAdapter = new SearchAdapter(getActivity(), arrayResult);
		searchAdapter.setCallback(contactCallback);

		// 顶部广告
		daial_ad = (ImageView) view.findViewById(R.id.daial_ad);
		keyboard_viewpager = (TipViewPager) view.findViewById(R.id.keyboard_viewpager);
		headAdapter = new KeyboardAdapter(getActivity(), adList);
		headAdapter.setListener(new PagerCallback() {
			@Override
			public void onClick(int position) {
				// Guards against a tap arriving for a position the refilled ad list no longer has.
				if (adList != null && adList.size() > position) {
					Util.onAdClick(getActivity(), adList.get(position));
				}
			}
		});

		keyboard_viewpager.setAdapter(headAdapter);

		showadlist();
	}

	public void showadlist() {
		adList.clear();
		// Reloads keyboard ads from the local AdDao store each time, replacing the list the pager
		// adapter holds.
		adList.addAll(AdDao.getInstance(getActivity()).getAdList(Types.AdType.KEYBOARD));

		// Either the pager or the static image is shown, never both, and it copies the keyboard's
		// visibility so a hidden keyboard keeps the ads hidden, as does a search.
		int visibility = searching ? View.GONE : keyboardView.getVisibility();
		if (adList.isEmpty()) {
			keyboard_viewpager.setVisibility(View.GONE);
			daial_ad.setVisibility(visibility);
		} else {
			keyboard_viewpager.setVisibility(visibility);
			daial_ad.setVisibility(View.GONE);
		}

		keyboard_viewpager.notifyDataSetChanged();
	}

	private ContactCallback contactCallback = new ContactCallback() {
		@Override
		public void onDetail(ContactModel model) {
			// Stores the model under the same key KeyboardDetailActivity reads, before starting
			// ContactDetailActivity.
			PassValueUtil.putValue(KeyboardDetailActivity.CONTACT_MODEL, model);
			Intent i = new Intent();
			i.setClass(getActivity(), ContactDetailActivity.class);
			startActivity(i);
		}

		@Override
		public void onDetail(CallLogModel model) {
			// A call log row is turned into a ContactModel through the logic layer before the
			// detail screen opens.
			ContactModel contactModel = mContactLogic.getContactModel(model);
			showDetail(contactModel);
		}
	};

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);

		switch (msg.what) {
		case ContactMessage.LOAD_CALLLOG_SUCCESS:// 通话记录加载完成
			arrayCallLog.clear();
			// Refills the shared list in place, then tells the adapter to redraw.
			arrayCallLog.addAll(mContactLogic.getCallLogList());
			callLogAdapter.notifyDataSetChanged();
			break;
		case UserMessage.LOGIN_SUCCESS:// 刷新跑马灯
			// While a number is typed the marquee stays off and the ads stay hidden.
			if (!searching)
				startmarquee();
			showadlist();
			break;
		case TaskMessage.VIEWPAGER_SCROLL:// 广告切换
			// The count check avoids a modulo by zero when no ads are loaded; otherwise the page
			// advances and wraps, e.g. with 3 ads page 2 goes to (2 + 1) % 3 = 0.
			if (headAdapter.getCount() > 0) {
				int position = keyboard_viewpager.getViewPager().getCurrentItem();
				position = (position + 1) % headAdapter.getCount();
				keyboard_viewpager.getViewPager().setCurrentItem(position, true);
			}
			break;
		case ChargingMsg.MOUTHLY_PAY:

			charging_style.setBackgroundResource(R.drawable.key_mouth_style);

			break;
		case ChargingMsg.TIMER_PAY:

			charging_style.setBackgroundResource(R.drawable.key_timer_style);

			break;
		case UserMessage.QHSJ_SUCCESS:

			// Empties the ads and refreshes the pager, leaving the pager's and image's visibility
			// unchanged.
			clearData();
			break;
		default:
			break;
		}
	}

	private void clearData() {
		adList.clear();
		keyboard_viewpager.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any stored charging style other than times or timer falls through to the monthly icon.
		if (PlatformConfig.getInt("charging_style") == Types.ChargingType.times) {
			charging_style.setBackgroundResource(R.drawable.key_times_style);
		} else if (PlatformConfig.getInt("charging_style") == Types.ChargingType.timer) {
			charging_style.setBackgroundResource(R.drawable.key_timer_style);
		} else {
			charging_style.setBackgroundResource(R.drawable.key_mouth_style);
		}
	}

	@Override
	public void onDestroy() {
		// Takes the same lock as playTone so the generator is not released while a tone is being
		// started; nulling it makes later playTone calls skip it.
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator != null) {
				mToneGenerator.release();
				mToneGenerator = null;
			}
		}
		super.onDestroy();
	}

	@Override
	protected void initLogics() {
		super.initLogics();

		mContactLogic = LogicFactory.getLogicByClass(IContactLogic.class);
	}

	/**
	 * Returns true when the keyboard becomes shown and false when it is hidden. Hiding removes
	 * both ad views. Showing brings back the ad pager, or the static image when there are no ads,
	 * but only when nothing is typed, since a typed number keeps ads hidden.
	 */
	public boolean toggleKeyboard() {
		boolean show = false;

		if (keyboardView.getVisibility() == View.VISIBLE) {
			if (StringUtil.isNullOrEmpty(keyNumber)) {
				centerText.setText(R.string.dial_record);
			}
			keyboardView.setVisibility(View.GONE);
			keyboard_viewpager.setVisibility(View.GONE);
			daial_ad.setVisibility(View.GONE);
		} else {
			keyboardView.setVisibility(View.VISIBLE);
			if (StringUtil.isNullOrEmpty(keyNumber)) {
				centerText.setText(R.string.dial);
				if (adList.isEmpty()) {
					daial_ad.setVisibility(View.VISIBLE);
				} else {
					keyboard_viewpager.setVisibility(View.VISIBLE);
				}
			}
			show = true;
		}

		return show;
	}

	/**
	 * 隐藏小键盘，包括数字键盘，广告条。一般用于键盘操作过程中，软键盘弹出来时，需要把动态组件也隐藏起来
	 */
	public void toggleKeyboardExtra(){
		keyboardView.setVisibility(View.GONE);
		keyboard_viewpager.setVisibility(View.GONE);
		daial_ad.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.key_0:
			// Tone indices 0 to 9 are the DTMF digit tones of ToneGenerator, and 10 and 11 are its
			// star and pound tones.
			playTone(0);
			keyNumber += "0";
			break;
		case R.id.key_1:
			playTone(1);
			keyNumber += "1";
			break;
		case R.id.key_2:
			playTone(2);
			keyNumber += "2";
			break;
		case R.id.key_3:
			playTone(3);
			keyNumber += "3";
			break;
		case R.id.key_4:
			playTone(4);
			keyNumber += "4";
			break;
		case R.id.key_5:
			playTone(5);
			keyNumber += "5";
			break;
		case R.id.key_6:
			playTone(6);
			keyNumber += "6";
			break;
		case R.id.key_7:
			playTone(7);
			keyNumber += "7";
			break;
		case R.id.key_8:
			playTone(8);
			keyNumber += "8";
			break;
		case R.id.key_9:
			playTone(9);
			keyNumber += "9";
			break;
		case R.id.key_star:
			playTone(10);
			keyNumber += "*";
			break;
		case R.id.key_husa:
			playTone(11);
			keyNumber += "#";
			break;
		case R.id.key_fuc:
			startActivity(new Intent(getActivity(), ChargingStyleActivity.class));
			break;
		case R.id.key_call:
			ContactModel m = new ContactModel();
			m.setCallNo(keyNumber);
			// On success callNumber clears keyNumber and runs switchSate itself, and the
			// switchSate after the switch then runs a second time.
			callNumber(m);
			break;
		case R.id.key_del:
			int len = keyNumber.length();
			// Deleting from an empty number does nothing, and switchSate still runs below.
			if (len > 0) {
				keyNumber = keyNumber.substring(0, len - 1);
			}
			break;
		}
		switchSate();
	}

	@Override
	public boolean onLongClick(View v) {
		boolean consumed = false;

		// A long press on delete clears the whole number at once; returning true consumes the
		// press so the plain click handler does not also run.
		if (v.getId() == R.id.key_del) {
			keyNumber = "";
			consumed = true;

			switchSate();
		}

		return consumed;
	}
	private AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only a finger drag during a search hides the keyboard and pager, freeing room for
			// results; fling and idle states and the call log view are ignored.
			if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && searching){
				if (keyboardView.getVisibility()==View.VISIBLE){
					keyboardView.setVisibility(View.GONE);
					keyboard_viewpager.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * switchSate redraws the whole screen from keyNumber, so it is called after every change to
	 * it.
	 */
	private void switchSate() {
		if (keyNumber.length() > 0) {
			searching = true;

			stopmarquee();// 停止跑马灯

			centerText.setText(keyNumber);
			keyTextView.setVisibility(View.VISIBLE);
			keyboard_viewpager.setVisibility(View.GONE);
			daial_ad.setVisibility(View.GONE);
			// In search mode the ad area and the dial panel get weights 3 and 2; the else branch
			// returns them to 1 and 1.
			ad_ly.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 3));
			bottom_dial.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 2));

			// Each change to the number reruns the contact search over the full typed string.
			onSearchContact();
		} else {
			keyTextView.setVisibility(View.GONE);
			centerText.setText(keyboardView.getVisibility() == View.VISIBLE ? R.string.dial : R.string.dial_record);
			ad_ly.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			bottom_dial.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));

			// 开启跑马灯
			startmarquee();

			// Cleared after the marquee restarts and before the list goes back to the call log, so
			// item clicks again index arrayCallLog.
			searching = false;
			listView.setAdapter(callLogAdapter);

			// Only one of the two ad views is restored, the pager when ads exist and the image
			// otherwise, and it copies the keyboard's visibility.
			if (adList.isEmpty()) {
				daial_ad.setVisibility(keyboardView.getVisibility());
			} else {
				keyboard_viewpager.setVisibility(keyboardView.getVisibility());
			}
		}
	}

	private void onSearchContact() {
		arrayResult.clear();
		// searchRest is never changed in this class, so every search passes true.
		arrayResult.addAll(mContactLogic.searchContact(keyNumber, searchRest));
		listView.setAdapter(searchAdapter);
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @param model 联系人号码
	 */
	private void callNumber(ContactModel model) {
		// A failed call keeps the typed number so it can be retried; only a successful call clears
		// it and returns to the call log mode.
		if (!Util.callNumber(getActivity(), model)) {
			showToast(R.string.call_error);
		} else {
			keyNumber = "";
			switchSate();
		}
	}

	private void showDetail(ContactModel model) {
		PassValueUtil.putValue(KeyboardDetailActivity.CONTACT_MODEL, model);
		Intent i = new Intent();
		i.setClass(getActivity(), KeyboardDetailActivity.class);
		startActivity(i);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactModel m = new ContactModel();

		// The position indexes arrayResult while searching and arrayCallLog otherwise, matching
		// whichever adapter switchSate set on the list.
		if (searching) {// 如果是在搜索状态下点击搜索出来的item
			if (arrayResult.get(position).getPhoneList() != null
					&& arrayResult.get(position).getPhoneList().size() > 0) {

				ContactModel model = arrayResult.get(position);
				// The contact number that getFullNumber gives for the typed digits is preferred,
				// and the contact's first number is used when it gives nothing.
				String fullNumber = model.getFullNumber(keyNumber);

				if (!StringUtil.isNullOrEmpty(fullNumber)) {
					m.setCallNo(fullNumber);
				} else {
					m.setCallNo(model.getPhoneList().get(0).number);
				}

				m.setName(model.getName());
			}
		} else if (arrayCallLog != null && arrayCallLog.size() > 0) {
			m.setCallNo(arrayCallLog.get(position).getNumber());
			m.setName(arrayCallLog.get(position).getName());
		}

		// Reached even when no branch set a number, for example a contact without numbers, so
		// callNumber then gets a model with no call number set.
		callNumber(m);
	}

	private void initTonePlayer() {
		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		try {
			// Volume is MAX_VOLUME - 40, i.e. 60 on the 0 to 100 scale. Creating the generator can
			// throw RuntimeException; it is then left null and every tone is skipped.
			mToneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, ToneGenerator.MAX_VOLUME - 40);
		} catch (RuntimeException e) {
			mToneGenerator = null;
		}
	}

	private void playTone(int tone) {
		// Three conditions must all hold for a tone: the app's dial tone flag, the system's
		// dial-pad tone setting (taken as on when unset), and a ringer mode other than silent or
		// vibrate.
		if (!PlatformConfig.getBoolean("flag_dial_tone")) {
			return;
		}
		final ContentResolver cr = getActivity().getContentResolver();
		boolean isSilent = false;
		boolean dialToneEnabled = Settings.System.getInt(cr, Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
		int ringerMode = audioManager.getRingerMode();

		if ((ringerMode == AudioManager.RINGER_MODE_SILENT) || (ringerMode ==
				AudioManager.RINGER_MODE_VIBRATE)) {
			isSilent = true;
		}
		if (!isSilent && dialToneEnabled) {// 静音和震动模式关闭
			synchronized (mToneGeneratorLock) {
				if (mToneGenerator != null) {
					mToneGenerator.startTone(tone, TONE_TIME);
				}
			}
		}
	}
}
