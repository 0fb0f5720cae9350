/*
 * Starts the app process. onCreate stores static handles to the application, reads channel values
 * from manifest meta-data, then sets up preferences, the image loader, the HTTP client, activity
 * tracking and the IM SDK in that order. Analytics and crash reporting start at launch only when
 * the first_install preference is false; otherwise initSdks is left for a later caller. The
 * ObjectBox store is opened on the first getBoxStore call and shared from then on.
 */
package com.quaviro.yeliao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.meihu.Logger;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.meihu.PrefsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaviro.yeliao.database.Entity.MyObjectBox;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.quaviro.yeliao.utils.AppUtils2;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.util.concurrent.TimeUnit;

import io.objectbox.BoxStore;
import okhttp3.OkHttpClient;

/**
 * 应用入口：初始化偏好、图片加载、网络层、Activity 栈管理；数据库在第一次使用时才打开。
 */
public class BApplication extends Application {

    /**
     * Assigned at the start of onCreate, so they are null before the application object exists;
     * DatabaseManager reaches the store through instance.
     */
    public static Context appContext;
    public static BApplication instance;
    /** 协议 / 隐私页地址里的应用段，例如 /registexy/{appName}/ */
    public static String appName = "yeliao";
    /** 会员协议地址 /membersxy/{appCode}/ */
    public static String appCode = "yeliao";
    /** 渠道名（huawei、oppo、xiaomi ...），manifest meta-data CHANNEL_NAME 可覆盖 */
    public static String channelName = "official";
    /** 渠道号，manifest meta-data CHANNEL_CODE 可覆盖 */
    public static int channelCode = 1000;
    /** MobLink 场景还原带回的值，注册 / 三方登录时作为 stvalue 上报 */
    public static String restoreSceneId = "";
    /** 处于 started 状态的 Activity 数，0 表示应用在后台 */
    public static int startedActivityCount = 0;

    /**
     * Null until getBoxStore opens it; that method's lock keeps two simultaneous first calls from
     * opening two stores.
     */
    private BoxStore boxStore;

    static {
        // 下拉刷新、上拉加载的默认头部与底部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        // The static block runs when the class is loaded, before any activity inflates a refresh
        // layout, so every SmartRefreshLayout without its own header or footer gets these.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        instance = this;
        // Runs before initSdks, which passes channelName to UMConfigure.init, so the manifest
        // value is the one reported.
        readChannel();
        // Preferences must be ready before the first_install read below and before the first
        // request, whose interceptor reads Token and userid from them.
        PrefsUtils.init();
        initImageLoader();
        initOkGo();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // AppUtils2 adds each activity on creation and removes it on destruction, keeping
                // its list in step with live activities.
                AppUtils2.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Started and stopped calls come in pairs: with A started the count is 1, with B
                // started it is 2, and after A stops it is 1. The count returns to 0 only after
                // every started activity has stopped.
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppUtils2.removeActivity(activity);
            }
        });
        // 云信（NIM）初始化：带上已保存的 LoginInfo 自动登录
        initIm();
        // 用户已同意过隐私协议（非首次安装）时，第三方 SDK 在启动时直接初始化
        if (!PrefsUtils.getBoolean("first_install", true)) {
            // The default of true means a missing key counts as a first install, so the SDKs stay
            // off until the preference is set to false.
            initSdks();
        }
    }

    /**
     * 云信 SDK 初始化：带上已保存的 LoginInfo（有则自动登录）、UIKit，注册会话的动作、消息样式与自定义消息解析器。
     */
    private void initIm() {
        DemoCache.setContext(this);
        // The SDK is initialised before NimUIKit and SessionHelper because both register providers
        // and parsers with it.
        NIMClient.init(this, Preferences.getLoginInfo(), null);
        NimUIKit.init(this);
        SessionHelper.init();
    }

    /**
     * 网络层：每个请求带上当前登录用户的 Token 与 userid，服务器据此识别用户。
     */
    private void initOkGo() {
        // Connect, read and write timeouts all use OkGo's default millisecond value. The
        // interceptor reads the preferences on every request, so a login that stores a new Token
        // takes effect without rebuilding the client.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Token", PrefsUtils.getString("Token"))
                        .header("Userid", PrefsUtils.getString("userid"))
                        .build()))
                .build();
        // OkGo sends its requests through this client, so the Token and Userid headers ride on
        // each of them.
        OkGo.getInstance().init(this).setOkHttpClient(client);
    }

    /**
     * 用户在首次安装弹窗同意隐私协议后初始化第三方 SDK（友盟、Bugly）。
     */
    public void initSdks() {
        // 第三方 SDK 初始化失败不影响应用本身
        try {
            // Each SDK has its own try, so a Throwable from the analytics setup does not stop
            // crash reporting from starting, and neither reaches the caller.
            UMConfigure.submitPolicyGrantResult(this, true);
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channelName, UMConfigure.DEVICE_TYPE_PHONE, "");
        } catch (Throwable e) {
            Logger.getInstance().error("umeng init error : " + e.getMessage());
        }
        try {
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        } catch (Throwable e) {
            Logger.getInstance().error("bugly init error : " + e.getMessage());
        }
    }

    /**
     * ObjectBox 数据库，第一次调用时才打开。
     */
    public synchronized BoxStore getBoxStore() {
        if (boxStore == null) {
            // The builder opens the store with the application context; every later call returns
            // this same object.
            boxStore = MyObjectBox.builder().androidContext(this).build();
        }
        return boxStore;
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
    }

    /** 渠道信息：manifest 里有 CHANNEL_NAME / CHANNEL_CODE 时以它为准 */
    private void readChannel() {
        try {
            // GET_META_DATA is needed for metaData to be filled in.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String name = info.metaData.getString("CHANNEL_NAME");
                // An empty or missing name keeps "official". The code is read with 0 as default,
                // and 0 keeps 1000: CHANNEL_CODE 2001 yields channelCode 2001, while an absent key
                // leaves 1000.
                if (name != null && name.length() > 0) {
                    channelName = name;
                }
                int code = info.metaData.getInt("CHANNEL_CODE", 0);
                if (code != 0) {
                    channelCode = code;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
