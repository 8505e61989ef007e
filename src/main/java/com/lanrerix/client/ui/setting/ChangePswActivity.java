/*
 * Lets the user change their password and links to the find-password screen. checkAndSubmit reads
 * the three fields. It requires the old and new passwords to be non-empty and the confirmation to
 * equal the new one. It then keeps the new password in psw_new and asks the user logic to change
 * it. In handleStateMessage, either success code saves psw_new under the "user_password" config
 * key. The error code shows the server's message or a fixed fallback.
 */
package com.lanrerix.client.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.component.widget.ClearEditText;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.ui.login.FindPswActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

/**
 * 
 * Description: 修改密码
 */
public class ChangePswActivity extends BaseActivity implements OnClickListener {

	private ClearEditText et_old, et_new, et_sure;
	private IUserLogic mUserLogic;
	private Dialog progressDialog;
	private TextView find_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_psw);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.setting_change_psw);
		center.setVisibility(View.VISIBLE);
		find_pwd = (TextView) findViewById(R.id.find_txt);
		// 设置下划线
		find_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		et_old = (ClearEditText) findViewById(R.id.password_old);
		et_new = (ClearEditText) findViewById(R.id.password_new);
		et_sure = (ClearEditText) findViewById(R.id.password_sure);
		findViewById(R.id.find_txt).setOnClickListener(this); 
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}
	
	/**
	 * Written by checkAndSubmit before the request and read when a success reply arrives, so a
	 * second submit before the reply overwrites the value that gets saved.
	 */
	String psw_new;
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Runs before the switch, so every state message closes the dialog, not only the password
		// replies.
		dismissDialog(progressDialog);
		switch (msg.what) {
		// Both success codes store the new password and show the same toast.
		case UserMessage.CHANGE_PSW_SUCCESS: {
			PlatformConfig.setValue("user_password", psw_new);
			showToast(R.string.password_change_success);
			break;
		}
		
		case UserMessage.CHANGE_SHOP_PSW_SUCCESS:{
			PlatformConfig.setValue("user_password", psw_new);
			showToast(R.string.password_change_success);
			break;
		}
		case UserMessage.CHANGE_PSW_ERROR:
			// The error message must carry a UserAuthResult; its msg text is shown when present,
			// otherwise the fixed fallback string.
			UserAuthResult rt = (UserAuthResult) msg.obj;
			if (rt.msg != null) {
				showToast(rt.msg);
			}else{
				showToast("密码修改失败！");
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.find_txt:
			startActivity(new Intent(this,FindPswActivity.class));
			break;
		case R.id.submit_btn:
			checkAndSubmit();
			break;
		default:
			break;
		}
	}

	private void checkAndSubmit() {
		String psw_old = et_old.getEditableText().toString();
		// Stored in the field rather than a local because the success handler saves it after the
		// reply.
		psw_new = et_new.getEditableText().toString();
		String psw_sure = et_sure.getEditableText().toString();

		// A null or empty old password stops here with the same toast as an empty new one, and
		// nothing is sent.
		if (StringUtil.isNullOrEmpty(psw_old)) {
			showToast(R.string.password_invalid);
			return;
		}
		if (StringUtil.isNullOrEmpty(psw_new)) {
			showToast(R.string.password_invalid);
			return;
		}
		// Compared with equals, so the texts must match exactly: "abc" against "abc " fails and
		// shows password_n.
		if(!psw_sure.equals(psw_new)){
			showToast(R.string.password_n);
			return;
		}
		// Assigned before the request so that handleStateMessage can dismiss it when the reply
		// arrives.
		progressDialog = showProgressDialog(R.string.dlg_wating);
		mUserLogic.changePassword(psw_old, psw_new);
	}
}
