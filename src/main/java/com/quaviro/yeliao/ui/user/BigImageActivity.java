/*
 * Shows one image full-screen, animating it up from the on-screen rectangle passed in the extras
 * and back down again before closing. onCreate reads the extras and loads the image. A one-shot
 * pre-draw listener starts the enter animation once layout has sized the view. Taps on the image
 * or the background, and Back, all go to exitAnim, which isClosing guards.
 */
package com.quaviro.yeliao.ui.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.meihu.UserManager;
import com.quaviro.yeliao.R;

/**
 * 头像大图。从个人主页头像的屏幕位置和大小（extras locationX/locationY/width/height）放大到全屏，
 * 点一下再缩回原位后关闭。图片地址在 extra giftUrl。
 */
public class BigImageActivity extends AppCompatActivity {
    private static final long DURATION = 300;

    private View rootLayout;
    private ImageView imgBig;
    private int locationX;
    private int locationY;
    private int width;
    private int height;
    /**
     * Set on the first exitAnim call, so repeated taps or Back during the shrink do not start it
     * again or call finish twice.
     */
    private boolean isClosing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        rootLayout = findViewById(R.id.big_root);
        imgBig = (ImageView) findViewById(R.id.img_big);

        String url = getIntent().getStringExtra("giftUrl");
        // Missing extras default to 0, which makes both animations skip: the image appears at full
        // size and closing finishes at once.
        locationX = getIntent().getIntExtra("locationX", 0);
        locationY = getIntent().getIntExtra("locationY", 0);
        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);

        Glide.with(this).load(UserManager.getInstance().getImageUrl(url)).into(imgBig);

        imgBig.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the enter animation run once, on the first
                // frame after layout, when getWidth and getHeight are known. Returning true lets
                // that frame draw already scaled down.
                imgBig.getViewTreeObserver().removeOnPreDrawListener(this);
                enterAnim();
                return true;
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAnim();
            }
        });
        imgBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAnim();
            }
        });
    }

    /**
     * 以头像的位置和大小为起点，放大到全屏
     */
    private void enterAnim() {
        if (width <= 0 || height <= 0 || imgBig.getWidth() == 0 || imgBig.getHeight() == 0) {
            return;
        }
        // Read before any transform is applied, so this is the view's resting position.
        int[] screen = new int[2];
        imgBig.getLocationOnScreen(screen);
        float scaleX = (float) width / imgBig.getWidth();
        float scaleY = (float) height / imgBig.getHeight();
        // With the pivot at the top-left corner, scaling leaves that corner in place, so
        // translation alone puts it on the source. For example, a 100x100 avatar at (40, 300) and
        // a 1080x1080 view at (0, 420) give a scale of about 0.093 and a translation of (40,
        // -120).
        imgBig.setPivotX(0);
        imgBig.setPivotY(0);
        imgBig.setScaleX(scaleX);
        imgBig.setScaleY(scaleY);
        imgBig.setTranslationX(locationX - screen[0]);
        imgBig.setTranslationY(locationY - screen[1]);
        imgBig.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(DURATION).start();
    }

    /**
     * 缩回头像的位置后关闭
     */
    private void exitAnim() {
        if (isClosing) {
            return;
        }
        isClosing = true;
        if (width <= 0 || height <= 0 || imgBig.getWidth() == 0 || imgBig.getHeight() == 0) {
            finish();
            return;
        }
        int[] screen = new int[2];
        imgBig.getLocationOnScreen(screen);
        imgBig.setPivotX(0);
        imgBig.setPivotY(0);
        imgBig.animate()
                .scaleX((float) width / imgBig.getWidth())
                .scaleY((float) height / imgBig.getHeight())
                .translationX(locationX - screen[0])
                .translationY(locationY - screen[1])
                .setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }).start();
    }

    @Override
    public void onBackPressed() {
        exitAnim();
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the window transition, since the view animation has already played the close.
        overridePendingTransition(0, 0);
    }
}
