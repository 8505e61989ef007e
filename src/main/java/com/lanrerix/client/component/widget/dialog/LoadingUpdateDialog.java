/*
 * A themed dialog with a text and a progress view. setContent changes the text, and setloading
 * shows or hides the progress view.
 */
package com.lanrerix.client.component.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrerix.shop8128.R;

/** A text with a spinner that can be hidden: shown while the update check runs. */
public class LoadingUpdateDialog extends Dialog {

	public LoadingUpdateDialog(Context context) {
		super(context, R.style.dialogTheme);
		setContentView(R.layout.loading_update);
	}

	public void setContent(String content) {
		((TextView) findViewById(R.id.loading_content)).setText(content);
	}

	public void setloading(boolean loading) {
		// GONE takes the progress view out of layout as well as out of sight, unlike INVISIBLE.
		findViewById(R.id.loading_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
	}
}
