/*
 * One titled group of PayItem entries with an int type.
 */
package com.lanrerix.platform.request.balance.data;

import java.util.ArrayList;

public class PayListItem {
	public String title;
	public int type;
	public ArrayList<PayItem> payItemList;
	/** Icon chosen by the list screen. */
	public int iconRes;
}
