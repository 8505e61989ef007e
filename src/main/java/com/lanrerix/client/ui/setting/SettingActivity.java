/*
 * Hub of the settings rows. Every id in ROWS gets this listener. The back area, website and logout
 * rows are handled by id, and any other row opens the activity at the same index in SCREENS.
 * Logout broadcasts EXIT_LOGIN and closes this screen.
 */
package com.lanrerix.client.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.ui.login.FindPswActivity;
import com.lanrerix.client.ui.setting.admin.AdminLoginActivity;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.shop8128.R;

/**
 * 设置: each row opens its screen; logout closes the main screen and this one.
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

	/**
	 * Parallel to SCREENS by index: ROWS[9], sl_opinion, opens SCREENS[9], SendOpinionActivity.
	 * Reordering one array without the other opens the wrong screen.
	 */
	private static final int[] ROWS = { R.id.sl_tel, R.id.sl_changepsw, R.id.findpsw, R.id.callhistory,
			R.id.rechargehistory, R.id.sl_expense, R.id.sl_help, R.id.sl_about, R.id.sl_website, R.id.sl_opinion,
			R.id.sl_admin, R.id.logoutButton };
	/**
	 * One entry shorter than ROWS, so logoutButton has no screen. The null at index 8 belongs to
	 * sl_website, which onClick handles before the lookup.
	 */
	private static final Class<?>[] SCREENS = { TelSettingActivity.class, ChangePswActivity.class,
			FindPswActivity.class, CallHistoryAcitvity.class, RechargeHistoryActivity.class, ExpenseActivity.class,
			HelpActivity.class, AboutActivity.class, null, SendOpinionActivity.class, AdminLoginActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.setting);
		center.setVisibility(View.VISIBLE);
		for (int id : ROWS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_ll) {
			finish();
		} else if (id == R.id.sl_website) {
			// The address comes from the "user_wwwsite" config value and opens in a web view
			// titled with setting_website.
			Util.openByWebView(this, PlatformConfig.getString("user_wwwsite"), getString(R.string.setting_website));
		} else if (id == R.id.logoutButton) {
			sendEmptyMessage(UserMessage.EXIT_LOGIN);
			finish();
		} else {
			for (int i = 0; i < SCREENS.length; i++) {
				if (ROWS[i] == id) {
					startActivity(new Intent(this, SCREENS[i]));
				}
			}
		}
	}
}
