/*
 * One call from GetCallHistory, each field the reply's raw text.
 */
package com.lanrerix.platform.request.history.data;

public class CallItem {
	public String starttime;
	public String callednum;
	public String billsec;
	public String cost;
}
