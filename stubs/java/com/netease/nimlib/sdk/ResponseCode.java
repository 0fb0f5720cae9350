// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk;

/** Result codes handed to RequestCallback.onFailed. */
public final class ResponseCode {
    public static final int RES_SUCCESS = 200;
    /** account or token wrong */
    public static final int RES_EUNAUTHORIZED = 302;
    /** not logged in */
    public static final int RES_ENONEXIST = 404;
    /** message refused (marked failed before sending) */
    public static final int RES_EPERMISSION = 403;
    public static final int RES_INVALID = 414;

    private ResponseCode() {
    }
}
