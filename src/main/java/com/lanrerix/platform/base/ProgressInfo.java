/*
 * Empty serializable type with a fixed serialVersionUID of 1.
 */
package com.lanrerix.platform.base;

import java.io.Serializable;

public class ProgressInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
