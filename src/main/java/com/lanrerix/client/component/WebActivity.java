/*
 * An in-app browser screen, opened with a URL in the DATA_URL extra. onCreate loads that URL only
 * if it is non-empty. The WebView callbacks keep the back, forward and refresh buttons in step
 * with the page's history: refresh is disabled while a page loads, and all three buttons are
 * re-enabled or disabled when it finishes. The header shows the page's own title, and the
 * DATA_TITLE extra is not read here. onDestroy detaches and destroys the WebView before the base
 * class tears down.
 */
package com.lanrerix.client.component;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.platform.utils.LogUtil;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

/**
 * 网页浏览界面
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

	private View ll_left;// 返回
	private TextView tv_title;
	private ImageView ivBack;
	private ImageView ivAhead;
	private ImageView ivRefresh;

	/**
	 * Extra keys filled by Util.openByWebView.
	 */
	public static final String DATA_URL = "data_url";
	public static final String DATA_TITLE = "data_title";

	private WebView webView;
	private ProgressBar progressBar;
	private String currentUrl = "";
	private String currentTitle = "";
	private String failUrl = "";
	private String failTitlel = "";

	/**
	 * Set by onReceivedError along with failUrl.
	 */
	private boolean loadFailure = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		String url = getIntent().getStringExtra(DATA_URL);
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		ll_left = findViewById(R.id.left_ll);
		ll_left.setVisibility(View.VISIBLE);
		findViewById(R.id.left_iv).setOnClickListener(this);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.left2).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.center);
		// With no URL, the view stays blank and the navigation buttons stay disabled. The
		// callbacks set up in initWebView refer to ivBack, ivAhead and ivRefresh, which are
		// assigned below. This works because loading is asynchronous, so the callbacks fire only
		// after onCreate returns.
		if (!StringUtil.isNullOrEmpty(url)) {
			initWebView(url);
			webView.loadUrl(url);
		}

		ivBack = (ImageView) findViewById(R.id.web_back);
		ivAhead = (ImageView) findViewById(R.id.web_ahead);
		ivRefresh = (ImageView) findViewById(R.id.web_refresh);

		ivBack.setOnClickListener(this);
		ivAhead.setOnClickListener(this);
		ivRefresh.setOnClickListener(this);
		// Disabled until the first onPageFinished re-enables them based on the history.
		ivBack.setEnabled(false);
		ivAhead.setEnabled(false);
		ivRefresh.setEnabled(false);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(String url) {
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setUseWideViewPort(true);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocus();
		registerForContextMenu(webView);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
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
				tv_title.setText(currentTitle);
				tv_title.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the requested space each time the app cache hits its limit.
				quotaUpdater.updateQuota(spaceNeeded * 2);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps the default behaviour, so links load inside this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				ivRefresh.setEnabled(false);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Back and forward are enabled only when the WebView has history in that
				// direction.
				ivBack.setEnabled(view.canGoBack());
				ivAhead.setEnabled(view.canGoForward());
				ivRefresh.setEnabled(true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LogUtil.i(TAG, "closeProgressDialog---onReceivedError--");
				failUrl = failingUrl;
				currentTitle = failTitlel;
				loadFailure = true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The top-left back buttons step back through the page history and close the screen only
		// when there is none; left2 always closes it.
		switch (v.getId()) {
		case R.id.left_iv:// 返回点击事件
		case R.id.left:// 返回点击事件
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.left2:// 返回点击事件
			finish();
			break;
		case R.id.web_back:
			webView.goBack();
			break;
		case R.id.web_ahead:
			webView.goForward();
			break;
		case R.id.web_refresh:
			webView.reload();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.setVisibility(View.GONE);
			// Removes the WebView from its parent before destroy(), so it is no longer attached to
			// the view tree when it is destroyed.
			ViewGroup mWebParent = (ViewGroup) webView.getParent();
			if (mWebParent != null) {
				mWebParent.removeView(webView);
			}
			webView.getSettings().setBuiltInZoomControls(false);
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

}
