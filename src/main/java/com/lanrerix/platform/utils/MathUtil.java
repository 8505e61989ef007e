/*
 * Formats a float as text with a fixed number of decimals.
 */
package com.lanrerix.platform.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {

	/** Rounds half up to scale decimals: 12.345f, 2 gives "12.35", 3f, 2 gives "3.00". */
	public static String formatDecimal(float value, int scale) {
		// Float.toString gives the short decimal form first, so 12.345f is rounded from "12.345"
		// rather than from its binary value.
		return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}
}
