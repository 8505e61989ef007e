/*
 * Chooses the reply and POST body formats for BaseRequest.Request, and holds the HTTP methods
 * Request can use.
 */
package com.lanrerix.platform.net.base;

/** How a reply body (setDataType) or a POST body (setBodyType) is read or written. */
public enum DataType {
	/** The default: the reply body as an untouched String; POST params as a form. */
	TEXT,
	/** The reply parsed into a BaseItem tree; POST params as one JSON object. */
	JSON;

	public enum HttpMethod {
		GET, POST
	}
}
