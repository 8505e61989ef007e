/*
 * Fetches the store's hot products with a GET that carries appid in the query string and expects a
 * JSON reply. Each BaseItem under list becomes a Product via ProductList.toProduct.
 */
package com.lanrerix.platform.request.market.product;

import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.DataType;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.product.data.Product;
import com.lanrerix.platform.request.market.product.data.ProductResult;

import java.util.ArrayList;
import java.util.List;

/** The products the store recommends. */
public class HotProduct extends BaseRequest<ProductResult> {
	public HotProduct(IReturnCallback<ProductResult> callBack) {
		super(callBack);
	}

	@Override
	protected ProductResult getResultObj() {
		return new ProductResult();
	}

	@Override
	protected void buildParams() {
		request.setUrl(PlatformConfig.getString("services_url_shop") + getTypeURL());
		request.setDataType(DataType.JSON);
		// Under GET, send appends appid to the URL and writes no body, so bodyType plays no part
		// here.
		request.setMethod(DataType.HttpMethod.GET);
		request.addParam("appid", PlatformConfig.getString("client_market_appid"));
	}

	@Override
	protected void parseData(ProductResult result, IResponseItem response) {
		if (response.getResultData() instanceof BaseItem) {
			BaseItem item = (BaseItem) response.getResultData();
			// productList becomes an empty list as soon as the reply is an object, so a missing
			// list yields no products rather than null; a non-object reply leaves productList
			// untouched.
			result.productList = new ArrayList<Product>();
			List<BaseItem> list = item.getItems("list");
			if (list != null) {
				for (BaseItem p : list) {
					result.productList.add(ProductList.toProduct(p));
				}
			}
		}
	}

	@Override
	protected String getTypeURL() {
		return "eeshop/product/hots.action";
	}
}
