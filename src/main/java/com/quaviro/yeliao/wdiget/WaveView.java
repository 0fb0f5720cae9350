/*
 * Draws expanding, fading circles centred in the view. start() runs mCreateCircle, which adds a
 * Circle stamped with the current time and reposts itself every mSpeed ms while running. onDraw
 * derives each circle's radius and alpha from its age relative to mDuration, drops expired
 * circles, and schedules another draw every 10 ms while any remain. stop(), which is also called
 * on detach, ends the creation of new circles.
 */
package com.quaviro.yeliao.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹扩散动画：每隔一段时间从 initialRadius 放出一个圆，在 duration 内扩到 maxRadius 并渐隐。
 */
public class WaveView extends View {

    private float mInitialRadius;
    private float mMaxRadius;
    /**
     * Lifetime of each circle in milliseconds.
     */
    private long mDuration = 2000;
    /** 放出新圆的间隔 */
    private int mSpeed = 500;
    /**
     * Set by setMaxRadius, so later size changes stop overwriting the chosen radius.
     */
    private boolean mMaxRadiusSet;
    private boolean mIsRunning;
    /**
     * Time the last circle was added; newCircle ignores calls that come sooner than mSpeed after
     * it.
     */
    private long mLastCreateTime;
    private final List<Circle> mCircleList = new ArrayList<>();
    private Interpolator mInterpolator = new LinearInterpolator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                newCircle();
                // Reposts only while running, so clearing mIsRunning ends the loop at the next
                // step.
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setMaxRadius(float maxRadius) {
        mMaxRadius = maxRadius;
        mMaxRadiusSet = true;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            // Runs the first step immediately, so a circle appears at once instead of after
            // mSpeed.
            mCreateCircle.run();
        }
    }

    /**
     * 停止放出新圆，已有的圆播完后消失
     */
    public void stop() {
        mIsRunning = false;
        removeCallbacks(mCreateCircle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mMaxRadiusSet) {
            // Without an explicit maximum, circles grow to half the shorter side. For example,
            // 300×200 gives 100.
            mMaxRadius = Math.min(w, h) / 2f;
        }
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        // Skips the call when it comes less than mSpeed ms after the previous circle.
        if (now - mLastCreateTime < mSpeed) {
            return;
        }
        mCircleList.add(new Circle(now));
        invalidate();
        mLastCreateTime = now;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Circle> iterator = mCircleList.iterator();
        long now = System.currentTimeMillis();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            // Age as a fraction of mDuration. For example, with mDuration 2000, a 500 ms old
            // circle is at 0.25. With the linear interpolator, its radius is then a quarter of the
            // way from initial to max, and its alpha is 191.
            float fraction = (now - circle.mCreateTime) * 1.0f / mDuration;
            if (fraction < 1f) {
                float f = mInterpolator.getInterpolation(fraction);
                float radius = mInitialRadius + f * (mMaxRadius - mInitialRadius);
                mPaint.setAlpha((int) (255 * (1f - f)));
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
            } else {
                // Expired circles are removed through the iterator, which is the only way to drop
                // them while iterating without ConcurrentModificationException.
                iterator.remove();
            }
        }
        // Resets alpha so the paint does not carry the last circle's fade into the next draw.
        mPaint.setAlpha(255);
        if (mCircleList.size() > 0) {
            // Redraws about every 10 ms while circles remain. Once the list empties, drawing stops
            // until newCircle invalidates again.
            postInvalidateDelayed(10);
        }
    }

    private static class Circle {
        final long mCreateTime;

        Circle(long createTime) {
            mCreateTime = createTime;
        }
    }
}
