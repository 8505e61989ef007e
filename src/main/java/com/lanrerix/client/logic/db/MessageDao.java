/*
 * Reads and writes locally stored messages through the shared DBHelper database. insertNew skips
 * server ids that are already stored, so fetching the same list twice adds no rows. getMessage
 * returns messages most recently inserted first, with read taken from the state column. updateRead
 * and getUnreadCount work on that same column. Every method is synchronized on the one instance.
 */
package com.lanrerix.client.logic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrerix.client.model.MessageModel;

import java.util.ArrayList;

/**
 * Singleton DAO for the "msg" table. viewId is the server's message id, state 1 means read, and
 * the type column is spelt "tyte".
 */
public class MessageDao {
	private static MessageDao mDao;
	private SQLiteOpenHelper dbHelper;

	/**
	 * The first call creates the instance, and later calls ignore their context.
	 */
	public static MessageDao getInstance(Context context) {
		if (mDao == null) {
			mDao = new MessageDao(context);
		}
		return mDao;
	}

	private MessageDao(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * Deletes the messages with these server ids.
	 */
	public synchronized void delRecode(String[] ids) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for (String id : ids) {
			// Ids are trimmed before matching, so " 42" deletes the message with viewId 42.
			db.delete("msg", "viewId=?", new String[] { id.trim() });
		}
	}

	/**
	 * Stores, unread, the messages whose server id is not stored yet.
	 */
	public synchronized void insertNew(ArrayList<MessageModel> list) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (MessageModel m : list) {
				// The check runs inside the same transaction as the inserts. A list holding one
				// viewId twice therefore inserts it once, because the second query sees the first
				// insert.
				Cursor c = db.query("msg", new String[] { "_id" }, "viewId=?",
						new String[] { String.valueOf(m.viewId) }, null, null, null);
				boolean stored = c.moveToFirst();
				c.close();
				if (stored) {
					continue;
				}
				ContentValues v = new ContentValues();
				v.put("viewId", m.viewId);
				v.put("title", m.title);
				v.put("content", m.content);
				v.put("date", m.date);
				// New messages always start unread. The model's read flag is not written.
				v.put("state", 0);
				v.put("tyte", m.type);
				v.put("instroduction", m.instroduction);
				v.put("icon", m.icon);
				v.put("img", m.img);
				v.put("url", m.url);
				db.insert("msg", null, v);
			}
			// All inserts commit together. If any step throws, none are kept.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * All messages, newest first.
	 */
	public synchronized ArrayList<MessageModel> getMessage() {
		ArrayList<MessageModel> list = new ArrayList<MessageModel>();
		// Rows are ordered by row id, so "newest" means most recently inserted, not latest date.
		Cursor c = dbHelper.getReadableDatabase().query("msg", null, null, null, null, null, "_id desc");
		while (c.moveToNext()) {
			MessageModel m = new MessageModel();
			m.viewId = c.getInt(c.getColumnIndexOrThrow("viewId"));
			m.title = c.getString(c.getColumnIndexOrThrow("title"));
			m.content = c.getString(c.getColumnIndexOrThrow("content"));
			m.date = c.getString(c.getColumnIndexOrThrow("date"));
			m.type = c.getInt(c.getColumnIndexOrThrow("tyte"));
			m.instroduction = c.getString(c.getColumnIndexOrThrow("instroduction"));
			m.icon = c.getString(c.getColumnIndexOrThrow("icon"));
			m.img = c.getString(c.getColumnIndexOrThrow("img"));
			m.url = c.getString(c.getColumnIndexOrThrow("url"));
			// Any state other than 1 reads as unread.
			m.read = c.getInt(c.getColumnIndexOrThrow("state")) == 1;
			list.add(m);
		}
		c.close();
		return list;
	}

	/**
	 * Marks every message of this type (Types.MsgType) read.
	 */
	public synchronized void updateRead(int type) {
		ContentValues v = new ContentValues();
		v.put("state", 1);
		// Every message of the type is marked read in one update.
		dbHelper.getWritableDatabase().update("msg", v, "tyte=?", new String[] { String.valueOf(type) });
	}

	public synchronized int getUnreadCount() {
		// Only state 0 is counted.
		Cursor c = dbHelper.getReadableDatabase().rawQuery("select count(*) from msg where state=0", null);
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}
}
