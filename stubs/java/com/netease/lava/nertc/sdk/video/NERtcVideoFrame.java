// Stand-in for the NetEase RTC SDK (NERtc), which is not served: no camera here, so preview fails and no frame comes.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoFrame {
    public enum Format {
        I420, NV21, TEXTURE_OES, TEXTURE_RGB
    }

    public int textureId;
    public int width;
    public int height;
    public Format format;
}
