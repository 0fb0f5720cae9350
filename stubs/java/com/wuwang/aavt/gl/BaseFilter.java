// Stand-in for AAVT (com.wuwang.aavt.gl.BaseFilter, not served): the filter life cycle
// (create, sizeChanged, draw / drawToTexture) with a vertex matrix and GL-thread tasks. No shaders
// are compiled here (no GL on this host); subclasses' hooks run in the same order as on a device.
package com.wuwang.aavt.gl;

import android.content.res.Resources;
import android.opengl.Matrix;

import java.util.LinkedList;

public class BaseFilter {
    public static final float[] OM = new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    protected final Resources mRes;
    protected final String mVertex;
    protected final String mFragment;
    protected int mGLProgram;
    protected int mWidth;
    protected int mHeight;
    private final float[] mVertexMatrix = new float[16];
    private final float[] mTextureMatrix = new float[16];
    private final LinkedList<Runnable> mTasks = new LinkedList<>();
    private final FrameBuffer mFrameTemp = new FrameBuffer();
    private boolean created;

    public BaseFilter(Resources resources, String vertex, String fragment) {
        mRes = resources;
        mVertex = vertex;
        mFragment = fragment;
        Matrix.setIdentityM(mVertexMatrix, 0);
        Matrix.setIdentityM(mTextureMatrix, 0);
        initBuffer();
    }

    protected void initBuffer() {
    }

    public final void create() {
        created = true;
        onCreate();
    }

    protected void onCreate() {
        // This stub builds no GL program and leaves mGLProgram at zero, unlike AAVT, where
        // creating a filter compiles the vertex and fragment shader sources into one.
        mGLProgram = 0;
    }

    public final void sizeChanged(int width, int height) {
        mWidth = width;
        mHeight = height;
        onSizeChanged(width, height);
    }

    protected void onSizeChanged(int width, int height) {
    }

    public boolean isCreated() {
        return created;
    }

    public float[] getVertexMatrix() {
        return mVertexMatrix;
    }

    public float[] getTextureMatrix() {
        return mTextureMatrix;
    }

    public void setVertexMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, mVertexMatrix, 0, 16);
    }

    public void runOnGLThread(Runnable runnable) {
        synchronized (mTasks) {
            mTasks.add(runnable);
        }
    }

    protected void onTaskExec() {
        while (true) {
            Runnable r;
            synchronized (mTasks) {
                r = mTasks.poll();
            }
            if (r == null) break;
            r.run();
        }
    }

    public void draw(int textureId) {
        onTaskExec();
        onBindTexture(textureId);
        onDraw();
    }

    /** Draws into an off-screen buffer and returns its texture. */
    public int drawToTexture(int textureId) {
        mFrameTemp.bindFrameBuffer(mWidth, mHeight);
        draw(textureId);
        mFrameTemp.unBindFrameBuffer();
        return mFrameTemp.getCacheTextureId();
    }

    protected void onBindTexture(int textureId) {
    }

    /**
     * This stub draws nothing, unlike AAVT, whose filter issues GL draw calls here for the bound
     * texture.
     */
    protected void onDraw() {
    }

    public void destroy() {
        mFrameTemp.destroyFrameBuffer();
        created = false;
    }
}
