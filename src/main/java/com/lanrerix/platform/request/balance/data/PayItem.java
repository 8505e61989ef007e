package com.lanrerix.platform.request.balance.data;

/**
 * 
 *         实体类：充值项目类
 */
public class PayItem {

	/** 标题 */
	public String title;
	/** 金额 */
	public String money;
	/** 赠送号码 */
	public String promotid;
	/** 付款类型 */
	public int itemType;
	/** 二维码连接 */
	public String url;
	/** 赠送金额 */
	public String destmoney;

}
