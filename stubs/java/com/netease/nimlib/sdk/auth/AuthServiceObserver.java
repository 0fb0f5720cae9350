// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimStore.observe(NimStore.statusObservers, observer, register);
    }

    /** Told once the data sync after a login has completed. */
    public void observeLoginSyncDataStatus(Observer<Void> observer, boolean register) {
        NimStore.observe(NimStore.syncObservers, observer, register);
    }
}
