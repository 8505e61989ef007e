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
			result.retcode = result.resultcode = resultItem.getInt("header|resultcode");
			result.adList = new ArrayList<AdItem>();
			BaseItem fulilistitem = (BaseItem) resultItem
					.get("body|mylist|listitem|fuli");
			if (fulilistitem != null) {
				AdItem llist = new AdItem();
				llist.type = Types.AdType.SHOPMEFULI;
				llist.id = fulilistitem.getString("id");
				llist.name = fulilistitem.getString("name");
				llist.title = fulilistitem.getString("title");
				llist.detail = fulilistitem.getString("description");
				llist.imgurl = fulilistitem.getString("imageUrl");
				llist.detailurl = fulilistitem.getString("openurl");
				llist.state = fulilistitem.getInt("state");
				llist.opentype = fulilistitem.getInt("type");	
				result.adList.add(llist);
			}
			BaseItem buylistitem = (BaseItem) resultItem
					.get("body|mylist|listitem|buy");
			if (buylistitem != null) {
				AdItem llist = new AdItem();
				llist.type = Types.AdType.SHOPMEBUY;
				llist.id = buylistitem.getString("id");
				llist.name = buylistitem.getString("name");
				llist.title = buylistitem.getString("title");
				llist.detail = buylistitem.getString("description");
				llist.imgurl = buylistitem.getString("imageUrl");
				llist.detailurl = buylistitem.getString("openurl");
				llist.state = buylistitem.getInt("state");
				llist.opentype = buylistitem.getInt("type");
				
				result.adList.add(llist);
			}
			BaseItem couponlistitem = (BaseItem) resultItem
					.get("body|mylist|listitem|coupon");
			if (couponlistitem != null) {
				AdItem llist = new AdItem();
				llist.type = Types.AdType.SHOPMECOUPON;
				llist.id = couponlistitem.getString("id");
				llist.name = couponlistitem.getString("name");
				llist.title = couponlistitem.getString("title");
				llist.detail = couponlistitem.getString("description");
				llist.imgurl = couponlistitem.getString("imageUrl");
				llist.detailurl = couponlistitem.getString("openurl");
				llist.state = couponlistitem.getInt("state");
				llist.opentype = couponlistitem.getInt("type");
				
				result.adList.add(llist);
			}
			BaseItem scorelistitem = (BaseItem) resultItem
					.get("body|mylist|listitem|score");
			if (scorelistitem != null) {
				AdItem llist = new AdItem();
				llist.type = Types.AdType.SHOPSCORE;
				llist.id = scorelistitem.getString("id");
				llist.name = scorelistitem.getString("name");
				llist.title = scorelistitem.getString("title");
				llist.detail = scorelistitem.getString("description");
				llist.imgurl = scorelistitem.getString("imageUrl");
				llist.detailurl = scorelistitem.getString("openurl");
				llist.state = scorelistitem.getInt("state");
				llist.opentype = scorelistitem.getInt("type");
				
				result.adList.add(llist);
			}

		}
	}

	@Override
	protected String getTypeURL() {

		return "appapi.php?act=my"+"&";
	}
}
