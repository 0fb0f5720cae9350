/*
 * Forwards messages to the Android log at several levels under one fixed tag, through a lazily
 * created shared instance.
 */
package com.meihu;

import android.util.Log;

/**
 * 应用日志，统一 tag。
 */
public class Logger {
    private static final String TAG = "yeliao";
    private static Logger instance;

    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void log(String msg) {
        // String.valueOf turns a null message into the text "null", so it is still logged.
        Log.v(TAG, String.valueOf(msg));
    }

    public void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Uses the caller's tag instead of the shared one.
     */
    public void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
