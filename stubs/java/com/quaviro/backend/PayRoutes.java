// Backend stand-in: routes of the top-up, VIP, pay dialog, shop (issue 18).
package com.quaviro.backend;

public class PayRoutes {

    public static void register(BackendServer s) {
    }
}
