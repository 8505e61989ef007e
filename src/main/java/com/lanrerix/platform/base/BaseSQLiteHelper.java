/*
 * Base for SQLite helpers: subclasses supply the database name and version and create the schema.
 */
package com.lanrerix.platform.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseSQLiteHelper extends SQLiteOpenHelper {

	public BaseSQLiteHelper(Context context, String name, int version) {
		// A null cursor factory makes queries return the default cursor type.
		super(context, name, null, version);
	}

	/** Only version 1 exists: nothing to migrate. */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
