/*
 * Keeps info texts in a local SQLite table, one row per type, and refreshes them from the server.
 * getInfo reads the cached row synchronously. requestInfo fetches the text and, on success,
 * replaces that type's row before notifying listeners, so a getInfo after MESSAGE_SETTING_SUCCESS
 * sees the new text.
 */
package com.lanrerix.client.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrerix.client.common.LogicMessageType.SettingMessage;
import com.lanrerix.client.logic.db.DBHelper;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.client.model.InfoModel;
import com.lanrerix.platform.base.logic.BaseLogic;
import com.lanrerix.platform.net.base.TaskType;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.setting.InfoRequest;
import com.lanrerix.platform.request.setting.data.InfoResult;

/**
 * Info texts (expense, help, about), cached one row per type in the "info" table.
 */
public class SettingLogic extends BaseLogic implements ISettingLogic {

	public SettingLogic(Context mcontext) {
		super(mcontext);
	}

	@Override
	public InfoModel getInfo(int type) {
		Cursor c = DBHelper.getInstance(mcontext).getReadableDatabase().query("info",
				new String[] { "content", "version" }, "tyte=?", new String[] { String.valueOf(type) },
				null, null, null);
		InfoModel model = null;
		// Only the first row is read. save keeps at most one row per type. The method returns null
		// for a type that was never cached.
		if (c.moveToFirst()) {
			model = new InfoModel();
			model.type = type;
			model.content = c.getString(0);
			model.version = c.getString(1);
		}
		c.close();
		return model;
	}

	@Override
	public void requestInfo(final int type) {
		InfoRequest request = new InfoRequest(new IReturnCallback<InfoResult>() {
			@Override
			public void onReturn(TaskType.ResponseEvent event, InfoResult result) {
				// a refused request carries no content
				if (event == TaskType.ResponseEvent.SUCCESS && result.content != null) {
					// The row is saved before the message goes out, so receivers that read the
					// cache see the new text.
					save(type, result);
					sendMessage(SettingMessage.MESSAGE_SETTING_SUCCESS, result);
				} else {
					// Listeners get the same result object on error, so they cannot assume its
					// content is set.
					sendMessage(SettingMessage.MESSAGE_SETTING_ERROR, result);
				}
			}
		});
		request.type = type;
		request.exec();
	}

	/**
	 * The delete and insert share one transaction. Readers therefore never see the type with no
	 * row or with two rows, and a failure keeps the old row.
	 */
	private synchronized void save(int type, InfoResult result) {
		SQLiteDatabase db = DBHelper.getInstance(mcontext).getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("tyte", type);
		v.put("content", result.content);
		// The version is stored in string form, matching the way getInfo reads it back.
		v.put("version", String.valueOf(result.version));
		db.beginTransaction();
		try {
			db.delete("info", "tyte=?", new String[] { String.valueOf(type) });
			db.insert("info", null, v);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
