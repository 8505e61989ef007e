/*
 * Lets a user top up or register with a phone number and a scanned code. The scan button checks
 * the typed phone and opens CaptureActivity, and the scan result comes back as a SCAN_RESULT
 * message carrying a comma-separated string. The first two fields of that string go with the saved
 * phone to IUserLogic.quickPay. The success reply opens MainActivity, and each failure reply
 * toasts the server's message.
 */
package com.lanrerix.client.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.component.scan.CaptureActivity;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.ui.MainActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.user.data.QuickCZInfo;
import com.lanrerix.platform.utils.PhoneUtil;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

public class ScanChargeRegister extends BaseFragment implements View.OnClickListener {

	private EditText et_phone;
	private ImageButton btn_scanning;
	private IUserLogic mUserLogic;
	private Dialog progressDialog;
	/**
	 * Captured on every click before the scan starts, so quickPay later uses the phone as it was
	 * when scanning began, not the field's current text.
	 */
	private String phone;
	private QuickCZInfo mQuickCZInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scan_charge_register,
				null);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		btn_scanning = (ImageButton) view.findViewById(R.id.btn_scanning);
		btn_scanning.setOnClickListener(this);
		return view;
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		case UserMessage.QUICK_RC_CZ_SUCCESS: {
			dismissDialog(progressDialog);
			Intent intent = new Intent(getActivity(), MainActivity.class);
			intent.putExtra("REGISTER", true);
			startActivity(intent);
			getActivity().finish();
			break;
		}
		case UserMessage.QUICK_RC_CZ_ERROR:
		case UserMessage.QUICK_RC_FAIL:
		case UserMessage.QUICK_CZ_FAIL: {
			// All three failure kinds carry a QuickCZInfo, and its msg is shown as it arrives.
			mQuickCZInfo = (QuickCZInfo) message.obj;
			dismissDialog(progressDialog);
			showToast(mQuickCZInfo.msg);
			break;
		}
		// 扫描返回
		case TaskMessage.SCAN_RESULT: {
			String result = (String) message.obj;
			// The result needs at least one comma. With a limit of -1, split keeps empty trailing
			// parts, so "A," gives ["A", ""] and index 1 exists. Parts after the second are
			// ignored: "A,B,C" sends A and B.
			if (!StringUtil.isNullOrEmpty(result) && result.contains(",")) {
				progressDialog = showProgressDialog(R.string.dlg_wating);
				mUserLogic.quickPay(phone, result.split(",", -1)[0], result.split(",", -1)[1]);
			} else {
				showToast(R.string.error);
			}
			break;
		}
		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
	}

	@Override
	public void onClick(View v) {
		phone = et_phone.getEditableText().toString();
		switch (v.getId()) {
		case R.id.btn_scanning:
			if (PhoneUtil.isMobileNumber(phone)) {
				startActivity(new Intent(getActivity(), CaptureActivity.class));
			} else {
				showToast(R.string.phone_illegal);
			}
			break;

		}
	}
}
