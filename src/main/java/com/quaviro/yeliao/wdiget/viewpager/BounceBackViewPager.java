/*
 * A ViewPager that adds edge overscroll by moving the whole view. When the current page is first
 * and the finger moves right, or last and it moves left, onTouchEvent sets translationX to half
 * the finger's distance from downX and consumes the move. On release or cancel, a 200 ms animation
 * returns it to 0. downX is the raw screen x recorded on ACTION_DOWN in both the intercept and
 * touch paths. When canScroll is false, both handlers return false, so swipes never page.
 */
package com.quaviro.yeliao.wdiget.viewpager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 带回弹的 ViewPager：在第一页继续右拉或最后一页继续左拉时内容跟手移动，松手弹回。
 * setCanScroll(false) 时不响应滑动，只能由代码切页。
 */
public class BounceBackViewPager extends ViewPager {

    /**
     * Pager movement per pixel of finger travel: a 100 px pull moves it 50 px.
     */
    private static final float RATIO = 0.5f;
    private boolean canScroll = true;
    private float downX;
    /**
     * Marks that an edge translation was applied, so the return animation runs only after an edge
     * pull.
     */
    private boolean bouncing;

    public BounceBackViewPager(Context context) {
        super(context);
    }

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Also recorded here, because when the pager takes over a gesture from a child, its
            // own onTouchEvent may never see the down event.
            downX = ev.getRawX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        // With no adapter the count is zero, and the count > 0 check below keeps the bounce from
        // starting.
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because this view's own translation would shift
                // view-relative x while pulling.
                float dx = ev.getRawX() - downX;
                boolean atFirst = getCurrentItem() == 0 && dx > 0;
                boolean atLast = getCurrentItem() == count - 1 && dx < 0;
                if (count > 0 && (atFirst || atLast)) {
                    bouncing = true;
                    setTranslationX(dx * RATIO);
                    // Consuming the move keeps the normal pager drag from also handling it.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (bouncing) {
                    bouncing = false;
                    // Animates from wherever the pull left the view back to 0.
                    ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), 0f).setDuration(200).start();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
