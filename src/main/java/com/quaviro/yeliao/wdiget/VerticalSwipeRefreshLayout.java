/*
 * SwipeRefreshLayout that stops intercepting a gesture once it turns out mostly horizontal, and
 * can be pointed at a specific descendant whose ability to scroll up decides whether a pull may
 * start a refresh. onInterceptTouchEvent records the down point. After the first move that goes
 * more across than down and beyond the touch slop, it declines for the rest of the gesture;
 * otherwise it defers to the base class.
 */
package com.quaviro.yeliao.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 只响应竖直下拉的 SwipeRefreshLayout：横向拖动交给子 View；
 * setScrollUpChild 指定真正滚动的子 View，它还能往上滚时不触发刷新。
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mPrevX;
    private float mPrevY;
    private boolean mDeclined;
    private View mScrollUpChild;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollUpChild(View view) {
        mScrollUpChild = view;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollUpChild != null) {
            // canScrollVertically(-1) is true while that view is not at its top, and then the pull
            // is left to the child instead of refreshing.
            return mScrollUpChild.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                mPrevY = event.getY();
                // Reset at the start of each new gesture.
                mDeclined = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float xDiff = Math.abs(event.getX() - mPrevX);
                float yDiff = Math.abs(event.getY() - mPrevY);
                // Once declined, the gesture stays declined even if it later turns vertical. For
                // example, with slop 8, a move of 20 px across and 5 px down declines.
                if (mDeclined || (xDiff > mTouchSlop && xDiff > yDiff)) {
                    mDeclined = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
