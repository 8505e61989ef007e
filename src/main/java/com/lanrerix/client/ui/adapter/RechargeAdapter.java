/*
 * Binds RechargeItem records to rows of five text fields: pay time, account name, pay type,
 * destination and amount. All of them are shown as the strings they arrive as, with no formatting
 * here.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrerix.platform.request.history.data.RechargeItem;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * Recharge history, one row per RechargeItem.
 */
public class RechargeAdapter extends BaseAdapter {
	private ArrayList<RechargeItem> list;
	private Context context;

	/**
	 * Takes the list first and the context second, the reverse of the other adapters.
	 */
	public RechargeAdapter(ArrayList<RechargeItem> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before the history is loaded;
		// getItem and getView are only asked for positions below this count.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(context, R.layout.rechargehistory_list_detail, null);
		}
		RechargeItem item = list.get(position);
		((TextView) view.findViewById(R.id.Paytime)).setText(item.paytime);
		((TextView) view.findViewById(R.id.acctname)).setText(item.acctname);
		((TextView) view.findViewById(R.id.paytype)).setText(item.paytype);
		((TextView) view.findViewById(R.id.dest)).setText(item.dest);
		((TextView) view.findViewById(R.id.money)).setText(item.money);
		return view;
	}
}
