/*
 * Screen for earning rewards. Its sign-in button sends an asynchronous sign request through the
 * user logic, and the outcome comes back later as a state message that closes the waiting dialog
 * and reports the result. The share entry opens the share list, and the left header button closes
 * the screen. The progress dialog field is shared by the click handler, which shows it, and the
 * message handler, which dismisses it.
 */
package com.lanrerix.client.ui.membership;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.component.widget.dialog.ConfirmDialog;
import com.lanrerix.client.component.widget.dialog.SigninDialog;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.ui.membership.share.ShareListActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.shop8128.R;

public class EarnMoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on the first sign-in tap and reused on later taps, so repeated taps show the same
     * dialog instance.
     */
    private Dialog progressDialog;
    private IUserLogic mUserLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_money);
        initView();
    }

    private void initView() {
        View left_ll = findViewById(R.id.left_ll);
        left_ll.setVisibility(View.VISIBLE);
        left_ll.setOnClickListener(this);
        TextView center = (TextView) findViewById(R.id.center);
        center.setText(R.string.earn_money);
        center.setVisibility(View.VISIBLE);
        findViewById(R.id.sign_in).setOnClickListener(this);
        findViewById(R.id.share_layout).setOnClickListener(this);
        findViewById(R.id.sign_in).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        // This is the only place mUserLogic is assigned, and onClick calls sign() on it, so this
        // must have run before the sign-in button is tapped.
        mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in:
                if (progressDialog == null) {
                    progressDialog = showProgressDialog(R.string.dlg_wating);
                }
                progressDialog.show();
                // The result does not come back from this call; it arrives in handleStateMessage
                // as SIGN_IN_SUCCESS or SIGN_IN_ERROR, and both cases dismiss the dialog shown
                // above.
                mUserLogic.sign();
                break;
            case R.id.share_layout:
                startActivity(new Intent(EarnMoneyActivity.this, ShareListActivity.class));
                break;
            case R.id.left_ll:
                finish();
                break;
        }
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            case UserMessage.SIGN_IN_SUCCESS:
                dismissDialog(progressDialog);
                UserAuthResult rt = (UserAuthResult) message.obj;
                SigninDialog dialog = new SigninDialog(EarnMoneyActivity.this, new ConfirmDialog.DialogCallBack() {
                    @Override
                    public void submit() {
                    }
                    @Override
                    public void cancel() {
                    }
                });
                // A code of 0 shows the sign-in dialog, a code of 1 shows the sign_ toast, and any
                // other code is reported with the same error toast as SIGN_IN_ERROR.
                if (rt.code == 0) {
                    // The activity may be closing by the time the reply arrives, and showing a
                    // dialog on a finishing activity fails, so the dialog is skipped in that case.
                    if (!isFinishing())
                        dialog.show();
                } else if (rt.code == 1) {
                    showToast(R.string.sign_);
                } else {
                    showToast(R.string.sign_error);
                }
                break;
            case UserMessage.SIGN_IN_ERROR:
                dismissDialog(progressDialog);
                showToast(R.string.sign_error);
                break;
        }
    }

}
