// Backend stand-in: routes of the profiles, profile editing, photos (issue 16).
package com.quaviro.backend;

public class ProfileRoutes {

    public static void register(BackendServer s) {
    }
}
