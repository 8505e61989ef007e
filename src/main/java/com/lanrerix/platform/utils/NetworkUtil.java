/*
 * Reports whether the active network is connected and, if it is, that network's type, both from
 * ConnectivityManager's active NetworkInfo.
 */
package com.lanrerix.platform.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both give null, which both callers treat as not
		// connected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean checkNetwork(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/** A ConnectivityManager.TYPE_* value, or -1 when not connected. */
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeInfo(context);
		// For example, a connected Wi-Fi network gives ConnectivityManager.TYPE_WIFI.
		return info != null && info.isConnected() ? info.getType() : -1;
	}
}
