/*
 * Lets the user set a square cropped profile photo and record a voice clip of 5 to 45 seconds,
 * then hands both to RadomCompletePresenter for upload. When the stored "sex" preference is "1", a
 * gift row is also shown and filled by the presenter, and a chosen gift id is required at submit
 * time. One 45-second CountDownTimer drives the ring progress for both recording and playback by
 * posting messages to mHandler on the main thread. The click handlers share audioFile,
 * mediaRecorder, mediaPlayer and isPlayAudioRecord, so the stop, reset and submit paths each tear
 * down whatever the others may have left running. The presenter reports back through loadGiftList,
 * uploadSuccess and showError.
 */
package com.quaviro.yeliao.ui.newhome;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.newhome.adapter.RadomGiftAdapter;
import com.quaviro.yeliao.ui.newhome.presenter.RadomCompletePresenter;
import com.quaviro.yeliao.ui.newhome.view.RadomCompleteView;
import com.quaviro.yeliao.ui.user.bean.GiftBean;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.StorageUtils;
import com.quaviro.yeliao.utils.permission.PermissionCallback;
import com.quaviro.yeliao.utils.permission.PermissionUtils;
import com.quaviro.yeliao.utils.permission.PermissionUtils.PermissionTip;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.RoundProgressBar;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.meihu.DensityUtils;
import com.meihu.PrefsUtils;
import com.meihu.Logger;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:随机匹配完善
 */
public class RadomCompleteActivity extends UI implements View.OnClickListener, RadomCompleteView {
    protected static final int REQUEST_PERMISSION = 103;
    protected static final int REQUEST_PERMISSION2 = 104;
    private ImageView backBtn;
    private ImageView ivHeader;
    private TextView tvTips;
    private TextView tvRight;
    private TextView tvError;
    private RelativeLayout rlCover;
    private TextView tvAudioTips;
    private RelativeLayout centerLayout;
    private RoundProgressBar mWaveView;
    private ImageView audioStart;
    private ImageView audioStop;
    private ImageView audioPlay;
    private TextView audioReset;
    private Chronometer recordTimes;
    private TextView buttom_prompt;
    private LinearLayout llGift;
    private RecyclerView recyclerGift;
    private RadomGiftAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so loadGiftList appends to it in place
     * instead of replacing it. It is created only in the "1" branch of onCreate.
     */
    private List<GiftBean> giftList;
    private TextView tvOk;

    private RadomCompletePresenter mPresenter;

    private MediaRecorder mediaRecorder;
    //录音文件
    private File audioFile;
    /**
     * Compressed path of the cropped photo, set in onActivityResult. While it is empty, submit
     * stops with a toast.
     */
    private String filepath;
    /**
     * Id of the last gift tapped in the adapter. It is checked only when the "1" branch applies.
     */
    private String giftId;

    /**
     * Caps a recording or playback at 45 seconds. The same instance is restarted for each session
     * and cancelled by stop, submit, playback completion and recording failure.
     */
    private CountDownTimer mCountDownTimer;

    private MediaPlayer mediaPlayer;
    //是否正在播放录音
    private boolean isPlayAudioRecord = false;

