/*
 * Receives a BaseRequest's outcome together with its filled result object.
 */
package com.lanrerix.platform.request;

import com.lanrerix.platform.net.base.TaskType;

public interface IReturnCallback<T> {

	/** Called once per exec(), off the main thread, with the request's result object. */
	void onReturn(TaskType.ResponseEvent event, T result);
}
