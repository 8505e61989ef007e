/*
 * Stacks a header above the view from createRefreshableView in a vertical LinearLayout.
 * onInterceptTouchEvent records where a finger went down and takes over a downward drag once it
 * passes the touch slop while the view is at its top. onTouchEvent then sizes the header by half
 * the drag distance. mRefreshing, set by startRefresh and cleared by onRefreshComplete, blocks new
 * pulls in between.
 */
package com.lanrerix.client.component.widget.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrerix.shop8128.R;

/**
 * A header above a refreshable view. Pulling down while the view is at its top opens the header;
 * letting go past the threshold starts a refresh and calls the listener, and the header stays
 * until onRefreshComplete. Views put inside it in a layout go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final View mHeader;
	private final TextView mHeaderText;
	private final int mThreshold;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mListener;
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, false);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mRefreshableView = createRefreshableView(context);
		// super.addView bypasses the override below, which would put the header into the
		// refreshable view. createRefreshableView runs inside this constructor, before any
		// subclass fields are set.
		super.addView(mHeader, -1, mHeader.getLayoutParams());
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 64 dp in pixels: at density 2 this is 128, and since the pull is halved the finger must
		// travel 256 pixels.
		mThreshold = (int) (64 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		reset();
	}

	protected abstract T createRefreshableView(Context context);

	/**
	 * Layout inflation adds this view's XML children through here after construction, so they land
	 * in the refreshable view, which must therefore be a ViewGroup.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	/** Ends the refresh and closes the header. */
	public void onRefreshComplete() {
		mRefreshing = false;
		reset();
	}

	private boolean canPull() {
		return mMode != Mode.DISABLED && !mRefreshing && mRefreshableView.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		}
		// Intercepts only a move more than the touch slop below the down point, so taps and upward
		// drags stay with the child.
		return ev.getAction() == MotionEvent.ACTION_MOVE && canPull() && ev.getY() - mDownY > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canPull()) {
			return false;
		}
		// Half the finger's travel since the down point, truncated: a 300.7 pixel drag gives 150.
		int pull = (int) (ev.getY() - mDownY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			mHeader.setVisibility(VISIBLE);
			// Dragging back above the start closes the header to zero height instead of a negative
			// one.
			mHeader.getLayoutParams().height = Math.max(pull, 0);
			mHeader.requestLayout();
			mHeaderText.setText(pull >= mThreshold ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			return true;
		case MotionEvent.ACTION_UP:
			if (pull >= mThreshold) {
				startRefresh();
				return true;
			}
			// a short pull falls through and closes the header
		case MotionEvent.ACTION_CANCEL:
			reset();
			return true;
		}
		return false;
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeader.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		mHeader.findViewById(R.id.pull_to_refresh_image).setVisibility(GONE);
		mHeader.findViewById(R.id.pull_to_refresh_progress).setVisibility(VISIBLE);
		mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
		mHeader.requestLayout();
		// Without a listener, the header stays in its refreshing state until onRefreshComplete is
		// called; that call changes views, so it must run on the main thread.
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	private void reset() {
		mHeader.setVisibility(GONE);
		mHeader.findViewById(R.id.pull_to_refresh_image).setVisibility(VISIBLE);
		mHeader.findViewById(R.id.pull_to_refresh_progress).setVisibility(GONE);
	}
}
