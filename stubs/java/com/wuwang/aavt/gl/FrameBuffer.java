// Stand-in for AAVT (com.wuwang.aavt.gl.FrameBuffer, not served): an off-screen target with its
// own texture, sized on first bind.
package com.wuwang.aavt.gl;

import com.wuwang.aavt.utils.GpuUtils;

public class FrameBuffer {
    private int width;
    private int height;
    private int textureId = -1;
    private boolean bound;

    public int bindFrameBuffer(int width, int height) {
        if (textureId == -1 || this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            textureId = GpuUtils.createTextureID(false);
        }
        bound = true;
        return 0;
    }

    public void unBindFrameBuffer() {
        bound = false;
    }

    public boolean isBound() {
        return bound;
    }

    public int getCacheTextureId() {
        return textureId;
    }

    public void destroyFrameBuffer() {
        textureId = -1;
        bound = false;
    }
}
