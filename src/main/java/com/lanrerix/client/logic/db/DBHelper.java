/*
 * Defines the single client SQLite database, DB_Client at version 1, and creates its six tables
 * when the database is first created. getInstance builds one helper and returns it to AdDao,
 * ShopAdDao and ShopInfoDao, so they all share it. The column names written here must match the
 * strings the DAOs use in ContentValues, queries and selections. If the two drift apart, inserts
 * silently drop rows and reads fail on a missing column.
 */
package com.lanrerix.client.logic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrerix.platform.base.BaseSQLiteHelper;

public class DBHelper extends BaseSQLiteHelper {
	private static final String TAG = "DBHelper";
	private static final String DB_NAME = "DB_Client";
	private static final int DB_VERSION = 1;

	/**
	 * Created lazily on the first getInstance call. Later calls reuse it and ignore their context
	 * argument.
	 */
	private static DBHelper dbHelper;

	public static SQLiteOpenHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
		return dbHelper;
	}

	private DBHelper(Context context) {
		super(context, DB_NAME, DB_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database does not exist yet. Edits to these
	 * statements therefore reach fresh databases only, and existing ones keep their old tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table gets an autoincrement _id key. The rows' own id columns, where present, are
		// plain text with no uniqueness, so inserting the same id twice makes two rows.
		db.execSQL("create table info(_id INTEGER primary key autoincrement,tyte integer,content text,version text)");
		// Every fragment ends with a comma except the last one, which closes the column list. A
		// new column must keep that pattern, or execSQL throws on the malformed statement.
		StringBuffer sbinsert = new StringBuffer();
		sbinsert.append("create table msg(");
		sbinsert.append("_id INTEGER primary key autoincrement,");
		sbinsert.append("title text,");
		sbinsert.append("content text,");
		sbinsert.append("date text,");
		sbinsert.append("state integer,");
		sbinsert.append("viewId integer COLLATE NOCASE ,");
		sbinsert.append("tyte integer,");
		sbinsert.append("instroduction text,");
		sbinsert.append("icon text,");
		sbinsert.append("img text,");
		sbinsert.append("url text)");
		db.execSQL(sbinsert.toString());
		StringBuffer sbappad = new StringBuffer();
		// Backs AdDao. Its type column is spelled tyte, and unlike shopad and shopinfo it has no
		// name column.
		sbappad.append("create table ad(");
		sbappad.append("_id INTEGER primary key autoincrement,");
		sbappad.append("tyte integer,");
		sbappad.append("id text,");
		sbappad.append("title text,");
		sbappad.append("detail text,");
		sbappad.append("detailurl text,");
		sbappad.append("icon text,");
		sbappad.append("imgurl text,");
		sbappad.append("stype integer,");
		sbappad.append("atype integer,");
		sbappad.append("score double,");
		sbappad.append("unit double,");
		sbappad.append("opentype text,");
		sbappad.append("url text)");
		db.execSQL(sbappad.toString());

		// Product rows keep all three prices as text columns and the sale, recommendation and view
		// counts as integers.
		StringBuffer sbproduct = new StringBuffer();
		sbproduct.append("create table product(");
		sbproduct.append("_id INTEGER primary key autoincrement,");
		sbproduct.append("type integer,");
		sbproduct.append("productid text,");
		sbproduct.append("title text,");
		sbproduct.append("detail text,");
		sbproduct.append("detailurl text,");
		sbproduct.append("icon text,");
		sbproduct.append("priceoriginal text,");
		sbproduct.append("pricesale text,");
		sbproduct.append("pricervip text,");
		sbproduct.append("brandname text,");
		sbproduct.append("salecount integer,");
		sbproduct.append("recommentcount integer,");
		sbproduct.append("viewcount integer)");
		db.execSQL(sbproduct.toString());

		// shopad and shopinfo share one layout: the ad columns plus name, with the type column
		// spelled type, which matches ShopAdDao and ShopInfoDao.
		StringBuffer sbshopad = new StringBuffer();
		sbshopad.append("create table shopad(");
		sbshopad.append("_id INTEGER primary key autoincrement,");
		sbshopad.append("type integer,");
		sbshopad.append("id text,");
		sbshopad.append("name text,");
		sbshopad.append("title text,");
		sbshopad.append("detail text,");
		sbshopad.append("detailurl text,");
		sbshopad.append("icon text,");
		sbshopad.append("imgurl text,");
		sbshopad.append("stype integer,");
		sbshopad.append("atype integer,");
		sbshopad.append("score double,");
		sbshopad.append("unit double,");
		sbshopad.append("opentype text,");
		sbshopad.append("url text)");
		db.execSQL(sbshopad.toString());

		StringBuffer sbshopinfo = new StringBuffer();
		sbshopinfo.append("create table shopinfo(");
		sbshopinfo.append("_id INTEGER primary key autoincrement,");
		sbshopinfo.append("type integer,");
		sbshopinfo.append("id text,");
		sbshopinfo.append("name text,");
		sbshopinfo.append("title text,");
		sbshopinfo.append("detail text,");
		sbshopinfo.append("detailurl text,");
		sbshopinfo.append("icon text,");
		sbshopinfo.append("imgurl text,");
		sbshopinfo.append("stype integer,");
		sbshopinfo.append("atype integer,");
		sbshopinfo.append("score double,");
		sbshopinfo.append("unit double,");
		sbshopinfo.append("opentype text,");
		sbshopinfo.append("url text)");
		db.execSQL(sbshopinfo.toString());
	}


}
