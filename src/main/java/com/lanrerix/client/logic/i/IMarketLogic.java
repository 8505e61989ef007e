package com.lanrerix.client.logic.i;

import com.lanrerix.platform.base.logic.IBaseLogic;

/**
 * Every request returns void, so callers cannot get a result from the call itself.
 */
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

	void requestRegShop(String phone, String shopName, String invite);

	void shopLogin();

	void requestShopAd();

	void requestShopHome();

	/**
	 * id and a are both longs, so passing them in the wrong order still compiles.
	 */
	void requestCreateOrder(long id, long a);

	void requestOrderDetail(long id);

	void requestGetMyOrderList();

	void requestLike();

	void requestShpMy();
}
