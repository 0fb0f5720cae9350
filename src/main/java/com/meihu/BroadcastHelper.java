/*
 * Wraps LocalBroadcastManager for the current application, so broadcasts stay inside this process.
 * One receiver per action is tracked in a map, so registering the same action again replaces the
 * previous receiver. The instance is rebuilt whenever a different application context is passed
 * in.
 */
package com.meihu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用内广播：按 action 注册/注销接收者，发送广播。
 * sendBroadcast(action, value) 的值放在 extra "String" 里。
 */
public class BroadcastHelper {
    public static final String EXTRA_STRING = "String";

    private static BroadcastHelper instance;
    private final Context appContext;
    private final LocalBroadcastManager manager;
    /**
     * Holds the current receiver for each action; unregister depends on it to find what to remove.
     */
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    private BroadcastHelper(Context context) {
        appContext = context.getApplicationContext();
        manager = LocalBroadcastManager.getInstance(appContext);
    }

    public static synchronized BroadcastHelper getInstance(Context context) {
        // 应用重新创建（如进程重启）后换用新的 Application
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new BroadcastHelper(context);
        }
        return instance;
    }

    public static BroadcastHelper from(Context context) {
        return getInstance(context);
    }

    /** 同一 action 只保留最后注册的接收者 */
    public void register(String action, BroadcastReceiver receiver) {
        // Unregistering first means the earlier receiver stops getting this action, instead of
        // both receiving it.
        unregister(action);
        receivers.put(action, receiver);
        manager.registerReceiver(receiver, new IntentFilter(action));
    }

    public void unregister(String action) {
        BroadcastReceiver old = receivers.remove(action);
        if (old != null) {
            manager.unregisterReceiver(old);
        }
    }

    public void send(String action) {
        manager.sendBroadcast(new Intent(action));
    }

    /**
     * Same as send: a bare intent with no extras.
     */
    public void sendUpdate(String action) {
        send(action);
    }

    /**
     * Receivers read the value with getStringExtra(EXTRA_STRING).
     */
    public void sendBroadcast(String action, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_STRING, value);
        manager.sendBroadcast(intent);
    }
}
