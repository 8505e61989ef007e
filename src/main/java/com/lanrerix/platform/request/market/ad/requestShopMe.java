/*
 * Loads the shop's personal page entries and returns them as a ShopHomeItem whose adList holds up
 * to four AdItem records. buildParams sends a JSON GET with the stored shop token; parseData reads
 * the header version and result code, then looks up the fuli, buy, coupon and score objects under
 * body|mylist|listitem in that fixed order. Each object that is present is mapped field by field
 * the same way and tagged with its own Types.AdType, so the list always follows that sequence,
 * with missing entries skipped.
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
import com.lanrerix.platform.request.market.home.data.ShopHomeItem;

import java.util.ArrayList;

public class requestShopMe extends BaseRequest<ShopHomeItem> {

	public requestShopMe(IReturnCallback<ShopHomeItem> callBack) {
		super(callBack);
	}

	@Override
	protected ShopHomeItem getResultObj() {
		return new ShopHomeItem();
	}

	@Override
	protected void buildParams() {
		// Same host, JSON types and token parameter as the banner request; only the act value
		// differs.
		request.setUrl("http://shop.example/" + getTypeURL());
		request.setDataType(DataType.JSON);
		request.setBodyType(DataType.JSON);
		request.setMethod(DataType.HttpMethod.GET);
		request.addParam("app_token", PlatformConfig.getString("user_shop_token"));

	}

	@Override
	protected void parseData(ShopHomeItem result, IResponseItem response) {
		if (response.getResultData() instanceof BaseItem) {
			BaseItem resultItem = (BaseItem) response.getResultData();
			
			result.version = resultItem.getInt("header|version");
			// The same result code is written to both retcode and resultcode.
			result.retcode = result.resultcode = resultItem.getInt("header|resultcode");
			// The list starts empty, so a reply lacking all four objects gives an empty adList,
			// not null.
			result.adList = new ArrayList<AdItem>();
			// The cast requires the value at this path to be a BaseItem or null; any other type
			// would throw ClassCastException.
			BaseItem fulilistitem = (BaseItem) resultItem
					.get("body|mylist|listitem|fuli");
			if (fulilistitem != null) {
				AdItem adItem = new AdItem();
				adItem.type = Types.AdType.SHOPMEFULI;
				adItem.id = fulilistitem.getString("id");
				adItem.name = fulilistitem.getString("name");
				adItem.title = fulilistitem.getString("title");
				adItem.detail = fulilistitem.getString("description");
				adItem.imgurl = fulilistitem.getString("imageUrl");
				adItem.detailurl = fulilistitem.getString("openurl");
				adItem.state = fulilistitem.getInt("state");
				// The entry's own type field goes to opentype, while the record's type stays the
				// fixed SHOPMEFULI set above.
				adItem.opentype = fulilistitem.getInt("type");	
				result.adList.add(adItem);
			}
			BaseItem buylistitem = (BaseItem) resultItem
					.get("body|mylist|listitem|buy");
			if (buylistitem != null) {
				AdItem adItem = new AdItem();
				adItem.type = Types.AdType.SHOPMEBUY;
				adItem.id = buylistitem.getString("id");
				adItem.name = buylistitem.getString("name");
				adItem.title = buylistitem.getString("title");
				adItem.detail = buylistitem.getString("description");
				adItem.imgurl = buylistitem.getString("imageUrl");
				adItem.detailurl = buylistitem.getString("openurl");
				adItem.state = buylistitem.getInt("state");
				adItem.opentype = buylistitem.getInt("type");
				
				result.adList.add(adItem);
			}
			BaseItem couponlistitem = (BaseItem) resultItem
					.get("body|mylist|listitem|coupon");
			if (couponlistitem != null) {
				AdItem adItem = new AdItem();
				adItem.type = Types.AdType.SHOPMECOUPON;
				adItem.id = couponlistitem.getString("id");
				adItem.name = couponlistitem.getString("name");
				adItem.title = couponlistitem.getString("title");
				adItem.detail = couponlistitem.getString("description");
				adItem.imgurl = couponlistitem.getString("imageUrl");
				adItem.detailurl = couponlistitem.getString("openurl");
				adItem.state = couponlistitem.getInt("state");
				adItem.opentype = couponlistitem.getInt("type");
				
				result.adList.add(adItem);
			}
			BaseItem scorelistitem = (BaseItem) resultItem
					.get("body|mylist|listitem|score");
			if (scorelistitem != null) {
				AdItem adItem = new AdItem();
				// The score entry uses SHOPSCORE rather than a SHOPME-prefixed constant like the
				// other three.
				adItem.type = Types.AdType.SHOPSCORE;
				adItem.id = scorelistitem.getString("id");
				adItem.name = scorelistitem.getString("name");
				adItem.title = scorelistitem.getString("title");
				adItem.detail = scorelistitem.getString("description");
				adItem.imgurl = scorelistitem.getString("imageUrl");
				adItem.detailurl = scorelistitem.getString("openurl");
				adItem.state = scorelistitem.getInt("state");
				adItem.opentype = scorelistitem.getInt("type");
				
				result.adList.add(adItem);
			}

		}
	}

	@Override
	protected String getTypeURL() {

		return "appapi.php?act=my"+"&";
	}
}
