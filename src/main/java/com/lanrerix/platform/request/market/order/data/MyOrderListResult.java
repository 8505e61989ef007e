/*
 * Holds an order list reply as a list of MyOrder records.
 */
package com.lanrerix.platform.request.market.order.data;

import com.lanrerix.platform.base.data.CommonResult;
import java.util.ArrayList;

public class MyOrderListResult extends CommonResult {
	public ArrayList<MyOrder> myOrderlist;
}
