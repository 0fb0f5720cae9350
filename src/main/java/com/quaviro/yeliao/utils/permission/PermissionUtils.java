/*
 * Requests runtime permissions. When every requested permission is already granted, the callback
 * runs at once. Otherwise the callback is parked in a static map under a fresh key, and
 * PermissionActivity is started with that key, the permissions and the optional tip.
 * PermissionActivity later claims the callback through takeCallback, which removes it, so each
 * parked callback is handed out at most once.
 */
package com.quaviro.yeliao.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.meihu.PrefsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限申请入口：全部已授予时直接回调，否则打开 PermissionActivity 申请，
 * 回调按 key 暂存，由 PermissionActivity 取出（takeCallback）。
 */
public class PermissionUtils {

    /**
     * Shared by all requests, so every access locks the map.
     */
    private static final Map<String, PermissionCallback> callbacks = new HashMap<>();

    /**
     * 申请权限
     *
     * @param showTip 是否显示说明
     * @param tip     说明文字，可为 null
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String[] permissions,
                                          boolean showTip, PermissionTip tip) {
        if (findDeniedPermissions(activity, permissions).isEmpty()) {
            // Runs synchronously on the caller's thread with the full requested array; an empty
            // array also lands here.
            callback.permissionGranted(permissions);
            return;
        }
        // Only this key travels in the intent; the callback itself stays in the static map.
        String key = String.valueOf(System.nanoTime());
        synchronized (callbacks) {
            callbacks.put(key, callback);
        }
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("permission", permissions);
        intent.putExtra("key", key);
        intent.putExtra("showTip", showTip);
        intent.putExtra("tip", tip);
        activity.startActivity(intent);
    }

    /** 取出并移除 key 对应的回调，没有时返回 null */
    public static PermissionCallback takeCallback(String key) {
        if (key == null) {
            return null;
        }
        synchronized (callbacks) {
            return callbacks.remove(key);
        }
    }

    /** 未授予的权限 */
    public static List<String> findDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // The result keeps the order of the input array.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** 之前是否被拒绝过（PermissionActivity 记下的 "permission_last_time_" + 权限名） */
    public static boolean hasRequestedBefore(String permission) {
        // A missing entry reads as 0, which counts as never recorded.
        return PrefsUtils.getLong("permission_last_time_" + permission, 0) > 0;
    }

    /**
     * 权限说明：权限名、标题、内容、取消按钮、确认按钮
     */
    public static class PermissionTip implements Serializable {
        public String name;
        public String title;
        public String content;
        public String negative;
        public String positive;

        public PermissionTip(String name, String title, String content, String negative, String positive) {
            this.name = name;
            this.title = title;
            this.content = content;
            this.negative = negative;
            this.positive = positive;
        }
    }
}
