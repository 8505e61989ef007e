/*
 * One category record with id, name, order, thumbnail url and dates, all Strings.
 */
package com.lanrerix.platform.request.market.classify.data;

public class Classify {
	public String id;
	public String createDate;
	public String name;
	public String orderSequence;
	public String thumbUrl;
	public String updateDate;
}
