/*
 * Defines the integer message ids that the logic layer sends to the UI, grouped by feature into
 * nested interfaces. Each group has a BASE whose top hexadecimal digit is its own (0x1 user, 0x2
 * contact, 0x3 task, 0x4 setting, 0x5 market, 0x6 msg, 0x7 charging). Every id is BASE plus a
 * small offset, so one receiver can switch over ids from all groups without clashes, as long as
 * offsets stay far below 0x10000000. Fields in an interface are always public static final, so the
 * written modifiers add nothing.
 */
package com.lanrerix.client.common;

/**
 * 逻辑层向ui层发送的消息id
 * 
 * 
 */
public class LogicMessageType {

	/**
	 * Example: LOAD_SUCCESS is 0x20000000 + 1 = 0x20000001. Offsets 1 to 11 are all used with no
	 * gaps, so a new contact id takes offset 12.
	 */
	public static interface ContactMessage {
		public static final int BASE = 0x20000000;
		public static final int LOAD_SUCCESS = BASE + 1;
		public static final int LOAD_ERROR = BASE + 2;
		public static final int LOAD_LETTERMAP = BASE + 3;
		public static final int LOAD_CALLLOG_SUCCESS = BASE + 4;
		/**
		 * The CALL_STATE ids carry the phone's ringing, off-hook and idle states plus the end of a
		 * call, so call-state events travel through the contact group rather than a group of their
		 * own.
		 */
		public static final int CALL_STATE_RINGING = BASE + 5;//来电
		public static final int CALL_STATE_OFFHOOK = BASE + 6;//接电
		public static final int CALL_STATE_IDLE = BASE + 7;//空闲状态
		public static final int CALL_STATE_END = BASE + 8;
		public static final int CALL_SIP_HUIBO = BASE + 9;//回拨处理
		public static final int KEYBOARD_AD_LAYOUT = BASE + 10;
		public static final int CONTACT_DATA_LENTH = BASE + 11;
	}

	/**
	 * 消息
	 */
	public static interface MsgMessage {
		/**
		 * Offsets 4 and 5 are not used in this group; CLEAR_SHOP_DATA is 0x60000000 + 6 =
		 * 0x60000006.
		 */
		public static final int BASE = 0x60000000;
		public static final int REQUEST_SUCCESS = BASE + 1;
		public static final int REQUEST_ERROR = BASE + 2;
		public static final int MESSAGE_READ = BASE + 3;
		public static final int CLEAR_SHOP_DATA = BASE + 6;
	}

