/*
 * Keeps app settings in two stores at once: an in-memory BaseItem and a private SharedPreferences
 * file. init must run first. It binds the context, writes any missing defaults and then copies
 * every stored preference into the in-memory item. After that, every typed getter reads only the
 * in-memory item. setValue writes to the item and then persists the value, so both stores stay in
 * step. remove is a setValue with null, which drops the key from the file. The class also holds a
 * Handler bound to the thread that called init.
 */
package com.lanrerix.platform.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.lanrerix.client.common.Types;
import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.utils.LogUtil;

import java.util.Map;

public class PlatformConfig {

	public static final String FLAG_CALL_DIRECT_OR_BACK = "flag_call_direct_or_back";
	public static final String FLAG_SHOW_GUIDEPAGE = "flag_show_guidepage";
	public static final String FLAG_AUTO_ANSWER = "flag_auto_answer";
	public static final String FLAG_ADVANCE_CALL = "flag_advance_call";
	public static final String FLAG_DIAL_TONE = "flag_dial_tone";
	public static final String FLAG_SYSTEM_KEYBOARD = "flag_system_keyboard";
	public static final String FLAG_HIDE_CALL_NUMBER = "flag_hide_call_number";
	public static final String CLIENT_MCID = "client_mcid";
	public static final String CLIENT_MARKET_APPID = "client_market_appid";
	public static String PLATFORM = "Android";
	public static String API_VERSION = "2.0";
	public static String CLIENT_VERSION = "1.0";
	public static String YALOEVER_VERSION = "4.0";
	public static String SESSIONID = "";
	public static String MU;
	public static String IMSI;
	public static final String SCPLMCPID = "scplmcpid";
	public static final String BUSINESS_NAME = "business_name";
	public static final String QUHAO = "quhao";
	public static final String CHARGINA_STYLE = "charging_style";
	public static final String USER_SIP_ACCOUNT = "user_sip_account";
	public static final String USER_SIP_PASSWORD = "user_sip_password";
	public static final String USER_SIP_IP = "user_sip_ip";
	public static final String USER_SIP_PORT = "user_sip_port";
	public static final String USER_WWWSITE = "user_wwwsite";
	public static final String USER_MARQUEE = "user_marquee";
	public static final String USER_TEL = "user_tel";
	public static final String USER_ACCOUNT = "user_account";
	public static final String USER_PASSWORD = "user_password";

	public static final String USER_PHONENO = "user_phoneno";
	public static final String USER_WEIXINKEY = "user_weixinkey";
	public static final String USER_APP_VER = "user_App_ver";
	public static final String USER_ADS_VER = "user_ads_ver";

	public static final String USER_ALIPAYPARTNER = "user_alipaypartner";
	public static final String USER_ALIPAYSELLER = "user_alipayseller";
	public static final String USER_ALIPAYRSAPRIVATE = "user_alipayrsaprivate";
	public static final String USER_ALIPAYRSAPUBLIC = "user_alipayrsapublic";

	public static final String USER_SHOWCALLPREX = "user_showcallprex";
	public static final String USER_HIDECALLPREX = "user_hidecallprex";

	public static final String SERVICES_URL = "services_url";
	public static final String SERVICES_URL_SHOP = "services_url_shop";
	public static final String LIFE_URL = "life_url";
	public static final String WEIPINGTAI_KEY = "weipingtai_key";
	public static final String MERCHANT_HOTLINE = "merchant_hotline";
	public static final String HD_MORE = "hd_more";
	public static final String HD_PPGS = "hd_ppgs";
	public static final String HD_ZSJM = "hd_zsjm";
	public static final String HD_ZBMM = "hd_zbmm";
	public static final String LEVEL = "level";
	public static final String VERSION = "version";
	public static final String ID = "id";
	public static final String RESULTCODE = "resultcode";
	public static final String USER_SHOP_TOKEN = "user_shop_token";
	public static final String USER_WEIXIN_CONTENT = "user_weixin_content";
	public static final String USER_WEIXIN_FRIEND_CONTENT = "user_weixin_friend_content";
	public static final String USER_SMS_CONTENT = "user_sms_content";
	public static final String USER_SINAWB_CONTENT = "user_sinawb_content";
	public static final String USER_SINAWB_KEY = "user_sinawb_key";

	public static final String USER_IMAGE_URL = "user_image_url";

	public static final String USER_QQTITLE = "user_qqtitle";
	public static final String USER_QQSHARE = "user_qqshare";
	public static final String USER_QQIMGURL = "user_qqimgurl";
	public static final String USER_QQURL = "user_qqurl";
	public static final String USER_QZONETITLE = "user_qzonetitle";
	public static final String USER_QZONESHARE = "user_qzoneshare";
	public static final String USER_QZONEIMGURL = "user_qzoneimgurl";
	public static final String USER_QZONEURL = "user_qzoneurl";

	public static final String OTHER_PLATFORM = "other_platform";

	private static final String PLATFORM_CONFIG = "platform_config";
	private static final String TAG = "Config";

