// Backend stand-in: routes of the discover tab (issue 14).
package com.quaviro.backend;

public class DiscoverRoutes {

    public static void register(BackendServer s) {
    }
}
