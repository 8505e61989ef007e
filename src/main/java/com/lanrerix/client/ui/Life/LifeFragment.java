/*
 * Shows a web page inside a pull-to-refresh WebView, with its address read from the PlatformConfig
 * key "life_url" and passed through Util.getshopurl before loading. onCreateView finds the views,
 * and onActivityCreated registers a local broadcast receiver that re-reads the address and
 * reloads. onResume re-reads the address, configures the WebView and its clients, loads the page
 * and sets the pull-to-refresh listener. handleStateMessage reloads after a shop-login-success
 * message, and onDestroyView unregisters the receiver.
 */
package com.lanrerix.client.ui.Life;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.widget.Refresh.PullToRefreshBase;
import com.lanrerix.client.component.widget.Refresh.PullToRefreshWebView;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.LogUtil;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

/**
 * @description LifeFragment.java 刷流量
 */
public class LifeFragment extends BaseFragment {
	/** 标题 */
	private TextView tv_title;
	/**
	 * Wraps webView: onCreateView takes webView from getRefreshableView, so both refer to the same
	 * page.
	 */
	PullToRefreshWebView refreshWebView;
	private WebView webView;
	private String currentUrl = "";
	/**
	 * Set from each page title by onReceivedTitle, and replaced by failTitlel when onReceivedError
	 * fires.
	 */
	private String currentTitle = "";
	/**
	 * Holds the failing address passed to onReceivedError.
	 */
	private String failUrl = "";
	private String failTitlel = "";
	/** 进度条控件 **/
	private ProgressBar progressBar;
	/**
	 * Holds the raw config value until loadWebView overwrites it with getshopurl's result.
	 * onResume and the receiver reset it from config before each load.
	 */
	private String url;
	/**
	 * Becomes true in onReceivedError, and nothing in this class sets it back to false.
	 */
	private boolean loadFailure = false;
	private BroadcastReceiver mReceiver;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A local broadcast manager delivers only broadcasts sent inside this app's process.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(getActivity());

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lanrerix.shop8128.action.liuliang");
		// On each broadcast the receiver re-reads life_url and loads it. Unlike onResume, it does
		// not check for an empty value first, but loadWebView checks after getshopurl.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				url = PlatformConfig.getString("life_url");
				loadWebView();
			}
		};
		// Pairs with the unregister in onDestroyView, so each view lifetime has exactly one
		// registered receiver.
		broadcastManager.registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public void onDestroyView() {
		// The receiver goes with the view it reloads; onActivityCreated registers a new one.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lifewebview, null);
		refreshWebView = (PullToRefreshWebView)view.findViewById(R.id.pull_refresh_scrollview);
		// webView must be assigned here, because onResume's initWebView and every loadWebView call
		// dereference it.
		webView = refreshWebView.getRefreshableView();
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		tv_title = (TextView) view.findViewById(R.id.center);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.liuliang);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The address is read again on every resume, so a changed config value takes effect the
		// next time the fragment is shown.
		url = PlatformConfig.getString("life_url");
		LogUtil.e(TAG, "url=" + url);
		// Runs on every resume. It re-applies the settings and replaces both clients, so only the
		// latest instances receive callbacks.
		initWebView();
		if (!StringUtil.isNullOrEmpty(url)) {
			loadWebView();
		}
		// Replaces any earlier listener. onRefreshComplete runs right after reload() starts, so
		// the refresh indicator closes without waiting for the page to finish loading.
		refreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				webView.reload();
				refreshWebView.onRefreshComplete();
			}
		});

	}

	/**
	 * The empty check comes after getshopurl, so an address that getshopurl turns empty is never
	 * loaded.
	 */
	private void loadWebView() {
		url = Util.getshopurl(url);
		if (!StringUtil.isNullOrEmpty(url)) {
			webView.loadUrl(url);
		}

	}

	/**
	 * 初始化webView中的内容和参数及监听事件
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setUseWideViewPort(true);
		// With the wide viewport enabled, overview mode zooms out so the page's layout width fits
		// the screen.
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setUseWideViewPort(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocus();
		registerForContextMenu(webView);// 安卓手机长按网页弹出快捷菜单

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, final int progress) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(progress);
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				}
				LogUtil.i(TAG, "onProgressChanged---progress--" + progress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				currentTitle = title;
			}

			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded,
					long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the space requested. For example, spaceNeeded of 5 MB raises the
				// quota to 10 MB.
				quotaUpdater.updateQuota(spaceNeeded * 2);
			}
		});
		// 覆盖超链接的点击事件
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// WebViewClient's default returns false, so clicked links load inside this WebView
				// instead of opening another app.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Records the failure without showing anything: the failing address is saved, the
				// title is swapped and loadFailure is set.
				LogUtil.i(TAG, "closeProgressDialog---onReceivedError--");
				failUrl = failingUrl;
				currentTitle = failTitlel;
				loadFailure = true;
			}
		});
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Base handling runs first, then REQUEST_SHOP_LOGIN_SUCCESS reloads through loadWebView,
		// which includes the getshopurl step.
		switch (msg.what) {
		// request to reload the web page
		case MarketMessage.REQUEST_SHOP_LOGIN_SUCCESS:
			loadWebView();
			break;

		default:
			break;
		}
	}
}
