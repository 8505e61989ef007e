/*
 * Holds one call log entry with its name already resolved. ContactLogic builds these from call log
 * rows and from setCurrentCall. There are no setters, so the fields stay as constructed.
 */
package com.lanrerix.client.model;

/**
 * One entry of the phone's call log; type is a CallLog.Calls.*_TYPE value, date in ms, duration
 * in seconds.
 */
public class CallLogModel {
	private String number;
	private String name;
	private int type;
	private long date;
	private long duration;

	public CallLogModel(String number, String name, int type, long date, long duration) {
		this.number = number;
		this.name = name;
		this.type = type;
		this.date = date;
		this.duration = duration;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public long getDate() {
		return date;
	}

	public long getDuration() {
		return duration;
	}
}
