/*
 * Hosts three swipeable pages (VideoFragment, PersonFragment, DisTopticFragment) in a ViewPager
 * under three tappable headers, with an underline view that slides beneath the headers during
 * drags. onCreate reads the start page from the "position" extra, wires views in initView, sizes
 * the underline in initTabLineWidth and builds the pager in init. It then places the underline
 * with the width variant that matches the start page. The pager listener keeps currentIndex, the
 * header colors and the add button in step with the selected page, and it moves the underline
 * using the screenWidth and leftStartMargin values that the width methods store.
 */
package com.quaviro.yeliao.ui.recommend;

import android.app.Dialog;
import android.content.BroadcastReceiver;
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
import com.quaviro.yeliao.ui.recommend.fragment.PersonFragment;
import com.quaviro.yeliao.ui.recommend.fragment.VideoFragment;
import com.meihu.DensityUtils;
import com.meihu.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

public class RecommendManActivity extends UI {

    /**
     * Static launcher. The "position" extra picks the first page and is read back in onCreate with
     * 0 as the default. Indices 0 to 2 follow the order in which init adds the fragments.
     */
    public static void startActivity(Context context, int position){
        Intent intent = new Intent(context, RecommendManActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    private ImageView back_btn;
    private LinearLayout peopleLayout;
    private RelativeLayout topicLayout;
    private RelativeLayout discoverLayout;
    private TextView txt_add;
    /**
     * Screen width in pixels. Each initTabLineWidth variant refreshes it, and the scroll listener
     * reads it.
     */
    private int screenWidth;
    /**
     * Underline width in pixels, set by the width methods. initTabLineWidth also uses it as the
     * starting left margin, and onPageScrolled subtracts it inside its centering term.
     */
    private int leftStartMargin;
    /**
     * Selected page index. It is seeded from the intent and updated in onPageSelected, and
     * onPageScrolled measures from it.
     */
    private int currentIndex;
    private Context mContext;
    /**
     * Filled in init in the order video, person, topic. The header click handlers and
     * onPageSelected use indices 0 to 2 in that order.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private DisMainFragmentAdapter mFragmentAdapter;
    private VideoFragment videoFragment;
    private PersonFragment personFragment;
    private DisTopticFragment topicFragment;

    private TextView tvPeople,tvDiscover, tvTopic;
    private TextView  mTabLineIv;
    private ViewPager mPageVp;
    private BroadcastReceiver receiver;
    /**
     * Divisor in every width formula. It must equal the number of fragments that init adds.
     */
    private int tabCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_women);

        // Read before init runs, because init ends by moving the pager to this index.
        currentIndex = getIntent().getIntExtra("position", 0);
        mContext = this;
        // 查找
        initView();
        // 设置TextView下划线宽度
        initTabLineWidth();
        // ViewPager初始化内容
        init();

        // Runs after init. For start pages 1 and 2 it re-places the underline under that header,
        // and page 0 keeps the default placement. The add button is shown only for page 0.
        if (currentIndex == 2){
            initTabLineWidth3();
            txt_add.setVisibility(View.GONE);
        }else if (currentIndex == 1){
            initTabLineWidth2();
            txt_add.setVisibility(View.GONE);
        }else{
            initTabLineWidth();
            txt_add.setVisibility(View.VISIBLE);
        }

    }

