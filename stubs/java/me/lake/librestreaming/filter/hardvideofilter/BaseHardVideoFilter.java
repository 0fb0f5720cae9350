// Stand-in for librestreaming (me.lake.librestreaming, not served): base of the video filters the
// camera view runs on each frame. Here frames are ARGB pixel arrays (no GL on this host).
package me.lake.librestreaming.filter.hardvideofilter;

public abstract class BaseHardVideoFilter {
    protected int SIZE_WIDTH;
    protected int SIZE_HEIGHT;

    public void onInit(int videoWidth, int videoHeight) {
        SIZE_WIDTH = videoWidth;
        SIZE_HEIGHT = videoHeight;
    }

    /** Processes one frame in place. */
    public abstract void onFrame(int[] argb, int width, int height);

    public void onDestroy() {
    }
}
