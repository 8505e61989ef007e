/*
 * Shows the about text in a screen whose title bar has a back button. onCreate builds the views,
 * then getAboutMesage fills the text from the setting logic's cached copy or opens a wait dialog.
 * It also asks the logic for a fresh copy. The reply comes back through handleStateMessage as
 * MESSAGE_SETTING_SUCCESS, which closes the dialog and replaces the text. iSettingLogic is
 * assigned only in initLogics and must be set before getAboutMesage runs.
 */
package com.lanrerix.client.ui.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.SettingMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.client.model.InfoModel;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.setting.data.InfoResult;
import com.lanrerix.shop8128.R;

/**
 * 
 * Description: 关于界面
 */
public class AboutActivity extends BaseActivity implements OnClickListener {

	/**
	 * Receives both the cached and the refreshed text; init binds it, so init must run before
	 * getAboutMesage.
	 */
	private TextView vkoov_message_about;
	private ISettingLogic iSettingLogic;
	/**
	 * Assigned only when no cached text exists, so it is still unassigned when a reply arrives
	 * after cached text was shown.
	 */
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		getAboutMesage();
	}

	private void init() {
		setContentView(R.layout.activity_about);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.setting_about);
		center.setVisibility(View.VISIBLE);
		vkoov_message_about = (TextView) findViewById(R.id.vkoov_message_about);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case SettingMessage.MESSAGE_SETTING_SUCCESS: {
			dismissDialog(progressDialog);
			// A null result leaves the text already shown, such as the cached copy, untouched.
			InfoResult result = (InfoResult) msg.obj;
			if (result != null) {
				vkoov_message_about.setText(result.content);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		iSettingLogic = LogicFactory
				.getLogicByClass(ISettingLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll: {
			finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the cached text for info 5 at once when getInfo returns a model, else a progress
	 * dialog. A fresh request is sent either way, and its reply (MESSAGE_SETTING_SUCCESS)
	 * overwrites the text.
	 */
	private void getAboutMesage() {
		InfoModel model = iSettingLogic.getInfo(Types.MsgType.ABOUT);
		if (model != null) {
			vkoov_message_about.setText(model.content);
		} else {
			progressDialog = showProgressDialog(R.string.dlg_wating);
			progressDialog.show();
		}
		iSettingLogic.requestInfo(Types.MsgType.ABOUT);
	}
}
