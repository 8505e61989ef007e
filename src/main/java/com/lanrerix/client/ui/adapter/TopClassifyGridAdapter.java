/*
 * Fills a grid with Classify entries, loading each thumbUrl into the cell image through
 * ImageLoaderManager and showing the name beneath it.
 */
package com.lanrerix.client.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.request.market.classify.data.Classify;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * The shop's top classifies: picture and name.
 */
public class TopClassifyGridAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<Classify> list;

	public TopClassifyGridAdapter(Activity context, ArrayList<Classify> list) {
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
			// Uses the classify_grid layout but the same grid_iv and grid_tv ids as the home grid.
			convertView = View.inflate(context, R.layout.classify_grid, null);
		}
		Classify classify = list.get(position);
		// Uses the loader's shorter call with no drawables, unlike the home and product lists;
		// each bind passes this position's URL and image view to the loader.
		ImageLoaderManager.getIntance().display(context, classify.thumbUrl, (ImageView) convertView.findViewById(R.id.grid_iv));
		((TextView) convertView.findViewById(R.id.grid_tv)).setText(classify.name);
		return convertView;
	}
}
