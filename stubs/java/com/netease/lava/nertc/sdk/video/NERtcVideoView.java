// Stand-in for the NetEase RTC SDK (NERtc), which is not served: no camera here, so preview fails and no frame comes.
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a video is drawn. */
public class NERtcVideoView extends FrameLayout {
    public NERtcVideoView(Context context) {
        super(context);
    }

    public NERtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Frees the view's drawing resources; it draws nothing afterwards. */
    public void release() {
        removeAllViews();
    }
}
