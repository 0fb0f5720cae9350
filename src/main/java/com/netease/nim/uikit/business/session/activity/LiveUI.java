/*
 * Recording controls for the capture screen. A tap on the record button starts or stops recording
 * on the camera view and starts or stops a one-second ticker that updates the elapsed-time label
 * and blinks the state icon. Recording ends on a second tap or when the ticker reaches the time
 * limit; sendVideo then checks the file size and asks whether to send. OK returns the path and the
 * duration to the activity's caller through setResult, and Cancel deletes the file. The recording
 * flag, the start time and the duration are shared by the click handler, the ticker and the dialog
 * callbacks.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.yeliao.R;
import com.meihu.BeautyFilter;
import com.meihu.BeautyFilterImpl;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.io.File;
import java.util.Date;

import me.lake.librestreaming.ws.StreamLiveCameraView;

public class LiveUI implements View.OnClickListener {

    // 拍摄时间限制
    private static final int VIDEO_TIMES = 180;

    private CaptureVideoActivity2 activity; // 上下文对象
    private StreamLiveCameraView liveCameraView;
    private String filePath;  // 要录制的视频文件路径
    private String rtmpUrl = "";

    private TextView recordingTimeTextView; // 录像时长
    private ImageView recordingState;       // 录制状态
    private ImageView recordBtn;            // 录制按钮
    private ImageView btnFliter;             // 美颜按钮
    private ImageView btnSwapCamera;        // 切换摄像头

    /**
     * Starts false while the activity has already installed the beauty filter, so the first tap
     * removes the filter and the second tap installs a new one.
     */
    boolean isFilter = false;

    public Handler handler = new Handler();
    private boolean recording = false;  // 是否正在录像
    private long start, end;
    /**
     * Elapsed milliseconds, updated only on ticks. The value returned to the caller is the time at
     * the last tick: a stop at 4.7 s after the tick near 4.0 s gives about 4000.
     */
    private long duration = 0;

    public LiveUI(CaptureVideoActivity2 activity, StreamLiveCameraView liveCameraView, String filePath) {
        this.activity = activity;
        this.liveCameraView = liveCameraView;
        this.filePath = filePath;
        // The views are looked up in the activity, whose layout must already be set when this
        // constructor runs.
        init();
    }

    /**
     * 取消录制
     */
    private void cancelRecord() {
        // Deletes the file on disk and stops the recorder, then resets the label so that a new
        // recording starts from 00:00.
        AttachmentStore.delete(filePath);
        liveCameraView.stopRecord();
        recordingTimeTextView.setText("00:00");
    }

    private void init() {
        recordingTimeTextView = (TextView) activity.findViewById(R.id.record_times);
        recordingState = (ImageView) activity.findViewById(R.id.recording_id);
        recordBtn = (ImageView) activity.findViewById(R.id.record_btn);
        recordBtn.setOnClickListener(this);
        btnFliter = (ImageView) activity.findViewById(R.id.btn_filter);
        btnFliter.setOnClickListener(this);

        btnSwapCamera = (ImageView) activity.findViewById(R.id.btn_swapCamera);
        btnSwapCamera.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_filter:
                // isFilter true means the filter is off at the moment, so this branch turns it
                // back on.
                if (isFilter) {
                    btnFliter.setBackgroundResource(R.drawable.beauty_open);
                    BeautyFilter k = new BeautyFilter<>(new BeautyFilterImpl());
                    liveCameraView.setHardVideoFilter(k);
                } else {
                    btnFliter.setBackgroundResource(R.drawable.beauty_close);
                    // A null filter removes the hardware video filter.
                    liveCameraView.setHardVideoFilter(null);
                }
                isFilter = !isFilter;
                break;
            case R.id.record_btn:
                // Runs after the recording flag flips, so the icon is chosen from the state as it
                // is after this click.
                if (recording) {
                    stopRecord();
                } else {
                    startRecord();
                }
                updateRecordUI();
                break;
            case R.id.btn_swapCamera:
                liveCameraView.swapCamera();
                break;
            default:
                break;
        }
    }

    /**
     * 开始录制视频
     */
    private void startRecord() {
        // Guarded by the camera view's own state, so a tap while it is already recording changes
        // nothing.
        if (!liveCameraView.isRecord()) {
            recording = true;
            Toast.makeText(activity, "开始录制视频", Toast.LENGTH_SHORT).show();
            liveCameraView.startRecord();
            start = new Date().getTime();
            // The first tick is one second after the start, and each tick posts the next one.
            handler.postDelayed(runnable, 1000);
            recordingTimeTextView.setText("00:00");
        }
    }

    private void stopRecord() {
        // Removes the pending tick so that the label and duration freeze, then opens the send
        // prompt.
        if (liveCameraView.isRecord()) {
            recording = false;
            liveCameraView.stopRecord();
            handler.removeCallbacks(runnable);
            recordingState.setBackgroundResource(R.drawable.nim_record_start);
            sendVideo();
        }
    }

    /**
     * 是否发送录制的视频
     */
    private void sendVideo() {
        String desc = "";
        File file = new File(filePath);
        if (file.exists()) {
            // The cast applies to the length before the division, giving whole KB. For example,
            // 2,500,000 bytes gives 2441 KB, then 2441 / 1024 ≈ 2.38 MB, so the MB text is used.
            int size = (int) file.length() / 1024;

            final float MB_SIZE = 1024.0f;
            float MB_Size = size / MB_SIZE;
            desc += MB_Size > 1 ? activity.getString(R.string.capture_video_size_in_mb, MB_Size) :
                    activity.getString(R.string.capture_video_size_in_kb, size);

            // 过短提示
            if (MB_Size <= 1 && size < 10) {
                tooShortAlert();
                return;
            }

            desc += activity.getString(R.string.is_send_video); // 提示语句
        }

        // If the file does not exist, desc stays empty and the prompt still opens with no text.
        EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {
                cancelRecord();
            }

            @Override
            public void doOkAction() {
                Intent intent = new Intent();
                // Sent as a long number of milliseconds under the key duration, next to the file
                // path.
                intent.putExtra("duration", duration);
                intent.putExtra(CaptureVideoActivity2.EXTRA_DATA_FILE_NAME, filePath);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        };

        Dialog dialog = EasyAlertDialogHelper.createOkCancelDiolag(activity, null, desc, true, listener);
        // The dialog is not shown once the activity is finishing, because showing it then would
        // attach a window to an activity that is closing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void updateRecordUI() {
        if (recording) {
            recordBtn.setBackgroundResource(R.drawable.nim_video_capture_stop_btn);
        } else {
            recordBtn.setBackgroundResource(R.drawable.nim_video_capture_start_btn);
        }
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            end = new Date().getTime();
            duration = end - start;
            // Integer division floors, so 179,999 ms is still 179 s.
            int second = (int) (duration / 1000);
            recordingTimeTextView.setText(TimeUtil.secToTime(second));

            // 录像状态闪烁图标
            if (second % 2 == 0) {
                recordingState.setBackgroundResource(R.drawable.nim_record_start);
            } else {
                recordingState.setBackgroundResource(R.drawable.nim_record_video);
            }

            // At 180 s or more the ticker does not post again. It clears the flag, restores the
            // button icon, stops the recorder and opens the send prompt itself; for example,
            // 180,300 ms gives 180 and ends recording.
            if (second >= VIDEO_TIMES) {
                recording = false;
                updateRecordUI();
                liveCameraView.stopRecord();
                sendVideo();
            } else {
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    /**
     * The only button discards the recording through cancelRecord.
     */
    private void tooShortAlert() {
        EasyAlertDialogHelper.showOneButtonDiolag(activity, null,
                activity.getString(R.string.video_record_short), activity.getString(R.string.iknow),
                true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelRecord();
                    }
                });
    }
}
