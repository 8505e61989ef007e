/*
 * Persists shop ads, held as AdModel, in the shopad table of the shared client database. A single
 * lazily created instance uses DBHelper's shared helper. insert replaces the whole table with the
 * given list in one transaction. getAdList returns the rows whose type column matches the
 * argument. The two mapping methods translate fourteen columns, including name, which the plain ad
 * table lacks.
 */
package com.lanrerix.client.logic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrerix.client.logic.db.i.IShopAdDao;
import com.lanrerix.client.model.AdModel;

import java.util.ArrayList;

public class ShopAdDao implements IShopAdDao {

	private SQLiteOpenHelper dbHelper;
	/**
	 * Created on the first getInstance call. Later calls reuse it regardless of the context
	 * passed.
	 */
	private static ShopAdDao mDao;

	public static IShopAdDao getInstance(Context context) {
		if (mDao == null) {
			mDao = new ShopAdDao(context);
		}
		return mDao;
	}

	private ShopAdDao(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	private ContentValues toContentValues(AdModel model) {
		ContentValues values = new ContentValues();
		values.put("name", model.name);
		values.put("detail", model.detail);
		values.put("detailurl", model.detailurl);
		values.put("icon", model.icon);
		values.put("id", model.id);
		values.put("opentype", model.opentype);
		values.put("title", model.title);
		values.put("type", model.type);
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
		model.name = cursor.getString(cursor.getColumnIndex("name"));
		model.detail = cursor.getString(cursor.getColumnIndex("detail"));
		model.detailurl = cursor.getString(cursor.getColumnIndex("detailurl"));
		model.icon = cursor.getString(cursor.getColumnIndex("icon"));
		model.id = cursor.getString(cursor.getColumnIndex("id"));
		model.opentype = cursor.getInt(cursor.getColumnIndex("opentype"));
		model.title = cursor.getString(cursor.getColumnIndex("title"));
		model.type = cursor.getInt(cursor.getColumnIndex("type"));
		model.url = cursor.getString(cursor.getColumnIndex("url"));
		model.imgurl = cursor.getString(cursor.getColumnIndex("imgurl"));
		model.stype = cursor.getInt(cursor.getColumnIndex("stype"));
		model.atype = cursor.getInt(cursor.getColumnIndex("atype"));
		model.score = cursor.getDouble(cursor.getColumnIndex("score"));
		model.unit = cursor.getDouble(cursor.getColumnIndex("unit"));
		return model;
	}

	private void saveModel(SQLiteDatabase db, AdModel model) {
		db.insert("shopad", null, toContentValues(model));
	}

	/**
	 * Removes only rows of the given type and leaves other types in place. The type is bound as a
	 * string, and the column's integer affinity makes it compare numerically.
	 */
	private void delete(SQLiteDatabase db, int type) {
		String selection = "type" + "=?";
		String[] values = { String.valueOf(type) };
		db.delete("shopad", selection, values);
	}

	public void insert(ArrayList<AdModel> modelList) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();

		try {
			// Unlike AdDao, this clears every existing row regardless of type. After a successful
			// call the table holds exactly modelList, and an empty list leaves it empty.
			db.delete("shopad", null, null);
			for (AdModel model : modelList) {
				saveModel(db, model);
			}

			// If any insert throws, this is skipped and endTransaction rolls back the clear as
			// well, so the old rows survive.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<AdModel> getAdList(int type) {
		// The database is opened outside the try here, so a failure to open reaches the caller.
		// Only a failed query becomes an empty list.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<AdModel> list = new ArrayList<AdModel>();
		String selection = "type" + "=?";
		String[] values = { String.valueOf(type) };
		Cursor c = null;
		try {
			c = db.query("shopad", ALL_COLUMNS, selection, values, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null) {

			while (c.moveToNext()) {
				list.add(toAdModel(c));
			}
			// The cursor is closed only after every row has been copied into a model.
			c.close();

		}
		return list;

	}

}
