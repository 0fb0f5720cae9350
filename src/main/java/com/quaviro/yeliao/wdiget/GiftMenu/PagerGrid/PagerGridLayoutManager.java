/*
 * Positions items by arithmetic alone: a position gives page, row and column, and page times the
 * usable width or height gives where that page starts in one long strip. The scroll offset
 * mOffsetX/mOffsetY is the only moving state; onLayoutChildren and the two scroll methods clamp
 * it, re-run fill to place the items overlapping the viewport, and derive the nearest page from
 * it. Page count and page changes go through setPageCount and setPageIndex, which fire the
 * listener only on a real change and hold page reports back while the user drags. The
 * package-private helpers give PagerGridSnapHelper the same page math.
 */
package com.quaviro.yeliao.wdiget.GiftMenu.PagerGrid;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页网格布局：每页 rows 行 columns 列，一页占满 RecyclerView，
 * 页与页横向（HORIZONTAL）或竖向（VERTICAL）排开。页数变化和翻到新页时回调 PageListener。
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    /**
     * Items per page, rows times columns.
     */
    private final int mOnePageSize;

    /** 已滚动的距离（像素） */
    private int mOffsetX = 0;
    private int mOffsetY = 0;

    /**
     * -1 means no layout has happened yet; setPageListener replays state only once this is set.
     */
    private int mPageCount = -1;
    private int mCurrentPage = -1;
    private PageListener mPageListener;
    /**
     * Set on attach; scrollToPage and smoothScrollToPage do nothing until then.
     */
    private RecyclerView mRecyclerView;
    /**
     * Kept so setPageIndex can skip page reports during a drag.
     */
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * @param rows        行数
     * @param columns     列数
     * @param orientation HORIZONTAL(1) 横向翻页，VERTICAL(0) 竖向翻页
     */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // Clamping keeps rows, columns and page size at least 1, so the divisions by mColumns and
        // mOnePageSize never divide by zero.
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
        mOrientation = orientation;
        mOnePageSize = mRows * mColumns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getItemWidth() {
        // Integer division; leftover pixels stay empty at the right of each page, as they do at
        // the bottom for item height.
        return getUsableWidth() / mColumns;
    }

    private int getItemHeight() {
        return getUsableHeight() / mRows;
    }

    private int getTotalPageCount() {
        if (getItemCount() <= 0) return 0;
        // Ceiling division: 13 items with 8 per page give 2 pages.
        return (getItemCount() + mOnePageSize - 1) / mOnePageSize;
    }

    /** 第 position 个条目在整个内容里的位置（未减去滚动距离） */
    private Rect getItemRect(int position) {
        // Example: 2 rows, 4 columns, usable 400 x 200, so cells of 100 x 100. Position 13 is page
        // 1, slot 5, row 1, column 1, giving x 100 + 400 = 500 and y 100, rect (500, 100, 600,
        // 200).
        int page = position / mOnePageSize;
        int inPage = position % mOnePageSize;
        int row = inPage / mColumns;
        int col = inPage % mColumns;
        int x = col * getItemWidth();
        int y = row * getItemHeight();
        if (mOrientation == HORIZONTAL) {
            x += page * getUsableWidth();
        } else {
            y += page * getUsableHeight();
        }
        return new Rect(x, y, x + getItemWidth(), y + getItemHeight());
    }

    /** 指定页左上角的滚动距离 */
    private int[] getPageOffset(int page) {
        if (mOrientation == HORIZONTAL) {
            return new int[]{page * getUsableWidth(), 0};
        } else {
            return new int[]{0, page * getUsableHeight()};
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes are skipped, so this manager lays nothing out for them.
        if (state.isPreLayout()) return;
        // When the adapter empties, views go back to the recycler and the listener hears zero
        // pages and page 0.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            setPageCount(0);
            setPageIndex(0);
            return;
        }
        // Pulls the offset back when items were removed and the last page now starts earlier.
        int maxX = getMaxOffsetX();
        int maxY = getMaxOffsetY();
        if (mOffsetX > maxX) mOffsetX = maxX;
        if (mOffsetY > maxY) mOffsetY = maxY;
        fill(recycler);
        setPageCount(getTotalPageCount());
        setPageIndex(getPageIndexByOffset());
    }

    private int getMaxOffsetX() {
        if (mOrientation != HORIZONTAL) return 0;
        // The last page starts (pages - 1) widths in, so 2 pages 400 wide allow offsets 0 to 400.
        return Math.max(0, (getTotalPageCount() - 1) * getUsableWidth());
    }

    private int getMaxOffsetY() {
        if (mOrientation == HORIZONTAL) return 0;
        return Math.max(0, (getTotalPageCount() - 1) * getUsableHeight());
    }

    /**
     * 只摆出与当前可见区域相交的条目
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every view is scrapped, then the loop re-adds the ones it needs; it walks all positions,
        // so the cost grows with the item count.
        detachAndScrapAttachedViews(recycler);
        Rect visible = new Rect(mOffsetX, mOffsetY, mOffsetX + getUsableWidth(), mOffsetY + getUsableHeight());
        int itemWidth = getItemWidth();
        int itemHeight = getItemHeight();
        for (int i = 0; i < getItemCount(); i++) {
            Rect rect = getItemRect(i);
            // Rect.intersects needs real overlap, so a cell that only touches the viewport edge is
            // not laid out.
            if (!Rect.intersects(visible, rect)) continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Reporting the rest of the usable area as used limits the child to one cell's width
            // and height.
            int widthUsed = getUsableWidth() - itemWidth;
            int heightUsed = getUsableHeight() - itemHeight;
            measureChildWithMargins(child, widthUsed, heightUsed);
            // Content coordinates shift by the scroll offset into view coordinates, then by
            // padding and the child's margins.
            int left = rect.left - mOffsetX + getPaddingLeft() + lp.leftMargin;
            int top = rect.top - mOffsetY + getPaddingTop() + lp.topMargin;
            layoutDecorated(child, left, top,
                    left + getDecoratedMeasuredWidth(child), top + getDecoratedMeasuredHeight(child));
        }
        // Views the loop did not re-add are still scrap; the list is copied because recycleView
        // removes entries from it.
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int newX = mOffsetX + dx;
        int result = dx;
        // Returning less than dx tells RecyclerView the edge was hit: offset 300, dx 200 and max
        // 400 give 100.
        if (newX > getMaxOffsetX()) {
            result = getMaxOffsetX() - mOffsetX;
        } else if (newX < 0) {
            result = -mOffsetX;
        }
        mOffsetX += result;
        fill(recycler);
        setPageIndex(getPageIndexByOffset());
        return result;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int newY = mOffsetY + dy;
        int result = dy;
        if (newY > getMaxOffsetY()) {
            result = getMaxOffsetY() - mOffsetY;
        } else if (newY < 0) {
            result = -mOffsetY;
        }
        mOffsetY += result;
        fill(recycler);
        setPageIndex(getPageIndexByOffset());
        return result;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Stored before the idle check so setPageIndex sees the new state; reports held back
        // during the drag go out once scrolling stops.
        mScrollState = state;
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            setPageIndex(getPageIndexByOffset());
        }
    }

    /** 当前滚动位置最接近的页 */
    private int getPageIndexByOffset() {
        int pageSize = mOrientation == HORIZONTAL ? getUsableWidth() : getUsableHeight();
        if (pageSize <= 0) return 0;
        int offset = mOrientation == HORIZONTAL ? mOffsetX : mOffsetY;
        // Rounds to the nearest page: page size 400 and offset 250 give (250 + 200) / 400 = 1; the
        // result is kept between 0 and the last page.
        int page = (offset + pageSize / 2) / pageSize;
        return Math.max(0, Math.min(page, Math.max(0, getTotalPageCount() - 1)));
    }

    /** 页内首个条目对应的页 */
    int getPageIndexByPosition(int position) {
        return position / mOnePageSize;
    }

    /** 某页首个条目的位置 */
    int getFirstPositionOfPage(int page) {
        return page * mOnePageSize;
    }

    int getCurrentPageIndex() {
        return getPageIndexByOffset();
    }

    int getPageCount() {
        return getTotalPageCount();
    }

    /** 从当前滚动位置到指定页还要滚多少 */
    int[] getSnapOffset(int page) {
        int[] target = getPageOffset(page);
        // Signed distance from the current offset to the page start; only the scrolling axis is
        // nonzero.
        return new int[]{target[0] - mOffsetX, target[1] - mOffsetY};
    }

    boolean isHorizontal() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] target = getPageOffset(getPageIndexByPosition(targetPosition));
        // Direction only, per axis: -1, 0 or 1 toward the start of the target's page.
        return new PointF(Integer.signum(target[0] - mOffsetX), Integer.signum(target[1] - mOffsetY));
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPage(getPageIndexByPosition(position));
    }

    /**
     * 直接跳到某页
     */
    public void scrollToPage(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= getTotalPageCount() || mRecyclerView == null) return;
        int[] d = getSnapOffset(pageIndex);
        // RecyclerView.scrollBy routes back into scrollHorizontallyBy or scrollVerticallyBy, which
        // move the offset and re-fill.
        mRecyclerView.scrollBy(d[0], d[1]);
        // Reports the target page directly, still skipped while a drag is in progress.
        setPageIndex(pageIndex);
    }

    /**
     * 平滑滚动到某页
     */
    public void smoothScrollToPage(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= getTotalPageCount() || mRecyclerView == null) return;
        int[] d = getSnapOffset(pageIndex);
        // Page reports come from the scroll callbacks as the animation moves the offset.
        mRecyclerView.smoothScrollBy(d[0], d[1]);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        smoothScrollToPage(getPageIndexByPosition(position));
    }

    private void setPageCount(int pageCount) {
        // Negative values and repeats are ignored, so the listener hears each new count once.
        if (pageCount >= 0 && pageCount != mPageCount) {
            mPageCount = pageCount;
            if (mPageListener != null) {
                mPageListener.onPageSizeChanged(pageCount);
            }
        }
    }

    private void setPageIndex(int pageIndex) {
        if (pageIndex != mCurrentPage && mScrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
            mCurrentPage = pageIndex;
            if (mPageListener != null) {
                mPageListener.onPageSelect(pageIndex);
            }
        }
    }

    /**
     * 设置页面监听；已经摆好时立即回调一次页数和当前页
     */
    public void setPageListener(PageListener pageListener) {
        mPageListener = pageListener;
        if (mPageListener != null && mPageCount >= 0) {
            mPageListener.onPageSizeChanged(mPageCount);
            // mCurrentPage may still be -1 here, which is reported as page 0.
            mPageListener.onPageSelect(Math.max(0, mCurrentPage));
        }
    }

    public interface PageListener {
        /** 页数变化 */
        void onPageSizeChanged(int pageSize);

        /** 翻到某页 */
        void onPageSelect(int pageIndex);
    }
}
