/*
 * Shows one contact passed through PassValueUtil under KeyboardDetailActivity.CONTACT_MODEL,
 * listing its numbers with DetailNumberAdapter. Calling stores the chosen number as the call
 * number on that same model and hands the model to Util.callNumber, so the number dialled is
 * whatever setCallNo last stored.
 */
package com.lanrerix.client.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.ui.adapter.DetailNumberAdapter;
import com.lanrerix.client.ui.keyboard.KeyboardDetailActivity;
import com.lanrerix.platform.utils.ActivityUtil;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.shop8128.R;

/**
 * A contact, read from PassValueUtil under "contact_model": its name and numbers; a number is
 * called by tapping it, the call and SMS buttons use the first one.
 */
public class ContactDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ContactModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_detail);
		// Read in onCreate only; CallFragment puts the contact under this key just before starting
		// this screen.
		model = (ContactModel) PassValueUtil.getValue(KeyboardDetailActivity.CONTACT_MODEL);

		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(R.string.contact);
		((TextView) findViewById(R.id.calllog_name01)).setText(model.getName());

		ListView numbers = (ListView) findViewById(R.id.phone_list01);
		numbers.setAdapter(new DetailNumberAdapter(this, model.getPhoneList()));
		numbers.setOnItemClickListener(this);
		findViewById(R.id.detail_call_btn_02).setOnClickListener(this);
		findViewById(R.id.detail_call_btn_03).setOnClickListener(this);
	}

	private void call(int index) {
		// index is a position in getPhoneList, so tapping the third row calls the third number,
		// while the call button passes 0.
		model.setCallNo(model.getPhoneList().get(index).number);
		Util.callNumber(this, model);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_call_btn_02:
			call(0);
			break;
		case R.id.detail_call_btn_03:
			// The SMS starts with an empty body and goes to the first number, not to the one last
			// called.
			ActivityUtil.sendSms(this, model.getPhoneList().get(0).number, "");
			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions equal phone list indexes, since the adapter was built on that same list.
		call(position);
	}
}
