/*
 * Fetches the shop interaction page with a GET request and maps its body into a
 * ShopInteractionResult. The body is a list of titled groups, each holding its own entries.
 * buildParams sets the URL from getTypeURL and adds the stored shop token. parseData runs only
 * when the response data is a BaseItem.
 */
package com.lanrerix.platform.request.market.interact;

import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.DataType;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.interact.data.ShopInteractionModelTtem;
import com.lanrerix.platform.request.market.interact.data.ShopInteractionResult;
import com.lanrerix.platform.request.market.interact.data.ShopModelItem;

import java.util.ArrayList;
import java.util.List;

public class RequestShopInteract extends BaseRequest<ShopInteractionResult> 
{
	public RequestShopInteract(IReturnCallback<ShopInteractionResult> callBack)
	{
		super(callBack);
	}


	@Override
	protected ShopInteractionResult getResultObj() 
	{   
		return new ShopInteractionResult();
	}
	@Override
	protected void buildParams() 
	{
		request.setUrl("https://shop.example/"+getTypeURL());
		request.setDataType(DataType.JSON);	
		request.setBodyType(DataType.JSON);
		request.setMethod(DataType.HttpMethod.GET);
		request.addParam("app_token", PlatformConfig.getString("user_shop_token"));


	}
	@Override
	protected void parseData(ShopInteractionResult resultObj, IResponseItem responseItem)
	{

		if (responseItem.getResultData() instanceof BaseItem) {
			BaseItem item = (BaseItem) responseItem.getResultData();
			resultObj.version = item.getInt("header|version");
			// Both the inherited retcode and resultCode receive the header result code.
			resultObj.retcode = resultObj.resultCode = item.getInt("header|resultcode");
			List<BaseItem> items  = item.getItems("body");
			// BodyList stays null when getItems on "body" returns null.
			if(items != null)
			{
				resultObj.BodyList = new ArrayList<ShopInteractionModelTtem>();
				ShopInteractionModelTtem softModelItem;
				for(BaseItem si : items)
				{
					softModelItem = new ShopInteractionModelTtem();
					softModelItem.title = si.getString("title");
					softModelItem.count = si.getInt("count");
					// listitem is created before the lookup, so every group has a non-null list
					// that is empty when its "listitem" entries are missing. A group with count 5
					// and no entries still gets an empty list, because count is copied, not
					// checked.
					softModelItem.listitem = new ArrayList<ShopModelItem>();
					List<BaseItem> itlist = si.getItems("listitem");
					ShopModelItem sim;
					if(itlist != null)
					{
						for(BaseItem smi  : itlist)
						{
							
							sim = new ShopModelItem();
							sim.name = smi.getString("name");
							sim.icon = smi.getString("icon");
							sim.url = smi.getString("url");
							// appname is filled from the "soft_id" key.
							sim.appname = smi.getString("soft_id");
							
							softModelItem.listitem.add(sim);
						}
						
					}
					resultObj.BodyList.add(softModelItem);
				}

			}
		}
	}

	@Override
	protected String getTypeURL()
	{
		return "appapi.php?act=interaction&";
	}
}
