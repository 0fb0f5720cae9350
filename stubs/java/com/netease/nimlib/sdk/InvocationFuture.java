// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
