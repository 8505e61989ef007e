/*
 * Builds system intents and starts each one straight from the given context: a URL view, the
 * dialer, SMS compose, contact insert or edit. isPkgInstalled asks the package manager whether a
 * package exists. No method catches ActivityNotFoundException, so a device with no app that
 * handles the intent makes startActivity throw.
 */
package com.lanrerix.platform.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** Hands work to the system apps: browser, dialer, messaging, contacts. */
public class ActivityUtil {

	/**
	 * The url needs its scheme, such as http:, for a browser to take the VIEW intent.
	 */
	public static void openUrlBySystem(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Opens the dialer with the number filled in; the user places the call. */
	public static void sendCall(Context context, String number) {
		// ACTION_DIAL only opens the dialer and needs no call permission, unlike ACTION_CALL.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	public static void sendSms(Context context, String number, String body) {
		// The smsto: scheme addresses the message to number, and the sms_body extra fills in the
		// text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}

	/** Opens the new-contact screen with the number filled in. */
	public static void addContact(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		context.startActivity(intent);
	}

	/** Opens the edit screen of the first contact with this display name; none found: new contact with the name. */
	public static void editContact(Context context, String name) {
		// Matches the display name exactly and asks only for the _ID column.
		Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID }, ContactsContract.Contacts.DISPLAY_NAME + "=?",
				new String[] { name }, null);
		// -1 stays in place when the cursor is null or empty, and that selects the insert branch
		// below.
		long id = -1;
		if (c != null) {
			if (c.moveToFirst()) {
				id = c.getLong(0);
			}
			// The cursor is closed before the activity starts, whether or not a row was found.
			c.close();
		}
		Intent intent;
		// If two contacts are both named "Ann", the first row's id is used and only that contact
		// opens for editing.
		if (id >= 0) {
			intent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
		} else {
			intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
			intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		}
		context.startActivity(intent);
	}

	public static boolean isPkgInstalled(Context context, String pkg) {
		try {
			// Flags 0 asks for no extra data. NameNotFoundException is the only sign that the
			// package is missing, and it maps to false.
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
