// Backend stand-in: routes of the user tab, settings, wallets, tasks (issue 17).
package com.quaviro.backend;

public class UserRoutes {

    public static void register(BackendServer s) {
    }
}
