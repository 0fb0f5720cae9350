/*
 * Reports whether this app's notifications can be shown, by checking the app-wide switch and,
 * where channels exist, their importance.
 */
package com.meihu;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * 通知是否可用：应用通知总开关打开，且（8.0 以上）至少有一个渠道没被关掉。
 */
public class NotificationHelper {

    public static boolean isNotificationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return false;
        }
        // Before Android 7.0 there is no app-wide switch to query, so this check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !nm.areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = nm.getNotificationChannels();
            // With no channels created yet nothing is blocked, so the method falls through to
            // true; if every channel is set to none, the result is false.
            if (channels != null && !channels.isEmpty()) {
                for (NotificationChannel c : channels) {
                    if (c.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }
}
