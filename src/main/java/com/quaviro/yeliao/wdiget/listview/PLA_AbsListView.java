/*
 * Extends XListView and turns its AbsListView scroll callbacks into calls on this class's own
 * OnScrollListener, passing the list itself as the view. init installs one forwarding listener
 * through XListView's setOnScrollListener. This class's overload only stores the listener that the
 * forwarder calls.
 */
package com.quaviro.yeliao.wdiget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 瀑布流列表的基类：带下拉刷新/上拉加载（见 XListView），
 * 并把滚动回调以 PLA_AbsListView 自身的类型分发出去。
 */
public class PLA_AbsListView extends XListView {

    private OnScrollListener mPlaScrollListener;

    public PLA_AbsListView(Context context) {
        super(context);
        init();
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // XListView keeps this forwarder as its external listener, so callbacks arrive after
        // XListView has recorded the item count.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mPlaScrollListener != null) {
                    mPlaScrollListener.onScrollStateChanged(PLA_AbsListView.this, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mPlaScrollListener != null) {
                    mPlaScrollListener.onScroll(PLA_AbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * This is an overload, not an override: an AbsListView.OnScrollListener passed to this name
     * still reaches XListView's method and replaces the forwarder installed by init.
     */
    public void setOnScrollListener(OnScrollListener l) {
        mPlaScrollListener = l;
    }

    /**
     * 滚动回调，参数是 PLA_AbsListView
     */
    public interface OnScrollListener {
        /**
         * Same values as AbsListView's scroll-state constants, so states passed through compare
         * equal.
         */
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
