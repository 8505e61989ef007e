/*
 * Java picks the overload from the argument's static type, ContactModel or CallLogModel.
 */
package com.lanrerix.client.component.callback;

import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.client.model.ContactModel;

/**
 * Asks for the detail screen of a search result or of a call log row.
 */
public interface ContactCallback {
	void onDetail(ContactModel model);

	void onDetail(CallLogModel model);
}
