package com.meihu;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaviro.yeliao.BApplication;

/**
 * 应用的 SharedPreferences 读写。getString 从不返回 null，没有值时返回 ""。
 */
public class PrefsUtils {
    public static final String KEY_PERSON_LIST = "key_person_list";
    public static final String PREF_KEY = "key_dis_person_list";
    public static final String EVENT_CACHE_KEY = "key_event_list";
    public static final String KEY_EVENT_LIST = "key_topic_event_list";
    public static final String giftListKey = "key_gift_list_video";
    public static final String GIFT_LIST_TAG = "key_gift_list_send";
    public static final String GIFT_LIST_CACHE_KEY = "key_gift_list_play";
    public static final String SHOP_LIST_CACHE_KEY = "key_shop_list";
    public static final String KEY_TOPIC_LIST = "key_topic_list";
    public static final String VIDEO_LAST_MODIFY = "key_video_list";
    public static final String KEY_RECHARGE_LIST = "key_recharge_list";
    public static final String RECHARGE_KEY = "key_recharge_dialog";
    public static final String KEY_PRODUCT_CACHE = "key_product_list";
    public static final String FOCUS_KEY = "key_focus_list";
    public static final String FANS_KEY = "key_fans_list";
    public static final String CHAT_SPACE_TYPE = "key_chat_space_list";

    /** 退出登录清空时保留的设备级设置 */
    private static final String[] KEEP_ON_CLEAR = {"host", "first_install", "login_is_agree", "login_phone", "login_password", "login_openid"};

    private static SharedPreferences preferences;
    /** The context the cached preferences came from (a new application instance gets its own). */
    private static Context preferencesContext;

    public static void init() {
        getPreferences();
    }

    public static SharedPreferences getPreferences() {
        if (preferences == null || preferencesContext != BApplication.appContext) {
            preferencesContext = BApplication.appContext;
            preferences = BApplication.appContext.getSharedPreferences("yeliao_config", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        String value = getPreferences().getString(key, defValue);
        return value == null ? "" : value;
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    /**
     * 清空登录用户的数据；服务器地址、首次安装、协议勾选和登录账号保留。
     */
    public static void clear() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (String key : KEEP_ON_CLEAR) {
            Object value = prefs.getAll().get(key);
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            }
        }
        editor.commit();
    }
}
