/*
 * Turns market requests into network calls and reports each outcome to listeners as a
 * MarketMessage code. Each implemented request method builds a request object with an
 * IReturnCallback, sets its fields, calls exec(), and lets the callback map the ResponseEvent, and
 * for shop calls also the result's retcode, to a success or error message posted through
 * BaseLogic. The shop home, shop ad and shop "my" callbacks also write ads and products into the
 * ShopInfoDao, ShopAdDao and ProductDao caches before posting success, so those writes are done by
 * the time the message goes out. checkTokenEffect is shared by the shop calls and runs before
 * their own retcode check.
 */
package com.lanrerix.client.logic;

import android.content.Context;

import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.logic.db.ProductDao;
import com.lanrerix.client.logic.db.ShopAdDao;
import com.lanrerix.client.logic.db.ShopInfoDao;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.platform.base.data.CommonResult;
import com.lanrerix.platform.base.logic.BaseLogic;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.TaskType;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.market.ad.data.TopAdResult;
import com.lanrerix.platform.request.market.ad.requestShopAd;
import com.lanrerix.platform.request.market.ad.requestShopMe;
import com.lanrerix.platform.request.market.ad.requestTopAd;
import com.lanrerix.platform.request.market.classify.HotClassify;
import com.lanrerix.platform.request.market.classify.data.ClassifyResult;
import com.lanrerix.platform.request.market.home.data.ShopHomeItem;
import com.lanrerix.platform.request.market.home.requestShopHome;
import com.lanrerix.platform.request.market.interact.RequestShopInteract;
import com.lanrerix.platform.request.market.interact.data.ShopInteractionResult;
import com.lanrerix.platform.request.market.order.RequestCreateOrder;
import com.lanrerix.platform.request.market.order.RequestMyOrderList;
import com.lanrerix.platform.request.market.order.RequestOrderDetail;
import com.lanrerix.platform.request.market.order.data.CreateOrderResult;
import com.lanrerix.platform.request.market.order.data.MyOrderListResult;
import com.lanrerix.platform.request.market.order.data.OrderDetailResult;
import com.lanrerix.platform.request.market.product.HotProduct;
import com.lanrerix.platform.request.market.product.ProductDetail;
import com.lanrerix.platform.request.market.product.ProductList;
import com.lanrerix.platform.request.market.product.data.ProductDetailResult;
import com.lanrerix.platform.request.market.product.data.ProductResult;
import com.lanrerix.platform.request.market.user.RequestLoginMaket;
import com.lanrerix.platform.request.market.user.RequestRegMaket;
import com.lanrerix.platform.request.market.user.RequestShopLogin;
import com.lanrerix.platform.request.market.user.data.MaketAuthResult;

import java.util.ArrayList;

public class MarketLogic extends BaseLogic implements IMarketLogic {

	/**
	 * The Context goes to BaseLogic; the mcontext used for the DAO lookups in the shop callbacks
	 * is the inherited field, not this parameter.
	 */
	public MarketLogic(Context mcontext) {
		super(mcontext);

	}

	// retcode 1000 means the session token is no longer valid
	private void checkTokenEffect(CommonResult result) {
		if (result.retcode == 1000) {
			sendEmptyMesage(MarketMessage.SHOP_TOKEN_EXPIRE);
		}
	}

	@Override
	public void requestClassifyTop() {
		HotClassify rt = new HotClassify(new IReturnCallback<ClassifyResult>() {

			@Override
			public void onReturn(TaskType.ResponseEvent event, ClassifyResult result) {

				if (event == TaskType.ResponseEvent.SUCCESS) {
					sendMessage(
							MarketMessage.REQUEST_TOPCLASSIFY_SUCCESS,
							result);
				}

			}
		});
		rt.exec();

	}

	@Override
	public void requestAllClassify() {

	}

	@Override
	public void requestSubClassify(String categoryid) {

	}

	@Override
	public void search(String keyword) {

	}

	@Override
	public void requestList(String categoryid, String typeid) {

		// Posts only on SUCCESS, carrying the ProductResult as is.
		ProductList rt = new ProductList(new IReturnCallback<ProductResult>() {

			@Override
			public void onReturn(TaskType.ResponseEvent event, ProductResult result) {

				if (event == TaskType.ResponseEvent.SUCCESS) {
					sendMessage(MarketMessage.REQUEST_PRODUCT_LIST_SUCCESS,
							result);
				}

			}
		});
		// The category and type ids are set after the callback is attached and before exec(), so
		// they are in place when the request runs.
		rt.categoryid = categoryid;
		rt.typeid = typeid;
		rt.exec();

	}

