/*
 * Builds one clickable tag view per adapter position and tracks the selection as a set of
 * positions, which equal child indices because changeAdapter adds the views in position order. A
 * click toggles the view's selected state within the cap in mSelectedMax, then hands a sorted copy
 * of the set to the listener. setAdapter, and a cap lowered below the current selection, both
 * clear the set and rebuild every view.
 */
package com.quaviro.yeliao.wdiget.FlowLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.quaviro.yeliao.R;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 可选择的标签流式布局。点击标签切换选中（View.setSelected，标签背景用 selector 显示），
 * 最多选 maxSelectCount 个（-1 不限；1 时点别的标签会换选），变化时回调 OnSelectListener。
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    /**
     * -1 means no cap; doSelect also treats 0 as no cap on clicks.
     */
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        mSelectedMax = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
        ta.recycle();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
        // The selection is dropped only when it exceeds the new cap; the views are rebuilt so none
        // still shows as selected, and the listener is not called.
        if (count >= 0 && mSelectedView.size() > count) {
            mSelectedView.clear();
            changeAdapter();
        }
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mSelectedView.clear();
        changeAdapter();
    }

    /**
     * 已选中的位置，从小到大
     */
    public Set<Integer> getSelectedList() {
        return new TreeSet<>(mSelectedView);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        if (mTagAdapter == null) return;
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // Keeps each tag's selected look tied to its own state rather than to this layout's.
            tagView.setDuplicateParentStateEnabled(false);
            tagView.setClickable(true);
            tagView.setSelected(mSelectedView.contains(i));
            final int position = i;
            tagView.setOnClickListener(v -> doSelect(v, position));
            addView(tagView);
        }
    }

    private void doSelect(View child, int position) {
        if (!child.isSelected()) {
            // With a cap of 1 the old choice is swapped out, found by using its position as a
            // child index; with a larger cap a full set makes the click do nothing, and no
            // callback fires.
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                // 单选：换成新点的
                Integer pre = mSelectedView.iterator().next();
                View preView = getChildAt(pre);
                if (preView != null) preView.setSelected(false);
                mSelectedView.remove(pre);
            } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                return;
            }
            child.setSelected(true);
            mSelectedView.add(position);
        } else {
            child.setSelected(false);
            mSelectedView.remove(position);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(getSelectedList());
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
