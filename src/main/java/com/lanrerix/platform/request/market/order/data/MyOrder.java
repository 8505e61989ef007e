/*
 * One order record, with its fee and status kept as Strings.
 */
package com.lanrerix.platform.request.market.order.data;

public class MyOrder {
	public String id;
	public String body;
	public String createBy;
	public String createDate;
	public String totalFee;
	public String tradeStatus;
}
