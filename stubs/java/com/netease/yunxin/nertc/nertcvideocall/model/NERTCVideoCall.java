// Stand-in for the NetEase one-to-one call component (NERTCVideoCall), which is not served. Only the members the app calls.
package com.netease.yunxin.nertc.nertcvideocall.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

/** Keeps the call component's login, app key, screens and token service in process. */
public class NERTCVideoCall {
    private static final NERTCVideoCall instance = new NERTCVideoCall();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenService tokenService;
    private LoginInfo loginInfo;
    private String appKey;
    private VideoCallOptions options;

    public static NERTCVideoCall sharedInstance() {
        return instance;
    }

    public void setTokenService(TokenService tokenService) {
        this.tokenService = tokenService;
    }

    public TokenService getTokenService() {
        return tokenService;
    }

    /** Logs in with the chat account and token: any non-empty pair succeeds (no vendor cloud). */
    public void login(String account, String token, final RequestCallback<LoginInfo> callback) {
        final boolean ok = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token);
        loginInfo = ok ? new LoginInfo(account, token) : null;
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(loginInfo);
                } else {
                    callback.onFailed(ResponseCode.RES_EUNAUTHORIZED);
                }
            }
        });
    }

    public void setupAppKey(Context context, String appKey, VideoCallOptions options) {
        this.appKey = appKey;
        this.options = options;
    }

    public VideoCallOptions getVideoCallOptions() {
        return options;
    }
}
