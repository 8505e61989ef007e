/*
 * A themed dialog that shows one text, set through setContent, with a sure button that only
 * dismisses it. No callback is involved, so callers get no notice when it closes.
 */
package com.lanrerix.client.component.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrerix.shop8128.R;

/** A message with one button that closes it. */
public class InfoDialog extends Dialog {

	public InfoDialog(Context context) {
		super(context, R.style.dialogTheme);
		setContentView(R.layout.dialog_info);
		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * The layout is set in the constructor, so this can be called before show.
	 */
	public void setContent(String content) {
		((TextView) findViewById(R.id.tv_dialog_text)).setText(content);
	}
}
