/*
 * Fills list rows with call records, showing the start time, called number, billed seconds and
 * cost for each record. It keeps each row's four TextViews in a ViewHolder stored as the view's
 * tag, so recycled rows skip the findViewById lookups.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrerix.platform.request.history.data.CallItem;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

public class CallHistoryAdapter extends BaseAdapter {
	private ArrayList<CallItem> callList;
	private Context context;

	public CallHistoryAdapter(ArrayList<CallItem> callList, Context context) {
		this.callList = callList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return callList == null ? 0 : callList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list was given. With a list, the position must be in range.
		return callList == null ? null : callList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list view asks only for positions below getCount, so this lookup stays in range when
		// callList is non-null.
		final CallItem model = callList.get(position);
		
		ViewHolder holder;
		// A row is inflated only when the list has no recycled view to offer. Otherwise the holder
		// comes back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.callhistory_list_detail, null);
			
			holder.starttime_text = (TextView) convertView.findViewById(R.id.starttime_text);
			holder.callednum_text = (TextView) convertView.findViewById(R.id.callednum_text);
			holder.billsec_text = (TextView) convertView.findViewById(R.id.billsec_text);
			holder.cost_text = (TextView) convertView.findViewById(R.id.cost_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All four fields are set on every call, so a recycled row never keeps the previous
		// record's text.
		holder.starttime_text.setText(model.starttime);
		holder.callednum_text.setText(model.callednum);
		holder.billsec_text.setText(model.billsec);
		holder.cost_text.setText(model.cost);
		
		return convertView;
	}

	private class ViewHolder {
		
		public TextView starttime_text;
		public TextView callednum_text;
		public TextView billsec_text;
		public TextView cost_text;
		public View view;

	}

	
}
