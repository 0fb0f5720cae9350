/*
 * A vertical wheel picker that is a plain View drawing an off-screen LinearLayout of row views.
 * buildItems asks the adapter for rows around currentItem, reuses old views, and adds blank
 * spacers where the adapter returns null. onDraw shifts that layout so currentItem sits centered,
 * moved by scrollingOffset. Drags call doScroll directly, while flings run a Scroller in
 * scrollRunnable; afterwards justify animates the offset to the nearest row. During gestures, only
 * doScroll changes the selection, rebuilding the rows and notifying change listeners.
 */
package com.quaviro.yeliao.wdiget.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quaviro.yeliao.wdiget.wheelView.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚轮选择器。显示 visibleItems 个条目，中间一行为当前项；
 * 手指拖动/甩动后自动对齐到最近的条目，选中项变化时回调 OnWheelChangedListener。
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int DEF_ITEM_HEIGHT_DP = 40;

    private AbstractWheelTextAdapter1 viewAdapter;
    /**
     * Zero-based index of the centered row, kept within 0..count−1 by setCurrentItem and doScroll.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached row height; 0 until a measured non-spacer row is found, and reset by setViewAdapter.
     */
    private int itemHeight = 0;

    /** 条目整体相对当前项的偏移（像素），正值表示内容向下移 */
    private int scrollingOffset;
    /**
     * Stays true from startScrolling to finishScrolling, so scroll listeners get one start and one
     * finish per sequence.
     */
    private boolean isScrollingPerformed;

    private LinearLayout itemsLayout;
    /**
     * Adapter index of the first row in itemsLayout, which can be negative; onDraw uses it to find
     * currentItem's row.
     */
    private int firstItem;
    /**
     * Removed views the adapter may reuse; spacers are never put here.
     */
    private final LinkedList<View> recycle = new LinkedList<>();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Last Scroller Y read. Both runnables turn it into per-frame deltas, so it is zeroed before
     * each new fling or snap.
     */
    private int lastScrollY;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap in progress.
                scroller.forceFinished(true);
                removeCallbacks(scrollRunnable);
                removeCallbacks(justifyRunnable);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous Y minus the current Y, so it is negated: a finger
                // moving down gives a positive delta and moves the content down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The bounds are the largest int, so only the edge check in scrollRunnable limits
                // how far a fling travels.
                int max = 0x7FFFFFFF;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                startScrolling();
                post(scrollRunnable);
                return true;
            }
        });
        // With long-press detection off, a held finger keeps producing scroll events instead of
        // being cut off.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    /** 驱动甩动和对齐动画 */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The Scroller reports absolute positions; only the change since the last frame is
            // applied.
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // 到了两端就停下甩动
            if (Math.abs(currY - scroller.getFinalY()) < 1 || isAtEdge(delta)) {
                scroller.forceFinished(true);
                more = false;
            }
            if (more) {
                post(this);
            } else {
                // When the fling stops, for whatever reason, the wheel snaps to a row.
                justify();
            }
        }
    };

    /**
     * True when moving toward an end row that is already current and the offset has reached
     * doScroll's half-row limit; for example, with 80 px rows, row 0 and offset 40 while moving
     * down.
     */
    private boolean isAtEdge(int delta) {
        int count = getItemsCount();
        return (delta > 0 && currentItem == 0 && scrollingOffset >= getItemHeight() / 2)
                || (delta < 0 && currentItem == count - 1 && scrollingOffset <= -getItemHeight() / 2);
    }

    private void justify() {
        if (viewAdapter == null) {
            finishScrolling();
            return;
        }
        int h = getItemHeight();
        int target;
        // Past half a row toward an existing neighbor, the target is a full row so doScroll steps
        // into it; otherwise the target is 0. With h = 80, offset 50 and row 3, the target is 80
        // and the distance is 30.
        if (scrollingOffset > h / 2 && currentItem > 0) {
            target = h;
        } else if (scrollingOffset < -h / 2 && currentItem < getItemsCount() - 1) {
            target = -h;
        } else {
            target = 0;
        }
        int distance = target - scrollingOffset;
        // When within a pixel, the offset is zeroed directly and the animation is skipped.
        if (Math.abs(distance) <= 1) {
            if (scrollingOffset != 0) {
                scrollingOffset = 0;
                invalidate();
            }
            finishScrolling();
            return;
        }
        lastScrollY = 0;
        // Animates over 200 ms; justifyRunnable feeds the per-frame deltas to doScroll.
        scroller.startScroll(0, 0, 0, distance, 200);
        postJustify();
    }

    /**
     * Kept so onDown can cancel a pending snap; each postJustify replaces it.
     */
    private Runnable justifyRunnable;

    private void postJustify() {
        justifyRunnable = new Runnable() {
            @Override
            public void run() {
                boolean more = scroller.computeScrollOffset();
                int currY = scroller.getCurrY();
                int delta = currY - lastScrollY;
                lastScrollY = currY;
                if (delta != 0) {
                    doScroll(delta);
                }
                if (more) {
                    post(this);
                } else {
                    // Clears any leftover offset under a full row when the animation ends, so the
                    // row rests exactly centered.
                    if (scrollingOffset != 0 && Math.abs(scrollingOffset) < getItemHeight()) {
                        scrollingOffset = 0;
                        invalidate();
                    }
                    finishScrolling();
                }
            }
        };
        post(justifyRunnable);
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        // Redraws even when no scroll was active.
        invalidate();
    }

    /**
     * 把内容移动 delta 像素，越过整行时换当前项
     */
    private void doScroll(int delta) {
        // steps = offset / h truncates toward zero, so each full row of downward offset moves to a
        // lower index. With h = 80, row 5 and offset 170: steps 2, row 3, offset 10. At the ends
        // the step count is clamped: row 1 and offset 170 give row 0 and offset 90, then the
        // half-row cap gives 40.
        int count = getItemsCount();
        // With no rows nothing moves, and the offset is left unchanged.
        if (count == 0) return;
        int h = getItemHeight();
        scrollingOffset += delta;
        int steps = scrollingOffset / h;
        int pos = currentItem - steps;
        if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - (count - 1);
            pos = count - 1;
        }
        int offset = scrollingOffset - steps * h;
        // 两端最多只能多拉半行
        if (pos == 0 && offset > h / 2) {
            offset = h / 2;
        } else if (pos == count - 1 && offset < -h / 2) {
            offset = -h / 2;
        }
        scrollingOffset = offset;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            // Rows are rebuilt first, so the window of rows matches currentItem before listeners
            // react.
            buildItems();
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /**
     * Sets the row window and the measured height (rows × row height). Rows are not rebuilt here,
     * so the new window takes effect at the next buildItems.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(AbstractWheelTextAdapter1 viewAdapter) {
        this.viewAdapter = viewAdapter;
        int count = getItemsCount();
        // Keeps the old selection when it still fits; otherwise clamps to the last row (0 when
        // empty). For example, index 30 with a 30-row adapter becomes 29.
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        scrollingOffset = 0;
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        // Old views may not fit the new adapter, so the reuse pool is emptied and the row height
        // re-read.
        recycle.clear();
        itemHeight = 0;
        buildItems();
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // Ignored when there are no rows; otherwise the index is clamped into range, any partial
        // offset dropped, and listeners run only on an actual change.
        if (count == 0) return;
        if (index < 0) index = 0;
        if (index >= count) index = count - 1;
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            buildItems();
            notifyChangingListeners(old, currentItem);
            requestLayout();
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Falls back to the first measured non-spacer row, then to 40dp. The fallback is not
        // cached, so it is retried once rows have been measured; at density 3 the fallback is 120
        // px.
        if (itemHeight > 0) return itemHeight;
        if (itemsLayout != null) {
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                int h = itemsLayout.getChildAt(i).getMeasuredHeight();
                // Spacers are sized from this method, so they are skipped to avoid caching the
                // fallback as if it had been measured.
                if (h > 0 && itemsLayout.getChildAt(i).getTag() != EMPTY) {
                    itemHeight = h;
                    return itemHeight;
                }
            }
        }
        return (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * Identity tag marking blank spacer rows.
     */
    private static final Object EMPTY = new Object();

    /**
     * 重新生成当前项上下 visibleItems/2+1 行的条目视图
     */
    private void buildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // Removes from the end so the remaining indexes stay valid.
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            View v = itemsLayout.getChildAt(i);
            itemsLayout.removeViewAt(i);
            if (v.getTag() != EMPTY) {
                recycle.add(v);
            }
        }
        if (viewAdapter == null) return;
        // Adds one extra row above and below the visible ones, so rows sliding in are drawn. Five
        // visible rows give half = 3 and seven rows: current−3 through current+3.
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            // poll() yields null when the pool is empty, so the adapter creates a new view.
            View view = viewAdapter.getItem(i, recycle.poll(), itemsLayout);
            if (view == null) {
                view = new View(getContext());
                view.setTag(EMPTY);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight()));
            }
            itemsLayout.addView(view);
        }
        // Measured right away, so rows have heights before the first layout pass.
        measureItems(getWidth() > 0 ? getWidth() : getMeasuredWidth());
    }

    /**
     * The layout is not attached to the view tree, so it is measured (unbounded width when 0,
     * unlimited height) and laid out at 0,0 here.
     */
    private void measureItems(int width) {
        if (itemsLayout == null) return;
        int wSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout.measure(wSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemsLayout == null) {
            buildItems();
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        measureItems(widthMode == MeasureSpec.UNSPECIFIED ? 0 : widthSize);
        // An exact width is used as given; otherwise the widest row or the minimum width, capped
        // by an AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
        if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, widthSize);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The natural height is visibleItems rows: 5 rows of 120 px give 600.
        int height = getItemHeight() * visibleItems;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measureItems(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsLayout == null || viewAdapter == null) return;
        int h = getItemHeight();
        canvas.save();
        // Puts currentItem's row at the center. With height 600, h = 120, row 10 and firstItem 7,
        // top is 300 − 60 − 360 = −120 plus the offset, so that row's top lands at 240.
        float top = getHeight() / 2f - h / 2f - (currentItem - firstItem) * h + scrollingOffset;
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        // 中间选中框的上下两条线
        float c = getHeight() / 2f;
        canvas.drawLine(0, c - h / 2f, getWidth(), c - h / 2f, linePaint);
        canvas.drawLine(0, c + h / 2f, getWidth(), c + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when disabled or empty, so this view keeps the gesture.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        // Once a drag moves, parents such as a ScrollView are stopped from taking the gesture.
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // On release with no fling running, this snaps to a row; when a fling starts,
        // scrollRunnable calls justify at its end instead.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            justify();
        }
        return true;
    }
}
