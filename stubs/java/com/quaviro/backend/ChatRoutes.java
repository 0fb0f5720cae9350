// Backend stand-in: routes of the chat (issue 11).
package com.quaviro.backend;

public class ChatRoutes {

    public static void register(BackendServer s) {
    }
}
