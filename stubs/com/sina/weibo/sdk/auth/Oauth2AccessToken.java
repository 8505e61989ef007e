// Stand-in for the Weibo SDK: an access token.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
	private String token;

	public String getToken() {
		return token;
	}

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return null;
		}
		Oauth2AccessToken t = new Oauth2AccessToken();
		// Only access_token is read here.
		t.token = values.getString("access_token");
		return t;
	}
}
