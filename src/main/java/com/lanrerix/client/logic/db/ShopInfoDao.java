/*
 * Persists shop info entries, held as AdModel, in the shopinfo table of the shared client database
 * through DBHelper's single helper. insert appends rows without clearing anything, so replacing a
 * type's rows takes delete(type) before insert. getAdList reads one type back. Both mapping
 * methods cover the same fourteen columns, with the type column spelled type.
 */
package com.lanrerix.client.logic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrerix.client.logic.db.i.IShopInfoDao;
import com.lanrerix.client.model.AdModel;

import java.util.ArrayList;

public class ShopInfoDao implements IShopInfoDao {

	/**
	 * Created on the first getInstance call. Later calls reuse it regardless of the context
	 * passed.
	 */
	private static ShopInfoDao mDao;
	private SQLiteOpenHelper dbHelper;

	public static IShopInfoDao getInstance(Context context) {
		if (mDao == null) {
			mDao = new ShopInfoDao(context);
		}
		return mDao;
	}

	private ShopInfoDao(Context context) {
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
		db.insert("shopinfo", null, toContentValues(model));
	}

	/**
	 * Removes rows of one type only, binding the number as a string that the integer column
	 * compares numerically.
	 */
	private void delete(SQLiteDatabase db, int type) {
		String selection = "type" + "=?";
		String[] values = { String.valueOf(type) };
		db.delete("shopinfo", selection, values);
	}

	/**
	 * Appends without deleting first, so inserting the same list twice stores every entry twice.
	 * All inserts share one transaction, so a failure partway keeps none of them.
	 */
	public void insert(ArrayList<AdModel> modelList) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();

		try {
			for (AdModel model : modelList) {
				saveModel(db, model);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<AdModel> getAdList(int type) {
		// Opening the database is outside the try, so that failure propagates. A failed query
		// instead yields an empty list.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<AdModel> list = new ArrayList<AdModel>();
		String selection = "type" + "=?";
		String[] values = { String.valueOf(type) };
		Cursor c = null;
		try {
			c = db.query("shopinfo", ALL_COLUMNS, selection, values, null, null, null);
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
	 * Wraps the private delete in its own transaction. A failure rolls back, is only printed, and
	 * the caller cannot tell that the rows stayed.
	 */
	public void delete(int type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			delete(db, type);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

}
