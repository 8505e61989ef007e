/*
 * Sits between background logic and screen handlers as one shared instance guarding its handler
 * list with its own lock.
 */
package com.lanrerix.platform.base;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcasts logic messages to every registered UI handler; callable from any thread. Each
 * handler gets its own Message, delivered on the handler's (main) thread.
 */
public class MessageCenter {

	private static final MessageCenter instance = new MessageCenter();
	private final List<Handler> handlers = new ArrayList<Handler>();

	public static MessageCenter getInstance() {
		return instance;
	}

	public synchronized void register(Handler handler) {
		// Registering twice has no effect, so a handler never receives duplicate copies.
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public synchronized void unregister(Handler handler) {
		handlers.remove(handler);
	}

	public synchronized void sendMessage(int what, Object obj) {
		for (Handler handler : handlers) {
			// A fresh Message for each handler, since one Message can sit in only one queue; all
			// handlers get the same obj reference.
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}

	public void sendEmptyMessage(int what) {
		sendMessage(what, null);
	}
}
