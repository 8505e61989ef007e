/*
 * A plain holder for one cached info row, filled by SettingLogic.getInfo.
 */
package com.lanrerix.client.model;

/**
 * A cached info text (row of the info table).
 */
public class InfoModel {
	public int type;
	public String content;
	public String version;
}
