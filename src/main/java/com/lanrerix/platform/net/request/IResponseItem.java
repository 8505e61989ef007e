/*
 * Wraps a reply so parseData can read it as one object.
 */
package com.lanrerix.platform.net.request;

public interface IResponseItem {

	/** The reply body String (default data type) or its BaseItem tree (DataType.JSON). */
	Object getResultData();
}
