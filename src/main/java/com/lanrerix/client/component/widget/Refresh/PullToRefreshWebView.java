/*
 * Supplies a WebView as the refreshable view; the base allows a pull when its vertical scroll is
 * 0.
 */
package com.lanrerix.client.component.widget.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** Pull to refresh around a WebView. */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context) {
		return new WebView(context);
	}
}
