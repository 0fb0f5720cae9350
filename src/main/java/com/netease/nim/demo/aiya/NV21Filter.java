/*
 * Uploads an NV21 frame as two GL textures and binds them for the nv21 fragment shader. setData
 * queues the upload on the GL thread. The texture ids used there come from onCreate. For each
 * draw, onBindTexture binds the Y plane on the base unit and the chroma plane on unit 1.
 */
package com.netease.nim.demo.aiya;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.wuwang.aavt.gl.BaseFilter;

import java.nio.ByteBuffer;

public class NV21Filter extends BaseFilter {
    private int mGLUvTexture;
    private int mYTexture;
    private int mUvTexture;

    /**
     * 构造器
     * @param resources Resource
     */
    public NV21Filter(Resources resources){
        super(resources, "shader/base.vert", "shader/nv21.frag");
    }

    /**
     * Expects width*height luma bytes followed by width*height/2 interleaved chroma bytes; for
     * 640x480 that is 307200 plus 153600.
     */
    public void setData(final byte[] data, final int width, final int height){
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The chroma plane is copied into a new array on each call before upload.
                byte[] uv = new byte[width * height / 2];
                System.arraycopy(data, width * height, uv, 0, width * height / 2);

                com.wuwang.aavt.log.AvLog.d("update texture 2d " + mYTexture + "/" + mUvTexture);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mYTexture);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                        GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                        ByteBuffer.wrap(data,0,width*height));
                com.wuwang.aavt.log.AvLog.d("update mYTexture");

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mUvTexture);
                com.wuwang.aavt.log.AvLog.d("bind mUvTexture");
                // Chroma is uploaded as LUMINANCE_ALPHA at half size, so each texel holds one byte
                // pair: 320x240 texels for a 640x480 frame.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_LUMINANCE_ALPHA,width/2,height/2,
                        0,GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE,ByteBuffer.wrap(uv,0,width*height/2));
                com.wuwang.aavt.log.AvLog.d("update texture 2d end");
            }
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mGLUvTexture = GLES20.glGetUniformLocation(mGLProgram, "uUvTexture");
        mYTexture = com.wuwang.aavt.utils.GpuUtils.createTextureID(false);
        mUvTexture = com.wuwang.aavt.utils.GpuUtils.createTextureID(false);
    }

    @Override
    protected void onBindTexture(int textureId) {
        // The incoming textureId is ignored: the Y texture is bound in its place, then the chroma
        // texture goes on unit 1 with its sampler set to that unit.
        super.onBindTexture(mYTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mUvTexture);
        GLES20.glUniform1i(mGLUvTexture, 1);
    }
}
