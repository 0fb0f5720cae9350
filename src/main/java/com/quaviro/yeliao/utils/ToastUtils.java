/*
 * Shows short, long or centred toasts through one helper that does nothing for a null context or
 * message.
 */
package com.quaviro.yeliao.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示工具。
 */
public class ToastUtils {

    private static void make(Context context, String msg, int duration, boolean center) {
        if (context == null || msg == null) {
            return;
        }
        // The application context keeps the toast from holding the caller's activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static void show(Context context, String msg) {
        make(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showLong(Context context, String msg) {
        make(context, msg, Toast.LENGTH_LONG, false);
    }

    public static void showCenter(Context context, String msg) {
        make(context, msg, Toast.LENGTH_SHORT, true);
    }

    /** 兑换成功提示 */
    public static void showExchange(Context context, String amount) {
        // For example, amount "50" shows the fixed success text followed by " +50", centred and
        // short.
        make(context, "兑换成功 +" + amount, Toast.LENGTH_SHORT, true);
    }
}
