/*
 * Reacts to any change under CONTENT_URI by asking IContactLogic to reload all contacts, whatever
 * selfChange says. onChange runs on the given handler's thread, or on a binder thread when the
 * handler is null.
 */
package com.lanrerix.client.component.Observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.platform.base.LogicFactory;

/**
 * Reloads the contacts when the phone's contacts change.
 */
public class ContactObserver extends ContentObserver {
	public static final Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

	public ContactObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		LogicFactory.getLogicByClass(IContactLogic.class).loadContact();
	}
}
