/*
 * A ViewPager that pages itself and draws dot indicators over its pages. setAdapter starts a
 * Runnable that moves to the next page every 3 seconds, wraps to page 0 after the last, and
 * reposts itself. The autoScroll flag plus removeCallbacks let endScorll, detach and reattach stop
 * or resume that loop. The dot count comes only from updateIndicatorView, not from the adapter. A
 * page-selected listener redraws so the bright dot follows the current page.
 */
package com.quaviro.yeliao.wdiget.recyleBanner.ViewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 轮播 ViewPager：设置 adapter 后每 3 秒翻一页（到最后一页回到第一页），
 * 底部居中画出 updateIndicatorView 指定数量的圆点，当前页的圆点高亮。endScorll() 停止自动翻页。
 */
public class SwViewPager extends ViewPager {

    private static final long INTERVAL = 3000;

    /**
     * Set by updateIndicatorView; with 0 or 1 no dots are drawn.
     */
    private int indicatorCount = 0;
    /**
     * Set by startScroll and cleared by endScorll; the runnable and onAttachedToWindow both check
     * it.
     */
    private boolean autoScroll = false;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // Ends the loop without reposting when stopped, when there is no adapter, or when
            // there is one page or none.
            if (!autoScroll || adapter == null || adapter.getCount() <= 1) return;
            int next = (getCurrentItem() + 1) % adapter.getCount();
            // Animates only forward moves; wrapping to 0 jumps without animation. With 4 pages on
            // page 3, next is 0 and the pager jumps.
            setCurrentItem(next, next != 0);
            postDelayed(this, INTERVAL);
        }
    };

    public SwViewPager(Context context) {
        this(context, null);
    }

    public SwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the will-not-draw flag a ViewGroup sets by default, so the overlay drawing runs.
        setWillNotDraw(false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Redraws so the highlighted dot follows the selected page.
                invalidate();
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter change restarts the timer with a full interval.
        startScroll();
    }

    /**
     * 指示圆点的数量（一般等于页数）
     */
    public void updateIndicatorView(int size) {
        indicatorCount = Math.max(0, size);
        invalidate();
    }

    private void startScroll() {
        // Removing first keeps repeated setAdapter calls from stacking several runnables.
        removeCallbacks(autoRunnable);
        autoScroll = true;
        postDelayed(autoRunnable, INTERVAL);
    }

    /**
     * 停止自动翻页
     */
    public void endScorll() {
        autoScroll = false;
        removeCallbacks(autoRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if auto-scroll was on; detaching removed the pending post but kept the
        // flag.
        if (autoScroll) {
            removeCallbacks(autoRunnable);
            postDelayed(autoRunnable, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while detached; the flag stays set, so reattaching resumes it.
        removeCallbacks(autoRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indicatorCount <= 1) return;
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 10 * density;
        // Distance from the first dot's center to the last's: 5 dots at density 2 span 4 × 20 = 80
        // px.
        float totalWidth = (indicatorCount - 1) * gap;
        // 圆点跟随滚动，固定在可见区域底部
        float startX = getScrollX() + (getWidth() - totalWidth) / 2f;
        float y = getHeight() - 10 * density;
        // Maps pages beyond the dot count back onto the dots: page 7 with 5 dots lights dot 2.
        int current = getCurrentItem() % indicatorCount;
        for (int i = 0; i < indicatorCount; i++) {
            // Inactive dots are drawn in half-transparent white.
            dotPaint.setColor(i == current ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            canvas.drawCircle(startX + i * gap, y, radius, dotPaint);
        }
    }
}
