/*
 * Result of GetRechargeHistory: the reply's code and one RechargeItem per item.
 */
package com.lanrerix.platform.request.history.data;

import com.lanrerix.platform.base.data.CommonResult;
import java.util.ArrayList;

public class RechargeHistoryResult extends CommonResult {
	public int code;
	public ArrayList<RechargeItem> RechargeList;
}
