/*
 * Holds a single-order reply as one MyOrder record.
 */
package com.lanrerix.platform.request.market.order.data;

import com.lanrerix.platform.base.data.CommonResult;

public class OrderDetailResult extends CommonResult {
	public MyOrder myOrder;
}
