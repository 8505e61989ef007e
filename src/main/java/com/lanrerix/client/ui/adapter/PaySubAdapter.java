/*
 * Lists the PayItem entries of one payment type; every row shares one icon chosen in the
 * constructor and shows its item's own title.
 */
package com.lanrerix.client.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerix.client.common.Types;
import com.lanrerix.platform.request.balance.data.PayItem;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/** Recharge items of one method: the method's icon and each PayItem's title. */
public class PaySubAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<PayItem> list;
	/**
	 * Set only in the constructor, so showing another type's items needs a new adapter.
	 */
	private int icon;

	public PaySubAdapter(Activity context, ArrayList<PayItem> list, int type) {
		this.context = context;
		this.list = list;
		// Picks the icon once from the type: ALIPAY, CHINA_UNICOM and CHINA_TELECOM each map to
		// their own drawable, and any other value, including unknown ones, falls through to st_yd.
		icon = type == Types.PayType.ALIPAY ? R.drawable.st_zfb : type == Types.PayType.CHINA_UNICOM ? R.drawable.st_lt
				: type == Types.PayType.CHINA_TELECOM ? R.drawable.st_dx : R.drawable.st_yd;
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
			convertView = View.inflate(context, R.layout.paysub_list_item, null);
		}
		((ImageView) convertView.findViewById(R.id.cz_type_photo)).setImageResource(icon);
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).title);
		return convertView;
	}
}
