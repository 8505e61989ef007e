/*
 * Binds ContactModel search results to the call log row layout, showing the name and first number.
 * Tapping a row's info view hands that contact to the ContactCallback.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrerix.client.component.callback.ContactCallback;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

/**
 * Dial pad search results: the contact's name and first number; info opens the contact detail
 * through the callback.
 */
public class SearchAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ContactModel> list;
	private ContactCallback callback;

	public SearchAdapter(Context context, ArrayList<ContactModel> list) {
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
		// A contact with an empty phone list shows an empty number line instead of reading get(0).
		final ContactModel contact = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(contact.getName());
		((TextView) convertView.findViewById(R.id.number)).setText(contact.getPhoneList().isEmpty() ? ""
				: contact.getPhoneList().get(0).number);
		// A listener is attached on each bind so a recycled row reports its current contact;
		// setCallback must run before the first tap because the listener reads the field when
		// clicked.
		convertView.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onDetail(contact);
			}
		});
		return convertView;
	}
}
