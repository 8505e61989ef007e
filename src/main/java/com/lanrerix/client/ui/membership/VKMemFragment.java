/*
 * Builds a screen with a rotating ad pager, a fixed grid of tool entries and a stack of horizontal
 * interaction rows, each fed from its own list. Ads are reread from AdDao when the view is created
 * and on every resume. The grid is rebuilt from a fixed set of entries. The interaction rows are
 * rebuilt whenever a REQUEST_SHOP_INTERACTION_SUCCESS message arrives. handleStateMessage reacts
 * to messages from the logic layer by refreshing, clearing or advancing these views. Tapping a row
 * item opens a web view, launches an installed package, or downloads an APK behind a progress
 * dialog and then hands it to the installer.
 */
package com.lanrerix.client.ui.membership;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.common.LogicMessageType.MsgMessage;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.callback.PagerCallback;
import com.lanrerix.client.component.upgrade.IUpgradeListener;
import com.lanrerix.client.component.upgrade.UpgradeMgr;
import com.lanrerix.client.component.widget.Refresh.PullToRefreshBase;
import com.lanrerix.client.component.widget.Refresh.PullToRefreshScrollView;
import com.lanrerix.client.component.widget.ScrollGridView;
import com.lanrerix.client.component.widget.TipViewPager;
import com.lanrerix.client.component.widget.dialog.UpdateDialog;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.ui.adapter.BankAdapter;
import com.lanrerix.client.ui.adapter.KeyboardAdapter;
import com.lanrerix.client.ui.adapter.MemberGridAdapter;
import com.lanrerix.client.ui.membership.money.YueActivity;
import com.lanrerix.client.ui.membership.share.ShareListActivity;
import com.lanrerix.client.ui.message.MessageActivity;
import com.lanrerix.client.ui.setting.SettingActivity;
import com.lanrerix.client.ui.setting.admin.AdminLoginActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.market.interact.data.ShopInteractionModelTtem;
import com.lanrerix.platform.request.market.interact.data.ShopInteractionResult;
import com.lanrerix.platform.request.market.interact.data.ShopModelItem;
import com.lanrerix.platform.utils.ActivityUtil;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;

public class VKMemFragment extends BaseFragment implements View.OnClickListener {

	private TextView center;

	private LinearLayout hdLayout;

	private ScrollGridView gridView;

	private ImageView daial_ad;

	private IUserLogic mUserLogic;

	PullToRefreshScrollView mPullRefreshScrollView;

	private TipViewPager keyboard_viewpager;

	private ImageView setting;

	private KeyboardAdapter adPagerAdapter;

	/**
	 * Passed to KeyboardAdapter and read by its click callback; it is only cleared and refilled,
	 * never reassigned.
	 */
	private ArrayList<AdModel> adArray = new ArrayList<AdModel>();

	/**
	 * Backs the grid adapter; setGridView refills it from fixedArray.
	 */
	private ArrayList<AdModel> appArray = new ArrayList<AdModel>();

	private ArrayList<AdModel> fixedArray = new ArrayList<AdModel>();

	private MemberGridAdapter gridAdapter;

	/**
	 * Holds the interaction groups from the last successful shop-interaction message, so it keeps
	 * its contents if the view is recreated.
	 */
	private ArrayList<ShopInteractionModelTtem> arraylist = new ArrayList<ShopInteractionModelTtem>();

