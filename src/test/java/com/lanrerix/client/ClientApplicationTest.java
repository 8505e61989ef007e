/*
 * Checks what ClientApplication does at start. It registers one logic object per interface in
 * LogicFactory and stores default settings in PlatformConfig. It also starts a contact load, and a
 * later change to the phone's contacts must start that load again. The test waits for the first
 * load to end before it changes the contacts, so the LOAD_SUCCESS it awaits can only come from the
 * reload.
 */
package com.lanrerix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract;

import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.logic.ContactLogic;
import com.lanrerix.client.logic.MarketLogic;
import com.lanrerix.client.logic.MessageLogic;
import com.lanrerix.client.logic.PhoneProvider;
import com.lanrerix.client.logic.SettingLogic;
import com.lanrerix.client.logic.TimerTaskLogic;
import com.lanrerix.client.logic.UserLogic;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.logic.i.IMessageLogic;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.client.logic.i.ITimerTaskLogic;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientApplicationTest {

	@Test
	public void startRegistersLogicsStoresDefaultsAndLoadsContacts() throws Exception {
		// There is no @Config application override here, so Robolectric creates the manifest's
		// application, and its start-up has already run when the test begins.
		assertTrue(RuntimeEnvironment.getApplication() instanceof ClientApplication);
		// Each interface must resolve to its concrete class; a missing registration would fail one
		// of these checks.
		assertTrue(LogicFactory.getLogicByClass(IUserLogic.class) instanceof UserLogic);
		assertTrue(LogicFactory.getLogicByClass(IMarketLogic.class) instanceof MarketLogic);
		assertTrue(LogicFactory.getLogicByClass(IMessageLogic.class) instanceof MessageLogic);
		assertTrue(LogicFactory.getLogicByClass(ISettingLogic.class) instanceof SettingLogic);
		assertTrue(LogicFactory.getLogicByClass(ITimerTaskLogic.class) instanceof TimerTaskLogic);
		IContactLogic contacts = LogicFactory.getLogicByClass(IContactLogic.class);
		assertTrue(contacts instanceof ContactLogic);
		// defaults are written only when missing (the preferences outlive a test here)
		assertTrue(PlatformConfig.hasValue("flag_auto_answer"));
		assertTrue(PlatformConfig.hasValue("flag_call_direct_or_back"));
		assertTrue(PlatformConfig.hasValue("flag_dial_tone"));
		assertEquals("http://voice.example:9999/", PlatformConfig.getString("services_url"));

		// the start's contact load ends; then a change of the phone's contacts reloads them
		for (int i = 0; i < 500 && contacts.isLoadContactRunning(); i++) {
			Thread.sleep(10);
		}
		// Without this check, a still-running start-up load could send the LOAD_SUCCESS that the
		// test awaits below.
		assertFalse(contacts.isLoadContactRunning());
		// The recorder is registered before the change notification, so the reload's message
		// cannot arrive unseen.
		Messages messages = new Messages();
		// install() empties the provider's lists and registers it for the contacts authority, so
		// the reload reads exactly the one row added next.
		PhoneProvider.install();
		PhoneProvider.addPhone(1, "Alice", "13800138000");
		RuntimeEnvironment.getApplication().getContentResolver()
				.notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		// The notification on the Contacts content URI is the only trigger for this reload.
		messages.await(ContactMessage.LOAD_SUCCESS);
		assertEquals("Alice", contacts.getContactList().get(0).getName());
	}
}
