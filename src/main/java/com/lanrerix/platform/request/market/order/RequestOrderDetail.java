/*
 * Posts an order detail request for a single order id. It maps the response's message and its
 * "details" object into an OrderDetailResult that holds one MyOrder.
 */
package com.lanrerix.platform.request.market.order;

import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.DataType;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.order.data.MyOrder;
import com.lanrerix.platform.request.market.order.data.OrderDetailResult;

public class RequestOrderDetail extends BaseRequest<OrderDetailResult> {
	
	/**
	 * This must be set before buildParams runs because it is sent as the orderid parameter; an
	 * unset field is sent as 0.
	 */
	public long orderid;
	
	public RequestOrderDetail(IReturnCallback<OrderDetailResult> callBack) {
		super(callBack);
	}
	@Override
	protected OrderDetailResult getResultObj() {
		return new OrderDetailResult();
	}
	@Override
	protected void buildParams() {
		request.setUrl(PlatformConfig.getString("services_url_shop") + getTypeURL());
		request.setDataType(DataType.JSON);
		request.setBodyType(DataType.JSON);
		request.setMethod(DataType.HttpMethod.POST);
		
		request.addParam("appid", PlatformConfig.getString("client_market_appid"));
		request.addParam("orderid", orderid);
	}
	@Override
	protected void parseData(OrderDetailResult resultObj, IResponseItem responseItem)
	{
		if(responseItem.getResultData() instanceof BaseItem){
			BaseItem baseItem = (BaseItem) responseItem.getResultData();
			// msg is read from the top-level "message" key.
			resultObj.msg = baseItem.getString("message");
			
			// A MyOrder is created whenever the response is a BaseItem, so myOrder is non-null
			// even if "details" is absent; its fields then take whatever getString returns for
			// missing paths.
			MyOrder myOrder = new MyOrder();
			myOrder.id = baseItem.getString("details|id");
			myOrder.body = baseItem.getString("details|body");
			myOrder.createBy = baseItem.getString("details|createBy");
			myOrder.createDate = baseItem.getString("details|createDate");
			myOrder.totalFee = baseItem.getString("details|totalFee");
			myOrder.tradeStatus = baseItem.getString("details|tradeStatus");
			
			resultObj.myOrder = myOrder;
		}
	}
	
	@Override
	protected String getTypeURL() {
		// This suffix is joined to the configured services_url_shop base in buildParams.
		return "eeshop/order/details.action";
	}
}
