/*
 * Pager adapter that hands the pager the fragment at each position and pairs it with a title from
 * a parallel list.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quaviro.yeliao.ui.discover.view.SmartFragment;

import java.util.List;

/**
 * 带标题的分页适配器：第 i 页是 fragments 的第 i 个，标题取 titles 的第 i 个。
 * fragments 公开，外层页面把刷新 / 加载转交给当前页。
 */
public class ComFragmentAdapter extends FragmentPagerAdapter {

    public List<SmartFragment> fragments;
    private List<String> titles;

    public ComFragmentAdapter(FragmentManager fm, List<SmartFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles list shorter than the fragments is tolerated: with four fragments and three
        // titles, the page at position 3 gets an empty title.
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return "";
    }
}
