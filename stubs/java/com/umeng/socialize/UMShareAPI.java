// Stand-in for Umeng share / social sign-in (com.umeng.socialize.UMShareAPI, not served).
// There is no QQ/WeChat/Weibo app here, so the "platform app" is played by a setting:
//  - SharedPreferences file PREFS ("umeng_socialize"), key "auth_<platform>" (platform = weixin, qq,
//    sina, ...), or system property "umeng.auth.<platform>": a JSON object with the user data the
//    platform would return (e.g. {"openid":"o1","name":"Tom","gender":"男","iconurl":"..."}),
//    or the text "cancel". Unset means the platform app is not installed: onError.
//  - key "share_<platform>" / property "umeng.share.<platform>": "cancel" or "error" makes a share
//    end that way; otherwise a share succeeds. Each share is recorded under key "last_share".
// Results are delivered on the main thread, after onStart.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMShareAPI {
    public static final String PREFS = "umeng_socialize";

    private static UMShareAPI instance;
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    /** The shared instance, bound to the given context's application. */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.handler.getLooper() != Looper.getMainLooper()) instance = new UMShareAPI();
        instance.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        return instance;
    }

    static String setting(Context context, String key) {
        String v = System.getProperty("umeng." + key.replaceFirst("_", "."));
        if (v != null) return v;
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return setting(context, "auth_" + platform.getName()) != null;
    }

    /** Sign-in: reports the platform user's data (from the setting) to the listener. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        final String value = setting(context, "auth_" + platform.getName());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (value == null) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new IllegalStateException("没有安装应用: " + platform.getName()));
                    return;
                }
                if ("cancel".equals(value.trim())) {
                    listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
                    return;
                }
                Map<String, String> data = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(value);
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String k = it.next();
                        data.put(k, json.optString(k));
                    }
                } catch (Exception e) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, e);
                    return;
                }
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    /** Completes a share of the given media on the platform, per the setting. */
    void share(final SHARE_MEDIA platform, String text, String mediaUrl, final UMShareListener listener) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putString("last_share", platform.getName() + "|" + (mediaUrl == null ? "" : mediaUrl)
                + "|" + (text == null ? "" : text)).apply();
        if (listener == null) return;
        listener.onStart(platform);
        final String outcome = setting(context, "share_" + platform.getName());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(outcome)) {
                    listener.onCancel(platform);
                } else if ("error".equals(outcome)) {
                    listener.onError(platform, new IllegalStateException("分享失败"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }

    /** Results come back directly through the listeners here, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
