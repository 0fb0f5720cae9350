/*
 * Hosts two tabs, incoming and outgoing call records, in a ViewPager fed by
 * BaseFragmentPagerAdapter, with a back button and a clear button. The fragment list and tab
 * titles share one order, so index 0 is CallIncomingFragment and index 1 is CallOutFragment, and
 * the clear button uses the pager's current index to pick which one to clear.
 */
package com.quaviro.yeliao.ui.message.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.adapter.BaseFragmentPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

public class CallRecordActivity extends UI implements View.OnClickListener {

    private TabLayout tabIndicator;
    private ImageView ivBack;
    private TextView tvClear;

    private ViewPager viewPager;

    private List<Fragment> mFList;

    private BaseFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_record);

        findView();
    }

    private void findView() {
        tabIndicator = (TabLayout) findViewById(R.id.tab_indicator);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        ivBack.setOnClickListener(this);
        tvClear.setOnClickListener(this);

        mFList = new ArrayList<>();
        mFList.add(new CallIncomingFragment());
        mFList.add(new CallOutFragment());
        // After the activity is recreated the FragmentManager already holds the earlier fragments;
        // they replace the new ones in mFList so clear() reaches the instances on screen rather
        // than fresh ones whose views were never created.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof CallIncomingFragment) {
                mFList.set(0, restored);
            } else if (restored instanceof CallOutFragment) {
                mFList.set(1, restored);
            }
        }

        // Titles must stay in the same order as mFList.
        List<String> tabList = new ArrayList<>();
        tabList.add("接听");
        tabList.add("拨打");

        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFList, tabList);
        viewPager.setAdapter(pagerAdapter);

        initTab();
    }

    private void initTab() {
        // Builds one tab per pager page from the adapter's titles and keeps tab and page selection
        // in step.
        tabIndicator.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clear:
                // getCurrentItem indexes mFList directly, so page 1 selects CallOutFragment; the
                // instanceof checks decide which clear() to call.
                Fragment fragment = mFList.get(viewPager.getCurrentItem());
                if (fragment instanceof CallIncomingFragment) {
                    ((CallIncomingFragment) fragment).clear();
                } else if (fragment instanceof CallOutFragment) {
                    ((CallOutFragment) fragment).clear();
                }
                break;
        }
    }

}
