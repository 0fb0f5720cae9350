/*
 * Shows a full-screen camera preview through NERtc, applies beauty effects to each frame, and
 * saves the effect settings before closing. openFilter installs a frame callback that lazily
 * creates handler on the frame thread and swaps each frame's texture for the one the beauty
 * manager renders; finish, onStop and onDestroy then use that handler. The beauty data is created
 * in onResume and released in onStop. finish saves the data, waits two seconds, then closes.
 */
package com.quaviro.yeliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.meihu.beauty.utils.MhDataManager;
import com.meihu.beautylibrary.manager.MHBeautyManager;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nim.uikit.common.activity.UI;

public class FaceActivity extends UI {
    private ImageView back;
    private Handler handler;
    private boolean isSave;
    private NERtcVideoView localView;

    /**
     * Starts the preview and attaches the local canvas; onDestroy stops the preview and releases
     * the view.
     */
    private void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NERtcEx.getInstance().startVideoPreview();
        localView = findViewById(R.id.videoView);
        NERtcEx.getInstance().setupLocalVideoCanvas(localView);
    }

    private void openFilter() {
        NERtcEx.getInstance().setVideoCallback(new NERtcVideoCallback() {
            @Override
            public boolean onVideoCallback(NERtcVideoFrame nertcVideoFrame) {
                // Looper.myLooper() is the frame thread's looper, so work later posted to handler
                // runs on the thread that renders.
                if (handler == null) {
                    handler = new Handler(Looper.myLooper());
                }
                MHBeautyManager manager = MhDataManager.getInstance().getMHBeautyManager();
                // Without a beauty manager, the frame passes through unchanged.
                if(manager==null){
                    return true;
                }
                int textureId = manager.render4(nertcVideoFrame.textureId, nertcVideoFrame.width,
                        nertcVideoFrame.height);
                // The frame is changed only when render4 returns a different texture; its format
                // is then set to TEXTURE_RGB so the rendered texture is read as RGB.
                if (textureId != nertcVideoFrame.textureId) {
                    nertcVideoFrame.textureId = textureId;
                    nertcVideoFrame.format = NERtcVideoFrame.Format.TEXTURE_RGB;
                }
                return true;
            }
        }, false);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FaceActivity.class);
        context.startActivity(intent);
    }

    /**
     * The first call shows a saving dialog, saves, and calls finish again after 2000 ms with
     * isSave set, which then closes. It uses the frame handler, or the main thread's handler when
     * no frame has arrived.
     */
    @Override
    public void finish() {
        if (isSave) {
            super.finish();
        } else {
            LoadingDialog dialog = new LoadingDialog(this, false, "正在保存特效美颜，请稍后~");
            dialog.show();
            MhDataManager.getInstance().saveMeiYanData();
            Handler h = handler != null ? handler : getHandler();
            // Passing this as the token lets removeCallbacksAndMessages(this) in onDestroy cancel
            // the delayed finish.
            h.postAtTime(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    isSave = true;
                    finish();
                }
            }, this, SystemClock.uptimeMillis() + 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        setContentView(R.layout.activity_face);
        initView();
        openFilter();
    }

    @Override
    protected void onDestroy() {
        // Clearing the callback first stops frames from reaching the beauty manager before the
        // preview and view are torn down.
        NERtcEx.getInstance().setVideoCallback(null, false);
        NERtcEx.getInstance().stopVideoPreview();
        if (localView != null) {
            localView.release();
        }
        // Drops a pending delayed finish; a queued release still runs.
        getHandler().removeCallbacksAndMessages(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs on every resume and pairs with the release in onStop.
        MhDataManager.getInstance().create(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        boolean posted = false;
        if (handler != null) {
            // Release is posted to the frame thread's handler rather than run here. It runs here
            // if no frame ever arrived or the frame thread has stopped.
            posted = handler.post(new Runnable() {
                @Override
                public void run() {
                    MhDataManager.getInstance().release();
                }
            });
        }
        if (!posted) {
            MhDataManager.getInstance().release();
        }
        super.onStop();
    }
}
