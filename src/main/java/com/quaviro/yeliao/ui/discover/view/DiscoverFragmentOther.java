/*
 * Shows a two-page ViewPager, page 0 a DisPersonFragment and page 1 a DisSpaceFragment, with two
 * tab labels and a sliding underline above it. onCreateView binds the views, measures the screen
 * to size the underline, then builds the adapter and the page listener. currentIndex is updated on
 * each page selection and decides what the search text and the corner icon open, and which
 * underline formula applies while scrolling. Selecting a page recolors the tabs, sets the person
 * fragment's isPageOnScreen flag and swaps the corner icon. Analytics page tracking starts in
 * onResume and ends in onPause.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.adapter.DisMainFragmentAdapter;
import com.quaviro.yeliao.ui.user.view.info.GoddessApplyActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessGradeActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessTurnActivity;
import com.meihu.DensityUtils;
import com.meihu.PrefsUtils;
import com.meihu.Logger;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//发现主页
public class DiscoverFragmentOther extends TFragment {

    private RelativeLayout topicLayout;
    private LinearLayout peopleLayout;
    private Context mContext;
    private ViewPager mPageVp;
    private TextView mTabLineIv;
    private TextView tvPeople;
    private TextView tvTopic;

    private DisSpaceFragment disTopicFragment;
    /**
     * Public so other code can reach the person page; its isPageOnScreen flag is set true for page
     * 0 and false for page 1, both on selection and on tab taps.
     */
    public DisPersonFragment disPersonFragment;
    private int screenWidth;
    /**
     * Index of the last selected page: 0 for the DisPersonFragment page, 1 for the
     * DisSpaceFragment page. It starts at 0 to match setCurrentItem(0) in init.
     */
    private int currentIndex = 0;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private DisMainFragmentAdapter mFragmentAdapter;
    private TextView txt_choose;
    private ImageView goddess_img;
    private TextView txt_add;
    /**
     * Both leftStartMargin and tabWidth divide by this. With 2 tabs, leftStartMargin splits the width
     * into 2 * 2 - 1 = 3 parts.
     */
    private int tabCount = 2;
    /**
     * Underline width in pixels, set by initTabLineWidth. Example: a 1080 px screen with
     * dp2px(45)=135 gives (1080 - 270) / 3 = 270.
     */
    private int leftStartMargin;
    private BroadcastReceiver receiver;

    /**
     * Needs initView to have run, since it uses mPageVp and goddess_img. Needs initTabLineWidth
     * too, because the scroll listener reads screenWidth and leftStartMargin. List order sets page
     * order, so index 0 is the person page and index 1 the space page everywhere below.
     */
    private void init() {//初始化页面数据
        disPersonFragment = new DisPersonFragment();
        mFragmentList.add(disPersonFragment);
        disTopicFragment = new DisSpaceFragment();
        mFragmentList.add(disTopicFragment);
        //给ViewPager设置适配器
        mFragmentAdapter = new DisMainFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //滚动时调用
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

                // Only leftMargin changes while scrolling; the underline's width stays as
                // initTabLineWidth set it.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();

                Logger.getInstance().debug("offset1 : " + offset);
                // tabWidth is one tab's share of half the screen less twice dp2px(40). (tabWidth -
                // leftStartMargin) / 2 offsets the line inside that share.
                int tabWidth = (int) (((screenWidth * 1.0 / 2) - (DensityUtils.dp2px(40) * 2)) / tabCount);
                //手动右滑 -->
                int offsetWhenFirst = (int) (((screenWidth * 1.0 / 3)) * offset + currentIndex * (screenWidth / 3) + DensityUtils.dp2px(98) + (tabWidth - leftStartMargin) / 2);
                //手动右滑 <--
                int offsetWhenSecond = (int) (((screenWidth * 1.0 / 3)) * (offset - 1) + currentIndex * (screenWidth / 3) + (tabWidth - leftStartMargin) / 2 + DensityUtils.dp2px(88));
                // Example with screenWidth 1080, dp2px(40)=120, dp2px(98)=294, dp2px(88)=264 and
                // leftStartMargin 270: tabWidth is (540 - 240) / 2 = 150, so the inner offset is
                // (150 - 270) / 2 = -60. From page 0, offsetWhenFirst is 234 at offset 0 and 414
                // at 0.5. From page 1, dragging back reports position 0 with offset falling from
                // 1, and offsetWhenSecond is 564 at offset 1 and 384 at 0.5. When position is 1,
                // neither branch applies and the margin keeps its last value.
                if (currentIndex == 0 && position == 0) {
                    layoutParams.leftMargin = offsetWhenFirst;
                } else if (currentIndex == 1 && position == 0) {
                    layoutParams.leftMargin = offsetWhenSecond;
                }

                mTabLineIv.setLayoutParams(layoutParams);
            }

            //页面被选中调用
            @Override
            public void onPageSelected(int i) {
                // Both labels return to the default color before the selected one is highlighted.
                resetTextView();
                switch (i) {
                    case 0:
                        disPersonFragment.isPageOnScreen = true;
                        tvPeople.setTextColor(getResources().getColor(R.color.gg_titile));
                        // On both pages the search text stays visible and txt_add stays hidden;
                        // only the corner icon differs.
                        txt_choose.setVisibility(View.VISIBLE);
                        txt_add.setVisibility(View.GONE);
                        goddess_img.setVisibility(View.VISIBLE);
                        goddess_img.setImageResource(R.drawable.action_bar_search_view_icon);
                        break;
                    case 1:
                        disPersonFragment.isPageOnScreen = false;
                        tvTopic.setTextColor(getResources().getColor(R.color.gg_titile));

                        txt_choose.setVisibility(View.VISIBLE);
                        txt_add.setVisibility(View.GONE);

                        // Hidden by default, so on page 1 the icon appears only when the stored
                        // "sex" preference equals "1".
                        goddess_img.setVisibility(View.GONE);
                        // 女神图标
                        if (PrefsUtils.getString("sex").equals("1")) {
                            goddess_img.setVisibility(View.VISIBLE);
                            goddess_img.setImageResource(R.drawable.icon_goddess);
                        }
                        break;
                }
                // Set after the UI changes; from here on it picks the scroll formula and the click
                // targets until the next selection.
                currentIndex = i;
            }

            //滚动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //设置默认页面
        mPageVp.setCurrentItem(0);
        // The listener applies page-0 state only when a selection event fires, so the page-0 icon
        // is set directly here.
        goddess_img.setVisibility(View.VISIBLE);
        goddess_img.setImageResource(R.drawable.action_bar_search_view_icon);


    }

    //设置滚动条的初始位置
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        // Needs the fragment to be attached to an activity; screenWidth is the display width in
        // pixels.
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        leftStartMargin = (int) ((screenWidth * 1.0 - DensityUtils.dp2px(45) * 2) / (tabCount * 2 - 1));
        layoutParams.width = leftStartMargin;
        // For index 0 the layout's own leftMargin is kept. For any other index it uses the same
        // terms onPageScrolled uses at offset 1, which gives 564 px in the 1080 px example.
        if (currentIndex != 0) {
            int tabWidth = (int) (((screenWidth * 1.0 / 2) - (DensityUtils.dp2px(40) * 2)) / tabCount);
            layoutParams.leftMargin = (tabWidth - leftStartMargin) / 2 + currentIndex * (screenWidth / 3) + DensityUtils.dp2px(88);
        }
        mTabLineIv.setLayoutParams(layoutParams);
    }

    private void initView(View view) {

        peopleLayout = (LinearLayout) view.findViewById(R.id.ll_tab_1);
        topicLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_3);
        goddess_img = (ImageView) view.findViewById(R.id.goddess_img);
        txt_choose = (TextView) view.findViewById(R.id.txt_choose);
        txt_add = (TextView) view.findViewById(R.id.txt_add);

        txt_choose.setVisibility(View.VISIBLE);
        txt_add.setVisibility(View.GONE);

        txt_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search target follows currentIndex: person search on page 0, chat-space
                // search on page 1.
                if (currentIndex == 0) {
                    SearchPersonActivity.start(getActivity());

                } else if (currentIndex == 1) {
                    SearchChatSpaceActivity.start(getActivity());

                }
            }
        });

        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布聊天空间
                if (outDialog != null) {
                    outDialog = null;
                }
                // Each tap builds a new dialog through showPublishChoose.
                showPublishChoose(getActivity());

            }
        });

        goddess_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page 1 the target depends on stored preferences. A "Goddess" value other than
                // "0" (which is the default when the value is missing) opens the grade screen.
                // Otherwise, "Goddesstatus" equal to "1" opens the apply screen, and anything
                // else, including null, opens the turn screen.
                if (currentIndex == 0) {
                    DisPersonActivity.startDisPersonActivity(getActivity());
                } else if (currentIndex == 1) {
                    //女神
                    if (!PrefsUtils.getString("Goddess", "0").equals("0")) {
                        GoddessGradeActivity.start(getActivity());
                    } else {
                        String Girl = PrefsUtils.getString("Goddesstatus");
                        if (Girl != null && "1".equals(Girl)) {//申请审核中
                            GoddessApplyActivity.start(getActivity());
                        } else {//普通用户
                            GoddessTurnActivity.start(getActivity());
                        }
                    }
                }
            }
        });

        // Bound here, before onCreateView calls initTabLineWidth and init, both of which read
        // these fields.
        tvPeople = (TextView) view.findViewById(R.id.tv_tab_1);
        tvTopic = (TextView) view.findViewById(R.id.tv_tab_3);
        mTabLineIv = (TextView) view.findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) view.findViewById(R.id.id_page_vp);
        peopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The flag is set here before switching pages, and set again by onPageSelected
                // when the page actually changes.
                disPersonFragment.isPageOnScreen = true;
                mPageVp.setCurrentItem(0, true);

            }
        });
        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                disPersonFragment.isPageOnScreen = false;
                mPageVp.setCurrentItem(1, true);

            }
        });

    }


    //设置切换点文字颜色
    private void resetTextView() {
        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
        tvTopic.setTextColor(Color.parseColor("#6c6c6c"));
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        View v = inflate.inflate(R.layout.frg_home_discover2, container, false);
        mContext = getActivity().getApplicationContext();

        // Order matters: initView binds the views, initTabLineWidth reads mTabLineIv and sets the
        // widths, and init builds the pages and the scroll listener that uses those widths.
        initView(v);
        initTabLineWidth();

        init();
        return v;
    }

    @Override
    public void onBaseRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private Dialog outDialog;

    public void showPublishChoose(final Context context) {
        // context must be an Activity, since it is cast to check isFinishing; a null context
        // returns without showing a dialog.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        // Replaced on each call. The close and publish buttons cancel whichever dialog this field
        // holds at the time of the tap.
        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        outDialog.setContentView(view);

        ImageView choose_close = (ImageView) view.findViewById(R.id.choose_close);
        choose_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });
        LinearLayout btn_pic = (LinearLayout) view.findViewById(R.id.btn_pic);
        btn_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                // btn_pic passes "1" and btn_video passes "2" to PublishEventAct, each with null
                // as the third argument.
                PublishEventAct.start(context, "1", null);
            }
        });

        LinearLayout btn_video = (LinearLayout) view.findViewById(R.id.btn_video);
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context, "2", null);

            }
        });

        // The dialog can be closed by touching outside it or by pressing back, as well as by the
        // close button.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the page tracking that onResume starts; both calls must use the same page name.
        MobclickAgent.onPageEnd("DiscoverMainPage");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DiscoverMainPage");
    }


    /**
     * Call only after onCreateView, because mPageVp is assigned in initView. onPageSelected sets
     * currentIndex again if the page changes.
     */
    public void setPageCurrentItem(int index) {
        currentIndex = index;
        mPageVp.setCurrentItem(currentIndex);
    }


}
