/*
 * A themed dialog whose sure, cancel and close views all share one click handler. The handler
 * dismisses the dialog first, then calls submit for the sure button and cancel for any other view.
 * Subclasses pass their own layout through the protected constructor.
 */
package com.lanrerix.client.component.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrerix.shop8128.R;

/** A question with a sure and a cancel button; either button closes it and tells the callback. */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	public interface DialogCallBack {
		void submit();

		void cancel();
	}

	private final DialogCallBack mCallBack;

	public ConfirmDialog(Context context, DialogCallBack callBack) {
		this(context, callBack, R.layout.dialog_confirm);
	}

	protected ConfirmDialog(Context context, DialogCallBack callBack, int layout) {
		super(context, R.style.dialogTheme);
		mCallBack = callBack;
		setContentView(layout);
		// Any id that is missing from the layout is skipped, so a subclass layout can leave out,
		// say, the close mark.
		for (int id : new int[] { R.id.bn_sure, R.id.bn_cancel, R.id.top_iv_delete }) {
			View v = findViewById(id);
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	public void setTip(String tip) {
		((TextView) findViewById(R.id.tv_dialog_text)).setText(tip);
	}

	public void setSureTip(String text) {
		((TextView) findViewById(R.id.bn_sure)).setText(text);
	}

	public void setCancelTip(String text) {
		((TextView) findViewById(R.id.bn_cancel)).setText(text);
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on bn_sure counts as cancel, including top_iv_delete.
		dismiss();
		if (v.getId() == R.id.bn_sure) {
			mCallBack.submit();
		} else {
			mCallBack.cancel();
		}
	}
}
