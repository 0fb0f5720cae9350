/*
 * Shows one ranking category, chosen by the "rank_tag" extra, as three swipeable pages: day, month
 * and total. onCreate runs initView, then initFragment, then initTabLineWidth, and that order
 * matters. initView finds the views, which initFragment styles and wires to the pager.
 * initTabLineWidth sets screenWidth and leftStartMargin, which onPageScrolled reads. currentIndex
 * links the two pager callbacks: onPageSelected stores the settled page, and onPageScrolled uses
 * it to choose how to place the tab indicator.
 */
package com.quaviro.yeliao.ui.ranking.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.ranking.adapter.RankMainFragmentAdapter;
import com.meihu.DensityUtils;
import com.meihu.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

public class RankInfoAct extends UI implements View.OnClickListener {
    private LinearLayout lin_bg;
    private ImageView nav_left_img;
    private TextView nav_tv_title;
    private CheckBox gy_voice;
    private ImageView img_personal;
    private TextView txt_lv_1;
    private TextView txt_age_1;
    private TextView person_name;
    private TextView fans_count;
    private TextView attention_count;
    private TextView tvMessage;
    private TextView tvFans;
    private TextView tvFoucus;

    private RelativeLayout ll_tab_1;
    private RelativeLayout ll_tab_2;
    private RelativeLayout ll_tab_3;

    private ImageView mTabLineIv;
    private ViewPager mPageVp;

    private DayFragment dayFragment;
    private MouthFragment mouthFragment;
    private TotalFragment totalFragment;

    /**
     * Index of the last settled page, written only in onPageSelected; 0 until the first selection.
     */
    private int currentIndex;
    private int screenWidth;
    /**
     * Used as the divisor for the tab and indicator widths and, as tabCount - 1, for the index of
     * the last tab.
     */
    private int tabCount = 3;
    /**
     * Holds the indicator width set in initTabLineWidth; it stays 0 until that runs.
     */
    private int leftStartMargin;//初始左偏移量

    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private RankMainFragmentAdapter mFragmentAdapter;
    Context mContext;
    private String tag;
    private String name = "";

