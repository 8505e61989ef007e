/*
 * Wraps a ViewPager in a FrameLayout and keeps a row of indicator views in step with its pages.
 * The constructor inflates the chosen layout into itself, finds the pager and the indicator
 * container by id, and adds a listener that selects the matching indicator on each page change.
 * setAdapter and notifyDataSetChanged both end in updateTipView, which rebuilds one indicator per
 * page. Those calls read the pager's adapter, so an adapter must be set before updateTipView or
 * notifyDataSetChanged is called.
 */
package com.lanrerix.client.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrerix.shop8128.R;

/**
 * A ViewPager with a row of dots, one per page, the current page's dot selected. The attrs
 * layout, viewPagerId and pageTipViewId name the inner layout and its pager and dot row.
 */
public class TipViewPager extends FrameLayout {

	private ViewPager mViewPager;
	private ViewGroup mTipView;

	public TipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each of the three attributes falls back to the bundled tip_viewpager layout and its ids
		// when the XML leaves it unset.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TipViewPager);
		int layout = a.getResourceId(R.styleable.TipViewPager_layout, R.layout.tip_viewpager);
		int pagerId = a.getResourceId(R.styleable.TipViewPager_viewPagerId, R.id.ptv_viewpager);
		int tipId = a.getResourceId(R.styleable.TipViewPager_pageTipViewId, R.id.ptv_tipview);
		a.recycle();
		// With attachToRoot true, the inflated views become children of this FrameLayout, so the
		// findViewById calls below can reach them.
		LayoutInflater.from(context).inflate(layout, this, true);
		// A custom layout must hold a ViewPager under pagerId and a ViewGroup under tipId, because
		// the casts assume those types.
		mViewPager = (ViewPager) findViewById(pagerId);
		mTipView = (ViewGroup) findViewById(tipId);
		// Only the selection is updated here. A change in page count needs updateTipView to add or
		// drop dots.
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTip(position);
			}
		});
	}

	public void setAdapter(PagerAdapter adapter) {
		mViewPager.setAdapter(adapter);
		updateTipView();
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/** The adapter's data changed: refresh the pages and the dots. */
	public void notifyDataSetChanged() {
		mViewPager.getAdapter().notifyDataSetChanged();
		updateTipView();
	}

	/** Rebuilds the dots for the adapter's page count. */
	public void updateTipView() {
		// Clearing first keeps the dot count equal to the page count. For example, going from 5
		// pages to 3 leaves exactly 3 dots.
		mTipView.removeAllViews();
		int count = mViewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			LayoutInflater.from(getContext()).inflate(R.layout.page_tip_iv, mTipView, true);
		}
		// New dots start unselected, so the current page is selected again here. With zero pages
		// there are no dots, and nothing is selected.
		selectTip(mViewPager.getCurrentItem());
	}

	/**
	 * At most one dot ends up selected. A position outside 0..count-1 leaves every dot unselected.
	 */
	private void selectTip(int position) {
		for (int i = 0; i < mTipView.getChildCount(); i++) {
			mTipView.getChildAt(i).setSelected(i == position);
		}
	}
}
