/*
 * Fetches the shop's top-level categories from the configured shop services URL using a JSON GET
 * with the market app id. parseData turns each entry of the reply's list into a Classify, copying
 * id, name, ordering, thumbnail and the two dates as strings.
 */
package com.lanrerix.platform.request.market.classify;

import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.DataType;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.classify.data.Classify;
import com.lanrerix.platform.request.market.classify.data.ClassifyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城热门分类
 */
public class HotClassify extends BaseRequest<ClassifyResult> {

	public HotClassify(IReturnCallback<ClassifyResult> callBack) {
		super(callBack);
	}

	@Override
	protected ClassifyResult getResultObj() {
		return new ClassifyResult();
	}

	@Override
	protected void buildParams() {
		request.setUrl(PlatformConfig.getString("services_url_shop") + getTypeURL());
		request.setDataType(DataType.JSON);
		request.setMethod(DataType.HttpMethod.GET);
		request.addParam("appid", PlatformConfig.getString("client_market_appid"));
	}

	@Override
	protected void parseData(ClassifyResult result, IResponseItem response) {
		// Results that are not a BaseItem are ignored and the result stays as created.
		if (response.getResultData() instanceof BaseItem) {
			BaseItem resultItem = (BaseItem) response.getResultData();

			List<BaseItem> list = resultItem.getItems("list");

			// classifyList is only assigned when a list is present; a missing list leaves it
			// untouched, while an empty list gives an empty classifyList.
			if (list != null) {
				result.classifyList = new ArrayList<Classify>();
				Classify classify = null;
				for (BaseItem item : list) {
					classify = new Classify();

					classify.id = item.getString("id");
					classify.createDate = item.getString("createDate");
					classify.name = item.getString("name");
					// orderSequence stays a string, so sorting on it compares text, where 10 comes
					// before 9.
					classify.orderSequence = item.getString("orderSequence");
					classify.thumbUrl = item.getString("thumbUrl");
					classify.updateDate = item.getString("updateDate");

					result.classifyList.add(classify);
				}
			}
		}
	}

	@Override
	protected String getTypeURL() {

		return "eeshop/category/tops.action";
	}
}
