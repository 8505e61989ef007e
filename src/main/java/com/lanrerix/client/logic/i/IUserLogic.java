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
	 * Takes phoneNo and psw again, along with the invite and SMS code, instead of reusing the
	 * values passed to register.
	 */
	void validate(String phoneNo, String invite, String smsCode, String psw);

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

	void findpassword(String account);

	/**
	 * 快速支付
	 * 
	 * @param id
	 *            充值产品
	 * @param chargeway
	 * @param feetype
	 */
	void quickPay(String id, String chargeway, String feetype);

	/**
	 * 充值
	 * 
	 * @param id
	 *            充值产品
	 * @param rmobile
	 *            被充值号码
	 * @param paytype
	 *            100-易宝 101-银联 1-余额充值
	 * @param balpsw
	 */
	void recharge(int id, String rmobile, String paytype, String balpsw);

	/**
	 * 获取充值记录
	 * 
	 * @param page
	 * @param rmobile
	 *            被充值号码
	 * @param signal
	 *            移动 联通 电信
	 */
	void RequestGetRechargeHistory(int page, String rmobile, String signal);

	/**
	 * 获取通话记录
	 * 
	 * @param page
	 * @param queryType
	 *            0全部1呼进 2呼出
	 * @param resetpwd
	 */

	void RequestGetCallHistory(int page, String queryType, String resetpwd);

	/*
	 * 获取商品分类列表
	 */
	void RequestTypeList(String pagetype);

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

	void uplodAdvertisement(String adID, String adTitle, String adDetail,
			String adDetail_url, String adIcon_url, int mintCount,
			int adMark_count);

	/**
	 * adID is an int here but a String in uplodAdvertisement and updateAdvertisement, so callers
	 * must convert it.
	 */
	void deleteAdvertisement(int adID, String adPhone, String adPwd);

	// 修改广告照片
	void updateAdvertisement(String adID, String adIcon_url, String adTitle,
			String adDetail, String adDetail_url, int mintCount, int adMark_count, String adMark_curid,
			String adid);

	void UploadImage(String imgurl);

	void jifenduihuan();

	// 实名验证手机验证码校验
	void QHSJFunction(String opttype, String CheckCode);

	// 第二阶段验证
	void Admin(String code, String resetpwd);

	// 数据大众获取本地商户列表
	void LoadBusiness(String cdmb);

	// 充值记录中更新广告数量
	void ChongzhisuccessAd(String phone);

	// 修改商户密码
	void ChangeShopPsw(String ShopPsw);
}
