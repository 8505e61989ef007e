/*
 * One recharge from GetRechargeHistory, every field kept as raw reply text.
 */
package com.lanrerix.platform.request.history.data;

public class RechargeItem {
	public String paytime;
	public String acctname;
	public String paytype;
	public String dest;
	public String money;
}
