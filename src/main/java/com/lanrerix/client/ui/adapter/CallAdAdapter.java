/*
 * Pages a ViewPager through ad images, one page per AdModel. Each page view is inflated once,
 * added to the container once and cached in viewMap. Because destroyItem does nothing, pages stay
 * attached, and each call to instantiateItem only reloads the image. A tap reports the page
 * position to the PagerCallback.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrerix.client.component.callback.PagerCallback;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CallAdAdapter extends PagerAdapter {
	private ArrayList<AdModel> array;
	private Context context;
	private PagerCallback callback;
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

	public CallAdAdapter(Context context, ArrayList<AdModel> array) {
		this.context = context;
		this.array = array;
	}

	public void setCallback(PagerCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return array == null ? 0 : array.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = viewMap.get(position);
		final AdItem ad = array.get(position);
		if (view == null) {
			view = View.inflate(context, R.layout.viewpager_item, null);
			// The listener captures this position when the view is first created. It reads the
			// callback at tap time, so calling setCallback later still works.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onClick(position);
					}
				}
			});
			// The view is added only when it is first created. It is never removed, since
			// destroyItem is empty.
			container.addView(view);
			viewMap.put(position, view);
		}

		ImageView  iv = (ImageView) view.findViewById(R.id.pager_item_image);
		// The image is requested again every time the page is instantiated, including for cached
		// views.
		ImageLoaderManager.getIntance().display(context, ad.imgurl, iv);
		return view;
	}
}
