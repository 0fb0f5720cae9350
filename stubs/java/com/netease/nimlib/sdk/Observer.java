// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
