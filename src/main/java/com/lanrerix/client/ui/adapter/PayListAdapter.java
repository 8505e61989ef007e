/*
 * Binds PayListItem entries to rows showing each item's iconRes drawable and its title.
 */
package com.lanrerix.client.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerix.platform.request.balance.data.PayListItem;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/** Recharge methods: icon and title of each PayListItem. */
public class PayListAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<PayListItem> list;

	/**
	 * Keeps the caller's list, so later changes to it show only after notifyDataSetChanged.
	 */
	public PayListAdapter(Activity context, ArrayList<PayListItem> list) {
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
			convertView = View.inflate(context, R.layout.pay_list_item, null);
		}
		// Both views are written on each bind because rows are recycled; iconRes must be a
		// drawable resource id, since setImageResource takes it directly.
		PayListItem item = list.get(position);
		((ImageView) convertView.findViewById(R.id.pay_icon)).setImageResource(item.iconRes);
		((TextView) convertView.findViewById(R.id.pay_title)).setText(item.title);
		return convertView;
	}
}
