/*
 * Maps logic interfaces to the single instances that screens fetch in initLogics.
 */
package com.lanrerix.platform.base;

import java.util.HashMap;
import java.util.Map;

/** Process-wide logic singletons, keyed by their interface. */
public class LogicFactory {

	private static final Map<Class<?>, Object> logics = new HashMap<Class<?>, Object>();

	public static synchronized <T> void registerLogic(Class<T> itf, T logic) {
		logics.put(itf, logic);
	}

	public static synchronized <T> T getLogicByClass(Class<T> itf) {
		// An interface never registered yields null; registering it again replaces the earlier
		// instance.
		return itf.cast(logics.get(itf));
	}
}
