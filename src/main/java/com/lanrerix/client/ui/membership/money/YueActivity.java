/*
 * Shows the signed-in user's balance screen, and lets the user start a points exchange or open
 * recharge and call history. onCreate shows a progress dialog and asks IUserLogic for the balance
 * of the phone number stored under "user_phoneno". The result comes back as a message to
 * handleStateMessage, which closes that dialog and fills the account, balance, expiry, package and
 * points fields, showing R.string.wu for any missing value. A successful points exchange starts a
 * fresh balance query, so the screen refreshes through the same success path. mUserLogic is set in
 * initLogics and must exist before onCreate calls queryBalance.
 */
package com.lanrerix.client.ui.membership.money;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.balance.data.YueResult;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.platform.utils.MathUtil;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

/**
 * 余额
 * 
 */
public class YueActivity extends BaseActivity implements OnClickListener {

	private TextView tv_account, tv_expiry, tv_yue, tv_taocan, tv_jifen, jifen_text;
	private IUserLogic mUserLogic;
	/**
	 * Shared by the balance query and the points exchange: each request replaces it, and each
	 * result case dismisses it, so only the latest dialog is closed.
	 */
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yue);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.chaxun_yue);
		center.setVisibility(View.VISIBLE);

		tv_account = (TextView) findViewById(R.id.ye_account);
		tv_yue = (TextView) findViewById(R.id.ye_yue);
		tv_expiry = (TextView) findViewById(R.id.ye_expiry);
		tv_taocan = (TextView) findViewById(R.id.ye_taocan);
		tv_jifen = (TextView) findViewById(R.id.ye_jifen);
		jifen_text = (TextView) findViewById(R.id.jifen_text);
		// The dialog is shown before the query is sent, so the QUERY_BALANCE_SUCCESS or
		// QUERY_BALANCE_ERROR case always has a dialog to dismiss.
		progressDialog = showProgressDialog(R.string.dlg_wating);
		progressDialog.show();
		mUserLogic.queryBalance(PlatformConfig.getString("user_phoneno"));
		TextView txt1 = (TextView) findViewById(R.id.txt_1);
		TextView txt2 = (TextView) findViewById(R.id.txt_2);
		TextView txt3 = (TextView) findViewById(R.id.txt_3);
		TextView txt4 = (TextView) findViewById(R.id.txt_4);
		
		ImageView img1 = (ImageView) findViewById(R.id.tv_1);
		ImageView img2 = (ImageView) findViewById(R.id.tv_2);
		ImageView img3 = (ImageView) findViewById(R.id.tv_3);
		ImageView img4 = (ImageView) findViewById(R.id.tv_4);
		findViewById(R.id.chongzhi_layout).setOnClickListener(this);
		findViewById(R.id.chongzhihistory_layout).setOnClickListener(this);
		findViewById(R.id.callhistory_layout).setOnClickListener(this);
		findViewById(R.id.jifen_layout).setOnClickListener(this);
		
		// These labels and icons are made visible in code, so the four entries appear whatever
		// visibility the layout gives them.
		txt1.setVisibility(View.VISIBLE);
		txt2.setVisibility(View.VISIBLE);
		txt3.setVisibility(View.VISIBLE);
		txt4.setVisibility(View.VISIBLE);
		img1.setVisibility(View.VISIBLE);
		img2.setVisibility(View.VISIBLE);
		img3.setVisibility(View.VISIBLE);
		img4.setVisibility(View.VISIBLE);
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		case UserMessage.QUERY_BALANCE_SUCCESS: // balance query succeeded
			dismissDialog(progressDialog);
			// message.obj is cast without a null check, so this case relies on the logic layer
			// always attaching a YueResult.
			YueResult yue = (YueResult) message.obj;
			tv_account.setText(PlatformConfig.getString("user_phoneno"));
			if (StringUtil.isNullOrEmpty(String.valueOf(yue.balance))) {
				tv_yue.setText(getString(R.string.wu));
			} else {
				// The balance goes through MathUtil.formatDecimal with 2, and the R.string.yuan
				// text is appended to the result.
				tv_yue.setText(String.valueOf(MathUtil.formatDecimal(
						yue.balance, 2)) + getString(R.string.yuan));
			}
			if (StringUtil.isNullOrEmpty(yue.valid)) {
				tv_expiry.setText(getString(R.string.wu));
			} else {
				// Only the text before the first space is shown, so "A B" displays as "A", and a
				// value with no space displays unchanged.
				String[] vStrings = yue.valid.split(" ");
				tv_expiry.setText(vStrings[0]);
			}
			if (StringUtil.isNullOrEmpty(yue.series)) {
				tv_taocan.setText(getString(R.string.wu));
			} else {
				tv_taocan.setText(yue.series);
			}
			if (StringUtil.isNullOrEmpty(yue.integral)) {
				tv_jifen.setText(getString(R.string.wu));
			} else {
				tv_jifen.setText(yue.integral);
			}
			if (!StringUtil.isNullOrEmpty(yue.Convertedvalue)) {
			}
			break;
		case UserMessage.QUERY_BALANCE_ERROR: // balance query failed
			// On failure the account number is still shown from local config, and every
			// server-supplied field falls back to R.string.wu.
			dismissDialog(progressDialog);
			tv_account.setText(PlatformConfig.getString("user_phoneno"));
			tv_yue.setText(getString(R.string.wu));
			tv_expiry.setText(getString(R.string.wu));
			tv_taocan.setText(getString(R.string.wu));
			tv_jifen.setText(getString(R.string.wu));
			break;
		case UserMessage.JIFEN_DUIHUAN_SUCCESS: // points exchange succeeded
			dismissDialog(progressDialog);
			showToast(R.string.jifen_duihuan_success);
			// Re-querying after an exchange refreshes the points and balance through the
			// QUERY_BALANCE_SUCCESS case, which also dismisses the new dialog.
			mUserLogic.queryBalance(PlatformConfig.getString("user_phoneno"));
			break;
		case UserMessage.JIFEN_DUIHUAN_ERROR: // points exchange failed
			dismissDialog(progressDialog);
			// If the failure carries a UserAuthResult, its server message is shown; otherwise the
			// generic R.string.jifen_duihuan_error text is used.
			UserAuthResult rt = (UserAuthResult) message.obj;
			if (rt != null) {
				showToast(rt.msg);
			} else
				showToast(R.string.jifen_duihuan_error);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		// Runs before any use of mUserLogic; onCreate and every click handler depend on this
		// lookup.
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.chongzhi_layout:
			intent = new Intent(this, ChongzhiListActivity.class);
			startActivity(intent);
			break;
		case R.id.chongzhihistory_layout:
			// Both history pages open in a web view, with the stored phone number appended as the
			// msisdn query value, so a missing number produces an empty msisdn.
			Util.openByWebView(
					this,
					"http://sip.voip.example:9999/newicallapi/rechargeList.jsp?cpid=8128&msisdn="
							+ PlatformConfig.getString("user_phoneno"),
					getString(R.string.setting_rechargehistory));
			break;
		case R.id.callhistory_layout:
			Util.openByWebView(this, "http://sip.voip.example:9999/newicallapi/callList.jsp?cpid=8128&msisdn="
					+ PlatformConfig.getString("user_phoneno"), getString(R.string.setting_callhistory));
			break;
		case R.id.jifen_layout:
			// A new dialog replaces the old reference; the JIFEN_DUIHUAN result cases dismiss it.
			progressDialog = showProgressDialog(R.string.dlg_wating);
			progressDialog.show();
			mUserLogic.jifenduihuan();
			break;
		}
	}

}
