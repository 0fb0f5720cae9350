// Backend stand-in: routes of the messages tab and social lists (issue 15).
package com.quaviro.backend;

public class SocialRoutes {

    public static void register(BackendServer s) {
    }
}
