/*
 * Supplies MagicIndicator's CommonNavigator with one title view for each string and a single line
 * indicator. Tapping a title moves the ViewPager to the page at the same index. The list size sets
 * the number of tabs, and a null list gives none.
 */
package com.quaviro.yeliao.ui.guoYuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

/**
 * 首页顶部标签：每个标题一项，点击切换 ViewPager 对应页，下面一条指示线。
 */
public class NavigatorAdapter extends CommonNavigatorAdapter {

    private List<String> mDataList;
    private ViewPager mViewPager;

    public NavigatorAdapter(List<String> dataList, ViewPager viewPager) {
        this.mDataList = dataList;
        this.mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // A new title view is built on each call; the final index lets the click listener keep its
        // own page number.
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(mDataList.get(index));
        titleView.setTextSize(16);
        // SimplePagerTitleView switches between this gray and the darker selected colour as
        // selection changes.
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#333333"));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's index is used directly as the page index, so titles and pages must
                // be in the same order.
                mViewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_WRAP_CONTENT makes the line as wide as the title content, not the whole tab.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(Color.parseColor("#FF5C8A"));
        return indicator;
    }
}
