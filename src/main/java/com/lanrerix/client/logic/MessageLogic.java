/*
 * Syncs the message list from the server into the local MessageDao store and answers reads from
 * that store. requestMessage fetches, removes the ids listed in ClientConfig.DELETEID, inserts the
 * new items and posts MsgMessage.REQUEST_SUCCESS. getMessage and getUnreadCount query the store
 * directly on the calling thread, while markRead passes its update to ExecutorFactory.
 */
package com.lanrerix.client.logic;

import android.content.Context;

import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.MsgMessage;
import com.lanrerix.client.logic.db.MessageDao;
import com.lanrerix.client.logic.i.IMessageLogic;
import com.lanrerix.client.model.MessageModel;
import com.lanrerix.platform.base.ExecutorFactory;
import com.lanrerix.platform.base.logic.BaseLogic;
import com.lanrerix.platform.net.base.TaskType;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.message.RequestMessage;
import com.lanrerix.platform.request.message.data.MessageItem;
import com.lanrerix.platform.request.message.data.MessageResult;

import java.util.ArrayList;

public class MessageLogic extends BaseLogic implements IMessageLogic {

	public MessageLogic(Context mcontext) {
		super(mcontext);

	}

	@Override
	public void requestMessage(String have) {
		RequestMessage rt = new RequestMessage(
				new IReturnCallback<MessageResult>() {

					@Override
					public void onReturn(TaskType.ResponseEvent state, MessageResult result) {
						// A failed call or a null list posts nothing and leaves the store
						// untouched.
						if (state == TaskType.ResponseEvent.SUCCESS && result.list != null) {
							ArrayList<MessageModel> ls = new ArrayList<MessageModel>();
							for (MessageItem item : result.list) {
								ls.add(new MessageModel(item));
							}
							// DELETEID is a comma-separated id string: "3,7" splits into
							// {"3","7"}, and those records are removed before the new list is
							// inserted.
							if (ClientConfig.DELETEID != null
									&& ClientConfig.DELETEID.length() > 0) {
								String[] d = ClientConfig.DELETEID.split(",");
								MessageDao.getInstance(mcontext).delRecode(d);
							}

							MessageDao.getInstance(mcontext).insertNew(ls);

							sendEmptyMesage(MsgMessage.REQUEST_SUCCESS);
						}
					}
				});

		rt.have = have;
		rt.exec();

	}

	@Override
	public ArrayList<MessageModel> getMessage() {

		return MessageDao.getInstance(mcontext).getMessage();
	}

	@Override
	public void markRead(final int type) {
		ExecutorFactory.executeThread(new Runnable() {

			@Override
			public void run() {
				MessageDao.getInstance(mcontext).updateRead(type);

			}
		});
	}

	@Override
	public int getUnreadCount() {
		return MessageDao.getInstance(mcontext).getUnreadCount();
	}

}
