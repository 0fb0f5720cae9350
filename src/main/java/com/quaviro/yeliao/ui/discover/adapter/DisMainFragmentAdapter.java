/*
 * Serves a fixed list of fragments to a pager, page i being element i of the list given to the
 * constructor.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 无标题的分页适配器：第 i 页是列表里的第 i 个碎片。
 */
public class DisMainFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, so later changes to this list are seen by getItem and getCount.
     */
    private List<Fragment> fragmentList;

    public DisMainFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages.
        return fragmentList != null ? fragmentList.size() : 0;
    }
}
