/*
 * Binds a list of CardInfo user cards into recommend_people_item rows and reuses row views through
 * a ViewHold stored as the view tag. Each bind loads the cover image and a round avatar through
 * ImageLoader and picks a random avatar background. It also shows the name, signature, level, age
 * with sex styling, an auth badge, and a VIP badge for the values 1 to 4. Cards whose voice URL
 * contains ".mp3" get a voice icon, and taps on it go with the row position to the play or stop
 * callback set by the owner. setShow records whether audio is shown and for which row, and the
 * rebind it triggers swaps that row's static icon for the animated one.
 */
package com.quaviro.yeliao.ui.recommend.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.CardInfo;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.wdiget.GifView;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.meihu.BaseListAdapter;
import com.meihu.DensityUtils;
import com.meihu.OnCardButtonClickListener;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

public class RecommendPersonAdapter extends BaseListAdapter<CardInfo> {
    private MediaPlayer mp;
    /**
     * A single generator is shared by all rows, so a row's background colour is drawn again on
     * every bind, including when the row scrolls back or the list is refreshed.
     */
    private Random random = new Random();
    //头像背景随机颜色
    private int[] drawables = {R.drawable.abc_oval_gg_blue, R.drawable.abc_oval_gg_pink,
            R.drawable.abc_oval_gg_yellow, R.drawable.abc_oval_gg_zise};

