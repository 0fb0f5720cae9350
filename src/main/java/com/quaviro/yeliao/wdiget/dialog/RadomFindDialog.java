/*
 * Presents the result of a random match: the logged-in user's own avatar, a progress ring for the
 * match value, and the match's preference and hobby texts. It also holds an audio row and a
 * confirm button. The dialog plays no audio itself; a tap on the audio row only calls
 * ClickItemListener.play. setAudioTime, setAudioPlay and setAudioStop let the owner switch the row
 * between its playing and stopped looks and run its countdown. Confirm calls ok and then closes
 * the dialog.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.iwgang.countdownview.CountdownView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.FindMatchResponse;
import com.quaviro.yeliao.ui.newhome.RadomFindActivity;
import com.quaviro.yeliao.wdiget.RoundProgressBar;
import com.bumptech.glide.Glide;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class RadomFindDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private Context context;
    private RoundProgressBar progressMatch;
    private CircleImageView ivLeftHeader;
    private TextView tvFriend;
    private TextView tvLike;
    private ImageView ivPlay;
    private CountdownView tvAudioTime;
    private TextView tvOk;
    private LinearLayout llAudioPlay;
    /**
     * Countdown length, in the milliseconds CountdownView takes. setAudioTime stores it so that
     * each setAudioPlay starts from the full length. It is 0 until set.
     */
    private long duration=0;

    public interface ClickItemListener{
        void play();
        void ok();
    }
    private ClickItemListener listener;
    private FindMatchResponse match;
    public RadomFindDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background and zero decor padding leave the inflated layout's own
        // background as the visible card.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        if (layoutParams != null){
            View decorView = window.getDecorView();
            decorView.setPadding(0,0,0,0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }
        initView(context);
    }

    public RadomFindDialog(RadomFindActivity context, FindMatchResponse matchResponse) {
        super(context);
        // requestWindowFeature comes before initView because it has to run before setContentView
        // adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        if (layoutParams != null){
            View decorView = window.getDecorView();
            decorView.setPadding(0,0,0,0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }
        // match is assigned before initView because initView reads it to fill the progress ring
        // and both text lines.
        this.match=matchResponse;
        initView(context);
    }

    public RadomFindDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected RadomFindDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_radom_find, null);
        setContentView(rootView);
        // These lookups go through the dialog after setContentView, which searches the same
        // inflated tree held in rootView.
        progressMatch = findViewById(R.id.progress_match);
        ivLeftHeader = findViewById(R.id.iv_left_header);
        tvFriend = findViewById(R.id.tv_friend);
        tvLike = findViewById(R.id.tv_like);
        llAudioPlay = findViewById(R.id.ll_audio_play);
        ivPlay = findViewById(R.id.iv_play);
        tvAudioTime = findViewById(R.id.tv_audio_time);
        tvOk = findViewById(R.id.tv_ok);

        llAudioPlay.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        // The left avatar is the current user's own icon, read from the stored "login_icon"
        // preference and turned into a URL.
        Glide.with(context).load(UserManager.getInstance().getImageUrl(PrefsUtils.getString("login_icon"))).into(ivLeftHeader);
        progressMatch.setProgress(match.getMatchval());
        // Each value is appended to a fixed label prefix and shown as-is.
        tvFriend.setText("交友："+match.getMatchprefer());
        tvLike.setText("喜欢："+match.getMatchhobby());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Play only notifies the listener and leaves the dialog open, so the row can be tapped
            // again.
            case R.id.ll_audio_play:
                if (listener!=null){
                    listener.play();
                }
                break;
            case R.id.tv_ok:
                if (listener!=null){
                    // The listener is notified before dismiss, so it runs while the dialog is
                    // still showing.
                    listener.ok();
                }
                dismiss();
                break;
        }
    }

    /**
     * Swaps the play icon for an animated GIF and starts the countdown from the last length given
     * to setAudioTime. For example, after setAudioTime(15000) it counts down from 15 seconds; with
     * no earlier call it starts from 0.
     */
    public void setAudioPlay(){
        Glide.with(context).asGif().load(R.drawable.audio_playing).into(ivPlay);
        if (tvAudioTime!=null) {
            tvAudioTime.start(duration);
        }
    }
    /**
     * Shows the static stop icon and halts the countdown where it stands.
     */
    public void setAudioStop(){
        Glide.with(context).load(R.drawable.audio_play_stop).into(ivPlay);
        tvAudioTime.stop();
    }

    /**
     * Stores the length for later setAudioPlay calls and shows it at once without starting the
     * countdown.
     */
    public void setAudioTime(long duration){
        this.duration=duration;
        tvAudioTime.updateShow(duration);
    }
    public void setClickItemListener(ClickItemListener listener){
        this.listener=listener;
    }
}
