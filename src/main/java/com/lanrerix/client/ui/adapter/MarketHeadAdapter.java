/*
 * Feeds a ViewPager one image page per AdItem. Each page is inflated fresh, its imgurl is loaded
 * by ImageLoaderManager, and a tap passes the page position to the PagerCallback if one is set.
 * Pages are added to and removed from the container here, and the page view itself is the key
 * object, which is why isViewFromObject compares by identity.
 */
package com.lanrerix.client.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrerix.client.component.callback.PagerCallback;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * The shop's big ads, one image a page; a tap reports the page's position.
 */
public class MarketHeadAdapter extends PagerAdapter {
	private Activity context;
	private ArrayList<AdItem> list;
	private PagerCallback listener;

	public MarketHeadAdapter(Activity context, ArrayList<AdItem> list) {
		this.context = context;
		this.list = list;
	}

	public void setListener(PagerCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = View.inflate(context, R.layout.viewpager_item, null);
		ImageLoaderManager.getIntance().display(context, list.get(position).imgurl,
				(ImageView) view.findViewById(R.id.pager_item_image));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check lets the pager work with no listener, and since the field is read
				// at tap time, setListener may be called after pages already exist.
				if (listener != null) {
					listener.onClick(position);
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes exactly the view instantiateItem returned for this page.
		container.removeView((View) object);
	}
}