    /**
     * 页卡切换监听
     */
    private void initFragment() {
        dayFragment = new DayFragment();
        Bundle bundle = new Bundle();
        // Each fragment receives the same tag under its own key: rk_tag, rk_tag_mouth or
        // rk_tag_total.
        bundle.putString("rk_tag", tag);
        dayFragment.setArguments(bundle);

        mouthFragment = new MouthFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("rk_tag_mouth", tag);
        mouthFragment.setArguments(bundle1);

        totalFragment = new TotalFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("rk_tag_total", tag);
        totalFragment.setArguments(bundle2);

        // The order added here sets the page order in the adapter, which must match tabs 0, 1 and
        // 2 in the header.
        mFragmentList.add(dayFragment);
        mFragmentList.add(mouthFragment);
        mFragmentList.add(totalFragment);

        mFragmentAdapter = new RankMainFragmentAdapter(getSupportFragmentManager(), mFragmentList);

        mPageVp.setAdapter(mFragmentAdapter);
        //设置默认显示第一页
        mPageVp.setCurrentItem(0);
        // The page listener is attached only below, so the first tab's selected styling is applied
        // here by hand, copying case 0 of onPageSelected.
        tvMessage.setTextColor(getResources().getColor(R.color.gg_titile));
        ll_tab_1.setBackgroundResource(R.drawable.rank_tuo_yuan_left);
        ll_tab_2.setBackgroundColor(getResources().getColor(R.color.transparent));
        ll_tab_3.setBackgroundColor(getResources().getColor(R.color.transparent));
        tvFans.setTextColor(Color.parseColor("#ffffff"));
        tvFoucus.setTextColor(Color.parseColor("#ffffff"));


        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /*
             * *position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
             * offsetPixels:当前页面偏移的像素位置
             */
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Logger.getInstance().debug("offset1:" + offset);

                // Width of one tab after a 12dp inset on each side, split into three. At density 3
                // with a 1080px screen: (1080 - 36*2) / 3 = 336.
                int width = (int) ((screenWidth * 1.0 - DensityUtils.dp2px(12.0F) * 2) / tabCount);//单个tab宽度

                // left0 moves the indicator right as offset grows, a quarter screen per page from
                // currentIndex. Example: 1080px screen, density 3, currentIndex 0, offset 0.5,
                // width 336, leftStartMargin 144: 0.5*270 + 0 + 105 + (336-144)/2 = 336.
                int left0 = (int) (offset * (screenWidth * 1.0 / 4.0) + currentIndex * (screenWidth / 4)
                        + DensityUtils.dp2px(35.0F) + (width - leftStartMargin) / 2);
                // left1 serves a swipe back toward the page to the left: it starts a quarter
                // screen left of currentIndex and returns as offset reaches 1. With currentIndex 1
                // and offset 0.5 on the same screen: -0.5*270 + 270 + 96 + 105 = 336, the same
                // point left0 gives.
                int left1 = (int) (-(1.0F - offset) * (screenWidth * 1.0 / 4.0) + currentIndex * (screenWidth / 4)
                        + (width - leftStartMargin) / 2 + DensityUtils.dp2px(35.0F));

                // position is the left page of the pair being scrolled. Only these four pairings
                // of currentIndex and position move the indicator; any other pair, such as
                // currentIndex 2 with position 0, leaves the margin unchanged.
                if (currentIndex == 0 && position == 0) {
                    lp.leftMargin = left0;
                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = left1;
                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = left0;
                } else if (currentIndex == tabCount - 1 && position == 1) {
                    lp.leftMargin = left1;
                }

                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sets all three labels to white before the case below picks the highlighted one.
                resetTextView();
                switch (position) {
                    case 0:
                        tvMessage.setTextColor(getResources().getColor(R.color.gg_titile));
                        ll_tab_1.setBackgroundResource(R.drawable.rank_tuo_yuan_left);
                        ll_tab_2.setBackgroundColor(getResources().getColor(R.color.transparent));
                        ll_tab_3.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvFans.setTextColor(Color.parseColor("#ffffff"));
                        tvFoucus.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 1:
                        tvFans.setTextColor(getResources().getColor(R.color.gg_titile));
                        ll_tab_2.setBackgroundColor(getResources().getColor(R.color.white));
                        ll_tab_1.setBackgroundColor(getResources().getColor(R.color.transparent));
                        ll_tab_3.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvMessage.setTextColor(Color.parseColor("#ffffff"));
                        tvFoucus.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 2:
                        tvFoucus.setTextColor(getResources().getColor(R.color.gg_titile));
                        // The last tab uses the right-rounded drawable, and the first tab uses the
                        // left-rounded one in case 0.
                        ll_tab_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.rank_tuo_yuan_right));
                        ll_tab_1.setBackgroundColor(getResources().getColor(R.color.transparent));
                        ll_tab_2.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tvMessage.setTextColor(Color.parseColor("#ffffff"));
                        tvFans.setTextColor(Color.parseColor("#ffffff"));
                        break;
                }
                // Updated after styling, so the next onPageScrolled measures from the page that
                // just settled.
                currentIndex = position;
            }
        });
        // Requests page 0 again, now that the listener is attached.
        mPageVp.setCurrentItem(0, true);
    }

    private void resetTextView() {

        tvMessage.setTextColor(Color.parseColor("#ffffff"));
        tvFans.setTextColor(Color.parseColor("#ffffff"));
        tvFoucus.setTextColor(Color.parseColor("#ffffff"));
    }

    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Width in raw pixels, matching the dp2px values used in the margin arithmetic.
        screenWidth = dpMetrics.widthPixels;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Divides the width left after 60dp on each side into 2*tabCount - 1 = 5 slots. At 1080px
        // and density 3: (1080 - 360) / 5 = 144. The result is used both as the indicator width
        // and as leftStartMargin.
        lp.width = leftStartMargin = (int) ((screenWidth * 1.0 - DensityUtils.dp2px(60.0F) * 2) / (tabCount * 2 - 1));
        mTabLineIv.setLayoutParams(lp);
        // The indicator is sized here and repositioned on every scroll, but it stays invisible.
        mTabLineIv.setVisibility(View.INVISIBLE);
    }

    private void initView() {

        lin_bg = (LinearLayout) findViewById(R.id.lin_bg);
        // A null or unknown tag matches no branch, which leaves the title empty and lin_bg on its
        // layout background.
        if ("1".equals(tag)) {
            name = "魅力榜";
            lin_bg.setBackgroundResource(R.drawable.ranking_bg_meili);
        } else if ("2".equals(tag)) {
            name = "富豪榜";
            lin_bg.setBackgroundResource(R.drawable.ranking_bg_tuhao);
        } else if ("3".equals(tag)) {
            name = "女神榜";
            lin_bg.setBackgroundResource(R.drawable.ranking_bg_woman);
        } else if ("4".equals(tag)) {
            name = "男神榜";
            lin_bg.setBackgroundResource(R.drawable.ranking_bg_man);
        }
        nav_left_img = (ImageView) findViewById(R.id.nav_left_img);
        nav_left_img.setOnClickListener(this);
        nav_tv_title = (TextView) findViewById(R.id.nav_tv_title);
        nav_tv_title.setText(name);

        tvMessage = (TextView) findViewById(R.id.tv_tab_1);
        tvFans = (TextView) findViewById(R.id.tv_tab_2);
        tvFoucus = (TextView) findViewById(R.id.tv_tab_3);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        ll_tab_1 = (RelativeLayout) findViewById(R.id.ll_tab_1);
        ll_tab_2 = (RelativeLayout) findViewById(R.id.rl_tab_2);
        ll_tab_3 = (RelativeLayout) findViewById(R.id.rl_tab_3);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        // Header taps only change the pager page; the tab colours are updated by onPageSelected.
        tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(0, true);
            }
        });
        tvFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(1, true);
            }
        });
        tvFoucus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(2, true);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so only its id is handled.
        switch (v.getId()) {
            case R.id.nav_left_img:
                back();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The tag may be null if the extra is missing; it is passed on unchanged to initView and
        // to all three fragments.
        tag = getIntent().getStringExtra("rank_tag");
        setContentView(R.layout.activity_ranking_info);
        initView();
        initFragment();
        initTabLineWidth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the same "rank_tag" key that onCreate reads.
     */
    public static void startRankInfoAct(Context context, String tag) {
        Intent intent = new Intent(context, RankInfoAct.class);
        intent.putExtra("rank_tag", tag);
        context.startActivity(intent);
    }

}
