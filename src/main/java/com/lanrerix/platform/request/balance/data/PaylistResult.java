/*
 * Holds a pay list reply: code, a tip and the PayListItem groups.
 */
package com.lanrerix.platform.request.balance.data;

import com.lanrerix.platform.base.data.CommonResult;
import java.util.ArrayList;

public class PaylistResult extends CommonResult {
	public int code;
	public String tip;
	public ArrayList<PayListItem> array;
}
