/*
 * A mutable record of one message, built either from a server MessageItem or from a stored row.
 * The MessageItem constructor leaves read false, which matches insertNew storing state 0.
 */
package com.lanrerix.client.model;

import com.lanrerix.platform.request.message.data.MessageItem;

/**
 * A message as stored in the msg table: viewId is the server id, read is the state column.
 */
public class MessageModel {
	public int viewId;
	public String title;
	public String content;
	public String date;
	public int type;
	public String instroduction;
	public String icon;
	public String img;
	public String url;
	public boolean read;

	public MessageModel() {
	}

	public MessageModel(MessageItem item) {
		viewId = item.id;
		title = item.title;
		content = item.content;
		date = item.date;
		type = item.type;
		instroduction = item.instroduction;
		icon = item.icon;
		img = item.img;
		url = item.url;
	}
}
