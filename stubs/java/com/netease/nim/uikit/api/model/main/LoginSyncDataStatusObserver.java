// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import java.util.ArrayList;
import java.util.List;

/** Tells whether the data sync after login has completed, and calls back once it does. */
public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();

    private boolean completed;
    private final List<Observer<Void>> observers = new ArrayList<>();

    private final Observer<Void> syncObserver = new Observer<Void>() {
        @Override
        public void onEvent(Void v) {
            completed = true;
            List<Observer<Void>> list = new ArrayList<>(observers);
            observers.clear();
            for (Observer<Void> o : list) {
                o.onEvent(null);
            }
        }
    };

    public static LoginSyncDataStatusObserver getInstance() {
        return instance;
    }

    /** Starts listening to the SDK's login sync. */
    public void registerLoginSyncDataStatus(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(syncObserver, register);
        if (register && NimStore.syncCompleted) {
            completed = true;
        }
    }

    /** True when the sync has already completed; otherwise observer is called once it does. */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        if (completed) {
            return true;
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        return false;
    }

    public void reset() {
        completed = false;
        observers.clear();
    }
}
