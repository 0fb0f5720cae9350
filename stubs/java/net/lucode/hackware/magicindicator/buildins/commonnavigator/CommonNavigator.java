// Stand-in for MagicIndicator's CommonNavigator (not served): a row of titles from the adapter
// (scrollable, or sharing the width in adjust mode) with the adapter's indicator behind them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private LinearLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private int mSelected = -1;
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }

        @Override
        public void onInvalidated() {
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) return;
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null) mAdapter.registerDataSetObserver(mObserver);
        // This stub rebuilds the titles and the indicator as soon as an adapter is set, even
        // before the navigator is attached; the library defers that build until the navigator is
        // attached to a MagicIndicator.
        init();
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public IPagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) return null;
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    private void init() {
        removeAllViews();
        FrameLayout content = new FrameLayout(getContext());
        mIndicatorContainer = new LinearLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(mIndicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(mTitleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mScrollView = null;
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mAdapter == null) return;
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, mAdapter.getTitleWeight(getContext(), i))
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) title, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int sel = mSelected < 0 ? 0 : Math.min(mSelected, Math.max(0, count - 1));
        mSelected = -1;
        if (count > 0) onPageSelected(sel);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) return;
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData d = new PositionData();
            d.mLeft = v.getLeft();
            d.mTop = v.getTop();
            d.mRight = v.getRight();
            d.mBottom = v.getBottom();
            d.mContentLeft = d.mLeft + v.getPaddingLeft();
            d.mContentTop = d.mTop + v.getPaddingTop();
            d.mContentRight = d.mRight - v.getPaddingRight();
            d.mContentBottom = d.mBottom - v.getPaddingBottom();
            mPositionDataList.add(d);
        }
        if (mIndicator != null) mIndicator.onPositionDataProvide(mPositionDataList);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (mTitleContainer == null) return;
        int count = mTitleContainer.getChildCount();
        if (positionOffset > 0 && position + 1 < count) {
            IPagerTitleView leaving = getPagerTitleView(position);
            IPagerTitleView entering = getPagerTitleView(position + 1);
            // Both calls always pass true for leftToRight and fire only while positionOffset is
            // above zero, whereas the library works out the scroll direction and passes it on.
            if (leaving != null) leaving.onLeave(position, count, positionOffset, true);
            if (entering != null) entering.onEnter(position + 1, count, positionOffset, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mTitleContainer == null) return;
        int count = mTitleContainer.getChildCount();
        if (position < 0 || position >= count) return;
        mSelected = position;
        for (int i = 0; i < count; i++) {
            IPagerTitleView t = getPagerTitleView(i);
            if (t == null) continue;
            if (i == position) {
                t.onEnter(i, count, 1, true);
                t.onSelected(i, count);
            } else {
                t.onLeave(i, count, 1, true);
                t.onDeselected(i, count);
            }
        }
        if (mIndicator != null) mIndicator.onPageSelected(position);
        if (mScrollView != null) {
            View v = mTitleContainer.getChildAt(position);
            mScrollView.smoothScrollTo(Math.max(0, v.getLeft() - (mScrollView.getWidth() - v.getWidth()) / 2), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onAttachToMagicIndicator() {
        // The view tree is built here only when no earlier setAdapter call has built it, while the
        // library calls init on every attach.
        if (mTitleContainer == null) init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }
}
