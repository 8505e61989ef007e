/*
 * Logs in an ad administrator. Submit copies the trimmed account and the raw password into fields,
 * refuses if either is empty, shows a waiting dialog and calls Admin on the user logic. On
 * ADMIN_LOGIN_SUCCESS the copied values, not the current contents of the boxes, are stored in
 * ClientConfig and the screen closes. On error only a message is shown.
 */
package com.lanrerix.client.ui.setting.admin;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

/**
 * 广告管理员登录: an accepted account is kept in ClientConfig for the ad requests.
 */
public class AdminLoginActivity extends BaseActivity implements View.OnClickListener {

	private IUserLogic mUserLogic;
	private EditText account_no, account_pw;
	private Dialog progressDialog;
	/**
	 * Values as submitted, kept until the reply so that success stores exactly what was sent.
	 */
	private String account, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_login);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.setting_admin);
		center.setVisibility(View.VISIBLE);
		account_no = (EditText) findViewById(R.id.account_no);
		account_pw = (EditText) findViewById(R.id.account_pw);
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
		case UserMessage.ADMIN_LOGIN_SUCCESS:
			dismissDialog(progressDialog);
			// Static fields, so the account stays available to other screens after this one
			// finishes.
			ClientConfig.AdminAccount = account;
			ClientConfig.AdminPassword = password;
			showToast(R.string.login_success);
			finish();
			break;
		case UserMessage.ADMIN_LOGIN_ERROR:
			dismissDialog(progressDialog);
			showToast(R.string.admin_psw_error);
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
			account = account_no.getText().toString().trim();
			// The password is not trimmed, so leading or trailing spaces are part of it and only a
			// truly empty one is refused.
			password = account_pw.getText().toString();
			if (StringUtil.isNullOrEmpty(account) || StringUtil.isNullOrEmpty(password)) {
				showToast(R.string.admin_account_error);
			} else {
				progressDialog = showProgressDialog(R.string.dlg_wating);
				mUserLogic.Admin(account, password);
			}
			break;
		default:
			break;
		}
	}
}
