/*
 * Shows the call details for one contact or unknown number that a caller stores through
 * PassValueUtil under CONTACT_MODEL: its name or number, its call log rows and a list of its
 * numbers. A model with a name has its logs fetched, and later deleted, by that name, and its
 * numbers come from its phone list. A model without a name goes by its call number for all of
 * these, and that number is the only entry in the list. Number rows, the call button and the SMS
 * button all act through the same model object.
 */
package com.lanrerix.client.ui.keyboard;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.model.NumberModel;
import com.lanrerix.client.ui.adapter.DetailCallLogAdapter;
import com.lanrerix.client.ui.adapter.DetailNumberAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.utils.ActivityUtil;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

import java.util.ArrayList;

public class KeyboardDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Key under which a caller stores the ContactModel before starting this screen; onCreate reads
	 * it back from PassValueUtil.
	 */
	public static final String CONTACT_MODEL = "contact_model";

	private TextView name;
	private TextView center;

	private ListView phoneList;
	private ListView logList;

	private IContactLogic mContactLogic;
	
	private ArrayList<CallLogModel> arrayLog;
	/**
	 * Created with the field so the number adapter and the SMS button always have a list, which
	 * stays empty when a named model has no phone list.
	 */
	private ArrayList<NumberModel> arrayNumber = new ArrayList<NumberModel>();

	private DetailCallLogAdapter callLogAdapter;
	private DetailNumberAdapter numberAdapter;

	private ContactModel model;
	
	private Button btn_contact;
	private Button detail_call_btn;
	private Button send_message_btn;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_keyboard_detail);

		model = (ContactModel) PassValueUtil.getValue(CONTACT_MODEL);

		// With no stored model, initView is skipped, so no adapter or listener is attached and the
		// model is never dereferenced.
		if (model != null) {
			initView();
		}
	}

	/**
	 * Needs a non-null model and an mContactLogic already set by initLogics, since both are
	 * dereferenced before any view event can arrive.
	 */
	private void initView() {
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		center = (TextView)findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(getString(R.string.call_details));
		name = (TextView) findViewById(R.id.calllog_name);

		phoneList = (ListView) findViewById(R.id.phone_list);
		logList = (ListView) findViewById(R.id.calllog_list);

		if (StringUtil.isNullOrEmpty(model.getName())) {// 没有联系人，未知电话直接本人
			name.setText(model.getCallNo());
			arrayLog = mContactLogic.getCallLogByNumber(model.getCallNo());

			NumberModel numberModel = new NumberModel();
			numberModel.number = model.getCallNo();
			arrayNumber.add(numberModel);
		} else {
			name.setText(model.getName());
			arrayLog = mContactLogic.getCallLogByName(model.getName());

			if (model.getPhoneList() != null) {
				arrayNumber.addAll(model.getPhoneList());
			}
		}
		
		findViewById(R.id.calllog_del_log).setOnClickListener(this);

		callLogAdapter = new DetailCallLogAdapter(this, arrayLog);
		logList.setAdapter(callLogAdapter);

		numberAdapter = new DetailNumberAdapter(this, arrayNumber);
		phoneList.setAdapter(numberAdapter);
		phoneList.setOnItemClickListener(this);

		detail_call_btn=(Button)findViewById(R.id.detail_call_btn);
		send_message_btn=(Button)findViewById(R.id.send_message_btn);
		send_message_btn.setOnClickListener(this);
		
		detail_call_btn.setOnClickListener(this);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);

		switch (msg.what) {
		// delCallLog does not close the screen itself; the toast and finish happen only when this
		// message is handled.
		case UserMessage.DEL_CALLLOG_SUCCESS:// 通话记录删除成功
			showToast(R.string.callog_del_success);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();

		mContactLogic = LogicFactory.getLogicByClass(IContactLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calllog_del_log:
			delCallLog();
			break;
		case R.id.send_message_btn:
			// Texts the first entry of the number list, or the call number when the list is empty.
			ActivityUtil.sendSms(this, arrayNumber.isEmpty() ? model.getCallNo() : arrayNumber.get(0).number, "");
			break;
		case R.id.detail_call_btn:
			// Dials whatever call number the model holds now, which onItemClick may have replaced.
			Util.callNumber(this, model);
			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the same name-or-number choice as initView, so the deletion targets the same key the
	 * shown log was loaded with.
	 */
	private void delCallLog() {
		if (StringUtil.isNullOrEmpty(model.getName())) {
			mContactLogic.delCallLogByNumber(model.getCallNo());
		} else {
			mContactLogic.delCallLogByName(model.getName());
		}
	}

	private void editContact() {
		if (StringUtil.isNullOrEmpty(model.getName())) {
			ActivityUtil.addContact(this, model.getCallNo());
		} else {
			ActivityUtil.editContact(this, model.getName());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Calls the tapped row's number.
		model.setCallNo(arrayNumber.get(position).number);
		// The model keeps the tapped number, so a later press of the call button dials the last
		// tapped row instead of the number the screen opened with.
		Util.callNumber(this, model);
	}
}
