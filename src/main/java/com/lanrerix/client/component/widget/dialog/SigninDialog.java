/*
 * Reuses ConfirmDialog's click wiring with the dialog_signin layout. Whichever of the sure, cancel
 * and close ids that layout contains get the listener.
 */
package com.lanrerix.client.component.widget.dialog;

import android.content.Context;

import com.lanrerix.shop8128.R;

/** Tells that the sign-in succeeded; its close mark and its button act as in ConfirmDialog. */
public class SigninDialog extends ConfirmDialog {

	public SigninDialog(Context context, DialogCallBack callBack) {
		super(context, callBack, R.layout.dialog_signin);
	}
}
