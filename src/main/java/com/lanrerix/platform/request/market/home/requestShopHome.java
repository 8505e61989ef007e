/*
 * Fetches the shop home screen with a GET request and maps its JSON into a ShopHomeItem. The
 * constructor passes the callback to BaseRequest. getResultObj supplies the empty result, and
 * buildParams fills the inherited request using the suffix from getTypeURL and the stored shop
 * token. parseData copies the header and three body sections into the result. Parsing happens only
 * when the response data is a BaseItem; otherwise every result field keeps its default.
 */
package com.lanrerix.platform.request.market.home;

import com.lanrerix.client.common.Types;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.DataType;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.market.home.data.ShopHomeItem;
import com.lanrerix.platform.request.market.product.data.Product;

import java.util.ArrayList;
import java.util.List;

public class requestShopHome extends BaseRequest<ShopHomeItem> 
{
	public requestShopHome(IReturnCallback<ShopHomeItem> callBack)
	{
		super(callBack);
	}


	@Override
	protected ShopHomeItem getResultObj() 
	{
		return new ShopHomeItem();
	}
	@Override
	protected void buildParams() 
	{
		// The full URL joins a fixed host with the suffix from getTypeURL, so changing the
		// endpoint only needs getTypeURL.
		request.setUrl("https://shop.example/" + getTypeURL());
		request.setDataType(DataType.JSON);
		request.setBodyType(DataType.JSON);
		request.setMethod(DataType.HttpMethod.GET);
		// The token is read from PlatformConfig when the parameters are built, not when the
		// request object is constructed.
		request.addParam("app_token", PlatformConfig.getString("user_shop_token"));
	}
	@Override
	protected void parseData(ShopHomeItem resultObj, IResponseItem responseItem)
	{
		if (responseItem.getResultData() instanceof BaseItem) 
		{
			BaseItem item = (BaseItem) responseItem.getResultData();
			resultObj.version = item.getInt("header|version");
			// Chained assignment stores the header result code in both the inherited retcode and
			// this class's resultcode; a resultcode of 0 leaves both at 0.
			resultObj.retcode = resultObj.resultcode = item.getInt("header|resultcode");
			
			// Top banner entries, each tagged with its own ad type
			resultObj.adList = new ArrayList<AdItem>();
			// adList is created before any lookup, so it is non-null but possibly empty, unlike
			// homemidList and likeList. Entries are added in the fixed order fuli, buy, coupon,
			// privilege, youlike, and each is skipped when its node is absent; with only fuli and
			// youlike present, the list has two entries in that order. The cast assumes each node
			// is a BaseItem, and another type at that path throws ClassCastException.
			BaseItem fuliItem = (BaseItem) item.get("body|ShomeTopList|listitem|fuli");
			if(fuliItem != null)
			{
				AdItem adItem = new AdItem();
				adItem.type = Types.AdType.SHOPFULI;
				adItem.id = fuliItem.getString("id");
				adItem.name = fuliItem.getString("name");
				adItem.title = fuliItem.getString("title");
				adItem.detail = fuliItem.getString("description");
				adItem.imgurl = fuliItem.getString("imageUrl");
				adItem.detailurl = fuliItem.getString("openurl");
				adItem.state = fuliItem.getInt("state");
				// opentype comes from the node's "type" key, while the ad's own type is fixed by
				// which node it came from.
				adItem.opentype = fuliItem.getInt("type");
				resultObj.adList.add(adItem);
			}
			
			BaseItem buyItem = (BaseItem) item.get("body|ShomeTopList|listitem|buy");
			if(buyItem != null)
			{
				AdItem adItem = new AdItem();
				adItem.type = Types.AdType.SHOPBUY;
				adItem.id = buyItem.getString("id");
				adItem.name = buyItem.getString("name");
				adItem.title = buyItem.getString("title");
				adItem.detail = buyItem.getString("description");
				adItem.imgurl = buyItem.getString("imageUrl");
				adItem.detailurl = buyItem.getString("openurl");
				adItem.state = buyItem.getInt("state");
				adItem.opentype = buyItem.getInt("type");
				resultObj.adList.add(adItem);
			}
			
			BaseItem couponItem = (BaseItem) item.get("body|ShomeTopList|listitem|coupon");
			if(couponItem != null)
			{
				AdItem adItem = new AdItem();
				adItem.type = Types.AdType.SHOPCOUPON;
				adItem.id = couponItem.getString("id");
				adItem.name = couponItem.getString("name");
				adItem.title = couponItem.getString("title");
				adItem.detail = couponItem.getString("description");
				adItem.imgurl = couponItem.getString("imageUrl");
				adItem.detailurl = couponItem.getString("openurl");
				adItem.state = couponItem.getInt("state");
				adItem.opentype = couponItem.getInt("type");
				resultObj.adList.add(adItem);
			}
			
			BaseItem privilegeItem = (BaseItem) item.get("body|ShomeTopList|listitem|privilege");
			if(privilegeItem != null)
			{
				AdItem adItem = new AdItem();
				adItem.type = Types.AdType.SHOPPRIVILEGE;
				adItem.id = privilegeItem.getString("id");
				adItem.name = privilegeItem.getString("name");
				adItem.title = privilegeItem.getString("title");
				adItem.detail = privilegeItem.getString("description");
				adItem.imgurl = privilegeItem.getString("imageUrl");
				adItem.detailurl = privilegeItem.getString("openurl");
				adItem.state = privilegeItem.getInt("state");
				adItem.opentype = privilegeItem.getInt("type");
				resultObj.adList.add(adItem);
			}
			
			BaseItem youlikeItem = (BaseItem) item.get("body|ShomeTopList|listitem|youlike");
			if(youlikeItem != null)
			{
				AdItem adItem = new AdItem();
				// The youlike node becomes a single ad tagged SHOPMELIKETITLE, separate from the
				// product list parsed further down.
				adItem.type = Types.AdType.SHOPMELIKETITLE;
				adItem.id = youlikeItem.getString("id");
				adItem.name = youlikeItem.getString("name");
				adItem.title = youlikeItem.getString("title");
				adItem.detail = youlikeItem.getString("description");
				adItem.imgurl = youlikeItem.getString("imageUrl");
				adItem.detailurl = youlikeItem.getString("openurl");
				adItem.state = youlikeItem.getInt("state");
				adItem.opentype = youlikeItem.getInt("type");
				resultObj.adList.add(adItem);
			}
			
			List<BaseItem> solist = item.getItems("body|SHomeMidList|listitem");
			// When getItems returns null, homemidList stays null, so callers must check for null
			// rather than only for emptiness.
			if(solist != null)
			{
				resultObj.homemidList = new ArrayList<AdModel>();
				AdModel mid;
				for(BaseItem bm : solist)
				{
					mid = new AdModel();
					// Every middle entry is tagged SHOPCATE whatever its content.
					mid.type = Types.AdType.SHOPCATE;
					mid.name = bm.getString("name");
					mid.icon = bm.getString("icon");
					mid.url = bm.getString("url");
					// imgurl is read from the "thumb" key.
					mid.imgurl = bm.getString("thumb");
					mid.appid = bm.getInt("appid");
					resultObj.homemidList.add(mid);
				}
			}
			
			// The key path is used exactly as written here, and likeList stays null when getItems
			// returns null.
			List<BaseItem> productList = item.getItems("body|SIikeList|listitem");
			if(productList != null)
			{
				resultObj.likeList = new ArrayList<Product>();
				Product pt;
				for(BaseItem bi : productList)
				{
					pt = new Product();
					pt.title = bi.getString("title");
					pt.thumbImageUrl = bi.getString("thumb");
					pt.description = bi.getString("description");
					// marketprice fills salePrivce and privateprice fills vipPrice, and both
					// prices stay strings as received.
					pt.salePrivce = bi.getString("marketprice");
					pt.vipPrice = bi.getString("privateprice");
					pt.viewCount = bi.getInt("viewcount");
					pt.saleCount = bi.getInt("salecount");
					pt.recommentCount = bi.getInt("recount");
					// htmlDescription is filled from the item's "url" value.
					pt.htmlDescription = bi.getString("url");
					
					resultObj.likeList.add(pt);
				}
			}
		}
	}

	@Override
	protected String getTypeURL()
	{
		// This suffix is appended to the host in buildParams and selects the home action.
		return "appapi.php?act=home&";
	}
}
