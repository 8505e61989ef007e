/*
 * Declares requests to a shop service: login and registration, goods lists, detail and search,
 * classifications, ads, home data, and order creation and lookup. Each returns void, so results
 * reach callers some other way.
 */
package com.lanrerix.client.logic.i;

import com.lanrerix.platform.base.logic.IBaseLogic;

public interface IMarketLogic extends IBaseLogic {
	// 商城登录
	void requestLoginMarket(String phone, String psw);

	void requestList(String classifyId, String subId);

	void requestDetail(String goodsId);

	void search(String key);

	void requestAllClassify();

	void requestSubClassify(String id);

	void requestInteraction();

	void requestClassifyTop();

	void requestAdTop();

	void requestRegShop(String phone, String password, String token);

	void shopLogin();

	void requestShopAd();

	void requestShopHome();

	void requestCreateOrder(long itemId, long quantity);

	void requestOrderDetail(long id);

	void requestGetMyOrderList();

	void requestLike();

	void requestShpMy();
}
