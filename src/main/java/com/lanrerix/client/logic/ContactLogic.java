/*
 * Loads the phone's contacts and call log through the ContentResolver and serves searches and
 * lookups over the loaded lists. Every read, delete and insert runs on one single-thread executor,
 * so tasks run in the order they are submitted. As a result, a call log read queued after a
 * contact load resolves names against the new contacts. New results replace whole lists in
 * volatile fields, and completion is reported by message. Call-back requests carry a counter, so a
 * cancel makes any late answer stale. An outgoing call is remembered until handleCallLog writes it
 * to the log.
 */
package com.lanrerix.client.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.model.NumberModel;
import com.lanrerix.platform.base.data.CommonResult;
import com.lanrerix.platform.base.logic.BaseLogic;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.TaskType;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.call.subCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The phone's contacts and call log, read through the ContentResolver on one worker thread (so a
 * call log load started after a contact load sees the contacts), and the call-back request.
 */
public class ContactLogic extends BaseLogic implements IContactLogic {
	/**
	 * Tasks never overlap, so the readers need no locks. A queued delete or insert always finishes
	 * before the reload that follows it.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	/**
	 * readContacts replaces this list wholesale. A reader still iterating an older list keeps that
	 * list untouched.
	 */
	private volatile ArrayList<ContactModel> contactList = new ArrayList<ContactModel>();
	/**
	 * Maps a first letter to the index of its first contact in contactList. For example, with
	 * three A names before the first B, the map holds A=0 and B=3.
	 */
	private volatile HashMap<String, Integer> letterMap = new HashMap<String, Integer>();
	// every entry, newest first
	private volatile ArrayList<CallLogModel> callLogAll = new ArrayList<CallLogModel>();
	// the newest entry of each number
	private volatile ArrayList<CallLogModel> callLogList = new ArrayList<CallLogModel>();
	/**
	 * It is set before the task is queued, so a check right after loadContact already sees true.
	 * The finally block clears it even when the read fails.
	 */
	private volatile boolean loadContactRunning;
	/**
	 * Every submit and every cancel raises this counter. An answer is used only while its captured
	 * id is still the latest.
	 */
	private volatile int callbackId;
	/**
	 * Holds at most one pending outgoing call. A second setCurrentCall before handleCallLog
	 * replaces the first.
	 */
	private CallLogModel currentCall;

	public ContactLogic(Context mcontext) {
		super(mcontext);
	}

	@Override
	public ArrayList<ContactModel> getContactList() {
		return contactList;
	}

	@Override
	public HashMap<String, Integer> getLetterMap() {
		return letterMap;
	}

	@Override
	public boolean isLoadContactRunning() {
		return loadContactRunning;
	}

	/**
	 * Contacts with a number containing the input; from other than the dial pad the name may
	 * match too.
	 */
	@Override
	public ArrayList<ContactModel> searchContact(String input, boolean isFromKeyBord) {
		ArrayList<ContactModel> result = new ArrayList<ContactModel>();
		// Empty or null input returns an empty list rather than every contact.
		if (input == null || input.length() == 0) {
			return result;
		}
		// Each contact is added at most once, however many of its numbers match. For example,
		// input "0000" matches a contact holding "13800001111".
		for (ContactModel m : contactList) {
			if (m.getFullNumber(input) != null
					|| (!isFromKeyBord && m.getName() != null && m.getName().contains(input))) {
				result.add(m);
			}
		}
		return result;
	}

