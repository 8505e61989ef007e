/*
 * Cleans and classifies phone-number strings with regular expressions. The is* checks match the
 * whole string, so run removeSimplePrefix first to strip separators and prefixes.
 */
package com.lanrerix.platform.utils;

/** Checks for Chinese phone numbers. */
public class PhoneUtil {

	/**
	 * Drops spaces, dashes and brackets, then a country code (+86, 0086, or 86 before a mobile)
	 * or an IP-dialling prefix (17951, 17911, 12593, 17909) before a mobile or area-coded number:
	 * "+86 138-0013-8000" gives "13800138000", "1795101012345678" gives "01012345678".
	 */
	public static String removeSimplePrefix(String number) {
		// Strips whitespace, brackets and dashes wherever they appear in the string.
		String n = number.replaceAll("[\\s()-]", "");
		// +86 and 0086 are always removed. The other prefixes are removed only when the rest is a
		// mobile or a 0-led number, so "8613800138000" gives "13800138000" but "86123" stays as it
		// is.
		return n.replaceFirst("^(\\+86|0086|(86|17951|17911|12593|17909)(?=1\\d{10}$|0\\d{9,11}$))", "");
	}

	/** Service and emergency numbers (110, 10086, 95588), 400/800 hotlines and codes with * or #. */
	public static boolean isSystemPhoneCall(String number) {
		// Must match the whole string: "12345" and "*#06#" pass, while an 11-digit mobile does
		// not.
		return number.matches("\\d{3,5}|[48]00\\d{7}|[*#\\d]*[*#][*#\\d]*");
	}

	public static boolean isMobileNumber(String number) {
		return number.matches("1\\d{10}");
	}

	/** A local fixed-line number without area code: 7 or 8 digits not starting with 0. */
	public static boolean isfixphone(String number) {
		return number.matches("[1-9]\\d{6,7}");
	}

	/** Mobile, local fixed-line, or fixed-line after an area code: 0 then 9 to 11 digits. */
	public static boolean isTelNumber(String number) {
		// "02012345678" passes through the third pattern, while "12345" fails all three.
		return isMobileNumber(number) || isfixphone(number) || number.matches("0\\d{9,11}");
	}
}