	@Override
	public void requestDetail(String itemid) {
		// Posts only on SUCCESS; the item id is set on the request before exec().
		ProductDetail rt = new ProductDetail(
				new IReturnCallback<ProductDetailResult>() {

					@Override
					public void onReturn(TaskType.ResponseEvent event,
							ProductDetailResult result) {

						if (event == TaskType.ResponseEvent.SUCCESS) {
							sendMessage(
									MarketMessage.REQUEST_PRODUCT_DETAIL_SUCCESS,
									result);
						}

					}
				});
		rt.id = itemid;
		rt.exec();
	}

	@Override
	public void requestLike() {
		// The hot product result is posted under REQUEST_LIKE_SUCCESS rather than the product-list
		// code, even though both carry a ProductResult.
		HotProduct rt = new HotProduct(new IReturnCallback<ProductResult>() {

			@Override
			public void onReturn(TaskType.ResponseEvent event, ProductResult result) {

				if (event == TaskType.ResponseEvent.SUCCESS) {
					sendMessage(MarketMessage.REQUEST_LIKE_SUCCESS,
							result);
				}

			}
		});
		rt.exec();
	}

	@Override
	public void requestAdTop() {

		// Only SUCCESS posts REQUEST_TOPAD_SUCCESS; unlike requestShopAd, nothing is cached and no
		// retcode is checked.
		requestTopAd rt = new requestTopAd(new IReturnCallback<TopAdResult>() {

			@Override
			public void onReturn(TaskType.ResponseEvent event, TopAdResult result) {

				if (event == TaskType.ResponseEvent.SUCCESS) {
					sendMessage(MarketMessage.REQUEST_TOPAD_SUCCESS, result);
				}

			}
		});
		rt.exec();
	}

	@Override
	public void requestLoginMarket(String username, String pwd) {

		RequestLoginMaket rt = new RequestLoginMaket(
				new IReturnCallback<MaketAuthResult>() {

					@Override
					public void onReturn(TaskType.ResponseEvent event,
							MaketAuthResult result) {

						if (event == TaskType.ResponseEvent.SUCCESS) {
							// A successful reply whose status is the string "10001" is not treated
							// as a login: it posts the empty REQUEST_NEED_REG_SHOP and no login
							// message. status must be non-null here, as equals is called on it.
							if (result.status.equals("10001")) {

								sendEmptyMesage(MarketMessage.REQUEST_NEED_REG_SHOP);
							} else {
								sendMessage(
										MarketMessage.REQUEST_LOGIN_MARKET_SUCCESS,
										result);
							}

						} else if (event == TaskType.ResponseEvent.ERROR) {

							// Transport errors post an empty message, so listeners get no result
							// object for this case.
							sendEmptyMesage(MarketMessage.REQUEST_LOGIN_MARKET_ERROR);
						}

					}
				});
		rt.username = username;
		rt.password = pwd;
		rt.exec();

	}

	@Override
	public void requestOrderDetail(long id) {
		RequestOrderDetail rt = new RequestOrderDetail(
				new IReturnCallback<OrderDetailResult>() {

					@Override
					public void onReturn(TaskType.ResponseEvent event,
							OrderDetailResult result) {

						if (event == TaskType.ResponseEvent.SUCCESS) {
							// Both a reply that fails isSuccess() and a transport ERROR post
							// REQUEST_ORDERDEATIL_ERROR, each carrying whatever result the
							// callback received.
							if (result.isSuccess()) {
								sendMessage(
										MarketMessage.REQUEST_ORDERDEATIL_SUCCESS,
										result);
							} else {

								sendMessage(
										MarketMessage.REQUEST_ORDERDEATIL_ERROR,
										result);
							}
						} else if (event == TaskType.ResponseEvent.ERROR) {

							sendMessage(
									MarketMessage.REQUEST_ORDERDEATIL_ERROR,
									result);
						}

					}
				});

		rt.orderid = id;
		rt.exec();

	}

	@Override
	public void requestCreateOrder(long itemid, long number) {

		RequestCreateOrder rt = new RequestCreateOrder(
				new IReturnCallback<CreateOrderResult>() {

					@Override
					public void onReturn(TaskType.ResponseEvent event,
							CreateOrderResult result) {

						// A rejected order (a message other than OK) posts the failure code,
						// as a transport error does.
						if (event == TaskType.ResponseEvent.SUCCESS && result.isSuccess()) {

							sendMessage(MarketMessage.REQUEST_CREATE_ORDER_SUCCESS,
									result);
						} else {

							sendMessage(MarketMessage.REQUEST_CREATE_ORDER_ERROR,
									result);
						}

					}
				});

		// The count argument is sent as the request's quantity field.
		rt.itemid = itemid;
		rt.quantity = number;
		rt.exec();

	}

