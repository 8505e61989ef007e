/*
 * Collects every message that MessageCenter broadcasts, by registering a Handler on the main
 * looper. Tests read the lists directly or use await, which idles the looper so that posted
 * messages get handled.
 */
package com.lanrerix.client;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrerix.platform.base.MessageCenter;

import java.util.ArrayList;
import java.util.List;

/** Records the logic messages broadcast through MessageCenter (test helper). */
public class Messages {
	/**
	 * got and objs are parallel: index i of each holds the what and the obj of the same message,
	 * in arrival order.
	 */
	public final List<Integer> got = new ArrayList<Integer>();
	public final List<Object> objs = new ArrayList<Object>();

	public Messages() {
		MessageCenter.getInstance().register(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what);
				objs.add(msg.obj);
			}
		});
	}

	/** Idles the main looper until `what` has arrived (at most 10 s); returns its obj. */
	public Object await(int what) throws InterruptedException {
		// 1000 rounds of 10 ms set the 10 s limit.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			int at = got.indexOf(what);
			if (at >= 0) {
				// The what is overwritten with -1, not removed, so objs keeps the same indices. A
				// second await for the same type then needs a later message.
				got.set(at, -1);
				return objs.get(at);
			}
			Thread.sleep(10);
		}
		throw new AssertionError("message " + what + " not sent");
	}
}
