/*
 * Stores and reads ads in the ad table of the shared client database, using the tyte column to
 * hold each AdModel's type. A single lazily created instance gets its helper from
 * DBHelper.getInstance, so it opens the same database as the shop DAOs. insert replaces the stored
 * rows by type group inside one transaction. getAdList loads the rows of one type, and delete
 * removes either the APP rows or all the others. toContentValues and toAdModel map the same
 * thirteen columns in opposite directions.
 */
package com.lanrerix.client.logic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrerix.client.common.Types;
import com.lanrerix.client.logic.db.i.IAdDao;
import com.lanrerix.client.model.AdModel;

import java.util.ArrayList;

public class AdDao implements IAdDao {

	/**
	 * Created on the first getInstance call. Later calls return this object and ignore the context
	 * they pass.
	 */
	private static AdDao mDao;
	private SQLiteOpenHelper dbHelper;

	public static IAdDao getInstance(Context context) {
		if (mDao == null) {
			mDao = new AdDao(context);
		}
		return mDao;
	}

	private AdDao(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	private ContentValues toContentValues(AdModel model) {
		ContentValues values = new ContentValues();
		values.put("detail", model.detail);
		values.put("detailurl", model.detailurl);
		values.put("icon", model.icon);
		values.put("id", model.id);
		values.put("opentype", model.opentype);
		values.put("title", model.title);
		// The model's type goes into the column spelled tyte, which is the name the ad table
		// declares and every selection in this class uses.
		values.put("tyte", model.type);
		values.put("url", model.url);
		values.put("imgurl", model.imgurl);
		values.put("stype", model.stype);
		values.put("atype", model.atype);
		values.put("score", model.score);
		values.put("unit", model.unit);
		return values;
	}

	private AdModel toAdModel(Cursor cursor) {
		AdModel model = new AdModel();
		model.detail = cursor.getString(cursor.getColumnIndex("detail"));
		model.detailurl = cursor.getString(cursor.getColumnIndex("detailurl"));
		model.icon = cursor.getString(cursor.getColumnIndex("icon"));
		model.id = cursor.getString(cursor.getColumnIndex("id"));
		model.opentype = cursor.getInt(cursor.getColumnIndex("opentype"));
		model.title = cursor.getString(cursor.getColumnIndex("title"));
		model.type = cursor.getInt(cursor.getColumnIndex("tyte"));
		model.url = cursor.getString(cursor.getColumnIndex("url"));
		model.imgurl = cursor.getString(cursor.getColumnIndex("imgurl"));
		model.stype = cursor.getInt(cursor.getColumnIndex("stype"));
		model.atype = cursor.getInt(cursor.getColumnIndex("atype"));
		model.score = cursor.getDouble(cursor.getColumnIndex("score"));
		model.unit = cursor.getDouble(cursor.getColumnIndex("unit"));
		return model;
	}

	private void saveModel(SQLiteDatabase db, AdModel model) {
		db.insert("ad", null, toContentValues(model));
	}

	/**
	 * With app true, this removes rows whose tyte equals Types.AdType.APP. With app false, it
	 * removes every other row, so the two calls together cover the whole table.
	 */
	private void delete(SQLiteDatabase db, boolean app) {
		String selection = "tyte" + "!=?";
		if (app) {
			selection = "tyte" + "=?";
		}
		// The APP value is bound as a string, but the tyte column's integer affinity makes SQLite
		// compare it as a number.
		String[] values = { String.valueOf(Types.AdType.APP) };
		db.delete("ad", selection, values);
	}

	public void insert(ArrayList<AdModel> modelList) {

		// The scan records which groups appear: app for APP entries and ad for any other type. It
		// stops as soon as both have been seen.
		boolean app = false;
		boolean ad = false;
		for (AdModel model : modelList) {
			if (model.type == Types.AdType.APP) {
				app = true;
			} else {
				ad = true;
			}
			if (app && ad) {
				break;
			}
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Only the groups present in the new list are replaced. For example, a list with one
			// APP and two other ads clears the whole table, while a list of only APP ads deletes
			// the old APP rows and keeps the rest. An empty list falls to the last branch and
			// removes all non-APP rows.
			if (app && ad) {
				db.delete("ad", null, null);
			} else if (app) {
				delete(db, true);
			} else {
				delete(db, false);
			}

			for (AdModel model : modelList) {
				saveModel(db, model);
			}
			// Any exception skips this call, so endTransaction rolls back the deletes and inserts
			// together and the previous rows stay.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<AdModel> getAdList(int type) {
		ArrayList<AdModel> list = new ArrayList<AdModel>();
		String selection = "tyte" + "=?";
		String[] values = { String.valueOf(type) };
		Cursor c = null;
		try {
			// Opening the database happens inside the try, so a failure there returns an empty
			// list instead of throwing.
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			c = db.query("ad", ALL_COLUMNS, selection, values, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null) {
			while (c.moveToNext()) {
				list.add(toAdModel(c));
			}
			c.close();
		}
		return list;

	}

	/**
	 * Runs the private delete in its own transaction. A failure is only printed, so the caller
	 * cannot tell that the rows stayed.
	 */
	public void delete(boolean app) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			delete(db, app);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}
}