	@Override
	public void requestRegShop(String mobile, String credentials, String token) {
		RequestRegMaket rt = new RequestRegMaket(
				new IReturnCallback<MaketAuthResult>() {

					@Override
					public void onReturn(TaskType.ResponseEvent event,
							MaketAuthResult result) {

						// Any SUCCESS event counts as registered; the result's status and retcode
						// are not checked here, unlike the login path.
						if (event == TaskType.ResponseEvent.SUCCESS) {

							sendMessage(
									MarketMessage.REQUEST_REG_SHOP_SUCCESS,
									result);
						} else if (event == TaskType.ResponseEvent.ERROR) {
							sendEmptyMesage(MarketMessage.REQUEST_REG_SHOP_ERROR);
						}

					}

				});

		rt.mobile = mobile;
		rt.credentials = credentials;
		rt.token = token;
		rt.exec();

	}

	@Override
	public void requestGetMyOrderList() {
		RequestMyOrderList rt = new RequestMyOrderList(
				new IReturnCallback<MyOrderListResult>() {

					@Override
					public void onReturn(TaskType.ResponseEvent event,
							MyOrderListResult result) {

						// The list is posted as received; no isSuccess or retcode check is made,
						// so a server-side failure still arrives as
						// REQUEST_GET_MYORDERLIST_SUCCESS.
						if (event == TaskType.ResponseEvent.SUCCESS) {

							sendMessage(
									MarketMessage.REQUEST_GET_MYORDERLIST_SUCCESS,
									result);
						} else if (event == TaskType.ResponseEvent.ERROR) {

							sendMessage(
									MarketMessage.REQUEST_GET_MYORDERLIST_ERROR,
									result);
						}

					}
				});

		rt.exec();

	}

	@Override
	public void requestShopHome() {

		requestShopHome rt = new requestShopHome(
				new IReturnCallback<ShopHomeItem>() {

					@Override
					public void onReturn(TaskType.ResponseEvent state, ShopHomeItem item) {
						if (state == TaskType.ResponseEvent.SUCCESS) {
							// A non-zero retcode, such as 1000, caches nothing and posts the failure
							// code, as the other shop calls do.
							checkTokenEffect(item);
							if (item.retcode != 0) {
								sendMessage(MarketMessage.REQUEST_SHOP_HOME_ERROR, item);
								return;
							}
							// A null or empty ad list skips the cache write entirely, so the
							// previously cached rows of these types stay in place.
							if (item.adList != null && !item.adList.isEmpty()) {
								ArrayList<AdModel> ls = new ArrayList<AdModel>();
								for (AdItem adItem : item.adList) {
									ls.add(new AdModel(adItem));
								}
								// Rows of the four shop ad types are cleared before the converted
								// list is inserted. Example: a reply with 3 ads removes every
								// SHOPFULI, SHOPBUY, SHOPCOUPON and SHOPPRIVILEGE row and stores
								// the 3 new AdModels.
								ShopInfoDao.getInstance(mcontext).delete(Types.AdType.SHOPFULI);
								ShopInfoDao.getInstance(mcontext).delete(Types.AdType.SHOPBUY);
								ShopInfoDao.getInstance(mcontext).delete(Types.AdType.SHOPCOUPON);
								ShopInfoDao.getInstance(mcontext).delete(Types.AdType.SHOPPRIVILEGE);
								ShopInfoDao.getInstance(mcontext).insert(ls);
							}

							if (item.homemidList != null
									&& !item.homemidList.isEmpty()) {
								// Category entries replace only the SHOPCATE rows and are inserted
								// without conversion to AdModel.
								ShopInfoDao.getInstance(mcontext).delete(Types.AdType.SHOPCATE);
								ShopInfoDao.getInstance(mcontext).insert(
										item.homemidList);
							}

							if (item.likeList != null
									&& !item.likeList.isEmpty()) {
								// Liked products are added to ProductDao with no delete
								// beforehand.
								ProductDao.getInstance(mcontext).insert(
										item.likeList);
							}

							// Success is posted only after all three cache writes have run, so the
							// cache already holds this reply when listeners read it.
							sendMessage(
									MarketMessage.REQUEST_SHOP_HOME_SUCCESS,
									item);

						} else if (state == TaskType.ResponseEvent.ERROR) {
							sendMessage(
									MarketMessage.REQUEST_SHOP_HOME_ERROR,
									item);
						}
					}
				});

		rt.exec();

	}

