/*
 * Supplies the ranking detail pages from a caller-given list of fragments, one page per entry.
 */
package com.quaviro.yeliao.ui.ranking.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 排行详情 日榜 / 月榜 / 总榜 三页
 */
public class RankMainFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public RankMainFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        // With this behavior only the page on screen is moved to the resumed state, and the other
        // pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance is returned each time; FragmentPagerAdapter only calls this when that
        // page's fragment is not already in the fragment manager.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
