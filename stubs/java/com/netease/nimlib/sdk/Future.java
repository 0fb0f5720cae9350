// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * The result of an in-process call. The result is known when the call returns; the callback is
 * delivered on the main thread, as the SDK does.
 */
public class Future<T> implements AbortableFuture<T> {
    private final T result;
    private final int code;
    private boolean aborted;

    private Future(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public static <T> Future<T> success(T result) {
        return new Future<>(result, ResponseCode.RES_SUCCESS);
    }

    public static <T> Future<T> failed(int code) {
        return new Future<>(null, code);
    }

    public int getCode() {
        return code;
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (aborted) {
                    return;
                }
                if (code == ResponseCode.RES_SUCCESS) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