    /**
     * Built during field initialisation on the activity's thread, so the timer callbacks' messages
     * are handled there and may touch views. what 0 means the 45-second limit was reached; what 2
     * carries an Integer progress percent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only the UI is switched to the finished state here. The recorder is reset later,
                // when play, stop or submit is tapped.
                case 0:
                    recordTimes.stop();
                    mWaveView.setProgress(100);
                    buttom_prompt.setVisibility(View.GONE);
                    audioPlay.setVisibility(View.VISIBLE);
                    audioReset.setVisibility(View.VISIBLE);
                    audioStop.setVisibility(View.GONE);
                    audioStart.setVisibility(View.GONE);
                    break;
                case 2:
                    Logger.getInstance().debug("progress: " + (Integer) msg.obj);
                    // The value is already a 0..100 percent computed in onTick, so it is passed
                    // straight to the ring.
                    mWaveView.setProgress((Integer) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radom_complete);

        mPresenter = new RadomCompletePresenter(this);

        backBtn = findViewById(R.id.back_btn);
        ivHeader = findViewById(R.id.iv_header);
        tvTips = findViewById(R.id.tv_tips);
        tvRight = findViewById(R.id.tv_right);
        tvError = findViewById(R.id.tv_error);
        rlCover = findViewById(R.id.rl_cover);
        centerLayout = findViewById(R.id.center_layout);
        mWaveView = findViewById(R.id.img_water);
        tvAudioTips = findViewById(R.id.tv_audio_tips);
        audioStart = findViewById(R.id.audio_start);
        audioStop = findViewById(R.id.audio_stop);
        audioPlay = findViewById(R.id.audio_play);
        audioReset = findViewById(R.id.tv_reset);
        recordTimes = findViewById(R.id.record_times);
        buttom_prompt = findViewById(R.id.tv_buttom_prompt);
        llGift = findViewById(R.id.ll_gift);
        recyclerGift = findViewById(R.id.recycler_gift);
        tvOk = findViewById(R.id.tv_ok);

        backBtn.setOnClickListener(this);
        ivHeader.setOnClickListener(this);
        audioStart.setOnClickListener(this);
        audioStop.setOnClickListener(this);
        audioPlay.setOnClickListener(this);
        audioReset.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        // Decides the layout: "1" shows the tips and the gift row and requests gifts; any other
        // value swaps in the alternate header and icons and hides the gift row.
        if (PrefsUtils.getString("sex").equals("1")) {
            tvTips.setVisibility(View.VISIBLE);
            llGift.setVisibility(View.VISIBLE);
            giftList = new ArrayList<>();
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerGift.setLayoutManager(manager);
            adapter = new RadomGiftAdapter(this, giftList);
            recyclerGift.setAdapter(adapter);
            // Tapping a gift only records its id; the request that fills the list follows right
            // after this listener is set.
            adapter.setOnItemClickListener(new RadomGiftAdapter.OnItemClickListener() {
                @Override
                public void onClick(GiftBean data) {
                    giftId = data.getGiftid();
                }
            });
            //获取礼物列表
            mPresenter.getGiftData();
        } else {
            // In this branch adapter and giftList stay null, and no gift request is made.
            ivHeader.setImageResource(R.drawable.radom_boy_bg);
            Drawable rightDrawable = getResources().getDrawable(R.drawable.radom_boy_right);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tvRight.setCompoundDrawables(null, rightDrawable, null, null);
            // A 5 dp gap between each text and the icon drawn above it.
            tvRight.setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
            Drawable errorDrawable = getResources().getDrawable(R.drawable.radom_boy_error);
            errorDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tvError.setCompoundDrawables(null, errorDrawable, null, null);
            tvError.setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
            tvTips.setVisibility(View.GONE);
            llGift.setVisibility(View.GONE);
            tvAudioTips.setText("认真录制，匹配率提高90%");
        }

        // Ticks every 1000 ms over 45000 ms; each tick posts the elapsed share as a percent.
        mCountDownTimer = new CountDownTimer(45 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Message msg = new Message();
                msg.what = 2;
                // Elapsed milliseconds divided by 450 gives a percent: with 22500 ms remaining,
                // (45000 - 22500) / 450 = 50.
                msg.obj = (int) ((45 * 1000 - millisUntilFinished) / (45 * 10));
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFinish() {
                // Lets the handler switch to the "time up" state in the same way a progress update
                // arrives.
                mHandler.sendEmptyMessage(0);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // All clickable views route here; the view id picks the action.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.iv_header:
                // Storage permissions are requested before the gallery opens.
                String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                final String tip = AppUtils.getAppName(this) + "需要使用相册存储权限，以便正常使用相册中照片功能。";
                // Once granted, the gallery opens for a single image with a 1:1 crop and
                // compression, with no camera entry; the picked image comes back in
                // onActivityResult under CHOOSE_REQUEST.
                PermissionUtils.requestPermissions(this, new PermissionCallback() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        //选择单独一张图片并且裁剪
                        PictureSelector.create(RadomCompleteActivity.this)
                                // 选择类型，例如图片、音频、视频、全部
                                .openGallery(PictureMimeType.ofImage()).imageEngine(com.quaviro.yeliao.utils.GlideEngine.get())
                                // 最大选择数量
                                .maxSelectNum(1)
                                .isCamera(false)
                                // 是否启用裁剪
                                .enableCrop(true)
                                // 裁剪宽高比
                                .withAspectRatio(1, 1)
                                // 是否允许图片裁剪时用手势缩放
                                .scaleEnabled(true)
                                // 是否启用裁剪框拖拽
                                .isDragFrame(false)
                                // 是否显示裁剪网格
                                .showCropGrid(false)
                                // 是否压缩
                                .compress(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }

                    // Nothing happens on denial; any explanation comes from the PermissionTip
                    // dialog set up in the same call.
                    @Override
                    public void permissionDenied(@NonNull final String[] permissions) {
                    }
                }, perms, true, new PermissionTip("相册存储权限", "提示", tip, "取消", "设置"));

                break;
            // The recording UI and timers start before permission is even requested;
            // startAudioecord rolls them back if the recorder fails to start.
            case R.id.audio_start:
                buttom_prompt.setText("录音时长请控制在5~45s内");
                recordTimes.setVisibility(View.VISIBLE);
                mCountDownTimer.start();
                mWaveView.setProgress(0);
                audioStart.setVisibility(View.GONE);
                audioStop.setVisibility(View.VISIBLE);
                //1.录音计时器
                recordTimes.setBase(SystemClock.elapsedRealtime());
                //开始计时
                recordTimes.start();
                // Marks this session as a recording, so the next stop press resets the recorder
                // rather than the player.
                isPlayAudioRecord = false;
                startAudioecord();
                break;
            // A single button ends either a recording or a playback, depending on
            // isPlayAudioRecord.
            case R.id.audio_stop:
                //播放停止 计时器停止
                recordTimes.stop();
                if (mCountDownTimer != null)
                    mCountDownTimer.cancel();
                audioPlay.setVisibility(View.VISIBLE);
                audioReset.setVisibility(View.VISIBLE);
                buttom_prompt.setVisibility(View.GONE);
                // For a recording, the recorder is reset to end the capture and the flag is
                // flipped, so a later stop press acts on playback.
                if (!isPlayAudioRecord) {
                    isPlayAudioRecord = true;
                    if (audioFile != null && audioFile.exists()) {
                        if (mediaRecorder != null)
                            mediaRecorder.reset();
                    }
                } else {
                    //录音播放停止
                    if (mediaPlayer != null && mediaPlayer.isPlaying())
                        mediaPlayer.stop();
                }
                break;
            //录音回放
            case R.id.audio_play:
                // Playback reuses the ring, the chronometer and the 45-second countdown so its
                // progress matches how recording looked.
                mWaveView.setProgress(0);
                buttom_prompt.setText(R.string.record_play);
                buttom_prompt.setVisibility(View.VISIBLE);
                audioStop.setVisibility(View.VISIBLE);
                audioPlay.setVisibility(View.GONE);
                //播放计时
                recordTimes.setBase(SystemClock.elapsedRealtime());
                recordTimes.start();
                // The countdown is cancelled by the completion listener in playAudioRecord once
                // the clip ends before the timer does.
                mCountDownTimer.start();
                //回放录音
                isPlayAudioRecord = true;
                playAudioRecord();
                break;
            //重新录制
            case R.id.tv_reset:
                // Re-record first halts any playback and resets the recorder, then goes straight
                // into a new recording with the same UI steps as audio_start.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    isPlayAudioRecord = false;
                }
                if (audioFile != null && audioFile.exists()) {
                    if (mediaRecorder != null)
                        mediaRecorder.reset();
                }
                audioReset.setVisibility(View.GONE);
                buttom_prompt.setText("录音时长请控制在5~45s内");
                buttom_prompt.setVisibility(View.VISIBLE);
                audioStop.setVisibility(View.VISIBLE);
                audioPlay.setVisibility(View.GONE);
                recordTimes.setVisibility(View.VISIBLE);
                audioStart.setVisibility(View.GONE);
                recordTimes.setBase(SystemClock.elapsedRealtime());
                recordTimes.start();
                mCountDownTimer.start();
                mWaveView.setProgress(0);
                // The previous clip is deleted before startAudioecord makes a new temp file, so
                // old recordings do not pile up in the record directory.
                if (audioFile != null && audioFile.exists()) {
                    audioFile.delete();
                }
                isPlayAudioRecord = false;
                startAudioecord();
                break;
            // Submit halts the timers, recorder and player, then checks in order: photo path,
            // audio file, clip length of at least 5 s, and the gift when "1" applies. The first
            // failing check shows a toast and returns.
            case R.id.tv_ok:
                //关闭计时器
                recordTimes.stop();
                if (mCountDownTimer != null)
                    mCountDownTimer.cancel();
                if (audioFile != null && audioFile.exists()) {
                    if (mediaRecorder != null) {
                        mediaRecorder.reset();
                        audioPlay.setVisibility(View.VISIBLE);
                        audioReset.setVisibility(View.VISIBLE);
                        buttom_prompt.setVisibility(View.GONE);
                    }
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                if (TextUtils.isEmpty(filepath)) {
                    ToastUtils.show(RadomCompleteActivity.this, "请上传图片");
                    return;
                }
                //录音必须存在
                if (audioFile == null || !audioFile.exists()) {
                    ToastUtils.show(RadomCompleteActivity.this, "请上传录音");
                    return;
                }
                //判断大于5秒
                try {
                    if (mediaPlayer != null)
                        mediaPlayer.release();
                    // A new player is prepared only to read the clip's length. For example, a 4200
                    // ms clip is rejected. If prepare throws IOException, the length check is
                    // skipped and the upload continues.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                    mediaPlayer.prepare();
                    long duration = mediaPlayer.getDuration();
                    if (duration < 5000) {
                        ToastUtils.show(RadomCompleteActivity.this, "录音必须大于5s");
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //sex 为 1 时需同时上传所选礼物
                if (PrefsUtils.getString("sex").equals("1")) {
                    if (TextUtils.isEmpty(giftId)) {
                        ToastUtils.show(RadomCompleteActivity.this, "请选择礼物");
                        return;
                    }
                    // In the gift branch the gift id, photo path and audio path are sent together;
                    // uploadSuccess or showError follows.
                    mPresenter.uploadInfoAndGift(giftId, filepath, audioFile.getPath());
                } else {
                    mPresenter.uploadInfo(filepath, audioFile.getPath());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始录制语音
     */
    private void startAudioecord() {
        // Recording needs storage for the file as well as the microphone, so all three permissions
        // are requested together.
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO};
        String tip = AppUtils.getAppName(this) + "需要使用麦克风与存储权限，以便正常录制个性语音签名与存储语音功能。";
        PermissionTip permissionTip = new PermissionTip("麦克风与存储权限", "提示",
                tip, "取消", "设置");
        // Recording starts only inside the grant callback, so it begins asynchronously after this
        // method returns.
        PermissionUtils.requestPermissions(this, new PermissionCallback() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                try {
                    // Without external storage only a toast is shown, and the timers and stop
                    // button started by the caller keep running.
                    if (!StorageUtil.isExternalStorageExist()) {
                        Toast.makeText(RadomCompleteActivity.this, "SD不存在，不正常录音！！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any earlier recorder is released so that each session uses a fresh
                        // MediaRecorder.
                        if (mediaRecorder != null)
                            mediaRecorder.release();
                        mediaRecorder = new MediaRecorder();
                        //设置音频的来源
                        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        //输出格式
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                        //音频编码
                        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        //音频的声道数
                        mediaRecorder.setAudioChannels(1);
                        // createTempFile gives each session a new unique "record_…amr" file in the
                        // record directory, which matches the AMR_NB format set above.
                        audioFile = File.createTempFile("record_", ".amr", StorageUtils.getRecordDir());
                        mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
                        // MediaRecorder needs source, format, encoder and output file set before
                        // prepare, and prepare before start; reordering these throws
                        // IllegalStateException.
                        mediaRecorder.prepare();
                        mediaRecorder.start();
                    }
                } catch (Exception e) {
                    // Any setup failure restores the start button and stops both timers, undoing
                    // the UI changes made in onClick.
                    e.printStackTrace();
                    Toast.makeText(RadomCompleteActivity.this, "录音失败，请重试", Toast.LENGTH_SHORT).show();
                    recordTimes.stop();
                    mCountDownTimer.cancel();
                    audioStop.setVisibility(View.GONE);
                    audioStart.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void permissionDenied(@NonNull final String[] permissions) {

            }
        }, perms, true, permissionTip);
    }

