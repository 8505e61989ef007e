/*
 * Sets a single line, marquee ellipsis and a repeat limit of -1, which the platform treats as
 * repeating forever.
 */
package com.lanrerix.client.component.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** One line of text that scrolls without end while the view is selected. */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}
}
