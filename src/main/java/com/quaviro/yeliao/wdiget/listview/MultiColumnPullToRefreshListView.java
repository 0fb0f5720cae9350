/*
 * Shows a single-column ListAdapter as rows of two cells on top of PLA_AbsListView. setAdapter
 * wraps the given adapter in ColumnAdapter, which relays the inner adapter's change notices.
 * ColumnAdapter builds each row from items 2i and 2i+1 and reuses cell views only when their view
 * type matches. setOnScrollListener wraps the given listener so that an OnXScrollListener also
 * gets onXScrolling on each scroll callback.
 */
package com.quaviro.yeliao.wdiget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 两列的下拉刷新列表：每一行放 adapter 的两个条目（第 2i 和 2i+1 个）。
 */
public class MultiColumnPullToRefreshListView extends PLA_AbsListView {

    private static final int COLUMNS = 2;
    private OnXScrollListener mXScrollListener;
    private ColumnAdapter mColumnAdapter;

    public MultiColumnPullToRefreshListView(Context context) {
        super(context);
    }

    public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mColumnAdapter != null) {
            // Detaches the old wrapper's observer so that changes in the previous adapter no
            // longer refresh this list.
            mColumnAdapter.inner.unregisterDataSetObserver(mColumnAdapter.observer);
        }
        mColumnAdapter = adapter == null ? null : new ColumnAdapter(adapter);
        // Goes through XListView.setAdapter, which adds the load-more footer on the first call.
        super.setAdapter(mColumnAdapter);
    }

    @Override
    public void setOnScrollListener(PLA_AbsListView.OnScrollListener l) {
        // Kept in a field that is read at scroll time; any other listener type clears it.
        mXScrollListener = l instanceof OnXScrollListener ? (OnXScrollListener) l : null;
        super.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                if (l != null) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mXScrollListener != null) {
                    mXScrollListener.onXScrolling(view);
                }
                if (l != null) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }

    /**
     * 滚动回调，多一个滚动中的通知
     */
    public interface OnXScrollListener extends PLA_AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    /**
     * 把单列 adapter 折成两列的行
     */
    private class ColumnAdapter extends BaseAdapter {
        private final ListAdapter inner;
        /** 每个条目视图的类型，复用时只复用同类型的视图 */
        private final Map<View, Integer> viewTypes = new WeakHashMap<>();

        /**
         * Forwards the inner adapter's change notices to this adapter's own observers, which
         * include the list.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        ColumnAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            // Rounds up: 5 items give (5 + 1) / 2 = 3 rows, and the last row holds item 4 and an
            // empty cell.
            return (inner.getCount() + COLUMNS - 1) / COLUMNS;
        }

        @Override
        public Object getItem(int position) {
            // Returns the left cell's item, so row position maps to item position * 2.
            return inner.getItem(position * COLUMNS);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the row positions, not ids from the inner adapter.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            // All rows share BaseAdapter's single default view type, so a recycled row is always
            // one built below, with two equal-weight cells.
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (int c = 0; c < COLUMNS; c++) {
                    FrameLayout cell = new FrameLayout(parent.getContext());
                    row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            for (int c = 0; c < COLUMNS; c++) {
                FrameLayout cell = (FrameLayout) row.getChildAt(c);
                int pos = position * COLUMNS + c;
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                if (pos < inner.getCount()) {
                    int type = inner.getItemViewType(pos);
                    // The list recycles rows without regard to what their cells hold, so a cell
                    // may contain a different kind of view. viewTypes detects this and asks the
                    // inner adapter for a new view instead.
                    if (old != null && !Integer.valueOf(type).equals(viewTypes.get(old))) {
                        old = null;
                    }
                    View child = inner.getView(pos, old, cell);
                    viewTypes.put(child, type);
                    // Only a new view replaces the cell's content; a reused view is already in
                    // place.
                    if (child != old) {
                        cell.removeAllViews();
                        cell.addView(child);
                    }
                    cell.setVisibility(View.VISIBLE);
                } else {
                    cell.removeAllViews();
                    // INVISIBLE rather than GONE keeps the empty cell's share of the weight, so a
                    // lone last item stays half width.
                    cell.setVisibility(View.INVISIBLE);
                }
            }
            return row;
        }
    }
}
