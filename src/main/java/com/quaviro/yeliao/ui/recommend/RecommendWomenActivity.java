/*
 * Hosts a two-page ViewPager. The first page is a VideoFragment and the second a
 * DisTopticFragment, with two clickable tab headers, a sliding underline and an add button shown
 * only on the first page. The starting page comes from the "position" intent extra: onCreate reads
 * it into currentIndex, binds views, sizes the underline from the screen width and then builds the
 * pager. While paging, the listener moves the underline through its left margin; on selection it
 * recolours the tabs, toggles the add button and updates currentIndex, which the scroll maths
 * reads. The add button opens a dialog whose visible option starts PublishEventAct for a video.
 */
package com.quaviro.yeliao.ui.recommend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.adapter.DisMainFragmentAdapter;
import com.quaviro.yeliao.ui.discover.view.DisTopticFragment;
import com.quaviro.yeliao.ui.discover.view.PublishEventAct;
import com.quaviro.yeliao.ui.recommend.fragment.VideoFragment;
import com.meihu.DensityUtils;
import com.meihu.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

public class RecommendWomenActivity extends UI{
    private ImageView back_btn;
    private TextView txt_add;
    private RelativeLayout discoverLayout;//发现
    private LinearLayout peopleLayout;//人
    private TextView mTabLineIv;//下划线
    private TextView tvPeople;//人文字
    private TextView tvDiscover;//发现文字
    private ViewPager mPageVp;//页面
    private DisMainFragmentAdapter mFragmentAdapter;
    private VideoFragment videoFragment;
    private DisTopticFragment topicFragment;
    /**
     * Holds the pages in pager order, so index 0 and 1 must match the tab headers and the cases in
     * onPageSelected.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private Context mContext;
    /** 顶部导航位置*/
    private int currentIndex;
    /** 屏幕的宽度*/
    private int screenWidth;
    /** item 的个数*/
    private int tabCount = 2;
    /** 初始的 x 坐标*/
    private int leftStartMargin;
    /**
     * Opens this screen on the given page: 0 for the video page, 1 for the topic page. onCreate
     * reads the value back from the same "position" extra and defaults to 0.
     */
    public static void startActivity(Context context,int position){
        Intent intent = new Intent(context, RecommendWomenActivity.class);
        intent.putExtra("position",position);
        Logger.getInstance().debug("currentIndex  position: "+position);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_man);
        mContext = this;
        // Must be read before the branch below and before init, whose final setCurrentItem opens
        // this page.
        currentIndex = getIntent().getIntExtra("position",0);
        // Runs before the width setup and init, because both use the views it looks up.
        initView();
        // Only the topic page gets an explicit starting left margin for the underline; the first
        // page keeps the margin from the layout.
        if (currentIndex == 1){
            txt_add.setVisibility(View.GONE);
            initTabLineWidth2();
        }else {
            txt_add.setVisibility(View.VISIBLE);
            initTabLineWidth();//计算滑动条宽度
        }
        init();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps its window from outliving the activity.
        if (outDialog != null && outDialog.isShowing()) {
            outDialog.dismiss();
        }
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
    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_add = (TextView) findViewById(R.id.txt_add);
        // Stays hidden until onCreate picks its visibility for the starting page; after that
        // onPageSelected shows it on page 0 and hides it on page 1.
        txt_add.setVisibility(View.GONE);
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPublishChoose(mContext);
            }
        });
        peopleLayout = (LinearLayout) findViewById(R.id.ll_tab_1);
        discoverLayout = (RelativeLayout) findViewById(R.id.rl_tab_2);
        mTabLineIv = (TextView) findViewById(R.id.id_tab_line_iv);
        tvPeople = (TextView) findViewById(R.id.tv_tab_1);
        tvDiscover = (TextView) findViewById(R.id.tv_tab_2);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        peopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header taps only switch the pager; the colours, the add button and currentIndex
                // are updated by the pager's onPageSelected.
                mPageVp.setCurrentItem(0,true);
            }
        });
        discoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageVp.setCurrentItem(1,true);
            }
        });
    }
    private void init() {
        videoFragment = new VideoFragment();
        topicFragment = new DisTopticFragment();
        mFragmentList.add(videoFragment);
        mFragmentList.add(topicFragment);
        mFragmentAdapter = new DisMainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                /** 两个Tab时利用该算法*/
                Logger.getInstance().debug("offset1 : "+arg1);
                // With a 1080 px screen and dp2px(40) = 120, this is (540 - 240) / 2 = 150.
                int tabLineLength = (int) ((screenWidth * 0.5 - DensityUtils.dp2px(40) * 2) / tabCount);
                // This is the margin while dragging from page 0. With dp2px(98) = 294 and a line
                // width of 270, the constant part is 294 + (150 - 270) / 2 = 234, so the line
                // moves from 234 at offset 0 to 234 + 360 = 594 at offset 1.
                int tabLineLength1 = (int) (arg1 * ((screenWidth * 1.0) / 3) + currentIndex * (screenWidth / 3)+DensityUtils.dp2px(98) + (tabLineLength - leftStartMargin) / 2);
                // Used when page 1 was last selected and the drag lies between pages 0 and 1.
                // Because -(1 - offset) * w/3 + w/3 equals offset * w/3, it gives the same
                // positions as the line above, so the underline does not jump when currentIndex
                // changes.
                int tabLineLength2 = (int) (-(1 - arg1) * ((screenWidth * 1.0) / 3) + currentIndex * (screenWidth / 3) + (tabLineLength - leftStartMargin) / 2+DensityUtils.dp2px(98));
                // Only position 0 moves the line. With two pages every drag lies between 0 and 1,
                // and while the pager rests on page 1 the position is 1, so the margin is left
                // unchanged.
                if (currentIndex == 0 && arg0 == 0) {
                    lp.leftMargin = tabLineLength1;
                } else if (currentIndex == 1 && arg0 == 0) {
                    lp.leftMargin = tabLineLength2;
                }
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Both tabs go back to grey first, so that only the newly selected one ends up
                // highlighted.
                resetTextView();



                switch (arg0) {
                    case 0:
                        txt_add.setVisibility(View.VISIBLE);
                        tvPeople.setTextColor(getResources().getColor(R.color.gg_titile));
                        break;
                    case 1:
                        txt_add.setVisibility(View.GONE);
                        tvDiscover.setTextColor(getResources().getColor(R.color.gg_titile));
                        break;
                }
                // Stored after the switch so that onPageScrolled picks the matching formula on the
                // next drag.
                currentIndex = arg0;
            }
        });
        // The listener is already registered, so moving to page 1 here runs onPageSelected;
        // onCreate has already set the add button for either page.
        mPageVp.setCurrentItem(currentIndex);
    }
    /**
     * 初始化滑动条的宽带
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Stored for onPageScrolled, which needs the screen width whichever page the screen opened
        // on.
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        /** 两个Tab时利用该算法*/
        leftStartMargin =  (int)((screenWidth  * 1.0 - DensityUtils.dp2px(45) * 2) / (tabCount * 2 - 1));
        // The width is the screen less twice dp2px(45), divided by 3. With 1080 px and dp2px(45) =
        // 135 this gives (1080 - 270) / 3 = 270, and onPageScrolled reuses the value in its
        // centring term.
        lp.width = leftStartMargin;
        mTabLineIv.setLayoutParams(lp);
    }
    /**
     * 初始化滑动条的宽带
     */
    private void initTabLineWidth2() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        leftStartMargin =  (int)((screenWidth  * 1.0 - DensityUtils.dp2px(45) * 2) / (tabCount * 2 - 1));
        lp.width = leftStartMargin;
        // This is the starting margin for the topic page; with the 270 px width above it is 270 *
        // 2 + 30 = 570.
        int width_1=leftStartMargin*2+30;
        lp.setMargins(width_1,0,0,0);
        mTabLineIv.setLayoutParams(lp);
    }
    private void resetTextView() {
        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
    }
    /**
     * 选择图片视频发布
     */
    private Dialog outDialog;
    public  void showPublishChoose(final Context context) {
        // Returns when the activity is finishing, so no dialog is shown over a window that is
        // going away.
        if (isFinishing()) return;
        // Each tap builds a new dialog and stores it in outDialog, so that onDestroy can dismiss
        // it.
        outDialog = new Dialog(context, R.style.MyDialog);
        View childview = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        outDialog.setContentView(childview);
        ImageView closeImg = (ImageView) childview.findViewById(R.id.choose_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });
        LinearLayout btnPic = (LinearLayout) childview.findViewById(R.id.btn_pic);
        // The picture option is hidden, so in this dialog only the video option and the close icon
        // can be tapped.
        btnPic.setVisibility(View.GONE);
        btnPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context, "1", null);//图片

            }
        });
        LinearLayout btnVideo = (LinearLayout) childview.findViewById(R.id.btn_video);
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context, "2", null);//视频
            }
        });
        // Besides the close icon, the back key and taps outside the dialog also cancel it.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }
}