	private LinearLayout ad_high;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be assigned before the refresh listener below, which calls login on it.
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
		View view = inflater.inflate(R.layout.fragment_member_vk, null);
		mPullRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview);
		// The pull gesture is disabled here, so the refresh listener only matters if the mode is
		// changed elsewhere.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Logs in again with the stored phone number and password; the refresh
						// spinner is stopped by the LOGIN_SUCCESS or LOGIN_ERROR case in
						// handleStateMessage.
						mUserLogic.login(
								PlatformConfig.getString("user_phoneno"),
								PlatformConfig.getString("user_password"));
					}
				});
		center = (TextView) view.findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(getString(R.string.hudong));

		// 顶部广告区高度为屏幕高度的一半减去92
		ad_high = (LinearLayout) view.findViewById(R.id.ad_high);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ad_high
				.getLayoutParams();
		// Height is in pixels, e.g. a 1280-pixel display gives 1280 / 2 - 92 = 548.
		params.height = getActivity().getWindowManager()
				.getDefaultDisplay().getHeight() / 2 - 92;
		ad_high.setLayoutParams(params);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.right_ll);
		setting = (ImageView) view.findViewById(R.id.right_image1);
		setting.setImageResource(R.drawable.addsetting);
		setting.setOnClickListener(this);

		daial_ad = (ImageView) view.findViewById(R.id.daial_ad);

		keyboard_viewpager = (TipViewPager) view
				.findViewById(R.id.keyboard_viewpager);
		setPagerLayout();
		adPagerAdapter = new KeyboardAdapter(getActivity(), adArray);
		adPagerAdapter.setListener(new PagerCallback() {

			@Override
			public void onClick(int position) {
				// The position indexes adArray directly, so the adapter's page order must match
				// adArray's order.
				Util.onAdClick(getActivity(), adArray.get(position));
			}
		});
		keyboard_viewpager.setAdapter(adPagerAdapter);

		// 工具
		gridView = (ScrollGridView) view.findViewById(R.id.member_grid);
		gridAdapter = new MemberGridAdapter(getActivity(), appArray);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
					long id) {
				// pos indexes appArray directly, matching the grid adapter's order.
				Util.onAppClick(getActivity(), appArray.get(pos));
			}
		});

		// 互动
		hdLayout = (LinearLayout) view.findViewById(R.id.hd_layout);

		// These calls must come after the adapters and views above exist, since they notify
		// gridAdapter and toggle keyboard_viewpager and daial_ad.
		setGridView();
		showadlist();
		setHdLayout(arraylist);

		return view;
	}
	
	private void setPagerLayout() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereads ads so database changes appear on return; on first display this follows the load
		// in onCreateView.
		showadlist();
	}

	public void showadlist() {
		adArray.clear();
		adArray.addAll(AdDao.getInstance(getActivity()).getAdList(Types.AdType.HUDONG));

		// With no ads the pager is hidden and a static fallback image is shown instead.
		if (adArray.isEmpty()) {
			keyboard_viewpager.setVisibility(View.GONE);
			daial_ad.setVisibility(View.VISIBLE);
			daial_ad.setBackgroundResource(R.drawable.call_ad);
		} else {
			keyboard_viewpager.setVisibility(View.VISIBLE);
			daial_ad.setVisibility(View.GONE);
		}
		keyboard_viewpager.notifyDataSetChanged();
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		// A completed login stops the refresh and rebuilds both the grid and the ads.
		case UserMessage.LOGIN_SUCCESS:
			mPullRefreshScrollView.onRefreshComplete();
			setGridView();
			showadlist();
		
			break;
		case UserMessage.LOGIN_ERROR:
			mPullRefreshScrollView.onRefreshComplete();
			break;
		// Empties ads and grid; the grid stays empty until a later LOGIN_SUCCESS or MESSAGE_READ
		// rebuilds it.
		case UserMessage.QHSJ_SUCCESS:
			clearData();
			break;
		case MsgMessage.MESSAGE_READ:
			setGridView();
			break;
		case ContactMessage.KEYBOARD_AD_LAYOUT:
			 setPagerLayout();
			break;
		case TaskMessage.VIEWPAGER_SCROLL:
			// 广告轮播到下一页
			if (adPagerAdapter.getCount() > 0) {
				// Wraps to the first page, e.g. with 3 pages and current item 2, (2 + 1) % 3 = 0;
				// the count check above avoids a modulo by zero.
				int nextPage = (keyboard_viewpager.getViewPager()
						.getCurrentItem() + 1)
						% (adPagerAdapter.getCount());
				keyboard_viewpager.getViewPager().setCurrentItem(nextPage,
						true);
			}
			break;
		case MarketMessage.REQUEST_SHOP_INTERACTION_SUCCESS:
			ShopInteractionResult rt = (ShopInteractionResult) message.obj;
			// A null result or null BodyList leaves the current rows untouched.
			if (rt != null && rt.BodyList != null) {
				arraylist.clear();
				arraylist.addAll(rt.BodyList);
				setHdLayout(arraylist);
			}
			break;
		}
	}

	/**
	 * Each list is cleared before its own view is notified, so neither view draws stale entries.
	 */
	private void clearData() {
		adArray.clear();
		keyboard_viewpager.notifyDataSetChanged();
		appArray.clear();
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
	}

	/**
	 * Entries are added in display order. Each carries either an explicit Intent or a url from
	 * PlatformConfig with an opentype value, and grid clicks pass them to Util.onAppClick. The
	 * list is cleared first so repeated calls do not duplicate entries.
	 */
	private void initFixedArray() {
		fixedArray.clear();
		AdModel adModel8 = new AdModel();
		adModel8.title = getString(R.string.chaxun_yue);
		adModel8.resId = R.drawable.hd_yecx;
		adModel8.intent = new Intent(getActivity(), YueActivity.class);
		fixedArray.add(adModel8);

		AdModel adModel1 = new AdModel();
		adModel1.title = getString(R.string.pinpai_gushi);
		adModel1.url = PlatformConfig.getString("hd_ppgs");
		adModel1.resId = R.drawable.brandstory;
		adModel1.opentype = 4;
		fixedArray.add(adModel1);

		AdModel adModel2 = new AdModel();
		adModel2.title = getString(R.string.zhaoshang_jiameng);
		adModel2.url = PlatformConfig.getString("hd_zsjm");
		adModel2.resId = R.drawable.joinin;
		adModel2.opentype = 4;
		fixedArray.add(adModel2);

		AdModel adModel3 = new AdModel();
		adModel3.title = getString(R.string.zhaobin_maima);
		adModel3.url = PlatformConfig.getString("hd_zbmm");
		adModel3.resId = R.drawable.recruit;
		adModel3.opentype = 4;
		fixedArray.add(adModel3);

		AdModel adModel4 = new AdModel();
		adModel4.title = getString(R.string.message_center);
		adModel4.resId = R.drawable.news;
		adModel4.intent = new Intent(getActivity(), MessageActivity.class);

		fixedArray.add(adModel4);

		AdModel adModel5 = new AdModel();
		adModel5.title = getString(R.string.kefuzhongxin);
		adModel5.url = PlatformConfig.getString("merchant_hotline");
		adModel5.resId = R.drawable.hotline;
		adModel5.opentype = 6;

		fixedArray.add(adModel5);

		AdModel adModel6 = new AdModel();
		adModel6.title = getString(R.string.share_youli);
		adModel6.resId = R.drawable.share;
		adModel6.intent = new Intent(getActivity(), ShareListActivity.class);
		fixedArray.add(adModel6);

		AdModel adModel7 = new AdModel();
		adModel7.title = getString(R.string.setting_admin);
		adModel7.resId = R.drawable.land;
		adModel7.intent = new Intent(getActivity(), AdminLoginActivity.class);
		fixedArray.add(adModel7);
	}

	/**
	 * Runs on view creation, login success and MESSAGE_READ, creating fresh entries and Intents
	 * each time.
	 */
	private void setGridView() {
		initFixedArray();
		
		appArray.clear();
		appArray.addAll(fixedArray);
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only the settings icon registers this fragment as its click listener.
		switch (v.getId()) {

		case R.id.right_image1:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Discards all existing rows and inflates one per group, each with its own BankAdapter over
	 * that group's listitem.
	 */
	private void setHdLayout(ArrayList<ShopInteractionModelTtem> arraylist) {
		hdLayout.removeAllViews();
		for (int i = 0; i < arraylist.size(); i++) {
			View v = View.inflate(getActivity(), R.layout.horizontal_view, null);
			TextView title = (TextView) v.findViewById(R.id.title);
			TipViewPager viewpager = (TipViewPager) v.findViewById(R.id.hlist);
			title.setText(arraylist.get(i).title);
			BankAdapter adpter = new BankAdapter(getActivity(),
					arraylist.get(i).listitem);
			adpter.setListener(new BankAdapter.InteractCallback() {
				@Override
				public void onClick(ShopModelItem item) {

					// An empty appname, or the literal text "null", opens the item's url through
					// Util.getshopurl in a web view.
					if (StringUtil.isNullOrEmpty(item.appname)
							|| item.appname.equalsIgnoreCase("null")) {
						Util.openByWebView(getActivity(),
								Util.getshopurl(item .url), item.name);
					} else {
						// An installed package is launched directly. Otherwise a download starts
						// only when both url and name are present; if either is missing the click
						// does nothing.
						if (ActivityUtil.isPkgInstalled(getActivity(),
								item.appname)) {
							Intent intent = getActivity().getPackageManager()
									.getLaunchIntentForPackage(item.appname); 
							startActivity(intent);
						} else {
							if (!StringUtil.isNullOrEmpty(item.url)
									&& !StringUtil.isNullOrEmpty(item.name)) {
								ShowUpdateDialog(item.url, item.name);
							}
						}
					}
				}
			});

			viewpager.setAdapter(adpter);
			 hdLayout.addView(v);
		}
	}

	public void ShowUpdateDialog(String url, String appname) {
		// The dialog is created before the download starts so the listener callbacks can update
		// it; it cannot be dismissed by cancelling.
		final UpdateDialog dialog = new UpdateDialog(getActivity());
		dialog.setTip(getString(R.string.game_download));
		dialog.setCancelable(false);
		boolean ret = UpgradeMgr.getInstance(getActivity()).startDownload(url,
				appname, new IUpgradeListener() {
					@Override
					public void onProcess(long curLen, long totalLen) {
						// Skips updates while the total is unknown, avoiding division by zero. For
						// example, 512 of 2048 gives 0.25, which the locale's percent format
						// renders as something like "25%".
						if (totalLen > 0) {

							float progress = (float) curLen / totalLen;
							NumberFormat percentFormat = NumberFormat
									.getPercentInstance();
							String percent = percentFormat.format(progress);
							dialog.setprogress(percent);
						}
					}

					@Override
					public void onError(int errCode, Throwable e) {
						// Switches the dialog to an error message with a cancel button rather than
						// closing it.
						if (dialog != null) {
							dialog.setprogress(getString(R.string.upgrade_error));
							dialog.setcanceltitle();
						}
					}

					@Override
					public void onResult(String filePath,
							boolean success) {
						if (dialog != null) {
							dialog.dismiss();
						}
						// The dialog is dismissed first. Only a path ending in .apk is handed to
						// the package installer through a file URI, in a new task.
						if (filePath != null
								&& filePath.endsWith(".apk")) {
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction("android.intent.action.VIEW");
							Uri contentUri = Uri.fromFile((new File(
									filePath)));
							intent.setDataAndType(contentUri,
									"application/vnd.android.package-archive"); // 在intent中设置下载文件的类型
							startActivity(intent);
						}
					}
				});
		// On a successful start the dialog shows progress. Otherwise the same dialog is shown with
		// an error title, no progress bar and a cancel button.
		if (ret) {
			dialog.show();
		} else {
			dialog.show();
			dialog.settitle(getString(R.string.upgrade_error));
			dialog.showprogress(false);
			dialog.setcanceltitle();
		}
	}

	/**
	 * Detaches the drawable's callback so it no longer refers to the view, then clears both image
	 * and background.
	 */
	private void releaseImageView(ImageView view) {
		Drawable d = view.getDrawable();
		if (d != null) {
			d.setCallback(null);
		}
		view.setImageDrawable(null);
		view.setBackgroundDrawable(null);
	}

}
