/*
 * position is the index of the clicked page within the pager.
 */
package com.lanrerix.client.component.callback;

/**
 * Click on a page of an ad pager.
 */
public interface PagerCallback {
	void onClick(int position);
}
