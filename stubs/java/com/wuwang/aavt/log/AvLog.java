// Stand-in for AAVT (com.wuwang.aavt.log.AvLog, not served): debug log.
package com.wuwang.aavt.log;

import android.util.Log;

public class AvLog {
    private static final String TAG = "AAVT";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
