/*
 * Hosts two swipeable pages, a follow list at index 0 and a fans list at index 1, in a ViewPager
 * with two tappable tab headers and a sliding underline. onCreate reads the start page from the
 * intent, finds the views, sizes the underline from the screen width, and then builds the adapter
 * and page listener, in that order because each step uses fields the previous one set. The shared
 * currentIndex field ties the underline math, the label colors and the starting page together. The
 * page listener moves the underline while the user drags and updates currentIndex once a page is
 * selected.
 */
package com.quaviro.yeliao.ui.message.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.adapter.BaseFragmentPagerAdapter;
import com.meihu.DensityUtils;
import com.meihu.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

public class FansFoucusActivity extends UI {
    /**
     * Selected page, 0 for follows and 1 for fans; seeded from the intent extra, updated in
     * onPageSelected and read by both underline calculations.
     */
    private int currentIndex;
    /**
     * A TextView used as the sliding underline; only its LinearLayout width and left margin are
     * changed.
     */
    private TextView mTabLineIv;
    private RelativeLayout newFans, newFoucus;
    private TextView tvFoucus;
    private TextView tvFans;
    private ViewPager mPageVp;
    private BaseFragmentPagerAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;
    private NewFoucusFragment NewFoucusFragment;
    private NewFansFragment NewFansFragment;
    private ImageView back_btn;
    /**
     * Holds the underline width computed in initTabLineWidth, reused by the scroll math to center
     * the line under a tab.
     */
    private int leftStartMargin;
    private int screenWidth;
    private Context mContext;
    private int tabCount = 2;

    public FansFoucusActivity() {
        this.mFragmentList = new ArrayList<>();
    }

    private void init() {
        NewFoucusFragment = new NewFoucusFragment();
        NewFansFragment = new NewFansFragment();

        // Insertion order defines the page indexes: 0 is follows and 1 is fans, matching the tab
        // click handlers and the currentIndex extra.
        mFragmentList.add(NewFoucusFragment);
        mFragmentList.add(NewFansFragment);
        mFragmentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(),
                mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float offset, int i1) {

                // Example with screenWidth 1080 and density 3: tabSpace is (540 - 240) / 2 = 150,
                // and (150 - 270) / 2 is -60. For a drag that starts on page 1, leftMargin2 is
                // offset * 360 + 204, which reaches 564 at offset 1, the same value
                // initTabLineWidth sets for page 1.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Logger.getInstance().debug("offset1 : " + offset);
                int tabSpace = (int) ((screenWidth * 0.5 - DensityUtils.dp2px(40.0F) * 2)
                        / tabCount);
                int leftMargin1 = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex
                        * (screenWidth / 3) + DensityUtils.dp2px(98.0F)
                        + (tabSpace - leftStartMargin) / 2);
                int leftMargin2 = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex
                        * (screenWidth / 3) + (tabSpace - leftStartMargin) / 2
                        + DensityUtils.dp2px(88.0F));
                // With two pages, a drag between them reports position 0, so the page the drag
                // started from picks the formula. A page settled on 1 reports position 1, and then
                // the margin is left unchanged.
                if (currentIndex == 0 && i == 0) {
                    lp.leftMargin = leftMargin1;
                } else if (currentIndex == 1 && i == 0) {
                    lp.leftMargin = leftMargin2;
                }
                mTabLineIv.setLayoutParams(lp);

            }

            @Override
            public void onPageSelected(int i) {
                // Both labels are grayed first so that only the selected tab is recolored below.
                resetTextView();
                switch (i) {
                    case 0:
                        tvFoucus.setTextColor(getResources().getColor(
                                R.color.gg_titile));
                        tvFoucus.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                    case 1:
                        tvFans.setTextColor(getResources().getColor(
                                R.color.gg_titile));
                        tvFans.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                }
                // Updated last, so the next drag's underline math starts from the page just
                // selected.
                currentIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Example with screenWidth 1080 and dp2px(45) equal to 135: the width is (1080 - 270) / 3 =
     * 270 px.
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        lp.width = leftStartMargin = (int) ((screenWidth * 1.0 - DensityUtils.dp2px(45.0F) * 2)
                / (tabCount * 2 - 1));
        // Page 0 keeps the margin from the layout. Page 1 gets 1 * 360 - 60 + 264 = 564 in the
        // example above.
        if (currentIndex != 0) {
            int tabSpace = (int) ((screenWidth * 0.5 - DensityUtils.dp2px(40.0F) * 2)
                    / tabCount);
            lp.leftMargin = currentIndex
                    * (screenWidth / 3)
                    + (tabSpace - leftStartMargin)
                    / 2
                    + DensityUtils
                    .dp2px(88.0F);
        }
        mTabLineIv.setLayoutParams(lp);
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        newFoucus = (RelativeLayout) findViewById(R.id.rl_tab_2);
        newFans = (RelativeLayout) findViewById(R.id.ll_tab_3);
        tvFans = (TextView) findViewById(R.id.tv_tab_2);
        tvFoucus = (TextView) findViewById(R.id.tv_tab_3);
        mTabLineIv = (TextView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        // 粉丝
        newFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A smooth scroll drives onPageScrolled and onPageSelected, so the underline and
                // colors update as they do on a swipe.
                mPageVp.setCurrentItem(1, true);

            }
        });
        // 关注
        newFoucus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(0, true);
            }
        });
    }

    /**
     * 重置标签文字颜色
     */
    private void resetTextView() {
        tvFans.setTextColor(Color.parseColor("#6c6c6c"));
        tvFoucus.setTextColor(Color.parseColor("#6c6c6c"));
    }

    /**
     * 打开关注 / 粉丝页，currentIndex 0 为关注，1 为粉丝
     */
    public static void startFansFoucusActivity(Context context, int currentIndex) {
        Intent intent = new Intent(context, FansFoucusActivity.class);
        // The key must match the one read in onCreate; when it is missing, onCreate falls back to
        // page 0.
        intent.putExtra("currentIndex", currentIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_fans_foucus);
        // Read before initTabLineWidth, which places the underline from this value.
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        mContext = this;
        initView();
        initTabLineWidth();
        // Runs after initView because it needs mPageVp; it selects page 0 and registers the
        // listener.
        init();
        // Moving to the requested page after the listener exists lets onPageSelected recolor the
        // labels and store the index.
        if (currentIndex != 0)
            mPageVp.setCurrentItem(currentIndex);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
