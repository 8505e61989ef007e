/*
 * Binds a list of SJBean merchants to rows with a title and a radio button. The row whose ssid
 * equals the ssid field of the owning SJLBActivity is checked. The adapter keeps the caller's list
 * itself, so the screen must call notifyDataSetChanged after changing that list or its ssid.
 */
package com.lanrerix.client.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrerix.client.ui.home.SJLBActivity;
import com.lanrerix.platform.request.setting.data.SJBean;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * The merchants; the radio of the one the screen has picked (its ssid) is checked.
 */
public class BuniessListAdapter extends BaseAdapter {
	private SJLBActivity context;
	private ArrayList<SJBean> list;

	public BuniessListAdapter(SJLBActivity context, ArrayList<SJBean> list) {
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
		// Rows are recycled, so both views are written on every call; the checked state must be
		// set each time or a reused row would keep its old check.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.buniess_list_item, null);
		}
		// A null merchant ssid never matches, so no row is checked when a bean lacks one or when
		// the screen's ssid matches no bean.
		SJBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.buniess_title)).setText(bean.businessname);
		((RadioButton) convertView.findViewById(R.id.sjxz_state)).setChecked(bean.ssid != null && bean.ssid.equals(context.ssid));
		return convertView;
	}
}
