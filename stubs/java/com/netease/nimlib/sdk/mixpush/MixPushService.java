// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.Future;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;

/** Third-party push switch and its do-not-disturb period, kept in process. */
public class MixPushService {
    private boolean enabled = true;
    private NoDisturbConfig noDisturbConfig;

    public InvocationFuture<Void> enable(boolean enable) {
        enabled = enable;
        return Future.success(null);
    }

    public boolean isPushNoDisturbConfigExist() {
        return noDisturbConfig != null;
    }

    public NoDisturbConfig getPushNoDisturbConfig() {
        if (noDisturbConfig == null) {
            return new NoDisturbConfig();
        }
        return noDisturbConfig;
    }

    public InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String stopTime) {
        NoDisturbConfig config = new NoDisturbConfig();
        config.setOpen(open);
        config.setStartTime(startTime);
        config.setStopTime(stopTime);
        noDisturbConfig = config;
        return Future.success(null);
    }
}
