/*
 * Shared map type for configuration values and parsed JSON, read through bar-separated paths. get
 * walks nested maps one key at a time, and every typed getter builds on it. getNumber turns
 * numeric strings into Long or Double before the int, long, float and double getters narrow the
 * result.
 */
package com.lanrerix.platform.base.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Key-value item: the PlatformConfig store and the tree of a JSON answer (objects are BaseItems,
 * arrays Lists). Lookups take "a|b|c" paths through nested items; a missing path gives null, and
 * the number getters 0/false (or the given default). Numbers stored as strings are parsed.
 */
public class BaseItem extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/** The raw value at path, or null when any step is missing or not an item. */
	public Object get(String path) {
		// Starting from this map lets the first key be looked up the same way as every later one.
		Object value = this;
		// The bar is escaped because split takes a regular expression, so "a|b|c" gives the keys
		// a, b and c. A String argument picks this overload over HashMap.get(Object), so a key
		// that contains a bar cannot be read through it.
		for (String key : path.split("\\|")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	/** The list at path; null when missing or not a list. */
	@SuppressWarnings("unchecked")
	public List<BaseItem> getItems(String path) {
		Object value = get(path);
		return value instanceof List ? (List<BaseItem>) value : null;
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object value = get(path);
		if (value == null) {
			return def;
		}
		// Whole numbers stored as doubles, e.g. 12.0, come out as "12" while 12.5 stays "12.5";
		// NaN fails the rint test and keeps its toString form.
		if (value instanceof Double || value instanceof Float) {
			double d = ((Number) value).doubleValue();
			// An integral number keeps no ".0" (ids are parsed as longs later).
			if (d == Math.rint(d) && !Double.isInfinite(d)) {
				return String.valueOf((long) d);
			}
		}
		return value.toString();
	}

	/** The number at path, parsing a numeric string; null otherwise. */
	private Number getNumber(String path) {
		Object value = get(path);
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof String) {
			String s = ((String) value).trim();
			try {
				// Long is tried first so "42" stays integral; "4.5" falls through to Double and
				// "abc" to null.
				return Long.valueOf(s);
			} catch (NumberFormatException e) {
			}
			try {
				return Double.valueOf(s);
			} catch (NumberFormatException e) {
			}
		}
		return null;
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		Number n = getNumber(path);
		// intValue truncates, so a stored 3.9 reads as 3; a missing or non-numeric value gives
		// def.
		return n == null ? def : n.intValue();
	}

	public long getLong(String path) {
		return getLong(path, 0);
	}

	public long getLong(String path, long def) {
		Number n = getNumber(path);
		return n == null ? def : n.longValue();
	}

	public float getFloat(String path) {
		return getFloat(path, 0);
	}

	public float getFloat(String path, float def) {
		Number n = getNumber(path);
		return n == null ? def : n.floatValue();
	}

	public double getDouble(String path) {
		return getDouble(path, 0);
	}

	public double getDouble(String path, double def) {
		Number n = getNumber(path);
		return n == null ? def : n.doubleValue();
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		// parseBoolean ignores case, so "TRUE" gives true and any other string, such as "yes",
		// gives false; numbers give def.
		return value instanceof String ? Boolean.parseBoolean((String) value) : def;
	}
}
