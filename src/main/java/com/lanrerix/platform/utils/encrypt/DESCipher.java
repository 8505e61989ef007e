/*
 * Encrypts a string with DES and returns the ciphertext as lower-case hex, two characters per
 * byte.
 */
package com.lanrerix.platform.utils.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESCipher {

	/**
	 * DES/ECB/PKCS5Padding with the first 8 bytes of key (UTF-8), as lower-case hex so that it can
	 * go into a URL path. A key shorter than 8 bytes throws.
	 */
	public static String encrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		StringBuilder sb = new StringBuilder();
		for (byte b : cipher.doFinal(data.getBytes("UTF-8"))) {
			// Masking widens the signed byte to 0..255, so byte -1 is written as ff. Padding
			// rounds the ciphertext up to whole 8-byte blocks, so 5 bytes of data give 8 bytes,
			// which is 16 hex characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
