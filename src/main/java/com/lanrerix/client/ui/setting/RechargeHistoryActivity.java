/*
 * Lists the user's recharge history from one request sent when the screen opens. onCreate builds
 * the title bar and list, shows a wait dialog and calls RequestGetRechargeHistory with 1 and two
 * empty strings. The reply reaches handleStateMessage, which closes the dialog. It then either
 * fills the list with a RechargeAdapter or shows an error toast. mUserLogic is set only in
 * initLogics and must be ready before that request.
 */
package com.lanrerix.client.ui.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.component.widget.PullListView;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.ui.adapter.RechargeAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.history.data.RechargeHistoryResult;
import com.lanrerix.shop8128.R;

/**
 * 
 * Description: 充值记录
 */
public class RechargeHistoryActivity extends BaseActivity implements OnClickListener {

	private PullListView list;
	private IUserLogic mUserLogic;
	private Dialog progressDialog;
	private RechargeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargehistory);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.center);
		tv.setVisibility(View.VISIBLE);
		tv.setText(getString(R.string.setting_rechargehistory));
		list = (PullListView) findViewById(R.id.rechargehistory_list);
		// The dialog is shown on creation and is dismissed only by GETRECHARGE_HISTORY_SUCCESS or
		// GETRECHARGE_HISTORY_ERROR.
		progressDialog = showProgressDialog(R.string.dlg_wating);
		progressDialog.show();
		// Requires mUserLogic, which only initLogics assigns, to be set at this point; the
		// arguments are passed as they stand.
		mUserLogic.RequestGetRechargeHistory(1, "", "");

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

	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case UserMessage.GETRECHARGE_HISTORY_SUCCESS: {
			dismissDialog(progressDialog);
			RechargeHistoryResult result = (RechargeHistoryResult) msg.obj;
			// The success message must carry a RechargeHistoryResult in msg.obj. Each success
			// replaces the list's adapter with one built from RechargeList.
			adapter = new RechargeAdapter(result.RechargeList, this);
			list.setAdapter(adapter);
			break;
		}
		case UserMessage.GETRECHARGE_HISTORY_ERROR: {
			dismissDialog(progressDialog);
			// On error the list keeps whatever adapter it had, none if no success came first.
			showToast(R.string.getrechargehistory_error);
			break;
		}
		default:
			break;
		}
	}
}
