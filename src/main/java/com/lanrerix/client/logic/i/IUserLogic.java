package com.lanrerix.client.logic.i;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.lanrerix.client.model.UserInfoModel;
import com.lanrerix.platform.base.logic.IBaseLogic;

/**
 * Most methods return void, so a caller gets no result or error back from the call itself.
 */
public interface IUserLogic extends IBaseLogic {
	void register(String phoneNo, String psw);

	/**
	 * Takes the account and password again, along with the phone and SMS code, instead of reusing
	 * the values passed to register.
	 */
	void validate(String account, String password, String phone, String validatecode);

	/**
	 * ptp登录
	 * 
	 * @param phoneNo
	 * @param psw
	 */
	void login(String phoneNo, String psw);
	
	void share(int shareid) ;
	
	void sign();
	
	/**
	 * 修改密码
	 * 
	 * @param oldPsw
	 * @param newPsw
	 */
	void changePassword(String oldPsw, String newPsw);

	/**
	 * 获取余额
	 * 
	 */
	void queryBalance(String phoneNo);

	/**
	 * 获取充值列表
	 * 
	 */
	void queryChargeList();

	void findpassword(String phone);

	/**
	 * 快速支付
	 * 
	 * @param phone
	 * @param cardNumber
	 * @param cardPassword
	 */
	void quickPay(String phone, String cardNumber, String cardPassword);

	/**
	 * 充值
	 * 
	 * @param chargeType
	 *            Types.PayType
	 * @param cardNumber
	 * @param cardPassword
	 * @param cardBalance
	 */
	void recharge(int chargeType, String cardNumber, String cardPassword, String cardBalance);

	/**
	 * 获取充值记录
	 * 
	 * @param page
	 * @param startDate
	 * @param endDate
	 */
	void RequestGetRechargeHistory(int page, String startDate, String endDate);

	/**
	 * 获取通话记录
	 * 
	 * @param page
	 * @param startDate
	 * @param endDate
	 */

	void RequestGetCallHistory(int page, String startDate, String endDate);

	/*
	 * 获取商品分类列表
	 */
	void RequestTypeList(String position);

	/*
	 * 发表用户意见
	 */
	void SendOpinion(String content, int typeParent);

	/*
	 * 修改用户信息
	 */
	void UpdateUser(UserInfoModel userinfo);

	/*
	 * 分享
	 */

	IWeiboShareAPI getSinaApi();

	/**
	 * SDK handles for the sharing methods; the caller gets the platform API object directly.
	 */
	IWXAPI getWxApi();

	void uplodAdvertisement(String path, String iconName, String openUrl,
			String adminAccount, String adminPassword, int openType,
			int position);

	void deleteAdvertisement(int position, String advertId, String iconId);

	// 修改广告照片
	void updateAdvertisement(String path, String iconName, String openUrl,
			String adminAccount, String adminPassword, int openType, int position, String advertId,
			String iconId);

	void UploadImage(String imgurl);

	void jifenduihuan();

	// 实名验证手机验证码校验
	void QHSJFunction(String phone, String ssid);

	// 广告员登陆
	void Admin(String account, String password);

	// 数据大众获取本地商户列表
	void LoadBusiness(String phone);

	// 充值记录中更新广告数量
	void ChongzhisuccessAd(String cardNumber);

	// 修改商户密码
	void ChangeShopPsw(String ShopPsw);
}
