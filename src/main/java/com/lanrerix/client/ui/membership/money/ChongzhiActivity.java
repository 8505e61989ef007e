/*
 * Collects a card series number, a password and, except for charge type "3", an amount, checks
 * that none is empty, and sends a recharge request through the user logic while a progress dialog
 * shows. Results come back as messages to handleStateMessage. On success the dialog closes, a
 * toast shows, and the user logs in again with the phone number and password stored in
 * PlatformConfig; the LOGIN_SUCCESS that follows starts the market logic's shopLogin. initLogics
 * must set both logic objects before any click or message uses them.
 */
package com.lanrerix.client.ui.membership.money;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.balance.data.ChongzhiResult;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

public class ChongzhiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key. It is read as an int with default 1, then kept as a string;
     * ChongzhiListActivity's sub screen fills it from PayListItem.type.
     */
    public static String CHARGE_TYPE = "charge_type";
    private EditText et_series, et_psw, chongzhi_jine;
    private TextView tv_sj, tv_tip;
    private String seriesNum, charge_type;
    private Dialog progressDialog;
    //用户登录
    private IMarketLogic iMarketLogic;
    private IUserLogic mUserLogic;
    /**
     * Holds the result of the last failed request; only the error branch reads it.
     */
    private ChongzhiResult chongzhi_result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        // Example: an extra of 3 gives "3", which hides the amount row below and later forces the
        // amount to "1". With no extra, the value is "1" and all fields stay visible.
        charge_type=String.valueOf(getIntent().getIntExtra(CHARGE_TYPE, 1));
        View left = findViewById(R.id.left_ll);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);
        TextView center = (TextView) findViewById(R.id.center);
        center.setText(R.string.chongzhi);
        center.setVisibility(View.VISIBLE);
        et_series = (EditText) findViewById(R.id.chongzhi_series);
        et_psw = (EditText) findViewById(R.id.chongzhi_psw);
        chongzhi_jine = (EditText) findViewById(R.id.chongzhi_jine);  //充值金额
        tv_sj = (TextView) findViewById(R.id.chongzhi_sj);
        tv_tip = (TextView) findViewById(R.id.chongzhi_tip);// 充值提示语
        // For type "3" the amount label and field are hidden and the reminder texts are swapped,
        // because subChongzhi supplies the amount itself.
        if (charge_type.equals("3")) {
            findViewById(R.id.chongzhi_text).setVisibility(View.GONE);
            findViewById(R.id.chongzhi_jine).setVisibility(View.GONE);
            TextView t1 = (TextView) findViewById(R.id.tixing1);
            TextView t2 = (TextView) findViewById(R.id.tixing2);
            t1.setText(R.string.chongzhi_tixing1);
            t2.setText(R.string.chongzhi_tixing4);
        }
        findViewById(R.id.chongzhi_btn).setOnClickListener(this);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case UserMessage.CHONGZHI_SUCCESS: {
                dismissDialog(progressDialog);
                showToast(R.string.chongzhi_success);
                // Logging in again refreshes the account after the recharge. The LOGIN_SUCCESS it
                // produces is handled below and leads to shopLogin.
                mUserLogic.login(PlatformConfig.getString("user_phoneno"), PlatformConfig.getString("user_password"));
            }
            break;
            case UserMessage.CHONGZHI_ERROR: {
                dismissDialog(progressDialog);
                chongzhi_result = (ChongzhiResult) msg.obj;
                // Shows the server message czmsg when there is one; a missing result or an empty
                // message falls back to the generic error string.
                if (chongzhi_result != null && !StringUtil.isNullOrEmpty(chongzhi_result.czmsg)) {
                    showToast(chongzhi_result.czmsg);
                } else {
                    showToast(R.string.chongzhi_error);
                }
            }
            break;
            case UserMessage.LOGIN_SUCCESS:
                iMarketLogic.shopLogin();
                break;
        }
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
        iMarketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
           case R.id.chongzhi_btn:
                subChongzhi();
                break;
        }
    }

    /**
     * Checks the card number, then the password, then the amount, and shows the hint for the first
     * empty field only. Returns true only when all three are non-empty; the amount's format is not
     * checked.
     */
    private boolean checkAccount(String kahao, String password, String jine) {
        boolean valid = false;
        if (StringUtil.isNullOrEmpty(kahao)) {
            showToast(R.string.chongzhi_series_hint);
        } else if (StringUtil.isNullOrEmpty(password)) {
            showToast(R.string.chongzhi_psw_hint);
        } else if (StringUtil.isNullOrEmpty(jine)) {
            showToast(R.string.chongzhi_jine_hint);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 充值
     */
    private void subChongzhi() {

        seriesNum = et_series.getText().toString().trim();
        String psw = et_psw.getText().toString().trim();
        String jine = chongzhi_jine.getText().toString().trim();

        // The hidden amount field for type "3" would be empty, so "1" is used to pass checkAccount
        // and to fill the request.
        if (charge_type.equals("3")) {
            jine = "1";
        }
        if (checkAccount(seriesNum, psw, jine)) {
            // onCreate always sets charge_type from String.valueOf of an int, so parseInt gets a
            // valid integer string here.
            if (charge_type != null && charge_type.length() > 0) {
                int type = Integer.parseInt(charge_type);
                mUserLogic.recharge(type, seriesNum, psw, jine);

                // Kept in a field so that the success or error message can dismiss it later.
                progressDialog = showProgressDialog(R.string.dlg_wating);
                progressDialog.show();
            }
        }
    }
}
