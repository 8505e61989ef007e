/*
 * Lists the user's call history from one request made when the screen opens. onCreate builds the
 * title bar and list, shows a wait dialog and calls RequestGetCallHistory with 1 and two empty
 * strings. The reply arrives in handleStateMessage, which closes the dialog. It then either fills
 * the list through a CallHistoryAdapter or shows an error toast. mUserLogic is assigned only in
 * initLogics and must be set before onCreate sends the request.
 */
package com.lanrerix.client.ui.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.component.widget.PullListView;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.ui.adapter.CallHistoryAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.history.data.CallHistoryResult;
import com.lanrerix.shop8128.R;

/**
 * 
 * Description: 通话历史
 */
public class CallHistoryAcitvity extends BaseActivity implements OnClickListener {

	View parent;
	EditText et_startdate, et_enddate;
	private PullListView list;
	private IUserLogic mUserLogic;
	private Dialog progressDialog;
	private CallHistoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callhistory);
		parent = findViewById(R.id.root);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.center);
		tv.setVisibility(View.VISIBLE);
		tv.setText(getString(R.string.setting_callhistory));
		list = (PullListView) findViewById(R.id.list);
		// The dialog opens on creation and is dismissed only by GETCALLLIST_HISTORY_SUCCESS or
		// GETCALLLIST_HISTORY_ERROR.
		progressDialog = showProgressDialog(R.string.dlg_wating);
		progressDialog.show();
		// Needs mUserLogic, which only initLogics assigns, to be set by this point; the arguments
		// are passed as they stand.
		mUserLogic.RequestGetCallHistory(1, "", "");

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
		case UserMessage.GETCALLLIST_HISTORY_SUCCESS: {
			dismissDialog(progressDialog);
			CallHistoryResult result = (CallHistoryResult) msg.obj;
			// The success message must carry a CallHistoryResult in msg.obj. Each success builds a
			// new adapter from result.callList and replaces any earlier one.
			adapter = new CallHistoryAdapter(result.callList, this);
			list.setAdapter(adapter);
			break;
		}
		case UserMessage.GETCALLLIST_HISTORY_ERROR: {
			dismissDialog(progressDialog);
			// On error the list keeps whatever adapter it had, none if no success came first.
			showToast(R.string.getcallhistory_error);
			break;
		}
		default:
			break;
		}
	}
}
