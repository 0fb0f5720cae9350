/*
 * Shows an animated globe, then after a four-second wait opens a dialog for the matched user
 * passed in under the "match" extra, with playback of that user's voice clip. A Handler posts the
 * dialog and builds a MediaPlayer. The dialog's confirm action goes one of two ways. If the stored
 * "sex" preference is "1", it opens the result dialog directly. Otherwise it fetches gift info,
 * shows a gift lock dialog, sends the gift, and then opens the result dialog. The isFinish flag
 * decides whether closing the find dialog ends the activity, and onDestroy cancels tagged
 * requests, pending messages, open dialogs and the player.
 */
package com.quaviro.yeliao.ui.newhome;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.FindGiftInfo;
import com.quaviro.yeliao.bean.response.FindMatchResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.RadomFindDialog;
import com.quaviro.yeliao.wdiget.dialog.RadomGiftLockDialog;
import com.quaviro.yeliao.wdiget.dialog.RadomResultDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RadomFindActivity extends UI implements View.OnClickListener {
    private ImageView backBtn;
    /**
     * Stays true until the find dialog's confirm is pressed; the find dialog's dismiss listener
     * finishes the activity only while it is still true, so moving on to the result or lock flow
     * keeps the activity open.
     */
    private boolean isFinish = true;
    private TextView tvLable;
    private ImageView iv;
    /**
     * Read from the "match" extra in onCreate and used for the voice clip URL, gift id, user id
     * and photo, so callers must supply it.
     */
    private FindMatchResponse match;
    private RadomFindDialog findDialog;
    private RadomResultDialog resultDialog;
    private RadomGiftLockDialog lockDialog;
    /**
     * At most one player is held; each new one releases the previous instance first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Clip length in milliseconds from getDuration, set when the length-probing player finishes
     * preparing.
     */
    private long duration;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_lable:
                Intent intent = new Intent(this, RadomLabelActivity.class);
                startActivity(intent);
                break;
            // Tapping the globe restarts the countdown: the pending message is removed and
            // re-posted, so the dialog appears 4000 ms after the last tap.
            case R.id.iv:
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(0, 4000);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radom_find);
        backBtn = findViewById(R.id.back_btn);
        tvLable = findViewById(R.id.tv_lable);
        iv = findViewById(R.id.iv);
        backBtn.setOnClickListener(this);
        tvLable.setOnClickListener(this);
        iv.setOnClickListener(this);
        match = (FindMatchResponse) getIntent().getSerializableExtra("match");
        Glide.with(this).asGif().load(R.drawable.radom_globel).into(iv);

        // The message content is ignored by handleMessage; any message on this handler builds the
        // find dialog.
        mHandler.sendEmptyMessageDelayed(0, 4000);
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity, so gift callbacks don't try to build
        // dialogs after the window is gone.
        OkGo.getInstance().cancelTag(this);
        // Drops a still-pending countdown message so handleMessage cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (findDialog != null && findDialog.isShowing())
            findDialog.dismiss();
        if (resultDialog != null && resultDialog.isShowing())
            resultDialog.dismiss();
        if (lockDialog != null && lockDialog.isShowing())
            lockDialog.dismiss();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that initialises the field,
     * here the main thread, and posts dialogs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A new dialog replaces the field each time a message arrives, so a second message
            // would leave the earlier dialog unreferenced.
            findDialog = new RadomFindDialog(RadomFindActivity.this, match);
            findDialog.setClickItemListener(new RadomFindDialog.ClickItemListener() {
                @Override
                public void ok() {
                    // Cleared before any dismiss so the find dialog's dismiss listener does not
                    // end the activity while the next dialog is coming up.
                    isFinish = false;
                    // Only a stored value of exactly "1" skips the gift step; any other value
                    // keeps the find dialog open and layers the lock dialog over it.
                    if (PrefsUtils.getString("sex").equals("1")) {
                        findDialog.dismiss();
                        resultDialog = new RadomResultDialog(RadomFindActivity.this, match);
                        // Closing the result dialog ends the whole screen.
                        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                        resultDialog.show();
                    } else {
                        lock(match);
                    }
                }

                @Override
                public void play() {
                   try {
                       if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                           mediaPlayer.stop();
                           findDialog.setAudioStop();
                           if (findDialog != null && findDialog.isShowing())
                               findDialog.setAudioStop();
                       } else {
                           // A stopped MediaPlayer cannot start again without a new prepare, so it
                           // is released and replaced instead of reused.
                           if (mediaPlayer != null)
                               mediaPlayer.release();
                           mediaPlayer = new MediaPlayer();
                           mediaPlayer.setDataSource(UserManager.getInstance().getImageUrl(match.getUservoice()));
                           // The clip is prepared off the main thread and starts once ready.
                           mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                               @Override
                               public void onPrepared(MediaPlayer mp) {
                                   mp.start();
                                   if (findDialog != null && findDialog.isShowing())
                                       findDialog.setAudioPlay();
                               }
                           });
                           mediaPlayer.prepareAsync();
                           // Playback finishing on its own resets the dialog's audio control just
                           // like a manual stop.
                           mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                               @Override
                               public void onCompletion(MediaPlayer mediaPlayer) {
                                   Logger.getInstance().info(">>>>>>>>>录音播放完毕");
                                   if (findDialog != null && findDialog.isShowing())
                                       findDialog.setAudioStop();
                               }
                           });
                       }

                   }catch (IOException e){
                       e.printStackTrace();
                   }
                }
            });
            // After the dialog is shown, a player is prepared only to read the clip length; it is
            // never started here, and play() replaces it on the first tap.
            findDialog.show();
            try {
                if (mediaPlayer != null)
                    mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                Logger.getInstance().debug("audioUrl: " + UserManager.getInstance().getImageUrl(match.getUservoice()));
                mediaPlayer.setDataSource(UserManager.getInstance().getImageUrl(match.getUservoice()));
                // Captures this exact dialog so the async prepare callback labels the dialog it
                // was built for even if findDialog is replaced later.
                final RadomFindDialog shownDialog = findDialog;
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        duration = mp.getDuration();
                        shownDialog.setAudioTime(duration);
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // If setDataSource throws, the half-set-up player is released and cleared so
                // play() starts from a new one.
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // Closing the dialog without confirming, such as by back press, finishes the activity;
            // after confirm, isFinish is false and it does not.
            findDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (isFinish)
                        finish();
                }
            });
        }
    };

    /**
     * Posts the match's gift id to the gift-info endpoint, parses the reply into FindGiftInfo and
     * shows the lock dialog with the match's photo; pressing its lock action sends the gift
     * through lockGift.
     */
    private void lock(FindMatchResponse findMatchResponse) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("giftid", findMatchResponse.getUsergift());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(this, ApiUrls.GIFT_INFO, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String json) {
                FindGiftInfo fimdGiftInfo = new Gson().fromJson(json, FindGiftInfo.class);
                lockDialog = new RadomGiftLockDialog(RadomFindActivity.this, fimdGiftInfo, findMatchResponse.getUserphoto());
                lockDialog.setClickItemListener(new RadomGiftLockDialog.ClickItemListener() {
                    @Override
                    public void lock() {
                        lockGift();
                    }
                });
                lockDialog.show();
            }

            @Override
            protected void onCache(String json) {

            }

            @Override
            protected void onError(String e) {
                // On failure only a toast appears and the find dialog stays as it was, so the user
                // can confirm again.
                ToastUtils.show(RadomFindActivity.this, e);
            }
        });
    }

    /**
     * Sends one unit ("number" "1") of the match's gift to the matched user with scene "11"; on
     * success it shows the result dialog, whose dismissal finishes the activity as in the direct
     * path.
     */
    private void lockGift() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scene", "11");
            jsonObject.put("number", "1");
            jsonObject.put("touserid", match.getUserid());
            jsonObject.put("giftid", match.getUsergift());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(this, ApiUrls.SEND_GIFT, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String json) {
                resultDialog = new RadomResultDialog(RadomFindActivity.this, match);
                resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
                resultDialog.show();
            }

            @Override
            protected void onCache(String json) {

            }

            @Override
            protected void onError(String e) {
                ToastUtils.show(RadomFindActivity.this, e);
            }
        });
    }
}
