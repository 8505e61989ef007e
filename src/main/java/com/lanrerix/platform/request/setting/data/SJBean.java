/*
 * One business entry from the loadbusiness reply; iscurrent defaults to 0.
 */
package com.lanrerix.platform.request.setting.data;

public class SJBean implements Cloneable {
	public String businessname;
	public int iscurrent;
	public String ssid;
}
