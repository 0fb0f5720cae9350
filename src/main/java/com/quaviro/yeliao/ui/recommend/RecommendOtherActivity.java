/*
 * Two-page form of the same screen: a VideoFragment and a PersonFragment in a ViewPager under two
 * headers, with an underline that follows drags. onCreate reads the start page from the "position"
 * extra, wires views, sizes and places the underline in initTabLineWidth and then builds the pager
 * in init. The listener ties currentIndex, the header colors and the add button to the selected
 * page. It shifts the underline using the screenWidth and leftStartMargin values that
 * initTabLineWidth stores.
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
import com.quaviro.yeliao.ui.discover.view.PublishEventAct;
import com.quaviro.yeliao.ui.recommend.fragment.PersonFragment;
import com.quaviro.yeliao.ui.recommend.fragment.VideoFragment;
import com.meihu.DensityUtils;
import com.meihu.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

public class RecommendOtherActivity extends UI {

    /**
     * Static launcher. The "position" extra is read in onCreate with 0 as the default, and only 0
     * and 1 match pages here.
     */
    public static void startActivity(Context context, int position){
        Intent intent = new Intent(context, RecommendOtherActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    private ImageView back_btn;
    private LinearLayout peopleLayout;
    private RelativeLayout discoverLayout;
    private TextView txt_add;
    private int screenWidth;
    private int leftStartMargin;
    /**
     * Selected page index. It comes from the intent, initTabLineWidth uses it for placement, and
     * onPageSelected updates it.
     */
    private int currentIndex;
    private Context mContext;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private DisMainFragmentAdapter mFragmentAdapter;
    private VideoFragment videoFragment;
    private PersonFragment personFragment;

    private TextView tvPeople,tvDiscover;
    private TextView  mTabLineIv;
    private ViewPager mPageVp;
    private BroadcastReceiver receiver;
    /**
     * Divisor in the width formulas, matching the two fragments added in init.
     */
    private int tabCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_other);

        // Must be read before initTabLineWidth, which places the underline according to this
        // index.
        currentIndex = getIntent().getIntExtra("position", 0);
        mContext = this;
        // 查找
        initView();
        // 设置TextView下划线宽度
        initTabLineWidth();
        // ViewPager初始化内容
        init();

        // Both branches repeat initTabLineWidth with the same index. They differ only in that the
        // add button is shown for page 0.
        if (currentIndex == 1){
            initTabLineWidth();
            txt_add.setVisibility(View.GONE);
        }else{
            initTabLineWidth();
            txt_add.setVisibility(View.VISIBLE);
        }

    }

    private void init() {
        videoFragment = new VideoFragment();
        personFragment = new PersonFragment();
        mFragmentList.add(videoFragment);
        mFragmentList.add(personFragment);
        // List order fixes indices: 0 is video and 1 is person, which matches the header handlers.
        mFragmentAdapter = new DisMainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i,float v,int i1) {
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Logger.getInstance().log("offset1 : " + v);
                // Slot width here is half the screen minus 40dp on each side, over tabCount. For
                // example, with 1080 and dp2px(40) giving 120, the result is (540 - 240) / 2 =
                // 150.
                int itemWidth = (int) ((screenWidth * 0.5 - (2 * DensityUtils.dp2px(40.0F))) / (tabCount));
                // Forward drag from currentIndex. The margin moves a third of the screen as v goes
                // from 0 to 1, starting from currentIndex*(screenWidth/3), plus 98dp, plus half
                // the slot-minus-underline gap. screenWidth/3 is integer division.
                int scrMargin1 = (int) ((v * (screenWidth * 1.0 / 3)) + currentIndex * (screenWidth /3) + DensityUtils.dp2px(98.0F) + (itemWidth - leftStartMargin) / 2);
                // Backward drag. At offset 1 with currentIndex 1 this is exactly the margin that
                // initTabLineWidth sets for page 1, because both use the same slot formula and
                // 88dp.
                int scrMargin2 = (int) (-(1 - v) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3) + (itemWidth - leftStartMargin) / 2 + DensityUtils.dp2px(88.0F));
                // With two pages i is only ever 0. currentIndex 0 means the drag is toward page 1,
                // and currentIndex 1 means the drag is back toward page 0.
                if (currentIndex == 0 && i == 0)
                    ll.leftMargin = scrMargin1; // 在当前位置基础上移动
                else if (currentIndex == 1 && i == 0)
                    ll.leftMargin =  scrMargin2;// 在当前位置基础上移动

                mTabLineIv.setLayoutParams(ll);
            }

            @Override
            public void onPageSelected(int i) {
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
                }
                // Saved after the header update so that later drags measure from this page.
                currentIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Shows the start page after the listener is attached.
        mPageVp.setCurrentItem(currentIndex);
    }

    /**
     * 设置顶部滑动条宽度
     * 获取顶部滑动条宽度
     * 获得屏幕可用于标签滑动线的宽度
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        // Fills dpMetrics from the default display, and widthPixels drives all underline math.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Underline width: the screen minus 45dp on each side, split into 2*tabCount-1 = 3 pieces.
        // For example, with 1080 and dp2px(45) giving 135, the result is (1080 - 270) / 3 = 270.
        int itemWidth = (int) ((screenWidth * 1.0 - (2 * DensityUtils.dp2px(45.0F))) / (tabCount * 2 - 1));
        leftStartMargin = itemWidth;
        lp.width = itemWidth;
        // For page 0 the margin already in the layout params is kept, and only later pages get a
        // computed margin.
        if (currentIndex != 0 ){
            int mWidth = (int) ((screenWidth * 0.5 - (2 * DensityUtils.dp2px(40.0F))) / ( tabCount));
            // Worked example with the numbers above and currentIndex 1: 1*360 + (150 - 270)/2 +
            // dp2px(88) = 300 + dp2px(88).
            lp.leftMargin = currentIndex * (screenWidth / 3) + (mWidth - leftStartMargin) / 2 + DensityUtils.dp2px(88.0F);
        }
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
        txt_add = (TextView)findViewById(R.id.txt_add);
        // Hidden until onCreate sets its visibility from the start page.
        txt_add.setVisibility(View.GONE);
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishChoose(mContext);
            }
        });

        tvPeople = (TextView) findViewById(R.id.tv_tab_1);
        tvDiscover = (TextView) findViewById(R.id.tv_tab_2);
        mTabLineIv = (TextView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);

        peopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animated switch, so onPageScrolled runs and slides the underline.
                mPageVp.setCurrentItem(0,true);
            }
        });
        discoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageVp.setCurrentItem(1,true);
            }
        });
    }

    /**
     * 重置TextView的颜色
     */
    private void resetTextView() {
        // Both headers go back to the fixed inactive color before onPageSelected highlights one.
        tvPeople.setTextColor(Color.parseColor("#6c6c6c"));
        tvDiscover.setTextColor(Color.parseColor("#6c6c6c"));
    }

    @Override
    public void onDestroy() {
        // A showing dialog is dismissed before the activity window goes away.
        if (outDialog != null && outDialog.isShowing()) {
            outDialog.dismiss();
        }
        super.onDestroy();
        // Unregisters only if a receiver was set, then clears the field.
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Most recent dialog from showPublishChoose, kept for onDestroy.
     */
    private Dialog outDialog;
    /**
     * 打开选择发布
     */
    public void showPublishChoose(final Context context) {
        // Skips building a dialog while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);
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
        // The picture option stays hidden, so only the video option and close icon show. Its
        // handler is still attached.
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
                // Cancels the dialog, then opens PublishEventAct with the type string "2".
                PublishEventAct.start(context, "2", null);
            }
        });

        // Outside taps and the back key both cancel the dialog.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        //允许用户取消
        outDialog.show();
    }
}
