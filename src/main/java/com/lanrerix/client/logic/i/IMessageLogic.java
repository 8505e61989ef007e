/*
 * Declares message access: unread count, message list, fetching with a known-ids string, and
 * marking read by type.
 */
package com.lanrerix.client.logic.i;

import com.lanrerix.client.model.MessageModel;
import com.lanrerix.platform.base.logic.IBaseLogic;

import java.util.ArrayList;

public interface IMessageLogic extends IBaseLogic {
	
	int getUnreadCount();
	
	ArrayList<MessageModel> getMessage();
	
	void requestMessage(String knownIds);
	
	void markRead(int type);

}
