package com.netease.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.demo.DemoCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 消息提醒相关的用户设置：通知开关、响铃、振动、折叠显示、免打扰，以及整份通知栏配置。
 */
public class UserPreferences {
    private final static String KEY_DOWNTIME_TOGGLE = "down_time_toggle";
    private final static String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private final static String KEY_RING_TOGGLE = "ring_toggle";
    private final static String KEY_VIBRATE_TOGGLE = "vibrate_toggle";
    private final static String KEY_NOTIFICATION_FOLDED_TOGGLE = "notification_folded";
    private final static String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG";

    public static void setNotificationToggle(boolean on) {
        saveBoolean(KEY_NOTIFICATION_TOGGLE, on);
    }

    public static boolean getNotificationToggle() {
        return getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setRingToggle(boolean on) {
        saveBoolean(KEY_RING_TOGGLE, on);
    }

    public static boolean getRingToggle() {
        return getBoolean(KEY_RING_TOGGLE, true);
    }

    public static void setVibrateToggle(boolean on) {
        saveBoolean(KEY_VIBRATE_TOGGLE, on);
    }

    public static boolean getVibrateToggle() {
        return getBoolean(KEY_VIBRATE_TOGGLE, true);
    }

    public static void setNotificationFoldedToggle(boolean folded) {
        saveBoolean(KEY_NOTIFICATION_FOLDED_TOGGLE, folded);
    }

    public static boolean getNotificationFoldedToggle() {
        return getBoolean(KEY_NOTIFICATION_FOLDED_TOGGLE, true);
    }

    public static void setDownTimeToggle(boolean on) {
        saveBoolean(KEY_DOWNTIME_TOGGLE, on);
    }

    public static boolean getDownTimeToggle() {
        return getBoolean(KEY_DOWNTIME_TOGGLE, false);
    }

    /**
     * 保存的通知栏配置；从未保存过时为默认配置（DemoCache.getNotificationConfig 的一份拷贝）。
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        if (TextUtils.isEmpty(json)) {
            StatusBarNotificationConfig def = DemoCache.getNotificationConfig();
            config.ring = def.ring;
            config.vibrate = def.vibrate;
            config.notificationFolded = def.notificationFolded;
            config.downTimeToggle = def.downTimeToggle;
            config.downTimeBegin = def.downTimeBegin;
            config.downTimeEnd = def.downTimeEnd;
            return config;
        }
        try {
            JSONObject object = JSONObject.parseObject(json);
            config.ring = object.getBooleanValue("ring");
            config.vibrate = object.getBooleanValue("vibrate");
            config.notificationFolded = object.getBooleanValue("notificationFolded");
            config.downTimeToggle = object.getBooleanValue("downTimeToggle");
            config.downTimeBegin = object.getString("downTimeBegin");
            config.downTimeEnd = object.getString("downTimeEnd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        if (config == null) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("ring", config.ring);
        object.put("vibrate", config.vibrate);
        object.put("notificationFolded", config.notificationFolded);
        object.put("downTimeToggle", config.downTimeToggle);
        object.put("downTimeBegin", config.downTimeBegin);
        object.put("downTimeEnd", config.downTimeEnd);
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, object.toJSONString());
        editor.commit();
    }

    private static boolean getBoolean(String key, boolean value) {
        return getSharedPreferences().getBoolean(key, value);
    }

    private static void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("Demo." + account(), Context.MODE_PRIVATE);
    }

    /** 设置按云信账号分开保存；自动登录时 DemoCache 里还没有账号，取保存的登录账号 */
    private static String account() {
        String account = DemoCache.getAccount();
        if (TextUtils.isEmpty(account)) {
            account = Preferences.getUserAccount();
        }
        return account;
    }
}
