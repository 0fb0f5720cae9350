/*
 * Binds the pushed recommendation list to rows that show an avatar, online dot, nickname, age, VIP
 * badge, level, wealth and happiness values, and a chat-type action icon. Tapping anywhere on the
 * row opens the user's profile. Tapping the action icon either starts a text session directly or
 * passes the bean to the PhoneCall listener for video or voice. The list is held by reference and
 * read on each bind.
 */
package com.quaviro.yeliao.ui.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.HomePushResponse;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.bumptech.glide.Glide;
import com.meihu.UserManager;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.demo.session.SessionHelper;

import java.util.List;

public class HomeRecommendGirlAdapter extends RecyclerView.Adapter<HomeRecommendGirlAdapter.ViewHolder> {

    private List<HomePushResponse.ListBean> mList;
    private Context mContext;
    private RequestOptions options;
    /**
     * May stay null; video and voice taps are then ignored, while text sessions still open.
     */
    PhoneCall phoneCall;

    public HomeRecommendGirlAdapter(Context context, List<HomePushResponse.ListBean> list) {
        mContext = context;
        mList = list;
        options = new RequestOptions();
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Lets the host screen start calls; the adapter only hands over the tapped row's bean.
     */
    public interface PhoneCall {
        void videoCall(HomePushResponse.ListBean im);

        void audioCall(HomePushResponse.ListBean im);
    }

    public void setCallListener(PhoneCall listener) {
        phoneCall = listener;
    }

    /**
     * Resolves every child view once per holder, so each bind reuses these references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivOnline;
        private ImageView ivHeader;
        private TextView tvValue1;
        private TextView tvValue2;
        private TextView tvName;
        private ImageView ivVip;
        private TextView tvAge;
        private TextView tvLv;
        private ImageView ivDo;

        public ViewHolder(View itemView) {
            super(itemView);
            ivOnline = (ImageView) itemView.findViewById(R.id.iv_online);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
            tvValue1 = (TextView) itemView.findViewById(R.id.tv_value1);
            tvValue2 = (TextView) itemView.findViewById(R.id.tv_value2);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvLv = (TextView) itemView.findViewById(R.id.tv_lv);
            ivDo = (ImageView) itemView.findViewById(R.id.iv_do);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomePushResponse.ListBean recommend = mList.get(position);

        // UserManager maps the bean's icon value to the URL Glide loads; use_head covers both
        // loading and failure.
        String url = UserManager.getInstance().getImageUrl(recommend.getIcon());
        Glide.with(mContext).load(url)
                .apply(options)
                .into(holder.ivHeader);

        // 0在线
        if (recommend.getOnline().equals("0")) {
            // The green dot is shown only for an online value of "0"; every other value shows the
            // gray dot.
            holder.ivOnline.setImageResource(R.drawable.iv_green_point);
        } else {
            holder.ivOnline.setImageResource(R.drawable.iv_gray_point);
        }
        // 昵称
        holder.tvName.setText("" + recommend.getNickname());
        // 设置年龄
        holder.tvAge.setText(recommend.getAge());
        // 设置vip
        if ("0".equals(recommend.getIsvip())) {
            // INVISIBLE keeps the badge's space so the layout does not shift. Because the
            // comparison starts from the literal, a null isvip does not throw and shows the badge.
            holder.ivVip.setVisibility(View.INVISIBLE);
        } else {
            holder.ivVip.setVisibility(View.VISIBLE);
        }
        // 设置LV.
        holder.tvLv.setText("LV." + recommend.getLevel());
        // 设置财富值
        holder.tvValue1.setText("财富值:" + recommend.getWealth());
        // 设置快乐值
        holder.tvValue2.setText("快乐值:" + recommend.getReward());
        // The listener is set on the whole row, so a tap anywhere opens the profile, except on the
        // action icon, which has its own listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, recommend.getUserid());
            }
        });
        // 类型
        switch (recommend.getChatway()) {
            // The icon matches the action the click handler below will take; unknown chatway
            // values get the message icon.
            case "text":
                holder.ivDo.setImageResource(R.drawable.ic_home_recommend_boy_msg);
                break;
            case "video":
                holder.ivDo.setImageResource(R.drawable.ic_home_recommend_boy_video);
                break;
            case "voice":
                holder.ivDo.setImageResource(R.drawable.ic_home_recommend_boy_audio);
                break;
            default:
                holder.ivDo.setImageResource(R.drawable.ic_home_recommend_boy_msg);
                break;
        }
        // The action follows the same chatway cases as the icon, so an unknown value opens a text
        // session.
        holder.ivDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (recommend.getChatway()) {
                    case "text":
                        // The session account is the user id with the literal prefix "bingo" added
                        // in front.
                        SessionHelper.startP2PSession(mContext, "bingo" + recommend.getUserid());
                        break;
                    case "video":
                        if (phoneCall != null) {
                            phoneCall.videoCall(recommend);
                        }
                        break;
                    case "voice":
                        if (phoneCall != null) {
                            phoneCall.audioCall(recommend);
                        }
                        break;
                    default:
                        SessionHelper.startP2PSession(mContext, "bingo" + recommend.getUserid());
                        break;

                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_girl, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }
}
