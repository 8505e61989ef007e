/*
 * Shows the EXPENSE info text from the setting logic, using its cached copy when there is one and
 * always requesting a fresh one. getContent fills the text or, with no cached copy, opens a wait
 * dialog. The MESSAGE_SETTING_SUCCESS reply closes the dialog and replaces the text. mSettingLogic
 * is assigned only in initLogics and must be set before onCreate calls getContent.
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
 * Description: 资费
 */
public class ExpenseActivity extends BaseActivity implements OnClickListener {

	private TextView content;
	private ISettingLogic mSettingLogic;
	/**
	 * Assigned only when no cached copy exists.
	 */
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.setting_expense);
		center.setVisibility(View.VISIBLE);
		content = (TextView) findViewById(R.id.content);
		getContent();
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case SettingMessage.MESSAGE_SETTING_SUCCESS: {
			dismissDialog(progressDialog);
			InfoResult result = (InfoResult) msg.obj;
			// A null result keeps the text already shown.
			if (result != null) {
				content.setText(result.content);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mSettingLogic = LogicFactory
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

	private void getContent() {
		// Must run after content is bound in onCreate, since both branches below write to it.
		InfoModel model = mSettingLogic.getInfo(Types.MsgType.EXPENSE);
		if (model != null) {
			content.setText(model.content);
		}else {
			progressDialog = showProgressDialog(R.string.dlg_wating);
			progressDialog.show();
		}
		// Sent even when a cached copy was shown, so the text is refreshed once the reply arrives.
		mSettingLogic.requestInfo(Types.MsgType.EXPENSE);
	}
}
