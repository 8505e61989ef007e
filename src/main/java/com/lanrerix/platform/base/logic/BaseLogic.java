/*
 * Base for logic classes: keeps the Context it was built with and forwards messages, with or
 * without a payload, to the MessageCenter singleton.
 */
package com.lanrerix.platform.base.logic;

import android.content.Context;

import com.lanrerix.platform.base.MessageCenter;

/** Logic results reach the UI only as messages broadcast through MessageCenter. */
public class BaseLogic implements IBaseLogic {

	protected Context mcontext;

	public BaseLogic(Context context) {
		mcontext = context;
	}

	protected void sendMessage(int what, Object obj) {
		MessageCenter.getInstance().sendMessage(what, obj);
	}

	protected void sendEmptyMesage(int what) {
		MessageCenter.getInstance().sendEmptyMessage(what);
	}
}