	@Override
	public void loadContact() {
		loadContactRunning = true;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					readContacts();
					// The message goes out only after contactList and letterMap have been
					// replaced, so the receiver sees the new lists.
					sendEmptyMesage(ContactMessage.LOAD_SUCCESS);
				} catch (SecurityException e) {
					// A missing permission ends here. The earlier lists stay published.
					sendEmptyMesage(ContactMessage.LOAD_ERROR);
				} finally {
					loadContactRunning = false;
				}
			}
		});
	}

	@Override
	public void loadCallLog() {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// readCallLog absorbs a missing permission itself, so that case still ends in
				// LOAD_CALLLOG_SUCCESS, with an empty log.
				readCallLog();
				sendEmptyMesage(ContactMessage.LOAD_CALLLOG_SUCCESS);
			}
		});
	}

	@Override
	public ArrayList<CallLogModel> getCallLogList() {
		return callLogList;
	}

	@Override
	public ArrayList<CallLogModel> getCallLogByName(String name) {
		ArrayList<CallLogModel> list = new ArrayList<CallLogModel>();
		for (CallLogModel m : callLogAll) {
			// This is an exact, case-sensitive match on the resolved name. Entries with no contact
			// and no cached name carry "" and match only an empty name.
			if (name.equals(m.getName())) {
				list.add(m);
			}
		}
		return list;
	}

	@Override
	public ArrayList<CallLogModel> getCallLogByNumber(String number) {
		ArrayList<CallLogModel> list = new ArrayList<CallLogModel>();
		for (CallLogModel m : callLogAll) {
			// The raw logged number is compared, not the cleaned form, so "1380 000" and "1380000"
			// count as different numbers here.
			if (number.equals(m.getNumber())) {
				list.add(m);
			}
		}
		return list;
	}

	@Override
	public void delCallLogByName(String name) {
		// A set ensures each number is deleted once. For example, five calls to one number give
		// one delete.
		HashSet<String> numbers = new HashSet<String>();
		for (CallLogModel m : getCallLogByName(name)) {
			numbers.add(m.getNumber());
		}
		delCallLog(numbers.toArray(new String[0]));
	}

	@Override
	public void delCallLogByNumber(String number) {
		delCallLog(new String[] { number });
	}

	// Deletes, reloads, then sends DEL_CALLLOG_SUCCESS and LOAD_CALLLOG_SUCCESS.
	private void delCallLog(final String[] numbers) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					for (String n : numbers) {
						// Each delete removes every log row with exactly that number string,
						// whatever name the row carries.
						mcontext.getContentResolver().delete(Calls.CONTENT_URI, Calls.NUMBER + "=?", new String[] { n });
					}
				} catch (SecurityException e) {
					// On a permission failure the log is left as it is, and neither success
					// message is sent.
					return;
				}
				// The reload drops the deleted entries from callLogAll and callLogList before the
				// messages go out.
				readCallLog();
				sendEmptyMesage(UserMessage.DEL_CALLLOG_SUCCESS);
				sendEmptyMesage(ContactMessage.LOAD_CALLLOG_SUCCESS);
			}
		});
	}

	/**
	 * The contact owning the number, or one with an empty name (unknown number), with the number as
	 * its call number.
	 */
	@Override
	public ContactModel getContactModel(CallLogModel callLogModel) {
		// The search runs over the current contactList. Until a contact load has finished, every
		// number comes back as unknown.
		ContactModel contact = findContact(callLogModel.getNumber());
		if (contact == null) {
			contact = new ContactModel();
			contact.setName("");
		}
		// A found contact is the shared object in contactList, so its callNo is changed in place
		// there.
		contact.setCallNo(callLogModel.getNumber());
		return contact;
	}

	@Override
	public void cancelCallback() {
		// This makes any pending answer stale. For example, a submit that got id 3 is ignored once
		// cancel raises the counter to 4.
		callbackId++;
		ClientConfig.TIME_IN_CALLBACK = false;
	}

	/**
	 * Asks the server to call the user back and connect outCallNumber: SUBMIT_CALLBACK_SUCCESS on
	 * code 0 (and TIME_IN_CALLBACK set), else SUBMIT_CALLBACK_ERROR. A cancelled request's answer
	 * is dropped.
	 */
	@Override
	public void submitCallback(String outCallNumber) {
		// The counter is pre-incremented, so the first submit gets id 1 and each later one a new
		// id.
		final int id = ++callbackId;
		subCallback request = new subCallback(new IReturnCallback<CommonResult>() {
			@Override
			public void onReturn(TaskType.ResponseEvent event, CommonResult result) {
				// A newer submit, or a cancel, since this request started makes this answer stale,
				// and no message is sent for it.
				if (id != callbackId) {
					return;
				}
				// Both a SUCCESS event and retcode 0 are required. result is read only after
				// SUCCESS has been checked.
				if (event == TaskType.ResponseEvent.SUCCESS && result.retcode == 0) {
					ClientConfig.TIME_IN_CALLBACK = true;
					sendEmptyMesage(UserMessage.SUBMIT_CALLBACK_SUCCESS);
				} else {
					sendEmptyMesage(UserMessage.SUBMIT_CALLBACK_ERROR);
				}
			}
		});
		request.callNumber = outCallNumber;
		request.phone = PlatformConfig.getString("user_phoneno");
		request.exec();
	}

	/**
	 * Remembers the number being called (tmobileNo); the own number is not kept.
	 */
	@Override
	public void setCurrentCall(String fmobileNo, String tmobileNo) {
		// The name is resolved now against the loaded contacts, falling back to "". The start time
		// also serves as the log date.
		currentCall = new CallLogModel(tmobileNo, nameOf(tmobileNo, null), Calls.OUTGOING_TYPE,
				System.currentTimeMillis(), 0);
	}

	@Override
	public CallLogModel getCurrentCall() {
		return currentCall;
	}

	/**
	 * Writes the current call into the phone's call log as an outgoing call, forgets it and
	 * reloads the log.
	 */
	@Override
	public void handleCallLog() {
		// The field is read and cleared on the calling thread. A repeated call therefore finds
		// null and returns, so one call is written only once.
		final CallLogModel call = currentCall;
		currentCall = null;
		if (call == null) {
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				ContentValues v = new ContentValues();
				v.put(Calls.NUMBER, call.getNumber());
				v.put(Calls.TYPE, call.getType());
				v.put(Calls.DATE, call.getDate());
				// The duration runs from setCurrentCall until this task runs, in whole seconds.
				// For example, a start at 1000 ms and a write at 66500 ms give 65.
				v.put(Calls.DURATION, (System.currentTimeMillis() - call.getDate()) / 1000);
				try {
					mcontext.getContentResolver().insert(Calls.CONTENT_URI, v);
				} catch (SecurityException e) {
					// Without write permission the call is dropped, and no reload or message
					// follows.
					return;
				}
				readCallLog();
				sendEmptyMesage(ContactMessage.LOAD_CALLLOG_SUCCESS);
			}
		});
	}

	private void readContacts() {
		ArrayList<ContactModel> list = new ArrayList<ContactModel>();
		HashMap<String, Integer> letters = new HashMap<String, Integer>();
		HashMap<Long, ContactModel> byId = new HashMap<Long, ContactModel>();
		// The query returns one row per phone number, sorted by sort key. List order therefore
		// follows the index letters.
		Cursor c = mcontext.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone.SORT_KEY_PRIMARY },
				null, null, Phone.SORT_KEY_PRIMARY);
		if (c != null) {
			while (c.moveToNext()) {
				// byId merges every row of one contact id into one model. For example, two numbers
				// of contact 7 give one model with two NumberModels.
				ContactModel m = byId.get(c.getLong(0));
				if (m == null) {
					m = new ContactModel(c.getString(1), firstLetter(c.getString(4)));
					byId.put(c.getLong(0), m);
					// Only the first contact seen with a letter is recorded, so the value marks
					// where that letter's run starts.
					if (!letters.containsKey(m.getFirstLetter())) {
						letters.put(m.getFirstLetter(), list.size());
					}
					list.add(m);
				}
				NumberModel n = new NumberModel();
				// Numbers are stored cleaned, so findContact can compare them against cleaned log
				// numbers.
				n.number = clean(c.getString(2));
				n.type = c.getInt(3);
				m.getPhoneList().add(n);
			}
			c.close();
		}
		// Both fields are assigned only after the loop, so readers never see a half-built list.
		contactList = list;
		letterMap = letters;
	}

	private void readCallLog() {
		ArrayList<CallLogModel> all = new ArrayList<CallLogModel>();
		ArrayList<CallLogModel> latest = new ArrayList<CallLogModel>();
		HashSet<String> seen = new HashSet<String>();
		Cursor c = null;
		try {
			c = mcontext.getContentResolver().query(Calls.CONTENT_URI,
					new String[] { Calls.NUMBER, Calls.CACHED_NAME, Calls.TYPE, Calls.DATE, Calls.DURATION },
					null, null, Calls.DATE + " desc");
		} catch (SecurityException e) {
			// no permission: an empty log
		}
		if (c != null) {
			while (c.moveToNext()) {
				// A null number becomes "", so all number-less entries share one slot in latest.
				String number = c.getString(0) == null ? "" : c.getString(0);
				// Names resolve against contactList, so a contact load queued earlier gives
				// current names.
				CallLogModel m = new CallLogModel(number, nameOf(number, c.getString(1)), c.getInt(2),
						c.getLong(3), c.getLong(4));
				all.add(m);
				// Rows come newest first, so the first entry seen for a number is its newest. For
				// example, calls to one number at t=200 and t=100 leave only the t=200 entry in
				// latest.
				if (seen.add(number)) {
					latest.add(m);
				}
			}
			c.close();
		}
		callLogAll = all;
		callLogList = latest;
	}

	// the contact's name, else the log's cached name, else ""
	private String nameOf(String number, String cachedName) {
		ContactModel contact = findContact(number);
		if (contact != null) {
			return contact.getName();
		}
		return cachedName == null ? "" : cachedName;
	}

	private ContactModel findContact(String number) {
		// Both sides are cleaned, so "138-0000 1111" matches a stored "13800001111". The method
		// scans every number of every contact in turn.
		String n = clean(number);
		for (ContactModel m : contactList) {
			for (NumberModel p : m.getPhoneList()) {
				if (p.number.equals(n)) {
					return m;
				}
			}
		}
		return null;
	}

	private static String clean(String number) {
		// Only spaces and hyphens are removed. Any other character stays, so "+12" and "12" do not
		// match.
		return number == null ? "" : number.replace(" ", "").replace("-", "");
	}

	// A-Z from the contact's sort key (pinyin for Chinese names), else "#"
	private static String firstLetter(String sortKey) {
		// For example, the sort key "zhang san" gives "Z", and "3 friends" gives "#".
		if (sortKey != null && sortKey.length() > 0) {
			char ch = Character.toUpperCase(sortKey.charAt(0));
			if (ch >= 'A' && ch <= 'Z') {
				return String.valueOf(ch);
			}
		}
		return "#";
	}
}
