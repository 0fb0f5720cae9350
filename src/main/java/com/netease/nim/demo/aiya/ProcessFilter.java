/*
 * Hands a texture to AiyaEffects processing instead of drawing with a shader, turning face culling
 * off for the call if it was on.
 */
package com.netease.nim.demo.aiya;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.wuwang.aavt.gl.BaseFilter;

public class ProcessFilter extends BaseFilter {
    private int index = 1;

    public ProcessFilter(Resources resources) {
        super(resources, null, null);
    }

    @Override
    protected void initBuffer() {

    }

    @Override
    public void draw(int textureId) {
        boolean flag = GLES20.glIsEnabled(GLES20.GL_CULL_FACE);

        if (flag) {
            GLES20.glDisable(GLES20.GL_CULL_FACE);
        }

        GLES20.glViewport(0, 0, mWidth, mHeight);
        com.aiyaapp.camera.sdk.AiyaEffects.getInstance().process(textureId, index);

        if (flag) {
            GLES20.glEnable(GLES20.GL_CULL_FACE);
        }

        // index alternates 1, 0, 1, ... across draws and is passed to each process call.
        index = index ^ 1;
    }
}
