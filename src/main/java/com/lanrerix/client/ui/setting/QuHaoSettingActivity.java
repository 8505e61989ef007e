/*
 * Edits an area-code string kept under the "quhao" config key. onCreate shows the saved value in
 * the input field if it is non-empty. The save button in the title bar's right slot writes
 * whatever the field holds back to that key and shows a toast.
 */
package com.lanrerix.client.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.StringUtil;
import com.lanrerix.shop8128.R;

/**
 * 
 * Description: 区号设置
 */
public class QuHaoSettingActivity extends BaseActivity implements OnClickListener{
	private TextView quhao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quhao);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.setting_quhao);
		center.setVisibility(View.VISIBLE);
		View right = findViewById(R.id.right_ll);
		right.setVisibility(View.VISIBLE);
		TextView bt_finish  = (TextView) findViewById(R.id.right);
		bt_finish.setText(R.string.save);
		quhao=(TextView) findViewById(R.id.user_login_phone);
		quhao.setCursorVisible(false);
		// A missing or empty stored value leaves the field as the layout defines it.
		if(!StringUtil.isNullOrEmpty(PlatformConfig.getString("quhao"))){
			quhao.setText(PlatformConfig.getString("quhao"));
		}
		right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.right_ll:
			// Saves the text as typed, empty text included, with no check of its form; the screen
			// stays open afterwards.
			PlatformConfig.setValue("quhao", quhao.getEditableText().toString());
			showToast(R.string.quhao_save);
			break;
		default:
			break;
		}
		
	}

}
