/*
 * Shows a full-screen popup that centers a gift image, grows it in over 200 ms, dims the host
 * activity window to 0.4 alpha, and closes itself after one second or on a tap. setGiftUrl loads
 * the image into imageView through ImageLoader. showAtLocation starts both the grow animation and
 * the one-second timer. dismiss restores full alpha at once, runs a shrink animation, and only
 * closes the real window when that animation ends; mIsDismiss makes repeated calls during those
 * 200 ms do nothing.
 */
package com.quaviro.yeliao.wdiget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.utils.StringUtils;
import com.meihu.AnimationListenerAdapter;
import com.meihu.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GiftPopupWindow extends PopupWindow {
    private View contentView;
    private ImageView imageView;
    private Context   mContext;
    private Activity activity;
    private String giftUrl = "";
    private String location = "";
    /**
     * True from the start of the shrink animation until it ends; it is reset afterwards so the
     * popup can be dismissed again after being shown again.
     */
    private boolean     mIsDismiss;
    /**
     * A one-shot 1000 ms timer whose single onTick does nothing and whose onFinish closes the
     * popup; it is started on each show and cancelled on dismiss.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    public GiftPopupWindow(Context context, Activity activity) {
        mContext = context;
        this.activity = activity;
        init(context);
    }

    private void init(Context context) {
        // This wrapper fills the whole window and centers the inflated layout; a click anywhere on
        // it that the image does not consume dismisses the popup.
        LinearLayout relativeLayout = new LinearLayout(context);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.setGravity(Gravity.CENTER);
        super.setContentView(relativeLayout);
        contentView = LayoutInflater.from(context).inflate(R.layout.gift_window_layout, null);
        imageView = (ImageView) contentView.findViewById(R.id.imageView);
        relativeLayout.addView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background lets PopupWindow handle touches outside its content and the back
        // key on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        // With clipping off, the window may be placed beyond screen bounds, so the status-bar
        // offset below does not push it inside.
        setClippingEnabled(false);
        setOutsideTouchable(true);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha 1表示不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // This changes the whole activity window's attributes, so everything behind the popup
        // fades; 0.4 is used while it is shown and 1 restores it.
        WindowManager.LayoutParams lp = activity.getWindow()
                                                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow()
                .setAttributes(lp);
    }

    @Override
    public void dismiss() {
        if (!mIsDismiss) {
            mIsDismiss = true;
            // The image shrinks from scale 1 to 0 around a point at 50% of its width and 30% of
            // its height; fillAfter keeps it at 0 until the window closes.
            ScaleAnimation scane = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.3F);
            scane.setDuration(200);
            scane.setFillAfter(true);
            scane.setRepeatCount(0);
            scane.setRepeatMode(Animation.RESTART);
            scane.setInterpolator(new LinearInterpolator());
            scane.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The PopupWindow is actually closed only here, 200 ms after dismiss was
                    // called.
                    GiftPopupWindow.super.dismiss();
                    mIsDismiss = false;
                }
            });
            imageView.startAnimation(scane);
            backgroundAlpha(1);
            // If a tap dismisses at 300 ms, the timer would otherwise fire at 1000 ms, after
            // mIsDismiss was already reset, and run a second dismiss.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        }
    }

    public void setGiftUrl(String url, String location) {
        this.location = location;
        giftUrl = url;
        // For a null or empty url the previously displayed image stays in place.
        if (url != null && !"".equals(url)) {
            String giftImageUrl = UserManager.getInstance()
                                             .getImageUrl(giftUrl);
            ImageLoader.getInstance()
                       .displayImage(giftImageUrl, imageView);
        }
    }

    public void showAtLocation(View parent) {
        // Centered, and shifted down by the status bar height.
        showAtLocation(parent, Gravity.CENTER, 0, StringUtils.getStatusBarHeight(mContext));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        backgroundAlpha(0.4f);
        ScaleAnimation scane = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.3F);
        // Restarted on every show, so auto-dismiss happens 1 s after this call.
        mCountDownTimer.start();
        scane.setDuration(200);
        scane.setFillAfter(true);
        scane.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(scane);
        super.showAtLocation(parent, gravity, x, y);
    }
}
