package com.netease.nim.demo.aiya;

import android.opengl.GLES20;

import com.wuwang.aavt.gl.BaseFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 视频数据输出：把纹理画到离屏缓冲，读回 RGBA 像素并转换成 YUV（类型见 EXPORT_TYPE_*），
 * 由 getOutput 取走。
 */
public class YuvOutputFilter extends BaseFilter {
    public static final int EXPORT_TYPE_I420 = 1;
    public static final int EXPORT_TYPE_YV12 = 2;
    public static final int EXPORT_TYPE_NV12 = 3;
    public static final int EXPORT_TYPE_NV21 = 4;

    private final int type;
    private ByteBuffer rgba;
    private byte[] yuv;

    public YuvOutputFilter(int type) {
        super(null, "shader/base.vert", "shader/base.frag");
        this.type = type;
    }

    @Override
    protected void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        rgba = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        yuv = new byte[width * height * 3 / 2];
    }

    @Override
    public void draw(int textureId) {
        super.drawToTexture(textureId);
        if (rgba == null) {
            return;
        }
        rgba.clear();
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        convert();
    }

    private void convert() {
        int w = mWidth, h = mHeight;
        int frame = w * h;
        int uIndex, vIndex, step;
        switch (type) {
            case EXPORT_TYPE_I420:
                uIndex = frame; vIndex = frame + frame / 4; step = 1;
                break;
            case EXPORT_TYPE_YV12:
                vIndex = frame; uIndex = frame + frame / 4; step = 1;
                break;
            case EXPORT_TYPE_NV12:
                uIndex = frame; vIndex = frame + 1; step = 2;
                break;
            default:
                vIndex = frame; uIndex = frame + 1; step = 2;
                break;
        }
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int p = (j * w + i) * 4;
                int r = rgba.get(p) & 0xff, g = rgba.get(p + 1) & 0xff, b = rgba.get(p + 2) & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * w + i] = (byte) clamp(y);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    int k = (j / 2) * (w / 2) + i / 2;
                    yuv[uIndex + k * step] = (byte) clamp(u);
                    yuv[vIndex + k * step] = (byte) clamp(v);
                }
            }
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /** 取出最近一帧的 YUV 数据，复制 length 个字节到 data 的 offset 处 */
    public void getOutput(byte[] data, int offset, int length) {
        if (yuv != null) {
            System.arraycopy(yuv, 0, data, offset, Math.min(length, yuv.length));
        }
    }
}
