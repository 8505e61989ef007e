/*
 * Thin wrappers that pass tag, message and an optional throwable straight to android.util.Log at
 * error and info level.
 */
package com.lanrerix.platform.utils;

import android.util.Log;

public class LogUtil {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
