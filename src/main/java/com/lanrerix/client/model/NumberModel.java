/*
 * Holds one phone number with an int type code, which DetailNumberAdapter turns into a label.
 */
package com.lanrerix.client.model;

/**
 * One phone number of a contact; type is a ContactsContract Phone.TYPE_* value.
 */
public class NumberModel {
	public String number;
	public int type;
}
