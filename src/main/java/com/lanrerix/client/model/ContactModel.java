/*
 * Holds a contact's name, index letter and numbers, plus callNo for the number to dial. The no-arg
 * constructor builds a bare entry for an unknown number.
 */
package com.lanrerix.client.model;

import java.util.ArrayList;

/**
 * A contact with its numbers, or a bare number to call (callNo).
 */
public class ContactModel {
	private String name;
	private String callNo;
	private String firstLetter;
	/**
	 * Nothing in this class sets it, so it stays false until a caller calls setShowLetter.
	 */
	private boolean showLetter;
	/**
	 * It is null for objects made with the no-arg constructor, so callers of getPhoneList must
	 * allow for null.
	 */
	private ArrayList<NumberModel> phoneList;

	public ContactModel() {
	}

	public ContactModel(String name, String firstLetter) {
		this.name = name;
		this.firstLetter = firstLetter;
		phoneList = new ArrayList<NumberModel>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCallNo() {
		return callNo;
	}

	public void setCallNo(String callNo) {
		this.callNo = callNo;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public boolean getShowLetter() {
		return showLetter;
	}

	public void setShowLetter(boolean showLetter) {
		this.showLetter = showLetter;
	}

	public ArrayList<NumberModel> getPhoneList() {
		return phoneList;
	}

	/**
	 * The first number that contains the typed digits, or null.
	 */
	public String getFullNumber(String digits) {
		// Empty or null digits return null, so an empty search matches nothing. For example,
		// "0000" against "13800001111" returns that number.
		if (phoneList != null && digits != null && digits.length() > 0) {
			for (NumberModel n : phoneList) {
				if (n.number != null && n.number.contains(digits)) {
					return n.number;
				}
			}
		}
		return null;
	}
}
