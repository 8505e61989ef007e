/*
 * Holds the client's settings and shared flags as statics. These are the server base URLs and ids
 * that ClientApplication copies into PlatformConfig, feature switches, and the Path class, which
 * builds every storage location from the external storage root plus Mcid. Everything is set when
 * the class loads; nothing is computed later.
 */
package com.lanrerix.client.common;

import android.os.Environment;

import java.io.File;

public class ClientConfig {
	public static final String ServerUrl = "http://voice.example:9999/";
	public static final String ServerUrl_8 = "http://voice.example:9999/";
	public static final String ServerShopUrl = "http://store.example:8081/";
	public static final String ServerShopUrlNew = "http://mall.example/";
	public static final String Mcid = "8128";
	public static final String Market_Appid = "1000";
	public static final String WeiXinAppID = "";//请填写appId
	public static final String platform = "newicallapi";
	/**
	 * Unlike the final constants, these non-final statics are process-wide mutable state with no
	 * synchronization. Any thread can change them, and their values last only as long as the
	 * process.
	 */
	public static String AdminAccount;
	public static String AdminPassword;
	public static boolean TIME_IN_SYSCALL = false;// 记录是否经过系统拨号回来后再回拨
	public static boolean TIME_IN_CALLBACK = false;// 计时器是否在运行中
	public static final boolean YuyueAdd = false;
	public static final String YuyueHaoma = "";
	public static final String LIULIANG_ACTION = "com.lanrerix.shop8128.action.liuliang";
	public static String DELETEID = "";
	public static boolean CLIENT_MODE_VERIFICATION = true;// 是否短信验证

	/**
	 * These static final booleans are compile-time constants, so javac copies their values into
	 * the code that reads them; changing one means recompiling those callers too.
	 */
	public static final boolean CLIENT_MODE_LOCAL_SHARE = false;
	public static final boolean CLIENT_MODE_WEBSITE = false;
	public static final boolean CLIENT_MODE_FEEDBACK = false;
	public static final boolean CLIENT_MODE_LOCAL_CHARGE = false;
	public static final boolean CLIENT_MODE_CALL_RECORD = false;
	public static final boolean CLIENT_MODE_CHARGE_RECORD = false;
	public static final boolean CLIENT_MODE_CHOOSE_SOFT = true;
	public static final boolean CLIENT_MODE_SIP = true;
	public static final boolean CLIENT_MODE_CHAYE_MENU = true;// 是否则有内容
	public static final boolean CLIENT_MODE_JINBI = false;
	public static final boolean CLIENT_MODE_SIGNIN = true;
	public static final boolean CLIENT_MODE_ADMIN_AD = true;
	public static final boolean CLIENT_MODE_CALLWAIT_RING = true;
	public static int KeyboardAdHeight = 0;


	public static final String AlipayNotifyPath = "newicallapi/pay/alipay_notify.do";
	
	/**
	 * 第一个1：支付宝 2.标准活额度，充值
	 * 
	 */
	public static final int AlipaySeriesType = 2;
	
	

	/**
	 * ISLOAD starts false and nothing in this class sets it back, so once code sets it to true it
	 * stays true until the process restarts.
	 */
	public static boolean ISLOAD = false;//是否已经加载过广告

	

	/**
	 * 路径配置
	 */
	public static class Path {
		/**
		 * Computed once when Path is first loaded, so every path below stays fixed for the life of
		 * the process, whatever the storage root reports later.
		 */
		public static final String SDCardDir = Environment
				.getExternalStorageDirectory().getAbsolutePath(); // /mnt/sdcard/
		/**
		 * Every other path hangs off ClientDir, and the Mcid segment keeps clients with different
		 * Mcid values in separate folders.
		 */
		public static final String ClientDir = SDCardDir + File.separator
				+ ".lanrerix" + File.separator + ClientConfig.Mcid; // sd/.lanrerix/8128
		public static final String NoMediaPath = ClientDir + File.separator
				+ ".nomedia";// sd/.lanrerix/8128/.nomedia
		public static final String ClientCacheDir = ClientDir + File.separator
				+ "Cache"; // sd/.lanrerix/8128/Cache
		/**
		 * The image and adminAd directories end with a separator, while ClientDir, ClientCacheDir
		 * and ClientDownloadDir do not, so code that appends a file name must add File.separator
		 * only for the latter three.
		 */
		public static final String ClientCacheImageDir = ClientCacheDir
				+ File.separator + "image" + File.separator; // sd/.lanrerix/8128/Cache/image/
		public static final String ClientCacheAdDir = ClientCacheDir
				+ File.separator + "adminAd" + File.separator; // sd/.lanrerix/8128/Cache/adminAd/
		public static final String ClientDownloadDir = ClientDir
				+ File.separator + "Download"; // sd/.lanrerix/8128/Download
		/**
		 * Both picture paths are files directly inside ClientCacheDir; ClientApplication creates
		 * that directory at startup but not these files.
		 */
		public static final String UserCameraPicPath = ClientCacheDir
				+ File.separator + "camera.jpg";
		public static final String UserClipPicPath = ClientCacheDir
				+ File.separator + "head.jpg";
	}

}
