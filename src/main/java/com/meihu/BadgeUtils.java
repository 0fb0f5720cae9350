/*
 * Sends a launcher badge broadcast addressed to this app's launch activity. It remembers the last
 * count sent so that a repeated value is not broadcast again.
 */
package com.meihu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标：发送启动器通用的 BADGE_COUNT_UPDATE 广播（0 为清除）。
 */
public class BadgeUtils {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * -1 means nothing has been sent yet, so the first call always broadcasts, even for 0.
     */
    private static int lastCount = -1;

    public static void setBadgeCount(Context context, int count) {
        if (context == null) {
            return;
        }
        // Clamps the count to 0..99, so 150 becomes 99 and -3 becomes 0.
        count = Math.max(0, Math.min(count, 99));
        if (count == lastCount) {
            return;
        }
        // Without a launch activity there is no class name to address the badge to, so nothing is
        // sent and lastCount stays unchanged.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        ComponentName component = launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
        lastCount = count;
    }

    public static int getBadgeCount() {
        // Reports 0 instead of -1 before the first broadcast.
        return Math.max(0, lastCount);
    }
}
