// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * Sets the client up. With a stored LoginInfo it logs in by itself (auto-login), and the
     * online-status observers see LOGINING, SYNCING, LOGINED.
     */
    public static void init(Context context, LoginInfo info, Object options) {
        NimStore.context = context == null ? null : context.getApplicationContext();
        if (info != null && info.valid()) {
            NimStore.startLogin(info);
        }
    }

    public static Context getContext() {
        return NimStore.context;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object s = services.get(clazz);
        if (s == null) {
            try {
                s = clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no such service: " + clazz.getName(), e);
            }
            services.put(clazz, s);
        }
        return (T) s;
    }

    public static void toggleNotification(boolean on) {
        NimStore.notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimStore.notificationConfig = config;
    }
}
