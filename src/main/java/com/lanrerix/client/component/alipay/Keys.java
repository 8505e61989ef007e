/*
 * Reads each value from PlatformConfig on every call instead of caching it, so each result is
 * whatever the configuration holds at that moment.
 */
package com.lanrerix.client.component.alipay;

import com.lanrerix.platform.config.PlatformConfig;

/**
 * The merchant's payment keys, handed out by the server at login.
 */
public class Keys {
	public static String getPartner() {
		return PlatformConfig.getString("user_alipaypartner");
	}

	public static String getSeller() {
		return PlatformConfig.getString("user_alipayseller");
	}

	// PKCS#8, base64
	public static String getKeyPrivate() {
		return PlatformConfig.getString("user_alipayrsaprivate");
	}
}
