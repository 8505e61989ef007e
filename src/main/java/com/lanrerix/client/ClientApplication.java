/*
 * Sets up the client when the process starts. It first starts the JPush and Bugly SDKs, then
 * writes server and client identifiers into PlatformConfig and registers one logic object per
 * interface with LogicFactory. After that it fills in default call settings, creates the storage
 * directories, loads sounds and registers content observers for contacts and the call log, and
 * last asks the contact logic to load contacts. The two observers are kept in fields so
 * onTerminate can unregister them before it stops LinphoneService.
 */
package com.lanrerix.client;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.component.Observer.CallLogObserver;
import com.lanrerix.client.component.Observer.ContactObserver;
import com.lanrerix.client.component.sound.SoundManager;
import com.lanrerix.client.logic.ContactLogic;
import com.lanrerix.client.logic.MarketLogic;
import com.lanrerix.client.logic.MessageLogic;
import com.lanrerix.client.logic.SettingLogic;
import com.lanrerix.client.logic.TimerTaskLogic;
import com.lanrerix.client.logic.UserLogic;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.logic.i.IMessageLogic;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.client.logic.i.ITimerTaskLogic;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.BaseApplication;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.utils.FileUtil;

import org.linphone.LinphoneService;

public class ClientApplication extends BaseApplication {
    private ContactObserver contactObserver;
    private CallLogObserver callLogObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        //极光推送
        JPushInterface.init(this);
        //腾讯BUGLY
        String appId = "YOUR_BUGLY_APP_ID";
        CrashReport.initCrashReport(getApplicationContext(), appId, false);


        // The order matters: config keys are written before the logic objects are built, and the
        // contact logic must be registered by initLogic before the final loadContact call looks it
        // up by IContactLogic.class.
        initServices();
        initLogic();
        setDefaultConfig();
        initDirAndPath();
        initSound();
        initListener();
        //通讯录初始化
        LogicFactory.getLogicByClass(IContactLogic.class).loadContact();

    }


    /**
     * The values go under fixed string keys, so any later code that reads these keys through
     * PlatformConfig gets this client's servers and ids.
     */
    private void initServices() {
        PlatformConfig.setValue("services_url", ClientConfig.ServerUrl);
        PlatformConfig.setValue("services_url_shop", ClientConfig.ServerShopUrl);
        PlatformConfig.setValue("client_mcid", ClientConfig.Mcid);
        PlatformConfig.setValue("client_market_appid", ClientConfig.Market_Appid);

        PlatformConfig.setValue("other_platform", false);//是否为第三方
    }

    /**
     * Each interface maps to a single instance built from the application context rather than an
     * Activity, so the logic objects are not tied to the life of any screen.
     */
    private void initLogic() {
        LogicFactory.registerLogic(IContactLogic.class, new ContactLogic(getApplicationContext()));
        LogicFactory.registerLogic(IUserLogic.class, new UserLogic(getApplicationContext()));
        LogicFactory.registerLogic(ISettingLogic.class, new SettingLogic(getApplicationContext()));
        LogicFactory.registerLogic(IMessageLogic.class, new MessageLogic(getApplicationContext()));
        LogicFactory.registerLogic(ITimerTaskLogic.class, new TimerTaskLogic(getApplicationContext()));
        LogicFactory.registerLogic(IMarketLogic.class, new MarketLogic(getApplicationContext()));
    }


    /**
     * 设置默认配置
     */
    private void setDefaultConfig() {
        // Each default is written only when its key is absent, so a value already held is never
        // overwritten at launch; for example, a stored flag_auto_answer of false stays false. The
        // call type default stores Types.CallType.callback, which is the int 1.
        if (!PlatformConfig.hasValue("flag_auto_answer"))
            PlatformConfig.setValue("flag_auto_answer", true);
        if (!PlatformConfig.hasValue("flag_call_direct_or_back"))
            PlatformConfig.setValue("flag_call_direct_or_back", Types.CallType.callback);
        if (!PlatformConfig.hasValue("flag_dial_tone"))
            PlatformConfig.setValue("flag_dial_tone", true);
    }

    /**
     * 初始化sd卡路径
     */
    private void initDirAndPath() {
        // Parents are created before what goes inside them (ClientDir before the .nomedia file,
        // Cache before image and adminAd), so the order holds even if these helpers do not create
        // missing parents. The image loader is pointed at its cache only after that directory
        // exists.
        FileUtil.createDirIfNotExist(ClientConfig.Path.ClientDir);
        FileUtil.createFileIfNotExist(ClientConfig.Path.NoMediaPath);
        FileUtil.createDirIfNotExist(ClientConfig.Path.ClientCacheDir);
        FileUtil.createDirIfNotExist(ClientConfig.Path.ClientCacheImageDir);
        FileUtil.createDirIfNotExist(ClientConfig.Path.ClientCacheAdDir);
        FileUtil.createDirIfNotExist(ClientConfig.Path.ClientDownloadDir);
        ImageLoaderManager.getIntance().setCachePath(ClientConfig.Path.ClientCacheImageDir);
    }

    /**
     * 加载声音
     */
    private void initSound() {
        SoundManager.getInstance().loadAll(getApplicationContext());
    }

    private void initListener() {
        // Both observers are built with a null argument. They are registered with
        // notifyForDescendants false, so only changes reported for exactly CONTENT_URI reach them,
        // not changes to child URIs.
        contactObserver = new ContactObserver(null);
        callLogObserver = new CallLogObserver(null);
        getContentResolver().registerContentObserver(ContactObserver.CONTENT_URI, false, contactObserver);
        getContentResolver().registerContentObserver(CallLogObserver.CONTENT_URI, false, callLogObserver);
    }

    private void unregisterListener() {
        // The null checks cover the case where initListener never ran, so
        // unregisterContentObserver is never handed a null observer.
        if (null != contactObserver) {
            getContentResolver().unregisterContentObserver(contactObserver);
        }

        if (null != callLogObserver)
            getContentResolver().unregisterContentObserver(callLogObserver);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so this cleanup does
        // not run when a real device kills the process. The Intent names LinphoneService by class,
        // so ACTION_MAIN plays no part in which service is stopped.
        unregisterListener();

        //停止LinphoneService
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class);
        stopService(intent);

        super.onTerminate();
    }

}
