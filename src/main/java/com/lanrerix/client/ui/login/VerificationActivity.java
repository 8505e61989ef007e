/*
 * Collects the SMS code sent after registration and submits it together with the account, password
 * and phone that RegisterActivity put in the intent. A sixty-second CountDownTimer keeps the
 * resend text unclickable while it counts. When the countdown ends, the text becomes a resend link
 * that calls register again and restarts the countdown. A VERIFICATION_PHONE_SUCCESS reply opens
 * MainActivity and closes this screen, while replies to a resend only dismiss the dialog.
 */
package com.lanrerix.client.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.ui.MainActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

public class VerificationActivity extends BaseActivity implements View.OnClickListener {

	private IUserLogic mUserLogic;
	private EditText verification_et;
	private Button verification_btn;
	private Dialog progressDialog;
	private TextView verification_tv;
	private String account, password, phone;
	private TimeCount timer;
	/**
	 * These key strings match the extras that RegisterActivity puts when it opens this screen.
	 */
	public static final String ACCOUNT = "account";
	public static final String PASSWORD = "password";
	public static final String PHONE = "phone";
	/**
	 * The countdown lasts sixty seconds, ticking every 1000 ms.
	 */
	private static final int TIME_ALL = 60 * 1000;
	private static final int TIME_PER = 1000;

	private void init() {
		setContentView(R.layout.verification_ui);
		verification_et = (EditText) this.findViewById(R.id.verification_et);
		verification_btn = (Button) this.findViewById(R.id.verification_btn);
		verification_tv = (TextView) this.findViewById(R.id.verification_tv);
		verification_et.setOnClickListener(this);
		verification_btn.setOnClickListener(this);
		verification_tv.setOnClickListener(this);

		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE); // 显示返回图标
		left.setOnClickListener(this);

		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.verification_code_hint1);
		center.setVisibility(View.VISIBLE);

		account = getIntent().getStringExtra(VerificationActivity.ACCOUNT);
		password = getIntent().getStringExtra(VerificationActivity.PASSWORD);
		phone = getIntent().getStringExtra(VerificationActivity.PHONE);
		// Created in init, which runs from onCreate, so the timer exists before onResume starts it
		// and before onDestroy cancels it.
		timer = new TimeCount(TIME_ALL, TIME_PER);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so coming back to this screen starts the
		// countdown again.
		timer.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks, which would otherwise keep updating verification_tv
		// after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		case UserMessage.VERIFICATION_PHONE_SUCCESS:
			startActivity(new Intent(this, MainActivity.class));
			this.finish();
			break;
		case UserMessage.VERIFICATION_PHONE_ERROE:
			showToast(R.string.verification_error);
			break;
		// answers to the resend's register; RegisterActivity shows their toasts
		case UserMessage.NEED_SMS_VERIFICATION:
		case UserMessage.REGISTER_USER_EXIST:
		case UserMessage.REGISTER_ERROR:
			dismissDialog(progressDialog);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
	}

	private void verificationPhone(String account, String password, String phone, String validatecode) {
		mUserLogic.validate(account, password, phone, validatecode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll: {
			this.finish();
		}
			break;
		case R.id.verification_tv:
			// 重新发送验证码
			progressDialog = showProgressDialog(R.string.dlg_wating);
			progressDialog.show();
			// A new code is requested by sending the same register call with the phone and
			// password from the intent. The countdown then restarts, so the link is locked again.
			mUserLogic.register(phone, password);
			timer.start();
			break;
		case R.id.verification_btn: {
			// The code is trimmed, so a code made only of spaces counts as empty and shows the
			// hint instead of being sent.
			String verification_code = verification_et.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(verification_code)) {
				showToast(R.string.verification_code_hint);
			} else {
				verificationPhone(account, password, phone, verification_code);
			}
		}
			break;
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			verification_tv.setText("重新验证");
			// The text becomes clickable again only here; onTick locks it on every tick.
			verification_tv.setClickable(true);
			timer.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			verification_tv.setClickable(false);
			// Integer division floors the seconds, so 59500 ms left shows as 59.
			verification_tv.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}
}
