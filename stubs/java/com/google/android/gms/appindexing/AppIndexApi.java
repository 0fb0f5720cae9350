// Stand-in for Google App Indexing (AppIndexApi, not served): records which actions are running.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class AppIndexApi {
    private final List<Action> running = new ArrayList<>();

    /** Starts an action; needs a connected client with AppIndex.API. Returns whether it was recorded. */
    public synchronized boolean start(GoogleApiClient client, Action action) {
        if (client == null || !client.isConnected() || !client.hasApi(AppIndex.API) || action == null) return false;
        running.add(action);
        return true;
    }

    /** Ends the running action with the same type and object name. */
    public synchronized boolean end(GoogleApiClient client, Action action) {
        if (action == null) return false;
        for (int i = 0; i < running.size(); i++) {
            Action a = running.get(i);
            String n1 = a.getObject() == null ? null : a.getObject().getName();
            String n2 = action.getObject() == null ? null : action.getObject().getName();
            if (a.getType().equals(action.getType()) && (n1 == null ? n2 == null : n1.equals(n2))) {
                running.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized List<Action> getRunningActions() {
        return new ArrayList<>(running);
    }
}
