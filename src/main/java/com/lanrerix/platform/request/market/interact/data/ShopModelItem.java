/*
 * One entry within an interaction group: name, icon, link and appname.
 */
package com.lanrerix.platform.request.market.interact.data;

public class ShopModelItem 
{
	public String name;
	public String icon;
	public String url;
	public String appname;
}
