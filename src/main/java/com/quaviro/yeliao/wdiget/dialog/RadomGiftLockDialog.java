/*
 * Asks the user to unlock a matched profile with a gift. It shows a blurred, round-cornered copy
 * of the profile photo, the gift's picture, and a title line with the gift's price. A 60-second
 * CountDownTimer, started while the view is built, labels the button with the seconds left. Either
 * a tap on the button or the timer running out calls ClickItemListener.lock and dismisses the
 * dialog. dismiss is overridden to cancel the timer, so closing by any route stops further ticks.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.FindGiftInfo;
import com.quaviro.yeliao.ui.newhome.RadomFindActivity;
import com.quaviro.yeliao.wdiget.recyleBanner.ViewPager.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.meihu.BlurTransform;
import com.meihu.CornerTransform;
import com.meihu.ImageRequestOptions;
import com.meihu.UserManager;

public class RadomGiftLockDialog extends Dialog {
    private View rootView;
    /**
     * The timer is created and started inside initView, so the countdown begins when the dialog is
     * constructed, not when show is called.
     */
    private CountDownTimer mCountTimer;

    public RadomGiftLockDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private ImageView iv;
    private ImageView ivGift;
    private TextView tvGiftTitle;
    private TextView tvOk;
    /**
     * giftInfo and headerUrl are read by initView, so the three-argument constructor assigns both
     * before calling it.
     */
    private FindGiftInfo giftInfo;
    private String headerUrl;

    public interface ClickItemListener {
        void lock();
    }

    private ClickItemListener listener;

    public RadomGiftLockDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        if (layoutParams != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }
        initView(context);
    }

    protected RadomGiftLockDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public RadomGiftLockDialog(RadomFindActivity context, FindGiftInfo giftInfo, String headerUrl) {
        super(context);
        // requestWindowFeature comes before initView because it has to run before setContentView
        // adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        if (layoutParams != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }
        // Stored before initView, which dereferences giftInfo and loads headerUrl.
        this.giftInfo = giftInfo;
        this.headerUrl = headerUrl;
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_radom_gift_lock, null);
        setContentView(rootView);
        iv = findViewById(R.id.iv);
        ivGift = findViewById(R.id.iv_gift);
        tvGiftTitle = findViewById(R.id.tv_gift_title);
        tvOk = findViewById(R.id.tv_ok);
        BaseRequestOptions<ImageRequestOptions> options = new ImageRequestOptions();
        // Glide applies the transformations in the listed order: first a blur of radius 25, then
        // corners rounded by the value DensityUtil.dip2px returns for 8.
        options.transform(new MultiTransformation<>(new BlurTransform(25), new CornerTransform(DensityUtil.dip2px(context, 8), 0)));
        options.placeholder(R.drawable.use_head);
        Glide.with(context).load(UserManager.getInstance().getImageUrl(headerUrl)).apply(options).into(iv);
        Glide.with(context).load(UserManager.getInstance().getImageUrl(giftInfo.getGiftinfo().getPicurl())).into(ivGift);
        // The gift title, a fixed label and the price are joined into one string, with no
        // separator between the title and the label.
        tvGiftTitle.setText(giftInfo.getGiftinfo().getTitle() + "解锁资料 " + giftInfo.getGiftinfo().getPrice());

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps onFinish from calling lock a second time after the tap.
                // dismiss cancels the timer again, which has no further effect.
                mCountTimer.cancel();
                if (listener != null) {
                    listener.lock();
                }
                dismiss();
            }
        });
        // Runs for 60000 ms with a tick every 1000 ms. Integer division shows the whole seconds
        // left, so for example 45600 ms remaining reads 45s.
        mCountTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvOk.setText("立即解锁("+(millisUntilFinished)/1000+"s)");
            }

            @Override
            public void onFinish() {
                // A timeout takes the same path as a tap: lock is called if a listener is set,
                // then the dialog dismisses. Letting the timer expire therefore counts as
                // accepting the unlock.
                if (listener != null) {
                    listener.lock();
                }
                dismiss();
            }
        }.start();
    }

    /**
     * The listener has to be set before the tap or the timeout fires, or lock is skipped for that
     * event.
     */
    public void setClickItemListener(ClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Stops the timer so it cannot tick or call lock after the dialog is gone, whatever closed
        // it.
        if (mCountTimer != null){
            mCountTimer.cancel();
        }
        super.dismiss();
    }
}
