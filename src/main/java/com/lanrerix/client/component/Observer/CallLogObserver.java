/*
 * Reacts to any change under CONTENT_URI by asking IContactLogic to reload the whole call log,
 * whatever selfChange says. onChange runs on the thread of the handler passed in, or on a binder
 * thread when that handler is null.
 */
package com.lanrerix.client.component.Observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;

import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.platform.base.LogicFactory;

/**
 * Reloads the call log when the phone's call log changes.
 */
public class CallLogObserver extends ContentObserver {
	public static final Uri CONTENT_URI = CallLog.Calls.CONTENT_URI;

	public CallLogObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		LogicFactory.getLogicByClass(IContactLogic.class).loadCallLog();
	}
}
