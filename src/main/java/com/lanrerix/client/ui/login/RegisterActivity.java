/*
 * Registers a new account from a phone number and password, then routes the user according to the
 * replies that arrive through handleStateMessage. A tap on the register button runs
 * checkSubmitRegister, which checks both fields, shows a progress dialog and asks IUserLogic to
 * register. The reply either opens MainActivity, shows an error toast, or opens
 * VerificationActivity with the account, password and phone so the user can enter an SMS code.
 * When a phone verification succeeds, the typed phone and password are also sent to IMarketLogic
 * as a shop registration before MainActivity opens.
 */
package com.lanrerix.client.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.ui.MainActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.platform.utils.PhoneUtil;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set by checkSubmitRegister and dismissed by each register reply, so the waiting dialog does
	 * not stay on screen after an answer.
	 */
	private Dialog progressDialog;
	private IUserLogic mUserLogic;
	private IMarketLogic mMarketLogic;
	private EditText et_phone;
	private EditText et_psw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE); // 显示返回图标
		left.setOnClickListener(this);

		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.new_register01);
		center.setVisibility(View.VISIBLE);

		findViewById(R.id.user_register_btn).setOnClickListener(this);

		et_phone = (EditText) findViewById(R.id.user_login_phone);
		et_psw = (EditText) findViewById(R.id.user_login_pwd);
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		// The REGISTER extra tells MainActivity that the user arrived from a fresh registration,
		// and finish() removes this form from the back stack.
		case UserMessage.REGISTER_SUCCESS:
			dismissDialog(progressDialog);
			Intent it = new Intent(this, MainActivity.class);
			it.putExtra("REGISTER", true); // 注册成功
			startActivity(it);
			finish();
			break;
		case UserMessage.REGISTER_USER_EXIST:
			dismissDialog(progressDialog);
			showToast(R.string.register_login_error);
			break;
		// This screen is not finished here, so pressing back on VerificationActivity returns to
		// the filled-in form. The account comes from the server reply, while password and phone
		// are read again from the fields, which must still hold what was submitted.
		case UserMessage.NEED_SMS_VERIFICATION:
			dismissDialog(progressDialog);
			UserAuthResult user = (UserAuthResult) message.obj;
			Intent intent = new Intent(getApplication(),
					VerificationActivity.class);
			intent.putExtra("account", user.account);
			intent.putExtra("password", et_psw.getEditableText().toString());
			intent.putExtra("phone", et_phone.getEditableText().toString());
			startActivity(intent);
			break;
		case UserMessage.REGISTER_ERROR:
			UserAuthResult rt = (UserAuthResult) message.obj;
			// Only code -3 gets its own SMS message; -1 and every other code show the same generic
			// register error.
			if (rt.code == -1) {
				dismissDialog(progressDialog);
				showToast(R.string.register_error);
			} else if (rt.code == -3) {
				dismissDialog(progressDialog);
				showToast(R.string.register_smserror);
			} else {
				dismissDialog(progressDialog);
				showToast(R.string.register_error);
			}
			break;
		// Registers the shop with the current field values before leaving, so the fields must not
		// have been changed since submission.
		case UserMessage.VERIFICATION_PHONE_SUCCESS:
			RegMarket();
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;

		case UserMessage.VERIFICATION_PHONE_ERROE:
			showToast(R.string.register_error);
			break;
		default:
			break;
		}

	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
		mMarketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_ll: {
			this.finish();
		}
			break;
		case R.id.user_register_btn: {
			checkSubmitRegister();
			break;
		}
		default:
			break;
		}

	}

	/**
	 * 检查提交的注册数据是否合法
	 */
	private void checkSubmitRegister() {
		// The phone is checked first, so when both fields are bad only the phone toast appears.
		// The request is sent only when both checks pass.
		String phone = et_phone.getEditableText().toString();
		String psw = et_psw.getEditableText().toString();
		if (!PhoneUtil.isMobileNumber(phone)) {
			showToast(R.string.phone_illegal);
		} else if (StringUtil.isNullOrEmpty(psw)) {
			showToast(R.string.psw_illegal);
		} else {
			progressDialog = showProgressDialog(R.string.dlg_wating);
			progressDialog.show();
			mUserLogic.register(phone, psw);

		}
	}

	private void verificationPhone(String account, String password, String phone, String validatecode) {
		mUserLogic.validate(account, password, phone, validatecode);
	}

	/**
	 * 验证商铺注册数据
	 */
	private void checkUser4Pwd(String phone, String psw) {

		if (!PhoneUtil.isMobileNumber(phone)) {
			showToast(R.string.phone_illegal);
		} else if (StringUtil.isNullOrEmpty(psw)) {
			showToast(R.string.psw_illegal);
		}
	}

	/**
	 * 商铺注册
	 */
	private void RegMarket() {
		String phone = et_phone.getEditableText().toString();
		String psw = et_psw.getEditableText().toString();
		checkUser4Pwd(phone, psw);
		mMarketLogic.requestRegShop(phone, psw, "");
	}
}