    private void init() {
        videoFragment = new VideoFragment();
        personFragment = new PersonFragment();
        topicFragment = new DisTopticFragment();
        mFragmentList.add(videoFragment);
        mFragmentList.add(personFragment);
        mFragmentList.add(topicFragment);
        // The adapter takes the supporting fragment manager and the ordered list, so page indices
        // map directly onto mFragmentList.
        mFragmentAdapter = new DisMainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i,float v,int i1) {
                // Edits the underline's current params in place. The cast holds only while the
                // underline's parent is a LinearLayout.
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Logger.getInstance().log("currentIndex : " + currentIndex + "   leftStartMargin : " + leftStartMargin + "  offset : " + v);
                // Width of one header slot: the screen width minus 80dp on each side, split over
                // tabCount. For example, with screenWidth 1080 and dp2px(80) giving 240, the
                // result is (1080 - 480) / 3 = 200.
                int itemWidth = (int) ((screenWidth * 1.0 - (2 * DensityUtils.dp2px(80.0F))) / (tabCount));
                // Forward-drag margin. At offset 0 it is the resting base for currentIndex
                // (currentIndex * screenWidth*43/200, plus 71dp, plus half the
                // slot-minus-underline gap), and it grows by a fifth of the screen as v reaches 1.
                // screenWidth*43/200 is integer math, so for 1080 it gives 46440/200 = 232.
                int scrMargin1 = (int) ((v * (screenWidth * 1.0 / 5)) + currentIndex * (screenWidth * 43/200) + DensityUtils.dp2px(71.0F) +  (itemWidth - leftStartMargin) / 2);
                // Backward-drag margin. At offset 1 it equals the same resting base for
                // currentIndex, and at offset 0 it sits a fifth of the screen further left.
                int scrMargin2 = (int) (-(1 - v) * (screenWidth * 1.0 / 5) + currentIndex * (screenWidth *43/200) + (itemWidth - leftStartMargin) / 2 + DensityUtils.dp2px(71.0F));
                // i is the leftmost visible page. When i equals currentIndex the drag heads to the
                // next page, and when i is one less it heads to the previous page. Any other pair
                // keeps the previous margin.
                if (currentIndex == 0 && i == 0)
                    ll.leftMargin = scrMargin1; // 在当前位置基础上移动
                else if (currentIndex == 1 && i == 0)
                    ll.leftMargin =  scrMargin2;// 在当前位置基础上移动
                else if (currentIndex == 1 && i == 1)
                    ll.leftMargin = scrMargin1;
                else if (currentIndex == 2 && i == 1)
                    ll.leftMargin = scrMargin2;

                // Setting the params back is what applies the new margin.
                mTabLineIv.setLayoutParams(ll);
            }

            @Override
            public void onPageSelected(int i) {
                // Every header is first reset to the inactive color, so only the selected header
                // ends up highlighted.
                resetTextView();
                switch (i) {
                    case 0:
                        tvPeople.setTextColor(getResources().getColor(R.color.gg_titile));
                        txt_add.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tvDiscover.setTextColor(getResources().getColor(R.color.gg_titile));
                        txt_add.setVisibility(View.GONE);
                        break;
                    case 2:
                        tvTopic.setTextColor(getResources().getColor(R.color.gg_titile));
                        txt_add.setVisibility(View.GONE);
                        break;

                }
                // Stored last so that the next onPageScrolled call measures from the newly
                // selected page.
                currentIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after the listener is attached, so a change of page reaches onPageSelected.
        mPageVp.setCurrentItem(currentIndex);
    }

