/*
 * Binds a contact's NumberModel list to rows showing each number and the label that
 * Util.getNumberTypeRes picks for its int type.
 */
package com.lanrerix.client.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrerix.client.common.Util;
import com.lanrerix.client.model.NumberModel;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * The numbers of a contact, each with its type label.
 */
public class DetailNumberAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<NumberModel> list;

	/**
	 * Keeps the caller's list itself, so row positions match its indexes, which
	 * ContactDetailActivity relies on to pick the number to call.
	 */
	public DetailNumberAdapter(Activity context, ArrayList<NumberModel> list) {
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
		// Rows are recycled, and both text views are rewritten on every bind so a reused row never
		// keeps the previous number or label.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.number_list_item, null);
		}
		NumberModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.number)).setText(model.number);
		((TextView) convertView.findViewById(R.id.info)).setText(Util.getNumberTypeRes(model.type));
		return convertView;
	}
}
