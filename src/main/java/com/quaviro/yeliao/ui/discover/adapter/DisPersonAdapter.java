/*
 * Binds user cards for a discovery list: avatar, nickname, age and sex badge, level, verification
 * and membership marks, distance, online dot, call-time summaries, text signature and connection
 * rate. setList replaces the data, and setShow records which row is playing its voice signature so
 * that only that row shows the animated stop icon. Voice taps are forwarded to the play and stop
 * callbacks with the row position, while avatar, card and chat taps open a profile or a chat
 * session directly. Several visibility choices read preference flags, and each bind writes the
 * row's voice address into preferences.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.DisPersonResponse;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.GifView;
import com.bumptech.glide.Glide;
import com.meihu.DensityUtils;
import com.meihu.ImageRequestOptions;
import com.meihu.OnCardButtonClickListener;
import com.meihu.PrefsUtils;
import com.meihu.RoundedCornersTransform;
import com.meihu.UserManager;
import com.netease.nim.demo.session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class DisPersonAdapter extends RecyclerView.Adapter<DisPersonAdapter.ViewHolder> {

    private Context mContext;
    private List<DisPersonResponse.PersonBean> mList;
    /**
     * Together with playPosition, decides which row shows the animated stop icon instead of the
     * play icon; set at construction and by setShow.
     */
    private boolean isS;
    private int playPosition;
    private OnCardButtonClickListener mediaPlayClickListener, mediaStopClickListener;
    private ImageRequestOptions options;


    /**
     * Builds the avatar load options once: corners rounded by 8dp, decoded at 200x200, with the
     * default head image shown while loading and on failure.
     */
    public DisPersonAdapter(Context mContext, boolean isS, int playPosition) {
        this.isS = isS;
        this.playPosition = playPosition;
        this.mContext = mContext;
        options = ImageRequestOptions
                .bitmapTransform(new RoundedCornersTransform(DensityUtils.dp2px(8.0F)))
                .override(200, 200);
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    /**
     * Copies the given list into the adapter's own list, creating that list on first use, then
     * rebinds all rows; until the first call the adapter reports no items.
     */
    public void setList(List<DisPersonResponse.PersonBean> mList) {
        if (this.mList == null) {
            this.mList = new ArrayList<>();
        } else {
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * The play and stop callbacks are invoked without a null check, so both must be set before a
     * user can tap a voice icon.
     */
    public void setMediaPlayClickListener(OnCardButtonClickListener mediaPlayClickListener) {
        this.mediaPlayClickListener = mediaPlayClickListener;
    }

    public void setMediaStopClickListener(OnCardButtonClickListener mediaStopClickListener) {
        this.mediaStopClickListener = mediaStopClickListener;
    }

    /**
     * Rebinds every row so that only the row at playPosition, and only while isS is true, swaps to
     * the animated stop icon.
     */
    public void setShow(boolean isS, int playPosition) {
        this.isS = isS;
        this.playPosition = playPosition;
        notifyDataSetChanged();

    }

    /**
     * Each bind sets every view's state and listener explicitly, because holders are reused across
     * rows and would otherwise keep a previous user's icons or visibility.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DisPersonResponse.PersonBean  item = mList.get(position);

        if (item != null) {

            // 图片
            String imgUrl = UserManager.getInstance().getImageUrl(item.getIcon());
            Glide.with(mContext)
                    .load(imgUrl)
                    .apply(options)
                    .into(holder.dis_person);

            // 昵称
            holder.person_name.setText(item.getNickname());

            holder.dis_person.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                }
            });

            // 声音签名
            boolean isBgm = false;
            String voiceUrl = "";
            // A voice signature counts only when its full address contains ".mp3"; a null or empty
            // value, or any other format, hides both voice icons.
            if ((item.getVoicesign() != null) && !"".equals(item.getVoicesign())) {
                voiceUrl = UserManager.getInstance().getImageUrl(item.getVoicesign());
                isBgm = voiceUrl.contains(".mp3");
            }

            if (!isBgm) {
                holder.gy_voice.setVisibility(View.GONE);
                holder.gy_voice_on.setVisibility(View.GONE);
            } else {
                // The animated resource is loaded and hidden first, and the branch below then
                // picks which of the two icons is visible.
                holder.gy_voice_on.setMovieResource(R.drawable.play_h);
                holder.gy_voice_on.setVisibility(View.GONE);
                holder.gy_voice.setVisibility(View.VISIBLE);

                // Saves this row's voice address in preferences under "VOCIE_" plus the adapter
                // position, for example "VOCIE_3" for the fourth row; a later bind at the same
                // position overwrites it.
                PrefsUtils.putString("VOCIE_" + position, voiceUrl);

                holder.gy_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaPlayClickListener.onClick(v, position);
                    }
                });

                holder.gy_voice_on.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaStopClickListener.onClick(v, position);
                    }
                });

                // isBgm is always true in this branch, so the choice depends only on isS and on
                // whether this row is playPosition.
                if (isBgm && isS && playPosition == position) {
                    holder.gy_voice.setVisibility(View.GONE);
                    holder.gy_voice_on.setVisibility(View.VISIBLE);
                } else {
                    holder.gy_voice.setVisibility(View.VISIBLE);
                    holder.gy_voice_on.setVisibility(View.GONE);
                }
            }


            // 年龄
            holder.txt_age_sex.setText(item.getAge());

            // 等级
            holder.txt_lv.setText("LV." + item.getLevel());

            // 性别
            String sex = item.getSex();
            // Sex "1" gets the pink colours and the women badge; any other value, including null,
            // gets the blue men styling.
            if ("1".equals(sex)) {
                holder.line_color.setBackgroundColor(mContext.getResources().getColor(R.color.gg_pink_can));
                holder.sex_img.setImageResource(R.drawable.img_women_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
            } else {
                holder.line_color.setBackgroundColor(mContext.getResources().getColor(R.color.gg_blue_can));
                holder.sex_img.setImageResource(R.drawable.img_men_age);
                holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.txt_age_sex.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
            }


            if ("1".equals(item.getIsauth())) {
                //认证
                holder.proving_tag.setVisibility(View.VISIBLE);
            } else {
                //未认证
                holder.proving_tag.setVisibility(View.GONE);
            }


            //Vip标签
            String vip = item.getIsvip();
            // The mark is made visible first so that a recycled holder which hid it can show it
            // again. Values 1 to 4 pick an image, and any other value hides it.
            holder.one_right.setVisibility(View.VISIBLE);
            if ("1".equals(vip)) {
                //白银
                holder.one_right.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(vip)) {
                //黄金
                holder.one_right.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(vip)) {
                //钻石
                holder.one_right.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(vip)) {
                //MVP
                holder.one_right.setImageResource(R.drawable.icon_mvp);
            } else {
                //普通
                holder.one_right.setVisibility(View.GONE);
            }

            // 距离
            holder.txt_time.setTextColor(mContext.getResources().getColor(R.color.gg_99));

            // INVISIBLE rather than GONE keeps the distance slot's space in the layout when no
            // distance is known.
            if ((item.getDistance() == null) || ("".equals(item.getDistance()))) {
                holder.txt_time.setVisibility(View.INVISIBLE);
            } else {
                holder.txt_time.setText("" + item.getDistance());
                holder.txt_time.setVisibility(View.VISIBLE);
            }

            // 在线状态
            holder.is_onlien.setVisibility(View.INVISIBLE);
            // The online dot starts hidden. A value with two distinct '-' positions past the first
            // character keeps it hidden, and only the exact online label shows it.
            if (item.getOntime() != null && !"".equals(item.getOntime())) {
                if (item.getOntime().indexOf("-") > 0 && item.getOntime().lastIndexOf("-") > 0 && item.getOntime().indexOf("-") != item.getOntime().lastIndexOf("-")) {
                    holder.is_onlien.setVisibility(View.INVISIBLE);
                } else if ("在线".equals(item.getOntime())) {
                    holder.is_onlien.setVisibility(View.VISIBLE);
                }
            }

            holder.chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefsUtils.putString("chatuser_userid", item.getUserid());
                    // Stores the chosen user id in preferences, then opens a chat whose account is
                    // the user id prefixed with "bingo", so id 42 becomes "bingo42".
                    SessionHelper.startP2PSession(mContext, "bingo" + item.getUserid());
                }
            });

            // 视频、语音通话时长
            if ((item.getVideocalltime() == 0) || PrefsUtils.getBoolean("key_private_shizhang", false)) {
                // A zero video call time or a set "key_private_shizhang" flag hides the video
                // summary and shows the signature row; otherwise the two swap.
                holder.video_layout.setVisibility(View.INVISIBLE);
                holder.sign_layout.setVisibility(View.VISIBLE);
            } else {
                holder.video_layout.setVisibility(View.VISIBLE);
                holder.sign_layout.setVisibility(View.INVISIBLE);
            }

            // The voice summary follows the same rule using the voice call time, but has no row to
            // swap with.
            if ((item.getVoicecalltime() == 0) || PrefsUtils.getBoolean("key_private_shizhang", false)) {
                holder.voice_layout.setVisibility(View.INVISIBLE);
            } else {
                holder.voice_layout.setVisibility(View.VISIBLE);
            }

            String voiceStr;
            String videoStr;

            // Sex "1" gets the connected-time label and every other value gets the dialled-time
            // label, both counted in minutes. A video time of 5 gives the label, then 5, then the
            // minutes unit.
            if ("1".equals(sex)) {
                videoStr = "接通时长" + item.getVideocalltime() + "分钟";
                voiceStr = "接通时长" + item.getVoicecalltime() + "分钟";

                holder.txt_video.setText(videoStr);
                holder.txt_voice.setText(voiceStr);
            } else {
                videoStr = "拨通时长" + item.getVideocalltime() + "分钟";
                voiceStr = "拨通时长" + item.getVoicecalltime() + "分钟";

                holder.txt_video.setText(videoStr);
                holder.txt_voice.setText(voiceStr);
            }

            // 签名
            holder.txt_sign.setText(item.getTxtsign() == null ? "" : "" + item.getTxtsign());

            // 接通率
            String connectionRate = item.getCallsuccesrate();
            // The rate is shown only when it is non-empty and sex is not "2". The label text below
            // is set in every case, even when the row is hidden.
            if (StringUtils.isEmpty(connectionRate)) {
                holder.connection_rate.setVisibility(View.GONE);
            } else {
                if ("2".equals(item.getSex())) {
                    holder.connection_rate.setVisibility(View.GONE);
                } else {
                    holder.connection_rate.setVisibility(View.VISIBLE);
                }
            }
            holder.connection_rate.setText("接通率" + connectionRate);
        }

        // Set outside the null check so every holder gets a card listener; for a null item the tap
        // does nothing.
        holder.rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dis_person_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Holds the card's views, looked up once per inflated row so that each bind only updates them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_bg, rl_person;
        public ImageView dis_person, proving_tag, one_right, gy_voice, is_onlien, chat, sex_img;
        public TextView person_name, txt_age_sex, txt_lv, txt_sign, txt_time, line_color, txt_voice, txt_video, connection_rate;
        public LinearLayout sex_layout, video_layout, voice_layout, sign_layout;
        public GifView gy_voice_on;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
            rl_person = (RelativeLayout) itemView.findViewById(R.id.rl_person);
            dis_person = (ImageView) itemView.findViewById(R.id.dis_person);
            person_name = (TextView) itemView.findViewById(R.id.person_name);
            proving_tag = (ImageView) itemView.findViewById(R.id.proving_tag);
            one_right = (ImageView) itemView.findViewById(R.id.one_right);
            txt_age_sex = (TextView) itemView.findViewById(R.id.txt_age_sex);
            txt_lv = (TextView) itemView.findViewById(R.id.txt_lv);
            txt_sign = (TextView) itemView.findViewById(R.id.txt_sign);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            gy_voice_on = (GifView) itemView.findViewById(R.id.gy_voice_on);
            gy_voice = (ImageView) itemView.findViewById(R.id.gy_voice);
            line_color = (TextView) itemView.findViewById(R.id.line_color);
            sex_layout = (LinearLayout) itemView.findViewById(R.id.sex_layout);
            sex_img = (ImageView) itemView.findViewById(R.id.sex_img);
            is_onlien = (ImageView) itemView.findViewById(R.id.is_onlien);
            voice_layout = (LinearLayout) itemView.findViewById(R.id.ll_voice);
            txt_voice = (TextView) itemView.findViewById(R.id.txt_voice);
            video_layout = (LinearLayout) itemView.findViewById(R.id.ll_video);
            txt_video = (TextView) itemView.findViewById(R.id.txt_video);
            chat = (ImageView) itemView.findViewById(R.id.iv_chat);
            connection_rate = (TextView) itemView.findViewById(R.id.tv_connection_rate);
            sign_layout = (LinearLayout) itemView.findViewById(R.id.ll_sign);
        }
    }
}
