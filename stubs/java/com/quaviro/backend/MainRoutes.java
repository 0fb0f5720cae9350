// Backend stand-in: routes of the main screen (issues 9, 12).
package com.quaviro.backend;

public class MainRoutes {

    public static void register(BackendServer s) {
    }
}
