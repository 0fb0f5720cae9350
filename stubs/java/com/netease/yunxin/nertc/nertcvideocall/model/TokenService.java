// Stand-in for the NetEase one-to-one call component (NERTCVideoCall), which is not served. Only the members the app calls.
package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.nimlib.sdk.RequestCallback;

/** Gets the RTC token for a uid from the app's server. */
public interface TokenService {
    void getToken(long uid, RequestCallback<String> callback);
}
