/*
 * Fills a grid with AdModel entries, loading each icon URL through the shared ImageLoaderManager
 * into the cell's image and setting the entry's name below it.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerix.client.model.AdModel;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * Shop home grid: one entry per AdModel, its icon (a URL) over its name.
 */
public class HomeGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AdModel> list;

	public HomeGridAdapter(Context context, ArrayList<AdModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_grid, null);
		}
		AdModel ad = list.get(position);
		// Each bind hands the loader this position's URL and image view, plus the hq drawable in
		// both extra slots; the icon is not checked here, so a null or empty value goes to the
		// loader as it is.
		ImageLoaderManager.getIntance().display(context, ad.icon,
				(ImageView) convertView.findViewById(R.id.grid_iv), R.drawable.hq, R.drawable.hq);
		((TextView) convertView.findViewById(R.id.grid_tv)).setText(ad.name);
		return convertView;
	}
}