	/**
	 * 用户
	 */
	public static interface UserMessage {
		/**
		 * Offsets here are declared out of numeric order; every offset from 1 to 69 is taken
		 * except 40, so a new user id must use 40 or 70 and up. Reusing an offset would silently
		 * make two names equal, and a switch with both as cases would not compile. Example:
		 * LOGIN_ERROR = 0x10000000 + 3 = 0x10000003.
		 */
		public static final int BASE = 0x10000000;
		public static final int LOGIN_SUCCESS = BASE + 1;
		public static final int LOGIN_SUCCESS_FRIST = BASE + 2;
		public static final int LOGIN_ERROR = BASE + 3;
		public static final int REGISTER_SUCCESS = BASE + 4;
		public static final int REGISTER_USER_EXIST = BASE + 5;
		public static final int REGISTER_ERROR = BASE + 6;
		public static final int CHANGE_PSW_SUCCESS = BASE + 7;
		public static final int CHANGE_PSW_ERROR = BASE + 8;
		public static final int RESET_PSW_SUCCESS = BASE + 9;
		public static final int RESET_PSW_ERROR = BASE + 10;
		public static final int QUERY_BALANCE_SUCCESS = BASE + 11;
		public static final int QUERY_BALANCE_ERROR = BASE + 12;
		public static final int CHONGZHI_SUCCESS = BASE + 13;
		public static final int CHONGZHI_ERROR = BASE + 14;
		public static final int CHONGZHI_LIST_SUCCESS = BASE + 15;
		public static final int CHONGZHI_LIST_ERROR = BASE + 16;
		/**
		 * The numbering jumps from 16 to 19 because 17 and 18 are declared further down, as
		 * SUBMIT_CALLBACK_SUCCESS and SUBMIT_CALLBACK_ERROR.
		 */
		public static final int DEL_CALLLOG_SUCCESS = BASE + 19;
		public static final int EXIT_LOGIN = BASE + 20;
		public static final int VERIFICATION_PHONE_SUCCESS = BASE + 21;//号码归属地查询
		public static final int VERIFICATION_PHONE_ERROE = BASE + 22;
		public static final int SMS_VERIFICATION_SUCCESS = BASE + 23;//短信验证
		public static final int SMS_VERIFICATION_ERROR = BASE + 24;
		public static final int QUERYINFO_SUCCESS = BASE + 26;//个人信息查询
		public static final int QUERYINFO_ERROR = BASE + 27;
		public static final int UPDATE_SUCCESS = BASE + 28;
		public static final int UPDATE_ERROR = BASE + 29;
		public static final int UPDATE_IMAGE_SUCCESS = BASE + 30;
		/**
		 * This error id takes offset 39, since 31 and 32 already belong to FINDPSW_SUCCESS and
		 * FINDPSW_ERROR further down.
		 */
		public static final int UPDATE_IMAGE_ERROR = BASE + 39;
		/**
		 * NEED_SMS_VERIFICATION sits at offset 25, between the SMS result ids at 23 and 24 and
		 * QUERYINFO_SUCCESS at 26.
		 */
		public static final int NEED_SMS_VERIFICATION = BASE + 25;
		public static final int ADMIN_LOGIN_SUCCESS = BASE + 35;
		public static final int ADMIN_LOGIN_ERROR = BASE + 36;
		public static final int CHANGE_SHOP_PSW_SUCCESS = BASE + 33;
		public static final int CHANGE_SHOP_PSW_ERROR = BASE + 34;
		public static final int FINDPSW_SUCCESS = BASE + 31;//找回密码
		public static final int FINDPSW_ERROR = BASE + 32;
		public static final int REQUEST_TYPELIST_SUCCESS = BASE + 37;
		public static final int REQUEST_TYPELIST_ERROR = BASE + 38;
		public static final int CHONGZHI_REQUESTAD_SUCCESS = BASE + 41;//充值广告
		public static final int CHONGZHI_REQUESTAD_ERROR = BASE + 42;
		public static final int DELETE_AD_SUCCESS = BASE + 53;
		public static final int DELETE_AD_ERROR = BASE + 54;
		public static final int UPDATE_AD_SUCCESS = BASE + 51;
		public static final int UPDATE_AD_ERROR = BASE + 52;
		public static final int UPLOAD_AD_SUCCESS = BASE + 49;
		public static final int UPLOAD_AD_ERROR = BASE + 50;
		public static final int SENDOPINION_SUCCESS = BASE + 47;//意见反馈
		public static final int SENDOPINION_ERROR = BASE + 48;
		public static final int GETRECHARGE_HISTORY_SUCCESS = BASE + 45;//充值记录
		public static final int GETRECHARGE_HISTORY_ERROR = BASE + 46;
		public static final int GETCALLLIST_HISTORY_SUCCESS = BASE + 43;//通话记录
		public static final int GETCALLLIST_HISTORY_ERROR = BASE + 44;
		public static final int SUBMIT_CALLBACK_SUCCESS = BASE + 17;//提交IMSI
		public static final int SUBMIT_CALLBACK_ERROR = BASE + 18;
		public static final int SIGN_IN_SUCCESS = BASE + 55;//签到
		public static final int SIGN_IN_ERROR = BASE + 56;
		public static final int USER_SHARE_SUCCESS = BASE + 57;//分享
		public static final int USER_SHARE_ERROR = BASE + 58;
		public static final int JIFEN_DUIHUAN_ERROR = BASE + 61;//积分兑换
		public static final int JIFEN_DUIHUAN_SUCCESS = BASE + 60;
		public static final int WEIXIN_SHARE_SUCCESS = BASE + 59;
		public static final int QUICK_RC_CZ_SUCCESS = BASE + 62;
		public static final int QUICK_RC_CZ_ERROR = BASE + 63;
		public static final int QUICK_RC_FAIL = BASE + 64;
		public static final int QUICK_CZ_FAIL = BASE + 65;
		public static final int LOAD_BUSINESS_SUCCESS = BASE + 66;
		public static final int LOAD_BUSINESS_ERROR = BASE + 67;
		public static final int QHSJ_SUCCESS = BASE + 68; // 清空数据
		public static final int QHSJ_ERROR = BASE + 69;
	}

	/**
	 * 充值
	 */
	public static interface ChargingMsg {
		/**
		 * Offsets 1 to 3 match Types.ChargingType mouthly, timer and times, so MOUTHLY_PAY equals
		 * BASE + Types.ChargingType.mouthly, which is 0x70000001.
		 */
		public static final int BASE = 0x70000000;
		public static final int MOUTHLY_PAY = BASE + 1;
		public static final int TIMER_PAY = BASE + 2;
		public static final int TIMES_PAY = BASE + 3;
	}

