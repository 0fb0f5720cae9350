/*
 * Feeds a ViewPager a caller-ordered list of fragments. Position i returns fragments.get(i), and a
 * null list gives zero pages.
 */
package com.quaviro.yeliao.ui.user.adater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 个人主页的标签页适配器：按给定顺序返回页面。
 */
public class SelfMainFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public SelfMainFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is held by reference, so a change to its size must be followed by a notify call
        // on the adapter.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
