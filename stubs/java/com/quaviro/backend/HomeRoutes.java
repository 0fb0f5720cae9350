// Backend stand-in: routes of the home tab, recommendations, ranking (issue 13).
package com.quaviro.backend;

public class HomeRoutes {

    public static void register(BackendServer s) {
    }
}
