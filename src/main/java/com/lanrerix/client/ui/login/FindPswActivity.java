/*
 * Asks the server to send the password of a typed phone number by SMS. The confirm button checks
 * the number with PhoneUtil, shows a waiting dialog and calls findpassword on the user logic. The
 * answer comes back later as a FINDPSW message to handleStateMessage, which closes the dialog and
 * then either reports the SMS and closes the screen or shows an error.
 */
package com.lanrerix.client.ui.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.user.data.UserPswInfo;
import com.lanrerix.platform.utils.PhoneUtil;
import com.lanrerix.shop8128.R;

/**
 * 找回密码: the server sends the password of this phone number by SMS.
 */
public class FindPswActivity extends BaseActivity implements View.OnClickListener {

	private IUserLogic mUserLogic;
	private EditText et_phone;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpsw);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.findpsw);
		center.setVisibility(View.VISIBLE);
		et_phone = (EditText) findViewById(R.id.user_login_phone);
		findViewById(R.id.user_sure_btn).setOnClickListener(this);
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		// mUserLogic stays null until this runs, and onClick calls it without a check.
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// the reply's own code tells a found password from a refused one
		case UserMessage.FINDPSW_SUCCESS:
			dismissDialog(progressDialog);
			// Any other obj type, or a code other than "0", counts as failure and keeps the screen
			// open for another try.
			if (msg.obj instanceof UserPswInfo && "0".equals(((UserPswInfo) msg.obj).code)) {
				showToast(R.string.findpsw_info);
				finish();
			} else {
				showToast(R.string.error);
			}
			break;
		case UserMessage.FINDPSW_ERROR:
			dismissDialog(progressDialog);
			showToast(R.string.error);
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
		case R.id.user_sure_btn:
			String phone = et_phone.getText().toString();
			// An invalid number never reaches the server and no dialog is shown, so there is
			// nothing to dismiss.
			if (PhoneUtil.isMobileNumber(phone)) {
				// Kept in a field because the reply message, not this method, must dismiss the
				// dialog.
				progressDialog = showProgressDialog(R.string.dlg_wating);
				mUserLogic.findpassword(phone);
			} else {
				showToast(R.string.phone_illegal);
			}
			break;
		default:
			break;
		}
	}
}
