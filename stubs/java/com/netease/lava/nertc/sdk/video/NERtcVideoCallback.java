// Stand-in for the NetEase RTC SDK (NERtc), which is not served: no camera here, so preview fails and no frame comes.
package com.netease.lava.nertc.sdk.video;

public interface NERtcVideoCallback {
    /** Called per captured frame; may change the frame in place. */
    boolean onVideoCallback(NERtcVideoFrame frame);
}