	@Override
	public void requestShopAd() {

		requestShopAd rt = new requestShopAd(
				new IReturnCallback<TopAdResult>() {

					@Override
					public void onReturn(TaskType.ResponseEvent state, TopAdResult result) {

						if (state == TaskType.ResponseEvent.SUCCESS) {
							checkTokenEffect(result);
							// A non-zero retcode posts the failure code with the result.
							if (result.retcode == 0) {
								// Ads are inserted into ShopAdDao without clearing earlier rows,
								// unlike the shop home and "my" caches, and an empty list still
								// posts success.
								if (result.adList != null
										&& !result.adList.isEmpty()) {
									ArrayList<AdModel> ls = new ArrayList<AdModel>();
									for (AdItem adItem : result.adList) {
										ls.add(new AdModel(adItem));
									}
									ShopAdDao.getInstance(mcontext).insert(ls);
								}

								sendMessage(
										MarketMessage.REQUEST_SHOP_AD_SUCCESS,
										result);
							} else {
								sendMessage(MarketMessage.REQUEST_SHOP_AD_ERROR, result);
							}
						} else if (state == TaskType.ResponseEvent.ERROR) {

							sendMessage(MarketMessage.REQUEST_SHOP_AD_ERROR,
									result);
						}
					}
				});

		rt.exec();

	}

	@Override
	public void shopLogin() {

		RequestShopLogin rt = new RequestShopLogin(
				new IReturnCallback<MaketAuthResult>() {

					@Override
					public void onReturn(TaskType.ResponseEvent state,
							MaketAuthResult result) {

						if (state == TaskType.ResponseEvent.SUCCESS) {
							checkTokenEffect(result);
							// Any non-zero retcode posts REQUEST_SHOP_LOGIN_ERROR with the result,
							// after checkTokenEffect has had its chance to report expiry.
							if (result.retcode == 0) {
								sendMessage(
										MarketMessage.REQUEST_SHOP_LOGIN_SUCCESS,
										result);
							} else {
								sendMessage(
										MarketMessage.REQUEST_SHOP_LOGIN_ERROR,
										result);
							}

						} else if (state == TaskType.ResponseEvent.ERROR) {

							sendEmptyMesage(MarketMessage.REQUEST_SHOP_LOGIN_ERROR);
						}
					}
				});
		// Credentials come from the PlatformConfig keys "user_phoneno" and "user_password" rather
		// than from parameters, so they have to be stored there before this call.
		rt.username = PlatformConfig.getString("user_phoneno");
		rt.password = PlatformConfig.getString("user_password");

		rt.exec();

	}

	@Override
	public void requestShpMy() {

		requestShopMe rt = new requestShopMe(
				new IReturnCallback<ShopHomeItem>() {

					@Override
					public void onReturn(TaskType.ResponseEvent state, ShopHomeItem item) {
						if (state == TaskType.ResponseEvent.SUCCESS) {
							checkTokenEffect(item);
							if (item.retcode == 0) {
								// Same caching rule as the shop home ads, applied to the four "me"
								// ad types: clear those types, then insert the converted list; an
								// empty or null list leaves the old rows.
								if (item.adList != null
										&& !item.adList.isEmpty()) {
									ArrayList<AdModel> ls = new ArrayList<AdModel>();
									for (AdItem adItem : item.adList) {
										ls.add(new AdModel(adItem));
									}
									ShopInfoDao.getInstance(mcontext).delete(Types.AdType.SHOPMEBUY);
									ShopInfoDao.getInstance(mcontext).delete(Types.AdType.SHOPMECOUPON);
									ShopInfoDao.getInstance(mcontext).delete(Types.AdType.SHOPMEFULI);
									ShopInfoDao.getInstance(mcontext).delete(Types.AdType.SHOPSCORE);
									ShopInfoDao.getInstance(mcontext).insert(ls);
								}

								sendMessage(
										MarketMessage.REQUEST_SHOP_MY_SUCCESS,
										item);
							} else {
								sendMessage(
										MarketMessage.REQUEST_SHOP_MY_ERROR,
										item);

							}
						} else if (state == TaskType.ResponseEvent.ERROR) {

							// A transport error posts an empty message, whereas a non-zero retcode
							// posts the item with the same code.
							sendEmptyMesage(MarketMessage.REQUEST_SHOP_MY_ERROR);
						}
					}
				});

		rt.exec();

	}

	@Override
	public void requestInteraction() {
		RequestShopInteract rt = new RequestShopInteract(
				new IReturnCallback<ShopInteractionResult>() {

					@Override
					public void onReturn(TaskType.ResponseEvent state,
							ShopInteractionResult result) {

						if (state == TaskType.ResponseEvent.SUCCESS) {
							// Interaction results are not cached; the retcode alone decides
							// between the success and error codes.
							checkTokenEffect(result);
							if (result.retcode == 0) {

								sendMessage(
										MarketMessage.REQUEST_SHOP_INTERACTION_SUCCESS,
										result);
							} else {
								sendMessage(
										MarketMessage.REQUEST_SHOP_INTERACTION_ERROR,
										result);
							}
						} else if (state == TaskType.ResponseEvent.ERROR) {
							sendEmptyMesage(MarketMessage.REQUEST_SHOP_INTERACTION_ERROR);

						}
					}
				});

		rt.exec();

	}
}
