/*
 * Pages a ViewPager through ad images, one page per AdModel. Each page view is inflated once,
 * added to the container once and cached in viewMap. Each call to instantiateItem reloads the
 * image with call_ad as the placeholder. A tap reports the page position to the PagerCallback.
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
import com.lanrerix.shop8128.R;

import java.util.ArrayList;
import java.util.HashMap;

public class KeyboardAdapter extends PagerAdapter {
	private ArrayList<AdModel> adList;
	private Context context;
	private PagerCallback callback;
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();


	public KeyboardAdapter(Context context, ArrayList<AdModel> array) {
		this.context = context;
		this.adList = array;

	}

	public void setListener(PagerCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return adList == null ? 0 : adList.size();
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

		AdModel ad = adList.get(position);
		if (view == null) {
			view = View.inflate(context, R.layout.viewpager_item, null);
			// The listener is attached only if a callback exists when the page is first created. A
			// page created before setListener never gets one, even after setListener is called.
			if (callback != null) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This check reads the current callback at tap time, so a callback
						// replaced later through setListener is the one called.
						if (callback != null) {
							callback.onClick(position);
						}
					}

				});
			}

			// The view is added only when it is first created. destroyItem is empty, so the view
			// is never removed.
			container.addView(view);
			viewMap.put(position, view);
		}

		ImageView iv = (ImageView) view.findViewById(R.id.pager_item_image);
		ImageLoaderManager.getIntance().display(context, ad.imgurl, iv,R.drawable.call_ad,R.drawable.call_ad);
		return view;
	}
	@Override
	public int getItemPosition(Object object) 
	{ 
	    // While there are pages, every page is reported as changed, so notifyDataSetChanged makes
	    // the pager ask for each page again. The cached views then get their images rebound from
	    // adList.
	    return getCount() > 0 ? POSITION_NONE : super.getItemPosition(object); 
	} 
}
