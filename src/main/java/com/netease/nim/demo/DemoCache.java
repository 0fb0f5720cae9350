package com.netease.nim.demo;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.quaviro.yeliao.BApplication;

/**
 * 云信相关的运行期缓存：上下文、当前账号、主界面是否正在启动、默认的通知栏配置。
 */
public class DemoCache {

    private static Context context;

    private static String account;

    private static boolean mainTaskLaunching;

    private static StatusBarNotificationConfig notificationConfig;

    public static void clear() {
        account = null;
    }

    /** 未单独设置时用应用的上下文 */
    public static Context getContext() {
        return context != null ? context : BApplication.appContext;
    }

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static void setMainTaskLaunching(boolean mainTaskLaunching) {
        DemoCache.mainTaskLaunching = mainTaskLaunching;
    }

    /**
     * 默认通知栏配置：响铃、振动、折叠显示，免打扰关闭。
     */
    public static StatusBarNotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
        }
        return notificationConfig;
    }
}
