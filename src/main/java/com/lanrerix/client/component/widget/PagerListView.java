/*
 * Adds nothing to ListView; it behaves exactly like one and gives layouts a named type for this
 * list.
 */
package com.lanrerix.client.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The shop's list, with a pager header added by its screen. */
public class PagerListView extends ListView {

	public PagerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
