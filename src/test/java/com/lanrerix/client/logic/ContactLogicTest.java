/*
 * Tests ContactLogic against PhoneProvider. Each test starts from a fresh provider that holds
 * three phone rows for two contacts, and waits for the first load. The tests cover dial-pad search
 * and the grouping of the call log by number. They also cover the lookup of a contact for a log
 * row and the deletion of a number's calls from both the provider and the logic's lists.
 */
package com.lanrerix.client.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrerix.client.Messages;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.client.model.ContactModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactLogicTest {
	/**
	 * The recorder is created as a field, before setUp, so it catches the LOAD_SUCCESS of the
	 * first load.
	 */
	private final Messages messages = new Messages();
	private ContactLogic logic;

	@Before
	public void setUp() throws Exception {
		PhoneProvider.install();
		// One contact with two numbers, one written with spaces and one with a dash, so the search
		// must match across formats and group both under one contact.
		PhoneProvider.addPhone(1, "Alice", "138 0013 8000");
		PhoneProvider.addPhone(1, "Alice", "010-6655");
		PhoneProvider.addPhone(2, "Bob", "13912345678");
		logic = new ContactLogic(RuntimeEnvironment.getApplication());
		logic.loadContact();
		messages.await(ContactMessage.LOAD_SUCCESS);
	}

	@Test
	public void typedDigitsFindTheContactOwningANumber() {
		// "0013" matches inside the spaced number, and the full number comes back with the spaces
		// removed. The dashed number stays in the contact's phone list, so the list holds 2.
		ArrayList<ContactModel> found = logic.searchContact("0013", true);
		assertEquals(1, found.size());
		assertEquals("Alice", found.get(0).getName());
		assertEquals("13800138000", found.get(0).getFullNumber("0013"));
		assertEquals(2, found.get(0).getPhoneList().size());
		// the dial pad does not match names
		assertTrue(logic.searchContact("Bob", true).isEmpty());
		// An empty input matches nothing rather than everything.
		assertTrue(logic.searchContact("", true).isEmpty());
	}

	@Test
	public void callLogIsOneRowPerNumberAndDeletingANumberRemovesItsCalls() throws Exception {
		// Three calls at dates 3000, 2000 and 1000, two of them from the same number. The log must
		// collapse them to one row per number.
		PhoneProvider.addCall("0200", 3000);
		PhoneProvider.addCall("13800138000", 2000);
		PhoneProvider.addCall("0200", 1000);
		logic.loadCallLog();
		messages.await(ContactMessage.LOAD_CALLLOG_SUCCESS);

		ArrayList<CallLogModel> log = logic.getCallLogList();
		// Row 0 is the number with the latest call (date 3000), which has no contact. Row 1
		// carries the contact's name.
		assertEquals(2, log.size());
		assertEquals("Alice", log.get(1).getName());
		assertEquals(2, logic.getCallLogByNumber("0200").size());
		assertEquals("Alice", logic.getContactModel(log.get(1)).getName());
		ContactModel unknown = logic.getContactModel(log.get(0));
		// A number with no contact still yields a model, with an empty name and the called number.
		assertEquals("", unknown.getName());
		assertEquals("0200", unknown.getCallNo());

		// Both calls of that number are deleted, so 1 of the 3 calls remains in the provider.
		logic.delCallLogByNumber("0200");
		messages.await(UserMessage.DEL_CALLLOG_SUCCESS);
		assertEquals(1, PhoneProvider.calls.size());
		assertEquals(1, logic.getCallLogList().size());
		assertTrue(logic.getCallLogByNumber("0200").isEmpty());
	}
}
