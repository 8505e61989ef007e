package com.lanrerix.platform.request.balance.data;

import com.lanrerix.platform.base.data.CommonResult;

/**
 * 实体类：充值结果
 *
 */
public class ChongzhiResult extends CommonResult{

	/** 充值状态码 */
	public int code;
	/** 余额 */
	public String balance;
	/** 充值说明 */
	public String czmsg;

}
