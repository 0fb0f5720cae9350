/*
 * Full-screen capture screen that records a camera preview to the file path given by its caller,
 * with a beauty filter on by default. onCreate sets the layout, then initLiveConfig binds and
 * configures the camera view, then the file path is applied and LiveUI takes over the buttons and
 * the recording flow. LiveUI later ends the screen with setResult when the user accepts the
 * recording.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.quaviro.yeliao.R;
import com.meihu.BeautyFilter;
import com.meihu.BeautyFilterImpl;
import com.meihu.FilterGroup;
import com.meihu.Logger;
import com.meihu.VideoFilter;
import com.netease.nim.uikit.common.activity.UI;

import java.util.LinkedList;

import me.lake.librestreaming.ws.StreamLiveCameraView;
import me.lake.librestreaming.ws.StreamAVOption;

public class CaptureVideoActivity2 extends UI {

    public static final String EXTRA_DATA_FILE_NAME = "EXTRA_DATA_FILE_NAME";

    private String filename; // 要录制的文件名

    private StreamLiveCameraView mLiveCameraView;   // 摄像头预览控件
    private StreamAVOption streamAVOption;
    private LiveUI mLiveUI; // 直播界面的控制类

    public Handler handler = new Handler();

    /**
     * The time limit is passed as the request code of startActivityForResult, so the caller's
     * onActivityResult receives it as requestCode.
     */
    public static void start(Activity context, String filename, int timeLimit) {
        Intent intent = new Intent();
        intent.setClass(context, CaptureVideoActivity2.class);
        intent.putExtra(EXTRA_DATA_FILE_NAME, filename);
        context.startActivityForResult(intent, timeLimit);
    }

    /**
     * Needs setContentView to have run first, since findViewById returns null before a layout is
     * set.
     */
    public void initLiveConfig() { // 初始化直播配置信息
        mLiveCameraView = (StreamLiveCameraView) findViewById(R.id.stream_previewView);
        streamAVOption = new StreamAVOption();
        // The stream URL is set to empty text and the view is only used to record to a local file.
        streamAVOption.streamUrl = "";

        mLiveCameraView.init(this, streamAVOption);

        //美颜设置
        LinkedList<VideoFilter> videoScaleFilters = new LinkedList<>();
        // 美颜
        BeautyFilter e = new BeautyFilter(new BeautyFilterImpl());
        videoScaleFilters.add(e);
        mLiveCameraView.setHardVideoFilter(new FilterGroup(videoScaleFilters));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent window format, together with the full-screen flag set next, lets the
        // camera preview fill the whole screen.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
        setContentView(R.layout.nim_capture_video_activity2);
        setTitle(R.string.video_record);

        initLiveConfig();
        // 解析参数
        filename = getIntent().getExtras().getString(EXTRA_DATA_FILE_NAME);
        Logger.getInstance().log("filename:" + filename);

        mLiveCameraView.setFilePath(filename);
        // LiveUI is built after setFilePath so that recording and the send dialog both use the
        // same path.
        mLiveUI = new LiveUI(this, mLiveCameraView, filename);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera view after the activity is torn down.
        mLiveCameraView.destroy();
    }
}
