/*
 * A themed dialog with a title text and a progress text. Its cancel button only dismisses it, and
 * setcanceltitle makes that button visible. settitle writes the same view as setTip, and
 * showprogress hides the progress text with GONE.
 */
package com.lanrerix.client.component.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrerix.shop8128.R;

/** Download progress: a title and a progress text; setcanceltitle adds a button that closes it. */
public class UpdateDialog extends Dialog {

	public UpdateDialog(Context context) {
		super(context, R.style.dialogTheme);
		setContentView(R.layout.dialog_update);
		// The listener is attached up front, so the button closes the dialog whenever it is
		// visible.
		findViewById(R.id.bn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setTip(String tip) {
		((TextView) findViewById(R.id.tv_dialog_text)).setText(tip);
	}

	public void settitle(String title) {
		setTip(title);
	}

	public void setprogress(String progress) {
		((TextView) findViewById(R.id.progress_dialog_text)).setText(progress);
	}

	public void showprogress(boolean show) {
		findViewById(R.id.progress_dialog_text).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setcanceltitle() {
		findViewById(R.id.bn_cancel).setVisibility(View.VISIBLE);
	}
}