    /**
     * 播放录音文件
     */
    private void playAudioRecord() {
        // Any exception is only printed, and the UI stays in the playing state the caller set up.
        try {
            //录音必须停止
            if (mediaRecorder != null)
                mediaRecorder.reset();
            // The recorder is reset above so the clip is no longer being written; playback needs
            // an existing file, otherwise nothing plays.
            if (audioFile != null && audioFile.exists()) {
                Logger.getInstance().info("playAudioRecord 录音文件 : " + audioFile);
                // The old player is released before a new one is prepared, so only one player
                // holds the clip at a time.
                if (mediaPlayer != null)
                    mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                // When playback ends, the play button returns, the stop button hides and the
                // countdown is cancelled so its time-up message does not fire later.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Logger.getInstance().info(">>>>>>>>>录音播放完毕");
                        if (recordTimes != null) {
                            recordTimes.stop();
                            audioPlay.setVisibility(View.VISIBLE);
                            audioStop.setVisibility(View.GONE);
                            buttom_prompt.setVisibility(View.GONE);
                            if (mCountDownTimer != null) {
                                mCountDownTimer.cancel();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the gallery request code is handled; other codes fall through without effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                if (localMedia != null && localMedia.size() > 0) {
                    LocalMedia media = localMedia.get(0);
                    if (media != null) {
                        boolean cut = media.isCut();
                        boolean compressed = media.isCompressed();
                        // The path is taken only when the image was both cropped and compressed;
                        // otherwise filepath keeps its earlier value and the cover stays visible.
                        if (cut && compressed) {
                            filepath = media.getCompressPath();
                            Glide.with(this)
                                    .load(filepath)
                                    .into(ivHeader);
                            // Hiding the overlay shows the chosen photo loaded into ivHeader.
                            rlCover.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending OkGo requests tagged with this activity, then drops queued handler
        // messages so no view updates arrive after destruction.
        OkGo.getInstance().cancelTag(this);
        mHandler.removeCallbacksAndMessages(null);
        // Clears the image cache directory that the gallery and cropper used for this flow.
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
        if (mediaPlayer != null) {
            // If the player is in an invalid state, IllegalStateException is caught, and the
            // player is released and replaced with a new one, so the release below always has a
            // valid object.
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaRecorder != null) {
            try {
                // stop throws IllegalStateException when the recorder is not recording, as after a
                // reset; the same replace-then-release pattern then applies.
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                mediaRecorder.release();
                mediaRecorder = null;
                mediaRecorder = new MediaRecorder();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        super.onDestroy();
    }

    @Override
    public void loadGiftList(List<GiftBean> dataList) {
        // An empty result leaves the list untouched. giftList and adapter exist only in the "1"
        // branch, which is the only place gifts are requested.
        if (dataList.size() > 0) {
            giftList.addAll(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void uploadSuccess() {
        // After a successful upload the flow moves on to RadomLabelActivity, and this screen is
        // closed so back does not return to it.
        startActivity(new Intent(this, RadomLabelActivity.class));
        finish();
    }

    @Override
    public void showError(String msg) {
        // Presenter errors are shown as a toast with no other state change, so the user can simply
        // tap submit again.
        ToastUtils.show(this, msg);
    }
}
