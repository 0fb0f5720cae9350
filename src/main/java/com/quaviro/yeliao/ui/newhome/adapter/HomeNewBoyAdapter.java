/*
 * Binds user cards from a list of HomePushResponse.ListBean. Each card shows a rounded avatar, an
 * online dot, the name, the age, a verified badge, the constellation, and either a signature or
 * the city. A tap on the card opens the person page. The action icon and its tap are both chosen
 * from the same chat-way value, so the icon always matches the action. Text or an unknown value
 * opens a one-to-one chat directly. Voice and video are handed to the PhoneCall callback with the
 * whole bean. updateData replaces the contents of the list object given to the constructor and
 * then refreshes every row.
 */
package com.quaviro.yeliao.ui.newhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.HomePushResponse;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.meihu.DensityUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.meihu.UserManager;
import com.netease.nim.demo.session.SessionHelper;

import java.util.List;

public class HomeNewBoyAdapter extends RecyclerView.Adapter<HomeNewBoyAdapter.ViewHolder> {

    private Context mContext;
    private List<HomePushResponse.ListBean> mList;
    private RequestOptions options;

    /**
     * Set through setCallListener. While it is null, taps on voice and video icons are ignored.
     */
    PhoneCall phoneCall;

    public HomeNewBoyAdapter(Context context, List<HomePushResponse.ListBean> list) {
        mContext = context;
        this.mList = list;

        // Avatars get corners rounded by 6 dp, converted to pixels, and are decoded at 200 by 200
        // pixels. use_head covers both the loading and the failure state.
        options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(6.0F)))
                .override(200, 200);
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setCallListener(PhoneCall phoneCall) {
        this.phoneCall = phoneCall;
    }

    /**
     * Empties and refills the same list object the adapter was built with. Any other holder of
     * that list sees the new contents too.
     */
    public void updateData(List<HomePushResponse.ListBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomePushResponse.ListBean bean = mList.get(position);
        String imgUrl = UserManager.getInstance().getImageUrl(bean.getIcon());
        Glide.with(mContext).load(imgUrl).apply(options).into(holder.ivHeader);
        // An online value of "0" shows the green dot, and any other value shows the gray dot.
        if (bean.getOnline().equals("0")) {
            holder.ivOnline.setImageResource(R.drawable.iv_green_point);
        } else {
            holder.ivOnline.setImageResource(R.drawable.iv_gray_point);
        }
        holder.tvName.setText(bean.getNickname() + "");
        holder.tvAge.setText(bean.getAge());

        // Only an isauth value of exactly "1" shows the badge. The badge is hidden otherwise, so a
        // recycled holder never keeps a badge from another row.
        if (bean.getIsauth().equals("1")) {
            holder.ivAuth.setVisibility(View.VISIBLE);
        } else {
            holder.ivAuth.setVisibility(View.GONE);
        }
        StringUtils.setConstellation(mContext, bean.getConstell(), holder.tvConstellation);
        // Exactly one of signature and location is visible. A null or empty signature falls back
        // to the city.
        if (TextUtils.isEmpty(bean.getTxtSign())) {
            holder.tvSign.setVisibility(View.GONE);
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(bean.getCity());
        } else {
            holder.tvSign.setVisibility(View.VISIBLE);
            holder.tvLocation.setVisibility(View.GONE);
            holder.tvSign.setText(bean.getTxtSign());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
            }
        });
        // The icon mapping is text to message, voice to audio and video to video. Any other value
        // falls back to the message icon, matching the default action below.
        switch (bean.getChatway()) {
            case "text":
                holder.ivDo.setImageResource(R.drawable.home_new_ic_msg);
                break;
            case "voice":
                holder.ivDo.setImageResource(R.drawable.home_new_ic_audio);
                break;
            case "video":
                holder.ivDo.setImageResource(R.drawable.home_new_ic_video);
                break;
            default:
                holder.ivDo.setImageResource(R.drawable.home_new_ic_msg);
                break;
        }

        holder.ivDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This switch mirrors the icon switch above, so what the icon shows is what the
                // tap does.
                switch (bean.getChatway()) {
                    case "text":
                        // The chat account id is "bingo" followed by the user id.
                        SessionHelper.startP2PSession(mContext, "bingo" + bean.getUserid());
                        break;
                    case "voice":
                        if (phoneCall != null) {
                            phoneCall.audioCall(bean);
                        }
                        break;
                    case "video":
                        if (phoneCall != null) {
                            phoneCall.videoCall(bean);
                        }
                        break;
                    default:
                        SessionHelper.startP2PSession(mContext, "bingo" + bean.getUserid());
                        break;
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_new_boy, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivHeader;
        private ImageView ivOnline, ivAuth, ivDo;
        private TextView tvName, tvAge, tvConstellation;
        private TextView tvSign;
        private TextView tvLocation;

        public ViewHolder(View view) {
            super(view);
            ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            ivOnline = (ImageView) view.findViewById(R.id.iv_online);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            ivAuth = (ImageView) view.findViewById(R.id.iv_auth);
            tvConstellation = (TextView) view.findViewById(R.id.tv_constellation);
            tvSign = (TextView) view.findViewById(R.id.tv_sign);
            tvLocation = (TextView) view.findViewById(R.id.tv_location);
            ivDo = (ImageView) view.findViewById(R.id.iv_do);
        }
    }

    /**
     * Implemented by the host screen to start calls. Each method receives the whole bean of the
     * tapped card.
     */
    public interface PhoneCall {
        void audioCall(HomePushResponse.ListBean bean);

        void videoCall(HomePushResponse.ListBean bean);
    }
}
