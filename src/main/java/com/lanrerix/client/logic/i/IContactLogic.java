/*
 * Declares the contact and call-log operations: loading and listing contacts and call logs,
 * searching, lookup and deletion of call-log entries by name or number, and a callback-dialing
 * flow with a current call.
 */
package com.lanrerix.client.logic.i;

import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.platform.base.logic.IBaseLogic;

import java.util.ArrayList;
import java.util.HashMap;

public interface IContactLogic extends IBaseLogic {
	ArrayList<ContactModel> getContactList();

	HashMap<String, Integer> getLetterMap();

	boolean isLoadContactRunning();

	ArrayList<ContactModel> searchContact(String input, boolean isFromKeyBord);

	void loadContact();

	void loadCallLog();

	ArrayList<CallLogModel> getCallLogList();

	// 通过名字获取通话记录
	ArrayList<CallLogModel> getCallLogByName(String name);

	// 通过号码获取通话记录
	ArrayList<CallLogModel> getCallLogByNumber(String number);

	// 通过名字删除通话记录
	void delCallLogByName(String name);

	// 通过号码删除通话记录
	void delCallLogByNumber(String number);

	/**
	 * Maps a call-log entry to its contact model, which lets call-log screens show contact
	 * details.
	 */
	ContactModel getContactModel(CallLogModel callLogModel);
	
	void cancelCallback();
	
	// 回拨
	void submitCallback(String outCallNumber);
	
	// 设置拨打
	void setCurrentCall(String fmobileNo, String tmobileNo);
	CallLogModel getCurrentCall();
	void handleCallLog();

}
