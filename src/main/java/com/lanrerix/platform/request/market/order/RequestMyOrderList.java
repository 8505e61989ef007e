/*
 * Posts a request for the user's order list to the configured shop service and copies each
 * returned order into a MyOrder. The URL combines the configured services_url_shop base with
 * getTypeURL, and the request asks for page 0.
 */
package com.lanrerix.platform.request.market.order;

import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.DataType;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.order.data.MyOrder;
import com.lanrerix.platform.request.market.order.data.MyOrderListResult;

import java.util.ArrayList;
import java.util.List;

public class RequestMyOrderList extends BaseRequest<MyOrderListResult>{
	
	public RequestMyOrderList(IReturnCallback<MyOrderListResult> callBack) {
		super(callBack);
	}

	@Override
	protected MyOrderListResult getResultObj() {
		return new MyOrderListResult();
	}
	
	@Override
	protected void buildParams() {
		request.setUrl(PlatformConfig.getString("services_url_shop") + getTypeURL());
		request.setDataType(DataType.JSON);
		request.setBodyType(DataType.JSON);
		request.setMethod(DataType.HttpMethod.POST);
		
		request.addParam("appid", PlatformConfig.getString("client_market_appid"));
		// pageno is a constant 0, so only the first page is requested.
		request.addParam("pageno", 0);
	}

	@Override
	protected void parseData(MyOrderListResult resultObj, IResponseItem responseItem) {
		if(responseItem.getResultData() instanceof BaseItem){
			BaseItem item = (BaseItem) responseItem.getResultData();
			// No header fields are read here; only the "list" array is parsed, and myOrderlist
			// stays null when getItems returns null.
			List<BaseItem> items = item.getItems("list");
			if(null != items){
				resultObj.myOrderlist = new ArrayList<MyOrder>();
				for (BaseItem bi : items) {
					MyOrder myorder = new MyOrder();
					// All order fields, including totalFee and createDate, are kept as strings
					// exactly as received.
					myorder.createDate = bi.getString("createDate");
					myorder.totalFee = bi.getString("totalFee");
					myorder.id = bi.getString("id");
					myorder.body = bi.getString("body");
					myorder.createBy = bi.getString("createBy");
					myorder.tradeStatus = bi.getString("tradeStatus");
					resultObj.myOrderlist.add(myorder);
				}
			}
		}
		
	}
	
	@Override
	protected String getTypeURL() {
		return "eeshop/order/my.action";
	}
}
