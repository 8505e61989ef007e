/*
 * The constructor cuts each part out with get; a missing part, or a null answer, leaves the field
 * null.
 */
package com.lanrerix.client.component.alipay;

/**
 * The payment's raw answer, "resultStatus={9000};memo={...};result={...}", split into its parts.
 */
public class PayResult {
	public String resultStatus;
	public String memo;
	public String result;

	public PayResult(String raw) {
		if (raw != null) {
			resultStatus = get(raw, "resultStatus");
			memo = get(raw, "memo");
			result = get(raw, "result");
		}
	}

	private static String get(String raw, String key) {
		int i = raw.indexOf(key + "={");
		if (i < 0) {
			return null;
		}
		// Skips the key and its "={" to reach the value's first character. For
		// "resultStatus={9000}", i goes from 0 to 14 and end is 18, giving "9000".
		i += key.length() + 2;
		int end = raw.indexOf('}', i);
		return end < 0 ? raw.substring(i) : raw.substring(i, end);
	}
}
