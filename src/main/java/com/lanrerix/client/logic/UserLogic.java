/*
 * Wraps each account, balance, history, sharing and ad-admin server call in a method that builds a
 * request object, fills its public fields, calls exec() and lets an anonymous IReturnCallback turn
 * the reply into a UserMessage. Each callback checks the ResponseEvent first and then a code field
 * on the result, and reports through sendMessage (with the result) or sendEmptyMesage (without)
 * inherited from BaseLogic. State is shared through PlatformConfig keys: login, register, validate
 * and quickPay write them, while changePassword, recharge and the two share API getters read them.
 * Because of that, one of the account-storing calls must succeed before changePassword or recharge
 * can name an account, and login should store the share keys before getWxApi or getSinaApi first
 * runs.
 */
package com.lanrerix.client.logic;

import android.content.Context;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.model.UserInfoModel;
import com.lanrerix.platform.base.data.CommonResult;
import com.lanrerix.platform.base.logic.BaseLogic;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.base.TaskType.ResponseEvent;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.ad.ChongzhiRequestAD;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.ad.data.AdResult;
import com.lanrerix.platform.request.admin.ADminLogin;
import com.lanrerix.platform.request.admin.DeleteAd;
import com.lanrerix.platform.request.admin.RequestAdminTypeList;
import com.lanrerix.platform.request.admin.UpdateAd;
import com.lanrerix.platform.request.admin.UploadAd;
import com.lanrerix.platform.request.admin.date.AdInfo;
import com.lanrerix.platform.request.admin.date.AdminInfo;
import com.lanrerix.platform.request.balance.ChaYue;
import com.lanrerix.platform.request.balance.Chongzhi;
import com.lanrerix.platform.request.balance.ChongzhiList;
import com.lanrerix.platform.request.balance.data.ChongzhiResult;
import com.lanrerix.platform.request.balance.data.PaylistResult;
import com.lanrerix.platform.request.balance.data.YueResult;
import com.lanrerix.platform.request.history.GetCallHistory;
import com.lanrerix.platform.request.history.GetRechargeHistory;
import com.lanrerix.platform.request.history.data.CallHistoryResult;
import com.lanrerix.platform.request.history.data.RechargeHistoryResult;
import com.lanrerix.platform.request.market.user.RequestChangePsw;
import com.lanrerix.platform.request.setting.QHSJRequest;
import com.lanrerix.platform.request.setting.RequestLoadBusiness;
import com.lanrerix.platform.request.setting.data.LoadBusinessBean;
import com.lanrerix.platform.request.setting.data.QHSJBean;
import com.lanrerix.platform.request.user.ChangePsw;
import com.lanrerix.platform.request.user.FindPsw;
import com.lanrerix.platform.request.user.JifenRequest;
import com.lanrerix.platform.request.user.QuickCZRequest;
import com.lanrerix.platform.request.user.SignInRequest;
import com.lanrerix.platform.request.user.UpdateUserImageRequest;
import com.lanrerix.platform.request.user.UpdateUserInfo;
import com.lanrerix.platform.request.user.UserLogin;
import com.lanrerix.platform.request.user.UserOpinion;
import com.lanrerix.platform.request.user.UserRegister;
import com.lanrerix.platform.request.user.UserShareRequest;
import com.lanrerix.platform.request.user.VerificationRequest;
import com.lanrerix.platform.request.user.data.Opinion;
import com.lanrerix.platform.request.user.data.QuickCZInfo;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.platform.request.user.data.UserImage;
import com.lanrerix.platform.request.user.data.UserInfoResult;
import com.lanrerix.platform.request.user.data.UserPswInfo;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;

/**
 * Keeps two lazily created share API clients as its only instance state; apart from those, every
 * method works through PlatformConfig, the AdDao table and the messages it sends.
 */
public class UserLogic extends BaseLogic implements IUserLogic{
	
