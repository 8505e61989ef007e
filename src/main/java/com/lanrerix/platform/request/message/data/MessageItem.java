/*
 * Plain holder for one message entry: id and type are ints, everything else is a string.
 */
package com.lanrerix.platform.request.message.data;

public class MessageItem {
	public int id;
	public String title;
	public String content;
	public String version;
	public String date;
	public int type;
	public String instroduction;
	public String icon;
	public String img;
	public String url;
}
