// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Future;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {

    /**
     * Logs in in process. An account and a token are all it needs (there is no vendor cloud to
     * check them): the online-status observers then see LOGINING, SYNCING and LOGINED, and the
     * callback gets the LoginInfo. A missing account or token fails with 302.
     */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || !info.valid()) {
            NimStore.setStatus(StatusCode.PWD_ERROR);
            return Future.failed(ResponseCode.RES_EUNAUTHORIZED);
        }
        NimStore.startLogin(info);
        return Future.success(info);
    }

    public void logout() {
        NimStore.loginInfo = null;
        NimStore.syncCompleted = false;
        NimStore.setStatus(StatusCode.UNLOGIN);
    }

    /** The client type that kicked this one out, 0 when none did. */
    public int getKickedClientType() {
        return NimStore.kickedClientType;
    }
}
