// Stand-in for the NetEase one-to-one call component (NERTCVideoCall), which is not served. Only the members the app calls.
package com.netease.yunxin.nertc.nertcvideocall.model;

public class VideoCallOptions {
    private final Object rtcOption;
    private final UIService uiService;
    private final Object userInfoInitCallBack;

    public VideoCallOptions(Object rtcOption, UIService uiService, Object userInfoInitCallBack) {
        this.rtcOption = rtcOption;
        this.uiService = uiService;
        this.userInfoInitCallBack = userInfoInitCallBack;
    }

    public UIService getUiService() {
        return uiService;
    }
}
