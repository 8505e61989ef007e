/*
 * Holds a balance query result: a float balance, a grade, and point figures kept as strings,
 * alongside CommonResult's shared fields.
 */
package com.lanrerix.platform.request.balance.data;

import com.lanrerix.platform.base.data.CommonResult;

public class YueResult extends CommonResult {

	public float balance;
	public String grade;
	/** 积分 */
	public String integral;
	/** 积分兑换金额 */
	public String exchange;
	/** 积分兑换值 */
	public String Convertedvalue;
	/** 积分使用规则 */
	public String msg;
	/** 积分统计 */
	public String series;
	/** 积分有效期 */
	public String valid;
}
