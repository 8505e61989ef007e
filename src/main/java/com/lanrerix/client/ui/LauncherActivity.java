/*
 * Routes the app's launch to one of two screens based on stored credentials, then removes itself
 * from the back stack.
 */
package com.lanrerix.client.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrerix.client.ui.login.RegisterActivity;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.StringUtil;

/**
 * The start: opens the main screen when an account (phone and password) is stored, else
 * registration, and finishes.
 */
public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values must be non-empty, so a stored phone with an empty password counts as no
		// account and leads to RegisterActivity.
		boolean stored = !StringUtil.isNullOrEmpty(PlatformConfig.getString("user_phoneno"))
				&& !StringUtil.isNullOrEmpty(PlatformConfig.getString("user_password"));
		startActivity(new Intent(this, stored ? MainActivity.class : RegisterActivity.class));
		// Because this screen finishes, Back from the next screen leaves the app instead of
		// returning here.
		finish();
	}
}