	/**
	 * 设置
	 */
	public static interface SettingMessage {
		/**
		 * Success and error come in pairs, with success at the odd offset and error at the next
		 * even one: setting at 1 and 2, ad request at 3 and 4.
		 */
		public static final int BASE = 0x40000000;
		public static final int MESSAGE_SETTING_SUCCESS = BASE + 1;
		public static final int MESSAGE_SETTING_ERROR = BASE + 2;
		public static final int REQUEST_AD_SUCCESS = BASE + 3;
		public static final int REQUEST_AD_ERROR = BASE + 4;
	}

	/**
	 * 任务
	 */
	public static interface TaskMessage {
		/**
		 * These ids come from paging, call timing and code scanning rather than requests, so they
		 * have no success and error pairs.
		 */
		public static final int BASE = 0x30000000;
		public static final int VIEWPAGER_SCROLL = BASE + 1;
		public static final int CALLTIME_COUNT = BASE + 2;
		public static final int SCAN_RESULT = BASE + 3;//二维码扫描
	}
	
	/**
	 * 商城消息
	 */
	public static interface MarketMessage {
		/**
		 * Up to offset 20, each SUCCESS takes an odd offset and its ERROR the next even one. From
		 * 21 the pattern shifts: REQUEST_NEED_REG_SHOP takes 21, and the shop success ids fall on
		 * the even offsets 22 to 32.
		 */
		public static final int BASE = 0x50000000;
		public static final int REQUEST_TOPAD_SUCCESS = BASE + 1;
		public static final int REQUEST_TOPAD_ERROR = BASE + 2;
		public static final int REQUEST_TOPCLASSIFY_SUCCESS = BASE + 3;
		public static final int REQUEST_TOPCLASSIFY_ERROR = BASE + 4;
		public static final int REQUEST_LIKE_SUCCESS = BASE + 5;
		public static final int REQUEST_LIKE_ERROR = BASE + 6;
		public static final int REQUEST_PRODUCT_DETAIL_SUCCESS = BASE + 7;
		public static final int REQUEST_PRODUCT_DETAIL_ERROR = BASE + 8;
		public static final int REQUEST_PRODUCT_LIST_SUCCESS = BASE + 9;
		public static final int REQUEST_PRODUCT_LIST_ERROR = BASE + 10;
		public static final int REQUEST_LOGIN_MARKET_SUCCESS = BASE + 11;
		public static final int REQUEST_LOGIN_MARKET_ERROR = BASE + 12; // 12
		public static final int REQUEST_CREATE_ORDER_SUCCESS = BASE + 13;
		public static final int REQUEST_CREATE_ORDER_ERROR = BASE + 14;
		public static final int REQUEST_REG_SHOP_SUCCESS = BASE + 15; // 15
		public static final int REQUEST_REG_SHOP_ERROR = BASE + 16;
		public static final int REQUEST_GET_MYORDERLIST_SUCCESS = BASE + 17;
		public static final int REQUEST_GET_MYORDERLIST_ERROR = BASE + 18;
		public static final int REQUEST_ORDERDEATIL_SUCCESS = BASE + 19;//19
		public static final int REQUEST_ORDERDEATIL_ERROR = BASE + 20;
		public static final int REQUEST_NEED_REG_SHOP = BASE + 21;
		public static final int REQUEST_SHOP_HOME_SUCCESS= BASE + 22;
		public static final int REQUEST_SHOP_HOME_ERROR= BASE + 23; 
		public static final int REQUEST_SHOP_AD_SUCCESS= BASE + 24;  
		public static final int REQUEST_SHOP_AD_ERROR= BASE + 25;
		public static final int REQUEST_SHOP_USERINFO_SUCCESS= BASE + 26;
		public static final int REQUEST_SHOP_USERINFO_ERROR= BASE + 27;
		public static final int REQUEST_SHOP_LOGIN_SUCCESS=BASE + 28;
		public static final int REQUEST_SHOP_LOGIN_ERROR=BASE + 29;
		public static final int REQUEST_SHOP_MY_SUCCESS=BASE + 30;
		public static final int REQUEST_SHOP_MY_ERROR=BASE + 31;
		
		public static final int REQUEST_SHOP_INTERACTION_SUCCESS=BASE + 32;
		public static final int REQUEST_SHOP_INTERACTION_ERROR=BASE + 33;
		
		/**
		 * SHOP_TOKEN_EXPIRE at offset 34 is the highest market id, so a new market id starts at
		 * 35.
		 */
		public static final int SHOP_TOKEN_EXPIRE = BASE + 34;
		
		
	}

}
