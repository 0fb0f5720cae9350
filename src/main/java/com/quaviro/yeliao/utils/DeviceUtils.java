/*
 * Returns a device identifier: the system ANDROID_ID when it can be read, otherwise a random id
 * kept in preferences so later calls return the same value.
 */
package com.quaviro.yeliao.utils;

import android.content.Context;
import android.provider.Settings;

import com.meihu.PrefsUtils;

import java.util.UUID;

/**
 * 设备标识：优先 ANDROID_ID，取不到时生成一个并保存在偏好里（pref "device_uuid"）
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String id = null;
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (id == null || id.length() == 0) {
            id = PrefsUtils.getString("device_uuid");
            if (id.length() == 0) {
                // A UUID string has 36 characters; dropping its four hyphens leaves 32 hex digits.
                id = UUID.randomUUID().toString().replace("-", "");
                PrefsUtils.putString("device_uuid", id);
            }
        }
        return id;
    }

}
