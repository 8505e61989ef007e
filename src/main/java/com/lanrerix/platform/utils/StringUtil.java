/*
 * Null-or-empty checks, and a case-insensitive test for an http or https prefix; isHttpUrl needs a
 * non-null string.
 */
package com.lanrerix.platform.utils;

public class StringUtil {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(String s) {
		return isNullOrEmpty(s);
	}

	public static boolean isHttpUrl(String s) {
		String l = s.toLowerCase();
		return l.startsWith("http://") || l.startsWith("https://");
	}
}
