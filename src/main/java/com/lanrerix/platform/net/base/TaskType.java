/*
 * Holds ResponseEvent, the outcome passed to every IReturnCallback.
 */
package com.lanrerix.platform.net.base;

public class TaskType {

	/** How a request ended: a reply was read and parsed, or not. */
	public enum ResponseEvent {
		SUCCESS, ERROR
	}
}
