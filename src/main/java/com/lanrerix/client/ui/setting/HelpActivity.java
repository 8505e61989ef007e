/*
 * Shows the HELP info text from the setting logic under a title bar with a back button. init must
 * run first to bind the text view. getHelpMessage then fills it from the cache or opens a wait
 * dialog, and requests a refresh. handleStateMessage receives MESSAGE_SETTING_SUCCESS, closes the
 * dialog and replaces the text when the result is not null. iSettingLogic is set only in
 * initLogics and must be ready before getHelpMessage.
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
 * Description: 帮助
 */
public class HelpActivity extends BaseActivity implements OnClickListener {
	private ISettingLogic iSettingLogic;
	/**
	 * Left unassigned when cached text exists, and assigned only by getHelpMessage.
	 */
	private Dialog progressDialog;
	private TextView vkoov_message_help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		getHelpMessage();
	}

	private void init() {
		setContentView(R.layout.activity_help);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.setting_help);
		center.setVisibility(View.VISIBLE);
		vkoov_message_help = (TextView) findViewById(R.id.vkoov_message_help);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case SettingMessage.MESSAGE_SETTING_SUCCESS: {
			dismissDialog(progressDialog);
			// Any MESSAGE_SETTING_SUCCESS that reaches this screen is treated as the help reply; a
			// null result keeps the current text.
			InfoResult result = (InfoResult) msg.obj;
			if (result != null) {
				vkoov_message_help.setText(result.content);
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

	/**
	 * Shows the cached text for info 4 at once when available, else a progress dialog. A refresh
	 * is requested either way, and its reply (MESSAGE_SETTING_SUCCESS) replaces the text.
	 */
	private void getHelpMessage() {
		InfoModel model = iSettingLogic.getInfo(Types.MsgType.HELP);
		if (model != null) {
			vkoov_message_help.setText(model.content);
		} else {
			progressDialog = showProgressDialog(R.string.dlg_wating);
			progressDialog.show();
		}
		iSettingLogic.requestInfo(Types.MsgType.HELP);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}
}
