// Stand-in for the NetEase RTC SDK (NERtc), which is not served: no camera here, so preview fails and no frame comes.
package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

public class NERtcEx {
    /** Result codes. */
    public static final int OK = 0;
    public static final int ERR_DEVICE_NOT_FOUND = 30004;

    private static final NERtcEx instance = new NERtcEx();

    private NERtcVideoView localCanvas;
    private NERtcVideoCallback videoCallback;

    public static NERtcEx getInstance() {
        return instance;
    }

    /** No camera here: the preview cannot start. */
    public int startVideoPreview() {
        return ERR_DEVICE_NOT_FOUND;
    }

    public int stopVideoPreview() {
        return OK;
    }

    public int setupLocalVideoCanvas(NERtcVideoView canvas) {
        localCanvas = canvas;
        return OK;
    }

    /** Kept for the frames the camera would deliver; none come here. */
    public void setVideoCallback(NERtcVideoCallback callback, boolean textureWithI420) {
        videoCallback = callback;
    }
}
