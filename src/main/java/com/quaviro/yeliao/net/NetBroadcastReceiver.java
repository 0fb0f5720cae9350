/*
 * Reacts to connectivity broadcasts by asking AppUtils2.checkNetwork whether a network is usable
 * and showing a toast when it is not; broadcasts with other actions are ignored.
 */
package com.quaviro.yeliao.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.ToastUtils;

/**
 * 网络变化广播（android.net.conn.CONNECTIVITY_CHANGE）：断网时提示
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Putting the constant first also handles a null action.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            if (!AppUtils2.checkNetwork(context, false)) {
                ToastUtils.show(context, "网络连接不可用，请检查网络设置");
            }
        }
    }
}