    /**
     * 设置顶部滑动条宽度
     * 获取顶部滑动条宽度
     * 获得屏幕可用于标签滑动线的宽度
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        // Fills dpMetrics from the default display, and its widthPixels feeds all later underline
        // math.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Underline width: the screen minus 45dp on each side, split into 2*tabCount-1 pieces,
        // plus 30 pixels. For example, with 1080 and dp2px(45) giving 135, the result is (1080 -
        // 270) / 5 + 30 = 192.
        leftStartMargin = (int) ((screenWidth * 1.0 - (2 * DensityUtils.dp2px(45.0F))) / (tabCount * 2 - 1) + 30);
        lp.width = leftStartMargin;
        // The underline starts one underline width in from the left, and onCreate may overwrite
        // this margin with a variant.
        lp.leftMargin = leftStartMargin;
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * 初始化Tab滑动线宽度
     */
    private void initTabLineWidth2() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Same slot width that onPageScrolled computes, needed here for the centering term.
        int itemWidth = (int) ((screenWidth * 1.0 - (2 * DensityUtils.dp2px(80.0F))) / (tabCount));
        leftStartMargin = (int) ((screenWidth * 1.0 - (2 * DensityUtils.dp2px(45.0F))) / (tabCount * 2 - 1) + 30);
        lp.width = (int) ((screenWidth * 1.0 - (2 * DensityUtils.dp2px(45.0F))) / (tabCount * 2 - 1) + 30);
        // Margin for start page 1. It equals what the listener's scrMargin2 gives at offset 0: the
        // resting base minus a fifth of the screen.
        lp.leftMargin = (int) ((screenWidth * 1.0 / 5) * -1 + currentIndex * (screenWidth *43/200) + (itemWidth - leftStartMargin) / 2 + DensityUtils.dp2px(71.0F));
        mTabLineIv.setLayoutParams(lp);
    }
    /**
     * 初始化Tab滑动线宽度
     */
    private void initTabLineWidth3() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        int itemWidth = (int) ((screenWidth * 1.0 - (2 * DensityUtils.dp2px(80.0F))) / (tabCount));
        leftStartMargin = (int) ((screenWidth * 1.0 - (2 * DensityUtils.dp2px(45.0F))) / (tabCount * 2 - 1) + 30);
        lp.width = (int) ((screenWidth * 1.0 - (2 * DensityUtils.dp2px(45.0F))) / (tabCount * 2 - 1) + 30);
        // Margin for start page 2. The term multiplied by 0 drops out, which leaves the resting
        // base that scrMargin1 gives at offset 0.
        lp.leftMargin = (int) ((screenWidth * 1.0 / 5) * 0 + currentIndex * (screenWidth *43/200) + (itemWidth- leftStartMargin) / 2 + DensityUtils.dp2px(71.0F));
        mTabLineIv.setLayoutParams(lp);
    }
    /**
     * 初始化控件
     */
    private void initView() {
        back_btn = (ImageView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        peopleLayout = (LinearLayout) findViewById(R.id.ll_tab_1);
        discoverLayout = (RelativeLayout) findViewById(R.id.rl_tab_2);
        topicLayout = (RelativeLayout) findViewById(R.id.rl_tab_3);


        txt_add = (TextView)findViewById(R.id.txt_add);
        // Kept hidden until onCreate sets its visibility from the start page.
        txt_add.setVisibility(View.GONE);
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is this activity, so the dialog belongs to this activity's window.
                showPublishChoose(mContext);
            }
        });

        tvPeople = (TextView) findViewById(R.id.tv_tab_1);
        tvDiscover = (TextView) findViewById(R.id.tv_tab_2);
        tvTopic = (TextView) findViewById(R.id.tv_tab_3);
        // The underline is a TextView that is moved only through its layout params.
        mTabLineIv = (TextView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);

        peopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true animates the switch, which fires onPageScrolled and so slides the
                // underline along.
                mPageVp.setCurrentItem(0,true);
            }
        });
        discoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(1,true);
            }
        });
        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(2,true);
            }
        });
    }

    /**
     * 重置TextView的颜色
     */
    private void resetTextView() {
        // Inactive color comes from a fixed hex string, while the active color comes from
        // R.color.gg_titile in onPageSelected.
        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
        tvTopic.setTextColor(Color.parseColor("#6c6c6c"));
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving the activity
        // window.
        if (outDialog != null && outDialog.isShowing()) {
            outDialog.dismiss();
        }
        super.onDestroy();
        // Unregisters only when a receiver is set, then clears the field so a second pass does
        // nothing.
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Dialog most recently built by showPublishChoose, kept so onDestroy can dismiss it.
     */
    private Dialog outDialog;

    /**
     * 打开选择发布
     */
    public void showPublishChoose(final Context context) {
        // Builds no dialog once the activity is finishing, because its window is being torn down.
        if (isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        // Inflated with a null parent, because setContentView on the dialog supplies the
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        outDialog.setContentView(view);
        ImageView close = (ImageView) view.findViewById(R.id.choose_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });
        LinearLayout btn_pic = (LinearLayout) view.findViewById(R.id.btn_pic);
        // The picture option is hidden, leaving the video option and the close icon as the visible
        // controls. Its click handler is still attached.
        btn_pic.setVisibility(View.GONE);
        btn_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context, "1", null);
            }
        });
        LinearLayout btn_video = (LinearLayout) view.findViewById(R.id.btn_video);
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                // Cancels the dialog first, then starts PublishEventAct with the type string "2"
                // and a null third argument.
                PublishEventAct.start(context, "2", null);
            }
        });

        // Both a tap outside the dialog and the back key cancel it.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        //允许用户取消
        outDialog.show();
    }
}
