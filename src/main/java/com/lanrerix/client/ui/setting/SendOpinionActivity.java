/*
 * Sends user feedback with a type taken from a radio group. Submit trims the text, refuses an
 * empty one with a hint, maps the checked button to a type, shows a waiting dialog and calls
 * SendOpinion. The SENDOPINION reply closes the dialog and either confirms and closes the screen
 * or shows an error, keeping the text for a retry.
 */
package com.lanrerix.client.ui.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

/**
 * 意见反馈: type 1 call, 2 service, 3 complaint.
 */
public class SendOpinionActivity extends BaseActivity implements View.OnClickListener {

	private IUserLogic mUserLogic;
	private RadioGroup opinion_type;
	private EditText ed_text;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.setting_opinion);
		center.setVisibility(View.VISIBLE);
		opinion_type = (RadioGroup) findViewById(R.id.opinion_type);
		ed_text = (EditText) findViewById(R.id.ed_text);
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case UserMessage.SENDOPINION_SUCCESS:
			dismissDialog(progressDialog);
			showToast(R.string.send_success);
			finish();
			break;
		case UserMessage.SENDOPINION_ERROR:
			dismissDialog(progressDialog);
			showToast(R.string.opinion_error);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.submit_btn:
			String text = ed_text.getText().toString().trim();
			// Whitespace-only text is refused too, because the text was trimmed first.
			if (StringUtil.isNullOrEmpty(text)) {
				showToast(R.string.feedback_hint_01);
				break;
			}
			int checked = opinion_type.getCheckedRadioButtonId();
			// Complaint maps to 3 and service to 2; any other id, including -1 when nothing is
			// checked, becomes 1.
			int type = checked == R.id.complaint_option_btn ? 3 : checked == R.id.service_option_btn ? 2 : 1;
			// Stored so the reply handler can dismiss it.
			progressDialog = showProgressDialog(R.string.dlg_wating);
			mUserLogic.SendOpinion(text, type);
			break;
		default:
			break;
		}
	}
}
