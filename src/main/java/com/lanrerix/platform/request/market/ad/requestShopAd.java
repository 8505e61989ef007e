/*
 * Fetches the shop home banner list as JSON over GET, sending the stored shop token as app_token.
 * parseData reads version and result code from the reply header, then turns each
 * body|SAdsList|AdsItem entry into an AdItem tagged SHOPHOMEAD, whatever type the entry itself
 * carries.
 */
package com.lanrerix.platform.request.market.ad;

import com.lanrerix.client.common.Types;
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

public class requestShopAd extends BaseRequest<TopAdResult> {

	
	public requestShopAd(IReturnCallback<TopAdResult> callBack) {
		super(callBack);
	}

	@Override
	protected TopAdResult getResultObj() {
		return new TopAdResult();
	}

	@Override
	protected void buildParams() {
		request.setUrl("http://shop.example/" + getTypeURL());
		// Both the reply and the request body are declared JSON, and the method is GET.
		request.setDataType(DataType.JSON);
		request.setBodyType(DataType.JSON);
		request.setMethod(DataType.HttpMethod.GET);
		request.addParam("app_token", PlatformConfig.getString("user_shop_token"));
	}

	@Override
	protected void parseData(TopAdResult result, IResponseItem response) {
		if (response.getResultData() instanceof BaseItem) {
			BaseItem resultItem = (BaseItem) response.getResultData();

			result.version = resultItem.getInt("header|version");
			result.retcode = resultItem.getInt("header|resultcode");
			// adList is set to an empty list before the lookup, so a reply without the list path
			// still yields an empty list rather than null.
			result.adList = new ArrayList<AdItem>();

			List<BaseItem> list = resultItem
					.getItems("body|SAdsList|AdsItem");

			if (list != null) {
				result.adList = new ArrayList<AdItem>();
				AdItem adItem = null;
				for (BaseItem item : list) {
					adItem = new AdItem();
					adItem.id = item.getString("id");
					adItem.weid = item.getString("weid");
					adItem.title = item.getString("title");
					adItem.url = item.getString("url");
					adItem.imgurl = item.getString("thumb");
					adItem.displayorder = item.getString("displayorder");
					item.getString("type");
					// Every entry gets the fixed SHOPHOMEAD type, while open_type and stype from
					// the entry are read as ints.
					adItem.type = Types.AdType.SHOPHOMEAD;
					adItem.opentype = item.getInt("open_type");
					adItem.stype = item.getInt("stype");
					result.adList.add(adItem);
				}
			}
		}
	}

	@Override
	protected String getTypeURL() {		
		return "appapi.php?act=getadslist" +"&";
	}
}
