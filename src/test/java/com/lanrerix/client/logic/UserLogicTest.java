/*
 * Logs in through UserLogic against BackendServer. It checks what a successful login stores, that
 * a second login keeps the stored ads, and that a wrong password sends LOGIN_ERROR.
 */
package com.lanrerix.client.logic;

import static org.junit.Assert.assertEquals;

import com.lanrerix.client.Messages;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserLogicTest {

	@Test
	public void loginStoresTheAccountSettingsAndTheAds() throws Exception {
		BackendServer.start();
		// reset() clears accounts and flags that earlier tests left in the shared server.
		BackendServer.reset();
		try {
			BackendServer.addAccount("13800138000", "pw1234", 10);
			IUserLogic logic = LogicFactory.getLogicByClass(IUserLogic.class);
			Messages messages = new Messages();
			logic.login("13800138000", "pw1234");
			messages.await(UserMessage.LOGIN_SUCCESS);
			// The login reply's settings are copied into PlatformConfig.
			assertEquals("4000008128", PlatformConfig.getString("user_tel"));
			assertEquals("sip.example", PlatformConfig.getString("user_sip_ip"));
			// a second login sends the stored ads version, and the ads stay, read from an indented reply
			BackendServer.indent = true;
			// The reply is now indented, so the reply parsing must tolerate the extra whitespace.
			logic.login("13800138000", "pw1234");
			messages.await(UserMessage.LOGIN_SUCCESS);
			// The keyboard ad saved by the first login is still present in AdDao after the second.
			assertEquals("拨号盘广告", AdDao.getInstance(RuntimeEnvironment.getApplication())
					.getAdList(Types.AdType.KEYBOARD).get(0).title);

			logic.login("13800138000", "wrong");
			messages.await(UserMessage.LOGIN_ERROR);
		} finally {
			BackendServer.stop();
		}
	}
}
