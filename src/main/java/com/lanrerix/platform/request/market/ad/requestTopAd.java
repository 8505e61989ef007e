/*
 * Fetches the market banner list from the configured shop services URL with a JSON GET keyed by
 * the market app id. parseData maps each entry of the top-level list to an AdItem holding only
 * title, comment as detail, and image URL.
 */
package com.lanrerix.platform.request.market.ad;

import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.DataType;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.market.ad.data.TopAdResult;

import java.util.ArrayList;
import java.util.List;

public class requestTopAd extends BaseRequest<TopAdResult> {

	public requestTopAd(IReturnCallback<TopAdResult> callBack) {
		super(callBack);
	}

	@Override
	protected TopAdResult getResultObj() {
		return new TopAdResult();
	}

	@Override
	protected void buildParams() {
		// Unlike the shop-token requests, the base URL comes from configuration and no body type
		// is set.
		request.setUrl(PlatformConfig.getString("services_url_shop") + getTypeURL());
		request.setDataType(DataType.JSON);
		request.setMethod(DataType.HttpMethod.GET);
		request.addParam("appid", PlatformConfig.getString("client_market_appid"));
	}

	@Override
	protected void parseData(TopAdResult result, IResponseItem response) {
		if (response.getResultData() instanceof BaseItem) {
			BaseItem resultItem = (BaseItem) response.getResultData();

			List<BaseItem> list = resultItem.getItems("list");

			// adList is created only when the reply has a list, so without one this method leaves
			// adList unassigned.
			if (list != null) {
				result.adList = new ArrayList<AdItem>();
				AdItem adItem = null;
				for (BaseItem item : list) {
					adItem = new AdItem();
					adItem.title = item.getString("title");
					adItem.detail = item.getString("comment");
					adItem.imgurl = item.getString("imageUrl");

					result.adList.add(adItem);
				}
			}
		}
	}

	@Override
	protected String getTypeURL() {
		return "eeshop/banner.action";
	}
}
