/*
 * Runs each NV21 camera frame through a GL pipeline on a GlEnv thread: upload to textures, apply
 * the effect filter, rotate, and convert back to YUV bytes written into the caller's array. The
 * environment is restarted whenever the frame size changes. After a restart, the next GL task
 * creates and resizes every filter before drawing. An optional SurfaceHolder passed to the
 * environment receives a preview drawn by the effect filter.
 */
package com.netease.nim.demo.aiya;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.SurfaceHolder;

import com.aiyaapp.camera.sdk.AiyaEffects;
import com.wuwang.aavt.gl.FrameBuffer;
import com.wuwang.aavt.gl.LazyFilter;

public class AiyaEffectCameraFrameListener {

    private Context mContext;
    /**
     * Holds the viewport saved before the offscreen passes so it can be restored for the preview
     * draw.
     */
    private int[] surfaceVp = new int[4];
    private int mWidth;
    private int mHeight;

    private GlEnv env;

    private NV21Filter mNv21Filter;
    private YuvOutputFilter mYuvFilter;
    private EffectFilter mDealFilter;
    private LazyFilter mRotateFilter;

    private FrameBuffer mFrame;
    private SurfaceHolder surface;
    /**
     * Set by each environment start and cleared in the next GL task, so the filters are created
     * and sized once per start, on the GL thread.
     */
    private boolean restart = false;

    public EffectFilter getDealFilter() {
        return mDealFilter;
    }

    public void setTestSurface(SurfaceHolder surface) {
        this.surface = surface;
    }

    /**
     * Does nothing while the size matches. mWidth and mHeight start at 0, so the first frame of
     * non-zero size always starts the environment.
     */
    private void tryStartEnv(final int width, final int height) {
        if (mWidth == width && mHeight == height) {
            return;
        }

        env.stop();
        mWidth = width;
        mHeight = height;
        if (surface != null) {
            env.start(mWidth, mHeight, surface);
        } else {
            env.start(mWidth, mHeight, null);
        }
        restart = true;
    }

    /**
     * Processes the frame in place: data must hold width*height*3/2 bytes of NV21 (640x480 gives
     * 460800), and on return it holds the pipeline's YUV output.
     */
    public void onByteFrame(byte[] data, final int width, final int height, final int rotation) {
        tryStartEnv(width, height);

        System.out.println("the bytes length->"  + data.length + "/" + mWidth + "/" + mHeight);
        mNv21Filter.setData(data, mWidth, mHeight);

        env.postTaskSync(new Runnable() {
            @Override
            public void run() {
                if (restart) {
                    // YUV 实时预览显示
                    mNv21Filter.create();
                    // The upload and effect passes are sized height by width, and the vertex
                    // matrix is rotated by the camera rotation about +z.
                    mNv21Filter.sizeChanged(mHeight, mWidth);
                    Matrix.rotateM(mNv21Filter.getVertexMatrix(), 0, rotation, 0f, 0f, 1f);

                    // 特效滤镜
                    mDealFilter.create();
                    mDealFilter.sizeChanged(mHeight, mWidth);

                    // 视频数据方向处理
                    mRotateFilter.create();
                    mRotateFilter.sizeChanged(mWidth, mHeight);
                    // The rotate pass is sized width by height and turns about -z, the opposite
                    // way to the upload rotation, for the output frame.
                    Matrix.rotateM(mRotateFilter.getVertexMatrix(), 0, rotation, 0f, 0f, -1f);

                    // 视频数据输出
                    mYuvFilter.create();
                    mYuvFilter.sizeChanged(mWidth, mHeight);

                    restart = false;

                    System.out.println("restart camera ok!!!");
                }

                // 将预览数据显示在surface上面
                GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, surfaceVp, 0);
                // The offscreen passes use height by width, matching the sizes set on restart.
                GLES20.glViewport(0, 0, mHeight, mWidth);
                int yuvTexture = mNv21Filter.drawToTexture(0);
                int dealTexture = mDealFilter.drawToTexture(yuvTexture);

                // 对视频数据竖直方向旋转
                GLES20.glViewport(0, 0, mWidth, mHeight);
                int rotateTexture = mRotateFilter.drawToTexture(dealTexture);

                // 输出视频数据
                mYuvFilter.draw(rotateTexture);

                // 恢复原视口并将特效预览绘制到surface
                GLES20.glViewport(surfaceVp[0], surfaceVp[1], surfaceVp[2], surfaceVp[3]);
                // Draws the effect filter again from the NV21 texture, this time in the restored
                // viewport.
                mDealFilter.draw(yuvTexture);
            }
        });

        // Copies width*height*3/2 bytes of converted output over the caller's array.
        mYuvFilter.getOutput(data, 0, mWidth * mHeight * 3 / 2);
    }

    public AiyaEffectCameraFrameListener(Context context) {
        mContext = context;

        env = new GlEnv();

        // The sticker and beauty settings are set once on the AiyaEffects singleton when the
        // listener is built.
        AiyaEffects.getInstance().setEffect("assets/modelsticker/bunny/meta.json");
        AiyaEffects.getInstance().set("beauty_level", 6);
        AiyaEffects.getInstance().set("beauty_type", 1);

        mFrame = new FrameBuffer();

        // Only Java objects are built here; their GL resources are created in the first GL task
        // after a restart.
        mNv21Filter = new NV21Filter(mContext.getResources());

        mYuvFilter = new YuvOutputFilter(4);
        mDealFilter = new EffectFilter(mContext.getResources());
        mRotateFilter = new LazyFilter();
    }

    /**
     * mWidth and mHeight stay set, so a later frame of the same size does not restart the
     * environment.
     */
    public void release() {
        env.stop();
    }
}
