/*
 * Binds CallLogModel entries to rows showing a display name, the number, and a line joining a
 * localized call type label with a month-day hour-minute timestamp. Tapping the info view hands
 * that row's entry to the ContactCallback given to setCallback, so the callback has to be set
 * before any info view is tapped.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.callback.ContactCallback;
import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * Call log rows: name (or the number when unnamed), number, call type and time; info opens the
 * detail through the callback.
 */
public class CallLogAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CallLogModel> list;
	private ContactCallback callback;

	public CallLogAdapter(Context context, ArrayList<CallLogModel> list) {
		this.context = context;
		this.list = list;
	}

	public void setCallback(ContactCallback callback) {
		this.callback = callback;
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
			convertView = View.inflate(context, R.layout.calllog_list_item, null);
		}
		final CallLogModel log = list.get(position);
		// An entry with a null or empty name shows its number in the name view, so such a row
		// shows the number twice.
		String name = log.getName();
		((TextView) convertView.findViewById(R.id.name)).setText(StringUtil.isNullOrEmpty(name) ? log.getNumber() : name);
		((TextView) convertView.findViewById(R.id.number)).setText(log.getNumber());
		((TextView) convertView.findViewById(R.id.time)).setText(context.getString(Util.getCallLogTypeRes(log.getType()))
				+ " " + DateFormat.format("MM-dd HH:mm", log.getDate()));
		// A new listener is attached on every bind because a recycled row would otherwise report
		// the entry it showed before; log is final so the listener captures this position's entry.
		convertView.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onDetail(log);
			}
		});
		return convertView;
	}
}
