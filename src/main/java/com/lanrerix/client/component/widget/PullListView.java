/*
 * Adds nothing to ListView, so it has no pull, refresh or load behaviour of its own.
 */
package com.lanrerix.client.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The history lists; their screens set no refresh or load listener, so it lists only. */
public class PullListView extends ListView {

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
