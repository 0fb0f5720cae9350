/*
 * Each addHeart call adds an ImageView with a random heart drawable and runs its own three-second
 * animator, moving it along a cubic Bézier curve from the bottom center to a random point on the
 * top edge while fading it out and growing it in at the start. Positions come from the size cached
 * in the last measure pass; each heart is removed when its animator ends, so the hearts on screen
 * are those still in flight.
 */
package com.quaviro.yeliao.wdiget.HeartView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.quaviro.yeliao.R;

import java.util.Random;

/**
 * 飘心动画：每次 addHeart() 在底部中间放一颗心，沿随机贝塞尔曲线飘到顶部并渐隐，结束后移除。
 */
public class PeriscopeLayout extends RelativeLayout {

    private static final long DURATION = 3000;
    private final Random random = new Random();
    private Drawable[] drawables;
    /**
     * Hearts are 28 dp square, converted to pixels in init.
     */
    private int dWidth;
    private int dHeight;
    /**
     * Cached by onMeasure; until the first measure they are 0 and the curve collapses near the
     * top-left corner.
     */
    private int mWidth;
    private int mHeight;

    public PeriscopeLayout(Context context) {
        super(context);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        drawables = new Drawable[]{
                ContextCompat.getDrawable(getContext(), R.drawable.heart_pink),
                ContextCompat.getDrawable(getContext(), R.drawable.heart_red),
                ContextCompat.getDrawable(getContext(), R.drawable.heart_yellow)};
        float density = getResources().getDisplayMetrics().density;
        dWidth = (int) (28 * density);
        dHeight = (int) (28 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * 放一颗心
     */
    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(drawables[random.nextInt(drawables.length)]);
        // The rules only place the heart before the first animation frame; setX and setY drive it
        // afterwards.
        LayoutParams lp = new LayoutParams(dWidth, dHeight);
        lp.addRule(CENTER_HORIZONTAL, TRUE);
        lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(heart, lp);

        final PointF start = new PointF((mWidth - dWidth) / 2f, mHeight - dHeight);
        // Math.max(1, ...) keeps the nextInt bound positive when the layout is smaller than a
        // heart or not yet measured.
        final PointF end = new PointF(random.nextInt(Math.max(1, mWidth - dWidth)), 0);
        // The first control point lies in the lower half and the second in the upper half, so the
        // path sways while it keeps rising.
        final PointF p1 = new PointF(random.nextInt(Math.max(1, mWidth)), random.nextInt(Math.max(1, mHeight / 2)) + mHeight / 2f);
        final PointF p2 = new PointF(random.nextInt(Math.max(1, mWidth)), random.nextInt(Math.max(1, mHeight / 2)));

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float u = 1 - t;
            // 三阶贝塞尔
            float x = u * u * u * start.x + 3 * u * u * t * p1.x + 3 * u * t * t * p2.x + t * t * t * end.x;
            float y = u * u * u * start.y + 3 * u * u * t * p1.y + 3 * u * t * t * p2.y + t * t * t * end.y;
            heart.setX(x);
            heart.setY(y);
            heart.setAlpha(1 - t);
            // Grows from 0.4 to 1 over the first tenth: t = 0.05 gives 0.7, and t = 0.1 reaches 1
            // with no jump.
            float scale = t < 0.1f ? 0.4f + 6 * t : 1f;
            heart.setScaleX(scale);
            heart.setScaleY(scale);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }
}