	/**
	 * The context goes to BaseLogic and is used here as mcontext by the share API getters and by
	 * the AdDao write in login.
	 */
	public UserLogic(Context mcontext) {
		super(mcontext);
	}
	/**
	 * 登录
	 */
	@Override
	public void login(String phone,String password) {
		// Stored settings change only on a SUCCESS event with code 0. Code -3 sends
		// LOGIN_SUCCESS_FRIST with no payload, and any other code or an ERROR event sends
		// LOGIN_ERROR with the result.
		UserLogin login=new UserLogin(new IReturnCallback<UserAuthResult>(){
			@Override
			public void onReturn(ResponseEvent event, UserAuthResult result) {
				// Events other than SUCCESS and ERROR match neither branch and send no message;
				// the same holds for every callback in this class.
				if(event==ResponseEvent.SUCCESS){
					if(result.code==0){
						// Most fields are written only when non-empty, so a blank field in the
						// response keeps whatever an earlier login stored under that key.
						if(!StringUtil.isNullOrEmpty(result.tel))
						PlatformConfig.setValue("user_tel", result.tel);
						if(!StringUtil.isNullOrEmpty(result.scplmkey))
						PlatformConfig.setValue("weipingtai_key", result.scplmkey);
						if(!StringUtil.isNullOrEmpty(result.wwwsite))
						PlatformConfig.setValue("user_wwwsite", result.wwwsite);
						// Unlike its neighbours, the SIP account is written even when null or
						// empty, so the check below sees this response's value rather than a stale
						// one. For example, a missing sipacct is stored as missing, and the check
						// then forces flag_call_direct_or_back to callback.
						PlatformConfig.setValue("user_sip_account", result.sipacct);
						if(StringUtil.isNullOrEmpty(PlatformConfig.getString("user_sip_account"))){
							// This code only switches the flag to callback; nothing in this class
							// ever sets it to another value.
							PlatformConfig.setValue("flag_call_direct_or_back", Types.CallType.callback);
						}
						if(!StringUtil.isNullOrEmpty(result.sippwd))
						PlatformConfig.setValue("user_sip_password",  result.sippwd);
						// The SIP IP follows the same rule as the account, and either one being
						// empty is enough to force callback mode.
						PlatformConfig.setValue("user_sip_ip", result.sipip);
						if(StringUtil.isNullOrEmpty(PlatformConfig.getString("user_sip_ip"))){
							PlatformConfig.setValue("flag_call_direct_or_back", Types.CallType.callback);
						}
						// The port, unlike the account and IP, keeps its old value when the
						// response leaves it empty, and it has no effect on the call-type flag.
						if(!StringUtil.isNullOrEmpty(result.sipport))
						PlatformConfig.setValue("user_sip_port", result.sipport);	
						if(!StringUtil.isNullOrEmpty(result.hotline))
						PlatformConfig.setValue("merchant_hotline", result.hotline);
						if(!StringUtil.isNullOrEmpty(result.hidecallprex))
						PlatformConfig.setValue("user_hidecallprex", result.hidecallprex);
						if(!StringUtil.isNullOrEmpty(result.showcallprex))
						PlatformConfig.setValue("user_showcallprex", result.showcallprex);
						if(!StringUtil.isNullOrEmpty(result.weixinshare))
						PlatformConfig.setValue("user_weixin_content", result.weixinshare);
						if(!StringUtil.isNullOrEmpty(result.weixinkey))
						PlatformConfig.setValue("user_weixinkey", result.weixinkey);
						if(!StringUtil.isNullOrEmpty(result.weiboshare))
						PlatformConfig.setValue("user_sinawb_content", result.weiboshare);
						if(!StringUtil.isNullOrEmpty(result.weibokey))
						PlatformConfig.setValue("user_sinawb_key", result.weibokey);
						if(!StringUtil.isNullOrEmpty(result.rollmsg))
						PlatformConfig.setValue("user_marquee", result.rollmsg);
						if(!StringUtil.isNullOrEmpty(result.smsshare))
						PlatformConfig.setValue("user_sms_content", result.smsshare);
						if(!StringUtil.isNullOrEmpty(result.alipaypartner))
						PlatformConfig.setValue("user_alipaypartner",result.alipaypartner);
						if(!StringUtil.isNullOrEmpty(result.alipayseller))
						PlatformConfig.setValue("user_alipayseller",result.alipayseller);
						if(!StringUtil.isNullOrEmpty(result.alipayrsaprivate))
						PlatformConfig.setValue("user_alipayrsaprivate",result.alipayrsaprivate);
						if(!StringUtil.isNullOrEmpty(result.alipayrsapublic))
						PlatformConfig.setValue("user_alipayrsapublic",result.alipayrsapublic);
						if(!StringUtil.isNullOrEmpty(result.qqshare))
						PlatformConfig.setValue("user_qqshare", result.qqshare);
						if(!StringUtil.isNullOrEmpty(result.qqtitle))
						PlatformConfig.setValue("user_qqtitle", result.qqtitle);
						if(!StringUtil.isNullOrEmpty(result.qqurl))
						PlatformConfig.setValue("user_qqurl", result.qqurl);
						if(!StringUtil.isNullOrEmpty(result.qqimgurl))
						PlatformConfig.setValue("user_qqimgurl", result.qqimgurl);
						if(!StringUtil.isNullOrEmpty(result.qzoneshare))
						PlatformConfig.setValue("user_qzoneshare", result.qzoneshare);
						if(!StringUtil.isNullOrEmpty(result.qzonetitle))
						PlatformConfig.setValue("user_qzonetitle", result.qzonetitle);
						if(!StringUtil.isNullOrEmpty(result.qzoneurl))
						PlatformConfig.setValue("user_qzoneurl", result.qzoneurl);
						if(!StringUtil.isNullOrEmpty(result.qzoneimgurl))
						PlatformConfig.setValue("user_qzoneimgurl", result.qzoneimgurl);
						// Several values are stored under keys that differ from their response
						// field names, such as brandurl under hd_ppgs, so readers must use the
						// key, not the field name.
						if(!StringUtil.isNullOrEmpty(result.brandurl))
						PlatformConfig.setValue("hd_ppgs", result.brandurl);
						if(!StringUtil.isNullOrEmpty(result.merchantsurl))
						PlatformConfig.setValue("hd_zsjm", result.merchantsurl);
						if(!StringUtil.isNullOrEmpty(result.hiringurl))
						PlatformConfig.setValue("hd_zbmm", result.hiringurl);
						if(!StringUtil.isNullOrEmpty(result.moreappurl))
						PlatformConfig.setValue("hd_more", result.moreappurl);
						if(!StringUtil.isNullOrEmpty(result.scplmcpid))
						PlatformConfig.setValue("scplmcpid", result.scplmcpid);
						if(!StringUtil.isNullOrEmpty(result.adsver))
						PlatformConfig.setValue("user_ads_ver", result.adsver);
						if(!StringUtil.isNullOrEmpty(result.appver))
						PlatformConfig.setValue("user_App_ver", result.appver);
						// A null adList leaves the ad table as it is. A non-null list, even an
						// empty one, is converted item by item into AdModel and passed to AdDao in
						// a single insert call.
						if(result.adList!=null) {
							ArrayList<AdModel> modelList=new ArrayList<AdModel>();
							for (AdItem item:result.adList) {
								modelList.add(new AdModel(item));
							}
							AdDao.getInstance(mcontext).insert(modelList);
						}
						// All settings and ads are written before this message is sent, so a
						// listener reacting to LOGIN_SUCCESS can read them from PlatformConfig.
						sendMessage(UserMessage.LOGIN_SUCCESS, result);
					}else if(result.code==-3){
						sendEmptyMesage(UserMessage.LOGIN_SUCCESS_FRIST);
					}else{
						sendMessage(UserMessage.LOGIN_ERROR, result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendMessage(UserMessage.LOGIN_ERROR, result);
				}
			}
		});
		// Login sends the phone as msisdn. Unlike register, it does not store a phone, password or
		// user_account, so changePassword and recharge cannot rely on it.
		login.msisdn=phone;
		login.password=password;
		login.exec();
	}
	/**
	 * 用户注册
	 */
	@Override
	public void register(final String phone, final String password) {
		// On code 0, the account returned by the server is saved together with the phone and
		// password passed in; they are final so the callback can capture them.
		UserRegister register=new UserRegister(new IReturnCallback<UserAuthResult>(){
			@Override
			public void onReturn(ResponseEvent event, UserAuthResult result) {
				if(event==ResponseEvent.SUCCESS){
					if(result.code==0){
						PlatformConfig.setValue("user_account", result.account);
						PlatformConfig.setValue("user_phoneno", phone);
						PlatformConfig.setValue("user_password", password);
						// Every message in this callback depends on CLIENT_MODE_VERIFICATION. When
						// it is false, code 0 still saves the credentials, but no caller is told
						// about any outcome.
						if(ClientConfig.CLIENT_MODE_VERIFICATION) {
							sendMessage(UserMessage.REGISTER_SUCCESS, result);
						}
					}else if(result.code==1){
						if(ClientConfig.CLIENT_MODE_VERIFICATION) {
							sendMessage(UserMessage.NEED_SMS_VERIFICATION, result);
						}
					}else if(result.code==2){
						if(ClientConfig.CLIENT_MODE_VERIFICATION) {
							sendEmptyMesage(UserMessage.REGISTER_USER_EXIST);
						}
					}else{
						if(ClientConfig.CLIENT_MODE_VERIFICATION) {
							sendMessage(UserMessage.REGISTER_ERROR, result);
						}
					}
				}else if(event==ResponseEvent.ERROR){
					if(ClientConfig.CLIENT_MODE_VERIFICATION) {
						sendMessage(UserMessage.REGISTER_ERROR, result);
					}
				}
			}
		});
		// The phone number serves as the account name in the request.
		register.account=phone;
		register.password=password;
		register.exec();
	}
	/**
	 * 修改密码
	 */
	@Override
	public void changePassword(String oldpsw,String newpsw) {
		// A nonzero code sends CHANGE_PSW_ERROR with the result, while an ERROR event sends it
		// empty, so listeners must handle both a present and a missing payload.
		ChangePsw change=new ChangePsw(new IReturnCallback<UserAuthResult>(){
			@Override
			public void onReturn(ResponseEvent event, UserAuthResult result) {
				if(event==ResponseEvent.SUCCESS){
					if(result.code==0){
						sendEmptyMesage(UserMessage.CHANGE_PSW_SUCCESS);
					}else{
						sendMessage(UserMessage.CHANGE_PSW_ERROR, result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.CHANGE_PSW_ERROR);
				}
			}
		});
		// The account comes from user_account, which only register, validate and quickPay store,
		// so one of them must have succeeded for the request to name an account.
		change.account=PlatformConfig.getString("user_account");
		change.oldPsw=oldpsw;
		change.newPsw=newpsw;
		change.exec();
	}
	/**
	 * 查询话费
	 */
	@Override
	public void queryBalance(String phone) {
		// Success is judged by retcode on YueResult, not code. A nonzero retcode and an ERROR
		// event both send an empty QUERY_BALANCE_ERROR.
		ChaYue yue=new ChaYue(new IReturnCallback<YueResult>(){
			@Override
			public void onReturn(ResponseEvent event, YueResult result) {
				if(event==ResponseEvent.SUCCESS){
					if(result.retcode==0){
						sendMessage(UserMessage.QUERY_BALANCE_SUCCESS, result);
					}else{
						sendEmptyMesage(UserMessage.QUERY_BALANCE_ERROR);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.QUERY_BALANCE_ERROR);
				}
			}
		});
		// The balance is queried for the phone argument, not for the stored user_account.
		yue.account=phone;
		yue.exec();
	}
	/**
	 * 取充值方式列表
	 */
	@Override
	public void queryChargeList() {
		// Only a SUCCESS event with code 0 passes the PaylistResult on; every failure is reported
		// without a payload.
		ChongzhiList list=new ChongzhiList(new IReturnCallback<PaylistResult>(){
			@Override
			public void onReturn(ResponseEvent event, PaylistResult result) {
				if(event==ResponseEvent.SUCCESS){
					if(result.code==0){
						sendMessage(UserMessage.CHONGZHI_LIST_SUCCESS, result);
					}else{
						sendEmptyMesage(UserMessage.CHONGZHI_LIST_ERROR);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.CHONGZHI_LIST_ERROR);
				}
			}
		});
		list.exec();
	}
	/**
	 * 充值
	 */
	@Override
	public void recharge(int chargeType, String cardNumber, String cardPassword,
			String cardBalance) {
		// A nonzero code sends CHONGZHI_ERROR with the result, and an ERROR event sends the same
		// message empty.
		Chongzhi chongzhi=new Chongzhi(new IReturnCallback<ChongzhiResult>(){
			@Override
			public void onReturn(ResponseEvent event, ChongzhiResult result) {
				if(event==ResponseEvent.SUCCESS){
					if(result.code==0){
						sendEmptyMesage(UserMessage.CHONGZHI_SUCCESS);
					}else{
						sendMessage(UserMessage.CHONGZHI_ERROR, result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.CHONGZHI_ERROR);
				}
			}
		});
		// Like changePassword, this reads user_account from PlatformConfig rather than taking it
		// as an argument.
		chongzhi.account=PlatformConfig.getString("user_account");
		chongzhi.chargeType=chargeType;
		chongzhi.ka_no=cardNumber;
		chongzhi.ka_psw=cardPassword;
		chongzhi.ka_balance=cardBalance;
		// seriesType is always 2 from this method, and callers cannot change it.
		chongzhi.seriesType=2;
		chongzhi.exec();
	}
	/**
	 * 微信API
	 */
	private IWXAPI wxApi;
	@Override
	public IWXAPI getWxApi() {
		// Created on the first call with whatever user_weixinkey holds at that moment, then
		// reused. A key stored by a later login does not reach this cached instance.
		if(wxApi==null){
			wxApi = WXAPIFactory.createWXAPI(mcontext,PlatformConfig.getString("user_weixinkey"));
		}
		return wxApi;
	}
	/**
	 * 用户验证码验证
	 */
	@Override
	public void validate(final String account,final String password, final String phone,
			String validatecode) {
		// On code 0, the phone and password arguments are saved, but the account is taken from
		// result.number, whereas register takes result.account.
		VerificationRequest verificationRequest= new VerificationRequest(new IReturnCallback<UserAuthResult>() {
			@Override
			public void onReturn(ResponseEvent event, UserAuthResult result) {
				if(event==ResponseEvent.SUCCESS){
					if(result.code==0){
						PlatformConfig.setValue("user_phoneno", phone);
						PlatformConfig.setValue("user_password", password);
						PlatformConfig.setValue("user_account", result.number);
						sendEmptyMesage(UserMessage.VERIFICATION_PHONE_SUCCESS);
					}else{
						sendMessage(UserMessage.VERIFICATION_PHONE_ERROE, result);
					}
				}
				else if(event==ResponseEvent.ERROR){
					// A nonzero code sends VERIFICATION_PHONE_ERROE with the result, while an
					// ERROR event sends the same message with no payload.
					sendEmptyMesage(UserMessage.VERIFICATION_PHONE_ERROE);
				}
				
			}
		});
		verificationRequest.account=account;
		verificationRequest.password=password;
		verificationRequest.mobile=phone;
		// Card number and card password are always sent as empty strings by this method.
		verificationRequest.cardnumber="";
		verificationRequest.cardpassword="";
		verificationRequest.validatecode=validatecode;
		verificationRequest.exec();
	}
	/**
	 * 修改用户信息
	 */
	@Override
	public void UpdateUser(UserInfoModel info) {
		// Any SUCCESS event sends UPDATE_SUCCESS whatever code the result carries, and the result
		// itself is never passed on.
		UpdateUserInfo updateuserinfo=new UpdateUserInfo(new IReturnCallback<UserInfoResult>(){
			@Override
			public void onReturn(ResponseEvent event, UserInfoResult result) {
				if(event==ResponseEvent.SUCCESS){
						sendEmptyMesage(UserMessage.UPDATE_SUCCESS);
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.UPDATE_ERROR);
				}
			}
		});
		// All six fields are copied from the model with no checks here; the request gets whatever
		// the model holds, and a null model throws.
		updateuserinfo.nick=info.getNick();
		updateuserinfo.region=info.getRegion();
		updateuserinfo.birthday=info.getBirthday();
		updateuserinfo.sex=info.getSex();
		updateuserinfo.sing=info.getSing();
		updateuserinfo.head=info.getHead();
		updateuserinfo.exec();
	}
	/**
	 * 个人中心修改头像
	 */
	@Override
	public void UploadImage(String path) {
		UpdateUserImageRequest updateImage=new UpdateUserImageRequest(new IReturnCallback<UserImage>(){
			@Override
			public void onReturn(ResponseEvent event, UserImage result) {
				// The success message goes out before the URL is stored. The URL is saved only
				// when both result and result.file are non-null, so a success without a file
				// leaves the old user_image_url in place.
				if(event==ResponseEvent.SUCCESS){
						sendMessage(UserMessage.UPDATE_IMAGE_SUCCESS, result);
						if (result!=null&&result.file!=null) {
							PlatformConfig.setValue("user_image_url", result.file);
						}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.UPDATE_IMAGE_ERROR);
				}
			}
		});
		updateImage.path=path;
		updateImage.exec();
	}
	/**
	 * 找回密码
	 */
	@Override
	public void findpassword(String misidn) {
		FindPsw findpassword=new FindPsw(new IReturnCallback<UserPswInfo>(){
			@Override
			public void onReturn(ResponseEvent event, UserPswInfo result) {
				// There is no code check: any SUCCESS event sends FINDPSW_SUCCESS with the
				// UserPswInfo, so the listener must inspect the result itself.
				if(event==ResponseEvent.SUCCESS){
					sendMessage(UserMessage.FINDPSW_SUCCESS, result);
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.FINDPSW_ERROR);
				}
			}
		});
		findpassword.msisdn=misidn;
		findpassword.exec();
	}
	/**
	 * 修改密码(凭证)
	 */
	@Override
	public void ChangeShopPsw(String credentials) {
		RequestChangePsw changepsw=new RequestChangePsw(new IReturnCallback<UserAuthResult>(){
			@Override
			public void onReturn(ResponseEvent event,
					UserAuthResult result) {
				if(event==ResponseEvent.SUCCESS){
					// Success here is judged by retcode on UserAuthResult, while login, register
					// and changePassword read code on the same type.
					if(result.retcode==0){
						sendEmptyMesage(UserMessage.CHANGE_SHOP_PSW_SUCCESS);
					}else{
						sendMessage(UserMessage.CHANGE_SHOP_PSW_ERROR, result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.CHANGE_SHOP_PSW_ERROR);
				}
			}
		});
		changepsw.credentials=credentials;
		changepsw.exec();
	}
	/**
	 * 广告员登陆
	 */
	@Override
	public void Admin(String account, String password) {
		// The admin credentials are sent with this request but not stored anywhere, which is why
		// the upload and update methods take them as arguments again.
		ADminLogin ad=new ADminLogin(new IReturnCallback<AdminInfo>(){
			@Override
			public void onReturn(ResponseEvent event,
					AdminInfo result) {
				if(event==ResponseEvent.SUCCESS){
					if(result.code==0){
						sendMessage(UserMessage.ADMIN_LOGIN_SUCCESS, result);
					}else{
						sendMessage(UserMessage.ADMIN_LOGIN_ERROR, result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.ADMIN_LOGIN_ERROR);
				}
			}
		});
		ad.account=account;
		ad.password=password;
		ad.exec();
	}
	/**
	 *  广告列表
	 */
	@Override
	public void RequestTypeList(String position) {
		// Code 0 sends REQUEST_TYPELIST_SUCCESS and any other code sends the error with the
		// AdResult. Only the ERROR event reports without a payload.
		RequestAdminTypeList rt=new RequestAdminTypeList(new IReturnCallback<AdResult>(){
			@Override
			public void onReturn(ResponseEvent event,
		AdResult result) {
		if(event==ResponseEvent.SUCCESS){
			if(result.code==0){
				sendMessage(UserMessage.REQUEST_TYPELIST_SUCCESS, result);
			}else{
				sendMessage(UserMessage.REQUEST_TYPELIST_ERROR, result);
			}
		}else if(event==ResponseEvent.ERROR){
			sendEmptyMesage(UserMessage.REQUEST_TYPELIST_ERROR);
		}
		  }	
		});
		// The position string is passed through unchanged as the filter for the list.
		rt.position=position;
		rt.exec();
	}
	/**
	 * 新浪微博API
	 */
	private IWeiboShareAPI  mWeiboShareAPI ;
	@Override
	public IWeiboShareAPI getSinaApi() {
		if(mWeiboShareAPI==null){
		   // Same lazy pattern as getWxApi: the user_sinawb_key is read once at first call, and
		   // the instance is kept for the life of this object.
		   mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mcontext,PlatformConfig.getString("user_sinawb_key"));
         }
        return mWeiboShareAPI;
	}
	/**
	 * 充值成功后按卡号请求广告
	 */
	@Override
	public void ChongzhisuccessAd(String cardnumber) {
		ChongzhiRequestAD ad=new ChongzhiRequestAD(new IReturnCallback<CommonResult>(){
			@Override
			public void onReturn(ResponseEvent event,
					CommonResult result) {
				if(event==ResponseEvent.SUCCESS){
					// This method checks retcode on CommonResult, and the failure message never
					// carries the result.
					if(result.retcode==0){
							sendMessage(UserMessage.CHONGZHI_REQUESTAD_SUCCESS, result);
					}else{
						sendEmptyMesage(UserMessage.CHONGZHI_REQUESTAD_ERROR);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.CHONGZHI_REQUESTAD_ERROR);
				}
			}
			});
		     // The card number is the only input; no account or stored setting is added.
		     ad.cardnum=cardnumber;
		     ad.exec();
	}
	/**
	 * 通話記錄
	 */
	@Override
	public void RequestGetCallHistory(int page,String startdate,String enddate) {
		GetCallHistory calllist=new GetCallHistory(new IReturnCallback<CallHistoryResult>(){
			@Override
			public void onReturn(ResponseEvent event,
					CallHistoryResult result) {
				if(event==ResponseEvent.SUCCESS){
					// Page and date strings are passed through unchanged. A nonzero code sends an
					// empty error, so the listener has no result to read a reason from.
					if(result.code==0){
						sendMessage(UserMessage.GETCALLLIST_HISTORY_SUCCESS, result);
					}else{
						sendEmptyMesage(UserMessage.GETCALLLIST_HISTORY_ERROR);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.GETCALLLIST_HISTORY_ERROR);
				}
			}
		});
		calllist.page=page;
		calllist.startdate=startdate;
		calllist.enddate=enddate;
		calllist.exec();
	}
	/**
	 * 充值记录
	 */
	@Override
	public void RequestGetRechargeHistory(int page,String startdate,String enddate) {
		GetRechargeHistory rechargelist=new GetRechargeHistory(new IReturnCallback<RechargeHistoryResult>(){
			@Override
			public void onReturn(ResponseEvent event,
					RechargeHistoryResult result) {
				if(event==ResponseEvent.SUCCESS){
					// Mirrors the call history method with the recharge history request and its
					// own pair of messages.
					if(result.code==0){
						sendMessage(UserMessage.GETRECHARGE_HISTORY_SUCCESS, result);
					}else{
						sendEmptyMesage(UserMessage.GETRECHARGE_HISTORY_ERROR);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.GETRECHARGE_HISTORY_ERROR);
				}
			}
		});
		  rechargelist.page=page;
		  rechargelist.startdate=startdate;
		  rechargelist.enddate=enddate;
		  rechargelist.exec();
			
	}
	/**
	 * 发表意见
	 */
	@Override
	public void SendOpinion(String opinion, int type) {
		UserOpinion op=new UserOpinion(new IReturnCallback<Opinion>(){
			@Override
			public void onReturn(ResponseEvent event, Opinion result) {
				// Every branch here, including the ERROR event, sends the result object rather
				// than an empty message.
				if(event==ResponseEvent.SUCCESS){
					if(result.code==0){
						sendMessage(UserMessage.SENDOPINION_SUCCESS, result);
					}else{
						sendMessage(UserMessage.SENDOPINION_ERROR, result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendMessage(UserMessage.SENDOPINION_ERROR, result);
				}
			}
		});
		op.opinion=opinion;
		// type is passed as given; this class puts no range on it.
		op.type=type;
		op.exec();
	}
	/**
	 * 上传广告
	 * 
	 * @param path
	 *            参数路径
	 * @param iconname
	 *       参数iconName
	 * @param openurl
	 *     参数openurl
	 * @param adminaccount
	 *        参数adminaccount
	 * @param adminpassword
	 *            参数adminpassword
	 * @param opentype
	 *            参数opentype
	 * @param position
	 *            参数position
	 */
	@Override
	public void uplodAdvertisement(String path, String iconname, String openurl,
			String adminaccount, String adminpassword, int opentype,
			int position) {
		// Success and code failures carry the AdInfo, while an ERROR event sends UPLOAD_AD_ERROR
		// with none.
		UploadAd up=new UploadAd(new IReturnCallback<AdInfo>(){
			@Override
			public void onReturn(ResponseEvent event,  AdInfo result) {
				if(event==ResponseEvent.SUCCESS){
					if(result.code==0){
						sendMessage(UserMessage.UPLOAD_AD_SUCCESS, result);
					}else{
						sendMessage(UserMessage.UPLOAD_AD_ERROR, result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.UPLOAD_AD_ERROR);
				}
			}
		});
		up.path=path;
		up.opentype=opentype;
		up.openurl=openurl;
		up.position=position;
		up.iconname=iconname;
		// Admin credentials travel with each upload rather than coming from a stored admin login.
		up.adminaccount=adminaccount;
		up.adminpassword=adminpassword;
		up.exec();
	}
	/**
	 * 更新广告 
	 * 
	 * @param path
	 *            参数路径
	 * @param iconname
	 *      参数icon名字
	 * @param openurl
	 *           参数打开地址
	 * @param adminaccount
	 *            参数广告商账号
	 * @param adminpassword
	 *           参数广告商密码
	 * @param opentype
	 *            参数打开类型
	 * @param position
	 *           参数位置
	 * @param advertid
	 *            参数广告号
	 * @param iconid
	 *           参数  Iconid
	 * 
	 */
	@Override
	public void updateAdvertisement(String path, String iconname, String openurl,
			String adminaccount, String adminpassword, int opentype,
			int position, String advertid, String iconid) {
		// Same flow as uplodAdvertisement, with advertid and iconid added to pick the ad being
		// replaced.
		UpdateAd up=new UpdateAd(new IReturnCallback<AdInfo>(){
			@Override
			public void onReturn(ResponseEvent event,  AdInfo result) {
				if(event==ResponseEvent.SUCCESS){
					if(result.code==0){
						sendMessage(UserMessage.UPDATE_AD_SUCCESS, result);
					}else{
						sendMessage(UserMessage.UPDATE_AD_ERROR, result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.UPDATE_AD_ERROR);
				}
			}
		});
		up.path=path;
		up.opentype=opentype;
		up.openurl=openurl;
		up.position=position;
		up.iconname=iconname;
		up.adminaccount=adminaccount;
		up.adminpassword=adminpassword;
		up.advertid=advertid;
		up.iconid=iconid;
		up.exec();
	}
	/**
	 * 删除广告
	 */
	@Override
	public void deleteAdvertisement(int position, String advertid, String iconid) {
		// Unlike upload and update, deletion sends no admin credentials, only position, advertid
		// and iconid.
		DeleteAd ad=new DeleteAd(new IReturnCallback<AdInfo>(){
			@Override
			public void onReturn(ResponseEvent event,
					AdInfo result) {
				if(event==ResponseEvent.SUCCESS){
					if(result.code==0){
						sendMessage(UserMessage.DELETE_AD_SUCCESS, result);
					}else{
						sendMessage(UserMessage.DELETE_AD_ERROR, result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.DELETE_AD_ERROR);
				}
			}
		});
		  ad.advertid=advertid;
		  ad.iconid=iconid;
		  ad.position=position;
		  ad.exec();
}
	/**
	 * 签到
	 */
	@Override
	public void sign(){
		// The request carries no fields set here; whatever identifies the user is left to
		// SignInRequest.
		SignInRequest rt=new SignInRequest(new IReturnCallback<UserAuthResult>(){
			@Override
			public void onReturn(ResponseEvent event,
					UserAuthResult result) {
				if(event==ResponseEvent.SUCCESS){
					// Codes 0 and 1 both produce SIGN_IN_SUCCESS with the result, so a listener
					// that must tell them apart has to read result.code.
					if(result.code==0){
						sendMessage(UserMessage.SIGN_IN_SUCCESS, result);
					}else if(result.code==1){
						sendMessage(UserMessage.SIGN_IN_SUCCESS, result);
					}else{
						sendMessage(UserMessage.SIGN_IN_ERROR, result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.SIGN_IN_ERROR);
				}
			}
		});
		rt.exec();
	}
	/**
	 * 分享
	 */
	@Override
	public void share(int type) {
		UserShareRequest rt=new UserShareRequest(new IReturnCallback<UserAuthResult>(){
			@Override
			public void onReturn(ResponseEvent event,
					UserAuthResult result) {
				// Any SUCCESS event counts as shared, whatever code the result holds.
				if(event==ResponseEvent.SUCCESS){
					sendMessage(UserMessage.USER_SHARE_SUCCESS, result);
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.USER_SHARE_ERROR);
				}
			}
		});
		rt.type=type;
		rt.exec();
		
	}
	/**
	 * 积分兑换
	 */
	@Override
	public void jifenduihuan() {
		JifenRequest rt=new JifenRequest(new IReturnCallback<UserAuthResult>(){
					@Override
			public void onReturn(ResponseEvent event,
					UserAuthResult result) {
				// Code 0 sends JIFEN_DUIHUAN_SUCCESS and any other code sends the error with the
				// result; only an ERROR event sends it empty.
				if(event==ResponseEvent.SUCCESS){
					if(result.code==0){
					sendMessage(UserMessage.JIFEN_DUIHUAN_SUCCESS, result);
					}else{
					sendMessage(UserMessage.JIFEN_DUIHUAN_ERROR,result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.JIFEN_DUIHUAN_ERROR);
				}
			}
		});
		rt.exec();
	}
	/**
	 * 一键充值
	 */
	@Override
	public void quickPay(String phone,String ka, String pwd) {
		QuickCZRequest quick=new QuickCZRequest(new IReturnCallback<QuickCZInfo>(){
			@Override
			public void onReturn(ResponseEvent event,QuickCZInfo result) {
				if(event==ResponseEvent.SUCCESS){
					// Code 0 stores account, phone and password from the response itself, not from
					// the arguments, making this the third path that sets user_account.
					if(result.code==0){
						PlatformConfig.setValue("user_account", result.account);
						PlatformConfig.setValue("user_phoneno", result.phone);
						PlatformConfig.setValue("user_password", result.password);
					sendMessage(UserMessage.QUICK_RC_CZ_SUCCESS,result);
					}else if(result.code==1){
						sendMessage(UserMessage.QUICK_CZ_FAIL,result);
					}else if(result.code==10){
						sendMessage(UserMessage.QUICK_RC_FAIL,result);
					}else{
						sendMessage(UserMessage.QUICK_RC_CZ_ERROR, result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.QUICK_RC_CZ_ERROR);
				}
			}
		});
		quick.phone=phone;
		quick.ka=ka;
		// The pwd argument goes into the request field named mima.
		quick.mima=pwd;
		quick.exec();
	}
	/**
	 * 加载业务
	 */
	@Override
	public void LoadBusiness(String phone){
		RequestLoadBusiness business=new RequestLoadBusiness(new IReturnCallback<LoadBusinessBean>(){
			@Override
			public void onReturn(ResponseEvent event, LoadBusinessBean result) {
				if(event==ResponseEvent.SUCCESS){
					// code is a string here. Writing "0".equals(...) means a null code takes the
					// error branch instead of throwing.
					if("0".equals(result.code)){
						sendMessage(UserMessage.LOAD_BUSINESS_SUCCESS, result);
					}else{
						sendMessage(UserMessage.LOAD_BUSINESS_ERROR, result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.LOAD_BUSINESS_ERROR);
				}
			}
		});
		business.phone=phone;
		business.exec();
	}
	/**
	 * QHSJ请求
	 */
	@Override
	public void QHSJFunction(String phone,String ssid){
		QHSJRequest qhsjRequest=new QHSJRequest(new IReturnCallback<QHSJBean>(){

			@Override
			public void onReturn(ResponseEvent event, QHSJBean result) {
				if(event==ResponseEvent.SUCCESS){
					// Code 0 sends QHSJ_SUCCESS, any other code sends QHSJ_ERROR with the bean,
					// and an ERROR event sends it empty.
					if(result.code==0){
						sendMessage(UserMessage.QHSJ_SUCCESS, result);
					}else{
						sendMessage(UserMessage.QHSJ_ERROR, result);
					}
				}else if(event==ResponseEvent.ERROR){
					sendEmptyMesage(UserMessage.QHSJ_ERROR);
				}
			}
			
		});
		// Both values are passed through unchanged; this method does no checks on them.
		qhsjRequest.ssid=ssid;
		qhsjRequest.phone=phone;
		qhsjRequest.exec();
	}
	
}
