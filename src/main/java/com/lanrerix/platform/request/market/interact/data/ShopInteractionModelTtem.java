/*
 * One titled group of shop interaction entries, with its count.
 */
package com.lanrerix.platform.request.market.interact.data;

import java.util.ArrayList;

public class ShopInteractionModelTtem {
	
	public String title;
	public int count;
	public ArrayList< ShopModelItem> listitem;

}
