/*
 * Keeps a static map, guarded by the class lock, that one screen fills with putValue and the next
 * screen reads with getValue.
 */
package com.lanrerix.platform.utils;

import java.util.HashMap;
import java.util.Map;

/** Hands objects from one screen to the next inside the process. */
public class PassValueUtil {

	/**
	 * Lives for the whole process, so an entry read without remove stays referenced until it is
	 * removed.
	 */
	private static final Map<String, Object> values = new HashMap<String, Object>();

	public static synchronized void putValue(String key, Object value) {
		// Putting again under the same key replaces the earlier value.
		values.put(key, value);
	}

	public static synchronized Object getValue(String key) {
		return values.get(key);
	}

	/** With remove set, the value is taken out of the map as it is read. */
	public static synchronized Object getValue(String key, boolean remove) {
		return remove ? values.remove(key) : values.get(key);
	}
}