    /**
     * isShow and select give the starting play state, which setShow later replaces.
     */
    public RecommendPersonAdapter(Context context, boolean isShow, int select) {
        super(context);
        this.isS = isShow;
        this.p = select;
    }

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    class ViewHold {
        RelativeLayout rl_round;
        TextView txt_kong;
        ImageView gy_self_img;
        RoundedImageView gy_head;
        ImageView gy_proving_tag;
        GifView gy_voice;
        ImageView gy_voice_1;
        TextView gy_self_name;
        TextView gy_content;
        ImageView gy_right;
        ImageView gy_lv;
        ImageView gy_img_age;
        TextView txt_lv;
        TextView txt_age_sex;
        ImageView sex_img;
        LinearLayout sex_layout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder = null;
        final CardInfo d = mList.get(position);
        // A new row is inflated only when the list has no view to recycle; otherwise the holder
        // saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_people_item, null);
            viewHolder = new ViewHold();
            viewHolder.rl_round  = (RelativeLayout) convertView.findViewById(R.id.rl_round);
            viewHolder.txt_kong = (TextView)convertView.findViewById(R.id.txt_kong);
            viewHolder.gy_self_img = (ImageView) convertView.findViewById(R.id.gy_self_img);
            viewHolder.gy_head = (RoundedImageView) convertView.findViewById(R.id.gy_head);
            viewHolder.gy_proving_tag = (ImageView) convertView.findViewById(R.id.gy_proving_tag);
            viewHolder.gy_right = (ImageView) convertView.findViewById(R.id.gy_right);
            viewHolder.sex_layout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
            viewHolder.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
            viewHolder.txt_age_sex = (TextView) convertView.findViewById(R.id.txt_age_sex);
            viewHolder.txt_lv = (TextView) convertView.findViewById(R.id.txt_lv);
            viewHolder.gy_self_name = (TextView) convertView.findViewById(R.id.gy_self_name);
            viewHolder.gy_content = (TextView) convertView.findViewById(R.id.gy_content);
            viewHolder.gy_voice = (GifView) convertView.findViewById(R.id.gy_voice);
            viewHolder.gy_voice_1 = (ImageView) convertView.findViewById(R.id.gy_voice_1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        // Set on every bind, so new and recycled rows get the same avatar shape.
        viewHolder.gy_head.setCornerRadius(DensityUtils.dp2px(60));//绘制圆角化图像
        viewHolder.gy_head.setScaleType(ImageView.ScaleType.CENTER_CROP);//ImageView的填充方式
        // For a null card all binding is skipped and the view is returned as it is.
        if (d != null) {
            try {
                // The txt_kong view shows only on the first row. It has to be hidden again on
                // every other row because row views are recycled.
                if (position==0) {
                    viewHolder.txt_kong.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.txt_kong.setVisibility(View.GONE);
                }
                final String dispalyUrl = UserManager.getInstance().getImageUrl(d.getDispaly());
                ImageLoader.getInstance().displayImage(dispalyUrl, viewHolder.gy_self_img);

                final String iconUrl = UserManager.getInstance().getImageUrl(d.getIcon());
                // nextInt(4) returns 0 to 3, one index for each entry of drawables.
                viewHolder.rl_round.setBackground(mContext.getResources().getDrawable(drawables[random.nextInt(4)]));
                ImageLoader.getInstance().displayImage(iconUrl, viewHolder.gy_head);
                // Opens PersonActivity with the card's user id, whether or not it belongs to the
                // logged-in user.
                viewHolder.gy_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (d.getUserid().equals(UserManager.getInstance().getUserId())) {
                            PersonActivity.startPersonInfoAct(mContext, d.getUserid());
                        } else {
                            PersonActivity.startPersonInfoAct(mContext, d.getUserid());
                        }
                    }
                });
                String voicesign = UserManager.getInstance().getImageUrl(d.getVoicesign());
                // Only a URL that contains ".mp3" counts as a voice signature; for any other URL
                // both voice icons are hidden.
                boolean hasMp3Voice = voicesign.contains(".mp3");
                if (!hasMp3Voice) {
                    viewHolder.gy_voice.setVisibility(View.GONE);
                    viewHolder.gy_voice_1.setVisibility(View.GONE);
                } else {

                    //设置播放本地图片
                    viewHolder.gy_voice.setMovieResource(R.drawable.play_h);
                    viewHolder.gy_voice.setVisibility(View.GONE);
                    viewHolder.gy_voice_1.setVisibility(View.VISIBLE);
                    // Saves the URL under a key built from the row position, for example "VOCIE_3"
                    // for row 3. The callbacks receive only the position, and this key pairs that
                    // position with the URL.
                    PrefsUtils.putString("VOCIE_"+position, voicesign);
                    viewHolder.gy_voice_1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        // mediaPlayClickListener must be set before a voice icon is tapped; it
                        // receives the row position.
                        mediaPlayClickListener.onClick(v, position);
                        }
                    });
                    viewHolder.gy_voice.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        mediaStopClickListener.onClick(v, position);
                        }
                    });
                    //如果有位置并且有声音，则显示动图，否则显示图片
                    if ( hasMp3Voice && isS && p == position) {
                        viewHolder.gy_voice.setVisibility(View.VISIBLE);
                        viewHolder.gy_voice_1.setVisibility(View.GONE);
                    } else {
                        viewHolder.gy_voice.setVisibility(View.GONE);
                        viewHolder.gy_voice_1.setVisibility(View.VISIBLE);
                    }

                }

                viewHolder.gy_self_name.setText(d.getNickname());
                viewHolder.gy_content.setText(d.getTxtsign());
                // The level is shown as "LV." followed by the value, for example "LV.5".
                viewHolder.txt_lv.setText("LV." + d.getLevel());
                viewHolder.txt_age_sex.setText(d.getAge());
               // Sex "1" gets the pink women style; any other value, including null, gets the blue
               // men style.
               if ("1".equals(d.getSex())) {
                    //女
                    viewHolder.sex_img.setImageResource(R.drawable.img_women_age);
                    viewHolder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                   viewHolder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    //男
                   viewHolder.sex_img.setImageResource(R.drawable.img_men_age);
                   viewHolder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                   viewHolder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                // Only "1" shows the auth badge; null or any other value hides it.
                if ("1".equals(d.getIsauth())) {
                    viewHolder.gy_proving_tag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.gy_proving_tag.setVisibility(View.GONE);
                }
                String isvip = d.getIsvip();
                // Made visible first because a recycled row may still be GONE from an earlier
                // card; values other than 1 to 4 hide it again.
                viewHolder.gy_right.setVisibility(View.VISIBLE);
                if ("1".equals(isvip)) {
                    viewHolder.gy_right.setImageResource(R.drawable.img_silver_right);
                } else if ("2".equals(isvip)) {
                    viewHolder.gy_right.setImageResource(R.drawable.img_gold_right);
                } else if ("3".equals(isvip)) {
                    viewHolder.gy_right.setImageResource(R.drawable.img_diamond_right);
                } else if ("4".equals(isvip)) {
                    viewHolder.gy_right.setImageResource(R.drawable.icon_mvp);
                } else {
                    viewHolder.gy_right.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any failure while binding is printed, and the row is returned with whatever had
                // been bound before the failure.
                e.printStackTrace();
            }
        }
        return convertView;
    }


    //定义音频播放按钮点击回调
    private OnCardButtonClickListener mediaPlayClickListener;
    /**
     * Receives taps on the static voice icon, together with the row position.
     */
    public void setMediaPlayClickListener(OnCardButtonClickListener mClickListener){
        this.mediaPlayClickListener=mClickListener;
    };
    //定义音频停止按钮点击回调
    private OnCardButtonClickListener mediaStopClickListener;
    /**
     * Receives taps on the animated icon shown on the playing row.
     */
    public void setMediaStopClickListener(OnCardButtonClickListener mClickListener){
        this.mediaStopClickListener=mClickListener;
    };
    /**
     * Whether the animated voice icon should show, and on which row; getView is the only reader.
     */
    private boolean isS;
    private int p;
    /**
     * Replaces the play state. getView compares select with each row position, so it must use the
     * same positions that the callbacks receive.
     */
    public void setShow(boolean isShow,  int select) {

            this.isS = isShow;
            this.p=select;
            notifyDataSetChanged();//去到该方法，将会重新走一次getView


    }
}