	/**
	 * Set only by init; getSharedPreferences needs it to open the preference file.
	 */
	private static Context mContext;
	/**
	 * Opened lazily and then reused; it stays null if init was never called.
	 */
	private static SharedPreferences mSharedPreferences;
	/**
	 * In-memory copy of the settings, and the only source the getters read.
	 */
	private static BaseItem configs = new BaseItem();
	public static final String EXPIRED_TIME = "expired_time";
	public static final String TEL = "tel";
	/**
	 * Created at the end of init, so getHandler returns null until init has run.
	 */
	private static Handler hanlder;

	// 初始化配置文件
	public static void init(Context context) {
		mContext = context;
		// This must follow the context assignment, or the preference file cannot be opened.
		getSharedPreferences();// 初始化sharedpreference
		if (mSharedPreferences != null) {
			// Defaults are written before the bulk copy below, so they reach the in-memory item
			// through setValue and through the copy.
			initDefaultValue();
			try {
				// The unchecked cast does not convert anything: getAll can also return Integer,
				// Boolean, Long or Float values written by setValue.
				Map<String, String> maps = (Map<String, String>) mSharedPreferences
						.getAll();
				for (Map.Entry<String, String> properites : maps.entrySet()) {
					configs.put(properites.getKey(), properites.getValue());
				}
			} catch (Exception e) {
				// A failure here is logged only, and init still goes on to create the Handler.
				LogUtil.e(TAG, "init error:", e);
			}
		}
		// new Handler() binds to the Looper of the calling thread, so init has to run on a thread
		// that has one, such as the main thread.
		hanlder = new Handler();
	}

	/**
	 * Each default is written only when its key is absent, so a stored user choice is never
	 * overwritten.
	 */
	private static void initDefaultValue() {
		if (!mSharedPreferences.contains(FLAG_SHOW_GUIDEPAGE)) {
			setValue(FLAG_SHOW_GUIDEPAGE, true);
		}
		if (!mSharedPreferences.contains(CHARGINA_STYLE)) {
			setValue(CHARGINA_STYLE, Types.ChargingType.timer);
		}
	}

	/**
	 * This is synchronized so two threads cannot both open the file while the field is null. With
	 * no context it logs and returns null.
	 */
	private static synchronized SharedPreferences getSharedPreferences() {
		if (null == mSharedPreferences) {
			if (mContext != null) {
				mSharedPreferences = mContext.getSharedPreferences(
						PLATFORM_CONFIG, Context.MODE_PRIVATE);
			} else {
				LogUtil.e(TAG, "getSharedPreferences error:mContext is null");
			}
		}
		return mSharedPreferences;
	}


	/**
	 * This checks the persisted file rather than the in-memory item. It returns false before init.
	 */
	public static boolean hasValue(String key) {
		return mSharedPreferences != null ? mSharedPreferences.contains(key)
				: false;
	}

	public static Context getContext() {
		return mContext;
	}

	public static String getString(String key) {
		return configs.getString(key);
	}

	public static String getString(String key, String defaultv) {
		return configs.getString(key, defaultv);
	}

	public static int getInt(String key) {
		return configs.getInt(key);
	}

	public static int getInt(String key, int defaultv) {
		return configs.getInt(key, defaultv);
	}

	public static float getFloat(String key) {
		return configs.getFloat(key);
	}

	public static float getFloat(String key, float defaultv) {
		return configs.getFloat(key, defaultv);
	}

	public static double getDouble(String key) {
		return configs.getDouble(key);
	}

	public static double getDouble(String key, double defaultv) {
		return configs.getDouble(key, defaultv);
	}

	public static long getLong(String key) {
		return configs.getLong(key);
	}

	public static long getLong(String key, long defaultv) {
		return configs.getLong(key, defaultv);
	}

	public static boolean getBoolean(String key) {
		return configs.getBoolean(key);
	}

	public static boolean getBoolean(String key, boolean defaultv) {
		return configs.getBoolean(key, defaultv);
	}

	/**
	 * With a null value, setValue clears the in-memory entry and deletes the key from the file.
	 */
	public static void remove(String key) {
		setValue(key, null);
	}

	public static final Handler getHandler() {
		return hanlder;
	}

	/**
	 * The in-memory item is updated before any persisting, so the new value stays visible to the
	 * getters even if writing to the file fails.
	 */
	public static void setValue(String key, Object value) {
		configs.put(key, value);
		try {
			// If the file cannot be opened, getSharedPreferences returns null and edit() throws.
			// The exception is caught below and only logged.
			SharedPreferences.Editor edit = getSharedPreferences().edit();
			if (value == null) {
				edit.remove(key);
			} else if (value instanceof String || value instanceof Double) {
				edit.putString(key, value.toString());
			} else if (value instanceof Integer) {
				edit.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				edit.putLong(key, (Long) value);
			} else if (value instanceof Float) {
				edit.putFloat(key, (Float) value);
			} else if (value instanceof Boolean) {
				// Values of any other type match no branch, so nothing is written to the file, yet
				// they stay in the in-memory item.
				edit.putBoolean(key, (Boolean) value);
			}
			// commit writes synchronously and blocks until the file is saved, so calling this on
			// the main thread delays it.
			edit.commit();
		} catch (Exception e) {
			LogUtil.e(TAG, "setValue error:", e);
		}
	}

}
