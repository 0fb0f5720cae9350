/*
 * Shows one gift image as an overlay that grows from the on-screen rectangle passed in the intent
 * extras to the screen center at double size, then shrinks back before closing. onCreate places
 * and loads the image at that starting rectangle and posts zoomIn so it runs after layout. A tap
 * on the root or the back key runs zoomOut, whose end action finishes the activity with no
 * transition.
 */
package com.quaviro.yeliao.ui.message.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.meihu.UserManager;
import com.quaviro.yeliao.R;

/**
 * 礼物大图：从调用方给出的屏幕位置和大小（locationX, locationY, width, height）放大到屏幕中央，
 * 点击任意处缩回原位置后关闭。
 */
public class SpaceImageActivity extends AppCompatActivity {

    private ImageView ivGift;
    private int locationX;
    private int locationY;
    private int width;
    private int height;
    /**
     * Set by the first zoomOut so further taps or back presses during the shrink neither restart
     * the animation nor call finish again.
     */
    private boolean closing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_image);

        String giftUrl = getIntent().getStringExtra("giftUrl");
        locationX = getIntent().getIntExtra("locationX", 0);
        locationY = getIntent().getIntExtra("locationY", 0);
        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);

        View root = findViewById(R.id.rl_root);
        ivGift = findViewById(R.id.iv_gift);
        // 先放在起始位置和大小
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        // A missing width or height (0) falls back to WRAP_CONTENT. The margins put the top-left
        // corner at locationX, locationY, which zoomIn takes as the view's untranslated position.
        lp.leftMargin = locationX;
        lp.topMargin = locationY;
        ivGift.setLayoutParams(lp);

        Glide.with(this).load(UserManager.getInstance().getImageUrl(giftUrl)).into(ivGift);

        // Posted because the view and its parent report a width and height of 0 until the first
        // layout pass.
        ivGift.post(new Runnable() {
            @Override
            public void run() {
                zoomIn();
            }
        });

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomOut();
            }
        });
    }

    /**
     * 从起始位置移动到屏幕中央并放大两倍
     */
    private void zoomIn() {
        View parent = (View) ivGift.getParent();
        // Translation moves the view's center onto the parent's center, and the default center
        // pivot keeps it there while scaling. Example: a parent 1080 wide, locationX 100 and a
        // view 200 wide give dx = 540 - 200 = 340.
        float dx = parent.getWidth() / 2f - (locationX + ivGift.getWidth() / 2f);
        float dy = parent.getHeight() / 2f - (locationY + ivGift.getHeight() / 2f);
        ivGift.animate().translationX(dx).translationY(dy).scaleX(2f).scaleY(2f)
                .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * 缩回起始位置后关闭页面
     */
    private void zoomOut() {
        if (closing) {
            return;
        }
        closing = true;
        // Translation 0 and scale 1 put the view back on its margins, which is the starting
        // rectangle.
        ivGift.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f)
                .setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // Zero animation ids suppress the default exit transition, so the shrink
                        // is the only animation seen.
                        overridePendingTransition(0, 0);
                    }
                }).start();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close at once; the activity finishes in zoomOut's
        // end action.
        zoomOut();
    }
}
