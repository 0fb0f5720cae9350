/*
 * Shows the user's goddess level and progress toward the next one, built from stored preferences
 * in onCreate. The avatar comes from the "login_icon" preference, resolved by UserManager and
 * drawn by ImageLoader. The charm value "Goddessval" drives the progress bar. Together with the
 * level "Goddess", it picks the title, badge, remaining-points line and fee texts. Only the back
 * button reacts to taps.
 */
package com.quaviro.yeliao.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.meihu.DensityUtils;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * description:  女神等级
 */
public class GoddessGradeActivity extends UI implements  View.OnClickListener {

    private ImageView back_btn,goddess_img;
    private TextView goddess_type,goddress_text01,goddress_text02,goddess_zhi;
    private ProgressBar groddress_progress;
    private RoundedImageView img_personal;
    public static void start(Context context) {
        Intent intent = new Intent(context, GoddessGradeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_grade);
        back_btn=findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        goddess_img=findViewById(R.id.goddess_img);
        goddess_type=findViewById(R.id.goddess_type);
        goddess_zhi=findViewById(R.id.goddess_zhi);
        goddress_text01=findViewById(R.id.goddress_text01);
        goddress_text02=findViewById(R.id.goddress_text02);
        img_personal=findViewById(R.id.img_personal);
        // The radius is given in dp and converted to pixels for the current screen density.
        img_personal.setCornerRadius(DensityUtils.dp2px(86.0F));
        img_personal.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = UserManager.getInstance().getImageUrl(PrefsUtils.getString("login_icon"));
        ImageLoader.getInstance().displayImage(url,img_personal);
        groddress_progress=findViewById(R.id.groddress_progress);

        String GoddessCharm= PrefsUtils.getString("Goddessval");
        String GoddessLv= PrefsUtils.getString("Goddess");
        // Charm is scaled against 3000 as a percent with integer math: 1200 gives 1200*100/3000 =
        // 40. Multiplying first keeps small values from truncating to 0. Charm above 3000 gives
        // more than 100, which the bar clamps to its maximum.
        int progress=Integer.parseInt(GoddessCharm)*100/3000;
        groddress_progress.setProgress(progress);
        // Levels 1 to 5 have next-level thresholds of 1500, 2000, 2500, 3000 and 3500. Any other
        // level leaves the layout's default text, written for a woman who is not yet a goddess.
        if(GoddessLv.equals("1"))
        {
            goddess_type.setText("普通女神");
            goddess_img.setImageResource(R.drawable.ordinary_goddess);
            // Remaining points are the next threshold minus charm, so charm 1200 shows 300; charm
            // already past the threshold shows a negative number.
            int Cha=1500- Integer.parseInt(GoddessCharm);
            goddess_zhi.setText("我的女神值："+GoddessCharm+"    距铜牌女神还差"+Cha+"女神值");
            goddress_text01.setText("可享受聊天资费设置每分钟≤30金币");
            goddress_text02.setText("升级为铜牌女神后可享受资费设置每分钟≤40金币\n最高可享受聊天资费设置每分钟150金币");
        }else if(GoddessLv.equals("2"))
        {
            goddess_type.setText("铜牌女神");
            goddess_img.setImageResource(R.drawable.copper_goddess);
            int Cha=2000- Integer.parseInt(GoddessCharm);
            goddess_zhi.setText("我的女神值："+GoddessCharm+"    距银牌女神还差"+Cha+"女神值");
            goddress_text01.setText("可享受聊天资费设置每分钟≤40金币");
            goddress_text02.setText("升级为银牌女神后可享受资费设置每分钟≤60金币\n最高可享受聊天资费设置每分钟150金币");
        }else if(GoddessLv.equals("3"))
        {
            goddess_type.setText("银牌女神");
            goddess_img.setImageResource(R.drawable.silver_goddess);
            int Cha=2500- Integer.parseInt(GoddessCharm);
            goddess_zhi.setText("我的女神值："+GoddessCharm+"    距金牌女神还差"+Cha+"女神值");
            goddress_text01.setText("可享受聊天资费设置每分钟≤60金币");
            goddress_text02.setText("升级为金牌女神后可享受资费设置每分钟≤80金币\n最高可享受聊天资费设置每分钟150金币");
        }else if(GoddessLv.equals("4"))
        {
            goddess_type.setText("金牌女神");
            goddess_img.setImageResource(R.drawable.gold_goddess);
            int Cha=3000- Integer.parseInt(GoddessCharm);
            goddess_zhi.setText("我的女神值："+GoddessCharm+"    距皇冠女神还差"+Cha+"女神值");
            goddress_text01.setText("可享受聊天资费设置每分钟≤80金币");
            goddress_text02.setText("升级为皇冠女神后可享受资费设置每分钟≤150金币\n最高可享受聊天资费设置每分钟150金币");
        }else if(GoddessLv.equals("5"))
        {
            goddess_type.setText("皇冠女神");
            goddess_img.setImageResource(R.drawable.crown_goddess);
            int Cha=3500- Integer.parseInt(GoddessCharm);
            goddess_zhi.setText("我的女神值："+GoddessCharm+"距MVP会员还差"+Cha+"女神值");
            goddress_text01.setText("可享受聊天资费设置每分钟≤150金币");
            goddress_text02.setText("你已经是皇冠女神可享受资费设置每分钟≤150金币");

            // At level 5, reaching 3500 switches both lines to the MVP text. For example, charm
            // 3600 replaces the remaining-points line, which would otherwise read -100.
            if(Integer.parseInt(GoddessCharm)>=3500) {
                goddess_zhi.setText("我的女神值："+GoddessCharm + "你已经是MVP会员");
                goddress_text02.setText("你已经是MVP会员可享受资费设置每分钟≤150金币");
            }
        }
    }


    /**
     * Only the back button is handled; it closes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
