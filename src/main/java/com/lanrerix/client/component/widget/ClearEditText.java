/*
 * Puts a close icon in the end compound drawable slot whenever the text is non-empty, keeping the
 * other three drawables. A finger lifted over that icon clears the text.
 */
package com.lanrerix.client.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** An EditText with a clear mark at its end while it holds text; a tap on the mark empties it. */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		Drawable clear = text.length() == 0 ? null : getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		if (clear != null) {
			// setCompoundDrawables draws nothing without bounds, so the icon is given a square one
			// line high.
			clear.setBounds(0, 0, getLineHeight(), getLineHeight());
		}
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], clear, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable clear = getCompoundDrawables()[2];
		if (clear != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getPaddingRight() - clear.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
