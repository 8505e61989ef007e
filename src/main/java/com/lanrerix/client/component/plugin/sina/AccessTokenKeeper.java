/*
 * Stores only the token string, under one key in a private preferences file, so expiry and the
 * token's other fields are not kept. readAccessToken rebuilds a token from that string alone.
 */
package com.lanrerix.client.component.plugin.sina;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in SharedPreferences.
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "weibo_token";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	/**
	 * The stored token, or null when none is stored.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		String token = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getString(KEY_ACCESS_TOKEN, null);
		if (token == null) {
			return null;
		}
		Bundle b = new Bundle();
		b.putString(KEY_ACCESS_TOKEN, token);
		// parseAccessToken reads the token from the same "access_token" key it was stored under.
		return Oauth2AccessToken.parseAccessToken(b);
	}

	/**
	 * token must not be null; commit writes to disk before returning.
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		editor.commit();
	}
}
