/*
 * Creates a shop order. It re-points the URL to services_url_shop, posts appid, itemid and
 * quantity as one JSON object, and keeps only the reply's message.
 */
package com.lanrerix.platform.request.market.order;

import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.DataType;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.order.data.CreateOrderResult;

/** Orders quantity pieces of product itemid. */
public class RequestCreateOrder extends BaseRequest<CreateOrderResult> {
	public long itemid;
	public long quantity;

	public RequestCreateOrder(IReturnCallback<CreateOrderResult> callBack) {
		super(callBack);
	}

	@Override
	protected CreateOrderResult getResultObj() {
		return new CreateOrderResult();
	}

	@Override
	protected void buildParams() {
		// Replaces the services_url default that exec set; the suffix is the same getTypeURL.
		request.setUrl(PlatformConfig.getString("services_url_shop") + getTypeURL());
		request.setDataType(DataType.JSON);
		request.setBodyType(DataType.JSON);
		request.setMethod(DataType.HttpMethod.POST);
		request.addParam("appid", PlatformConfig.getString("client_market_appid"));
		request.addParam("itemid", itemid);
		// The longs go into the JSON body as numbers, so itemid 42 and quantity 2 appear as
		// "itemid":42 and "quantity":2.
		request.addParam("quantity", quantity);
	}

	@Override
	protected void parseData(CreateOrderResult result, IResponseItem response) {
		// Any other reply shape, such as a top-level array parsed into a List, leaves msg unset,
		// yet the call still ends in SUCCESS.
		if (response.getResultData() instanceof BaseItem) {
			BaseItem item = (BaseItem) response.getResultData();
			result.msg = item.getString("message");
		}
	}

	@Override
	protected String getTypeURL() {
		return "eeshop/order/create.action";
	}
}
