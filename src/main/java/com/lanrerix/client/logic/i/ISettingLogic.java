/*
 * The contract for cached info texts: a synchronous read of the local copy and an asynchronous
 * fetch that reports back by message. getInfo can be called before any fetch, and then it returns
 * null.
 */
package com.lanrerix.client.logic.i;

import com.lanrerix.client.model.InfoModel;
import com.lanrerix.platform.base.logic.IBaseLogic;

public interface ISettingLogic extends IBaseLogic {
	/**
	 * The cached info text of this type (Types.MsgType), or null when none is cached.
	 */
	InfoModel getInfo(int type);

	/**
	 * Fetches the info text, caches it and sends MESSAGE_SETTING_SUCCESS with the InfoResult
	 * (MESSAGE_SETTING_ERROR on error).
	 */
	void requestInfo(int type);
}
