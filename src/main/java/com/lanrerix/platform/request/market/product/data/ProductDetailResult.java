/*
 * Result of ProductDetail: the message plus product, which is null when details is absent.
 */
package com.lanrerix.platform.request.market.product.data;

import com.lanrerix.platform.base.data.CommonResult;

public class ProductDetailResult extends CommonResult {
	public Product product;
}
