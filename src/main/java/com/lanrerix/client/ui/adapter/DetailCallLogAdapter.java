/*
 * Binds CallLogModel entries to detail rows, one per call. Each row has the call type label in the
 * info view and the date, time and call length in the time view.
 */
package com.lanrerix.client.ui.adapter;

import android.app.Activity;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrerix.client.common.Util;
import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * The calls with one number or contact: type, date and length.
 */
public class DetailCallLogAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<CallLogModel> list;

	public DetailCallLogAdapter(Activity context, ArrayList<CallLogModel> list) {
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
			convertView = View.inflate(context, R.layout.calllog_list_item_detail, null);
		}
		// The time text joins a year-month-day hour-minute stamp and DateUtils.formatElapsedTime
		// of the duration, which it reads as seconds: 75 shows as 01:15 and 3725 as 1:02:05.
		CallLogModel log = list.get(position);
		((TextView) convertView.findViewById(R.id.info)).setText(Util.getCallLogTypeRes(log.getType()));
		((TextView) convertView.findViewById(R.id.time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", log.getDate()) + "  "
				+ DateUtils.formatElapsedTime(log.getDuration()));
		return convertView;
	}
}
