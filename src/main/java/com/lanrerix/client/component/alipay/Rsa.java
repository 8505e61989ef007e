/*
 * Builds a fresh KeyFactory and Signature on every call and keeps no state between calls.
 */
package com.lanrerix.client.component.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA signing of the order string.
 */
public class Rsa {
	/**
	 * SHA1withRSA signature of content (UTF-8) with a base64 PKCS#8 key, base64 encoded.
	 */
	public static String sign(String content, String privateKey) {
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps line breaks out of the returned signature.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as bad base64, a key that is not RSA or a missing algorithm,
			// becomes an unchecked IllegalArgumentException that carries the cause.
			throw new IllegalArgumentException("cannot sign", e);
		}
	}
}
