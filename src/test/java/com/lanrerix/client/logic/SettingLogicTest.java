/*
 * Tests that SettingLogic caches an info text after a successful request and caches nothing after
 * a refused one. Results arrive as MessageCenter messages whose obj is an InfoResult.
 */
package com.lanrerix.client.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrerix.client.Messages;
import com.lanrerix.client.common.LogicMessageType.SettingMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.setting.data.InfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingLogicTest {

	@Test
	public void requestedInfoIsCachedAndRefusedOneIsNot() throws Exception {
		ISettingLogic logic = LogicFactory.getLogicByClass(ISettingLogic.class);
		// Registered before the request is sent, so the reply's message cannot be missed.
		Messages messages = new Messages();

		BackendServer.start();
		try {
			logic.requestInfo(Types.MsgType.ABOUT);
			String text = ((InfoResult) messages.await(SettingMessage.MESSAGE_SETTING_SUCCESS)).content;
			assertTrue(text.startsWith("关于我们"));
			// getInfo hands back the cached result, which carries the same content as the message.
			assertEquals(text, logic.getInfo(Types.MsgType.ABOUT).content);

			// the server has no text of type 9
			logic.requestInfo(9);
			// A refused request sends the error message, and getInfo keeps returning null for that
			// type.
			messages.await(SettingMessage.MESSAGE_SETTING_ERROR);
			assertNull(logic.getInfo(9));
		} finally {
			BackendServer.stop();
		}
	}
}
