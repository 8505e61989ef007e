/*
 * Initialises PlatformConfig when the process starts, before any activity reads settings.
 */
package com.lanrerix.platform;

import android.app.Application;

import com.lanrerix.platform.config.PlatformConfig;

public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		PlatformConfig.init(this);
	}
}
