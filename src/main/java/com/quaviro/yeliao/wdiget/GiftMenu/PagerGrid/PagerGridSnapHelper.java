/*
 * Plugs page snapping for PagerGridLayoutManager into RecyclerView's SnapHelper flow. A fast fling
 * goes through onFling, which picks a page with findTargetSnapPosition and scrolls there itself;
 * otherwise SnapHelper, when scrolling goes idle, uses findSnapView and
 * calculateDistanceToFinalSnap to settle on the nearest page. With any other layout manager each
 * method gives up, returning zeros, null, NO_POSITION or false.
 */
package com.quaviro.yeliao.wdiget.GiftMenu.PagerGrid;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 配合 PagerGridLayoutManager 的整页吸附：松手后停在最近的一页，快速甩动则翻到前/后一页。
 */
public class PagerGridSnapHelper extends SnapHelper {

    /** 超过这个速度算甩动翻页 */
    private static final int FLING_THRESHOLD = 1000;

    /**
     * Kept for onFling, which the base class calls without passing a layout manager.
     */
    private RecyclerView mRecyclerView;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return new int[2];
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int position = layoutManager.getPosition(targetView);
        // The distance goes to the start of the view's page, not to the view itself, so any view
        // on a page snaps the whole page.
        return manager.getSnapOffset(manager.getPageIndexByPosition(position));
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        // Nearest page by offset, the same rounding the layout manager uses for its page reports.
        int page = manager.getCurrentPageIndex();
        int first = manager.getFirstPositionOfPage(page);
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null && layoutManager.getPosition(child) == first) {
                return child;
            }
        }
        // 当前页首项不在屏幕上时，取屏幕上属于该页的任一项
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null && manager.getPageIndexByPosition(layoutManager.getPosition(child)) == page) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int velocity = manager.isHorizontal() ? velocityX : velocityY;
        int page = manager.getCurrentPageIndex();
        // 以开始拖动时所在页为准：往前甩翻到下一页，往后甩回到上一页
        int[] offset = manager.getSnapOffset(page);
        // Only the scrolling axis is nonzero, so the sum is the signed distance to the nearest
        // page start.
        int toPage = offset[0] + offset[1];
        // Velocities are in pixels per second. Example with pages 1000 wide: at offset 1300 the
        // nearest page is 1 and the distance is -300, so a fast forward fling goes to page 2; at
        // offset 700 the nearest page is also 1 but the distance is +300, so the fling stays on
        // page 1, which is still ahead.
        if (velocity > FLING_THRESHOLD) {
            page = toPage > 0 ? page : page + 1;
        } else if (velocity < -FLING_THRESHOLD) {
            page = toPage < 0 ? page : page - 1;
        }
        // Clamps to valid pages; with zero pages it ends at -1 and reports no position.
        if (page < 0) page = 0;
        if (page >= manager.getPageCount()) page = manager.getPageCount() - 1;
        if (page < 0) return RecyclerView.NO_POSITION;
        return manager.getFirstPositionOfPage(page);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return false;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int minFling = mRecyclerView.getMinFlingVelocity();
        // Slow flings return false so RecyclerView's own fling and the idle snap take over.
        if (Math.abs(velocityX) < minFling && Math.abs(velocityY) < minFling) {
            return false;
        }
        int target = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (target == RecyclerView.NO_POSITION) {
            return false;
        }
        manager.smoothScrollToPage(manager.getPageIndexByPosition(target));
        return true;
    }
}
