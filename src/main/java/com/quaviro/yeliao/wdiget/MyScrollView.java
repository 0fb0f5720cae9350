/*
 * Forwards ScrollView's scroll callbacks to one listener: every change reports the new and old y,
 * and onOverScroll fires on reaching or leaving the top and whenever a vertical over-scroll is
 * clamped.
 */
package com.quaviro.yeliao.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告滚动位置的 ScrollView：滚动时回调 onScrollchanged(新 y, 旧 y)，
 * 滚到边界（被夹住）时回调 onOverScroll(y)，y 为 0 表示在最顶部。
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollchanged(t, oldt);
            // Reaching the top reports 0 and leaving it reports the new y, so the listener sees
            // each crossing of the top edge.
            if (t == 0) {
                onScrollListener.onOverScroll(0);
            } else if (oldt == 0) {
                onScrollListener.onOverScroll(t);
            }
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY is set when the scroll hit its top or bottom limit, so scrollY here is 0 or the
        // largest scroll.
        if (clampedY && onScrollListener != null) {
            onScrollListener.onOverScroll(scrollY);
        }
    }

    public interface OnScrollListener {
        void onScrollchanged(int y, int oldy);

        void onOverScroll(int y);
    }
}
