/*
 * A ContentProvider for tests, registered under both the contacts and the call-log authorities. It
 * answers from two static lists of ContentValues. query() copies the requested columns of every
 * row in insertion order and ignores the selection and the sort order. delete() removes the rows
 * whose number equals the first argument. Tests fill the lists through addPhone and addCall after
 * install().
 */
package com.lanrerix.client.logic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts and call log, as rows kept in lists (test helper). */
public class PhoneProvider extends ContentProvider {
	/**
	 * Static and shared by every provider instance, so rows that tests add before or after
	 * registration are visible to every query.
	 */
	public static final List<ContentValues> phones = new ArrayList<ContentValues>();
	public static final List<ContentValues> calls = new ArrayList<ContentValues>();

	public static void install() {
		phones.clear();
		calls.clear();
		// Both authorities map to this class; rows() decides which list a URI reads.
		Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
	}

	public static void addPhone(long id, String name, String number) {
		ContentValues v = new ContentValues();
		v.put(Phone.CONTACT_ID, id);
		v.put(Phone.DISPLAY_NAME, name);
		// The sort key equals the display name, so any ordering by sort key follows the names.
		v.put(Phone.SORT_KEY_PRIMARY, name);
		v.put(Phone.NUMBER, number);
		v.put(Phone.TYPE, Phone.TYPE_MOBILE);
		phones.add(v);
	}

	/**
	 * Every call is outgoing and lasts 30, so the only things that differ between calls are the
	 * number and the date.
	 */
	public static void addCall(String number, long date) {
		ContentValues v = new ContentValues();
		v.put(Calls.NUMBER, number);
		v.put(Calls.TYPE, Calls.OUTGOING_TYPE);
		v.put(Calls.DATE, date);
		v.put(Calls.DURATION, 30);
		calls.add(v);
	}

	private static List<ContentValues> rows(Uri uri) {
		// Any authority other than the call log falls back to the phone list.
		return "call_log".equals(uri.getAuthority()) ? calls : phones;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// projection must not be null, since its length sizes each row. A column that a row does
		// not hold comes back as null.
		MatrixCursor c = new MatrixCursor(projection);
		for (ContentValues v : rows(uri)) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++) {
				row[i] = v.get(projection[i]);
			}
			c.addRow(row);
		}
		return c;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int before = rows(uri).size();
		// Only args[0] is used: every row whose NUMBER equals it is removed, whatever the
		// selection says. args must therefore hold at least one element.
		rows(uri).removeIf(v -> args[0].equals(v.getAsString(Calls.NUMBER)));
		return before - rows(uri).size();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Appends the values object itself and returns the given URI, not a URI for a new row.
		rows(uri).add(values);
		return uri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// Updates change nothing and report 0 rows.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
