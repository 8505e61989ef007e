/*
 * Splits a list of ShopModelItem into ViewPager pages of four slots each. Each page view is
 * inflated once per position, cached in viewMap, and rebound with its four items whenever the
 * pager asks for that page. Each filled slot shows a name and an icon and reports a tap through
 * InteractCallback, and empty slots are hidden.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.request.market.interact.data.ShopModelItem;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BankAdapter extends PagerAdapter {
	/**
	 * Slots per page. instantiateItem binds exactly four fixed slots, so changing this value also
	 * requires changing the layout and that method.
	 */
	private final int HorizontalSize = 4;
	private ArrayList<ShopModelItem> adList;
	private Context context;
	private InteractCallback callback;
	/**
	 * Page views keyed by page position. They outlive destroyItem, so a returning page reuses its
	 * inflated view.
	 */
	private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

	public interface InteractCallback {
		public void onClick(ShopModelItem adItem);
	}

	public BankAdapter(Context context, ArrayList<ShopModelItem> array) {
		this.context = context;
		this.adList = array;

	}

	public void setListener(InteractCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		if(adList==null){
		return 0;
		}
		// Ceiling division gives the number of pages needed. For example, 9 items give (9+3)/4 = 3
		// pages, 8 items give 2 and 0 items give 0.
		return (adList.size()+HorizontalSize-1)/HorizontalSize;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    // A cached view is rebound below with all four slots, so changes to adList appear when a
	    // page is instantiated again.
	    View view = viewMap.get(position);

	    if (view == null) {
	        view =  View.inflate(context, R.layout.horizontal_list_item, null);
	        viewMap.put(position, view);
	    }
	    
	    LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
	    ImageView iv1 = (ImageView) view.findViewById(R.id.iv1);
	    TextView tv1 = (TextView) view.findViewById(R.id.tv1);
	    ShopModelItem item = null;
	    // Page p, slot k reads index p*4+k. For 9 items, page 2 shows index 8 and hides slots for
	    // 9, 10 and 11.
	    if(position*HorizontalSize<adList.size()){
	    	item = adList.get(position*HorizontalSize);
	    }
	    setView(layout1, iv1, tv1, item);
	    
	    LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
	    ImageView iv2 = (ImageView) view.findViewById(R.id.iv2);
	    TextView tv2 = (TextView) view.findViewById(R.id.tv2);
	    ShopModelItem item2 = null;
	    if(position*HorizontalSize+1<adList.size()){
	    	item2 = adList.get(position*HorizontalSize+1);
	    }
	    setView(layout2, iv2, tv2, item2);
	    
	    LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout3);
	    ImageView iv3 = (ImageView) view.findViewById(R.id.iv3);
	    TextView tv3 = (TextView) view.findViewById(R.id.tv3);
	    ShopModelItem item3 = null;
	    if(position*HorizontalSize+2<adList.size()){
	    	item3 = adList.get(position*HorizontalSize+2);
	    }
	    setView(layout3, iv3, tv3, item3);
	    
	    LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.layout4);
	    ImageView iv4 = (ImageView) view.findViewById(R.id.iv4);
	    TextView tv4 = (TextView) view.findViewById(R.id.tv4);
	    ShopModelItem item4 = null;
	    if(position*HorizontalSize+3<adList.size()){
	    	item4 = adList.get(position*HorizontalSize+3);
	    }
	    setView(layout4, iv4, tv4, item4);
	    
	    // The view is added on every call, because destroyItem removes it from the container.
	    container.addView(view);
	    return view;
	}
	
	/**
	 * A null item hides the slot. A non-null item shows it with a click handler, a name and an icon.
	 */
	private void setView(View layout,ImageView iv,TextView tv,final ShopModelItem item){
	    if(item!=null){
	    	layout.setVisibility(View.VISIBLE);
	    	layout.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			if (callback != null) {
	    				// Taps do nothing until setListener supplies a callback. The callback is
	    				// read at tap time.
	    				callback.onClick(item);
	    			}
	    		}
	    	});
	    	tv.setText(item.name);
	    	ImageLoaderManager.getIntance().display(context, item.icon, iv,R.drawable.hq,R.drawable.hq);
	    }else{
	    	// INVISIBLE keeps the slot's space, so the filled slots keep their positions on a
	    	// partly filled last page.
	    	layout.setVisibility(View.INVISIBLE);
	    }
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    // The page view stays cached for the next instantiateItem.
	    container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) 
	{ 
	    // While there are pages, every page is reported as changed, so notifyDataSetChanged makes
	    // the pager destroy and re-instantiate them all. With no pages, the default answer is
	    // used.
	    return getCount() > 0 ? POSITION_NONE : super.getItemPosition(object); 
	} 
}
