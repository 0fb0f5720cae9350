/*
 * Binds the pushed recommendation list to RecyclerView rows that show an avatar, nickname, value,
 * age, ability, online state, verified badge and a chat-type action button. Each row can expand a
 * hidden action panel, and the adapter keeps one shared selectPosition so that at most one panel
 * is open at a time. Tapping the action button either opens a text session directly or passes the
 * row's bean to the PhoneCall listener for video or voice. Every bind reapplies selectPosition, so
 * opening one row's panel closes any other after the full refresh.
 */
package com.quaviro.yeliao.ui.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.HomePushResponse;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.bumptech.glide.Glide;
import com.meihu.UserManager;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.demo.session.SessionHelper;

import java.util.List;

public class HomeRecommendBoyAdapter extends RecyclerView.Adapter<HomeRecommendBoyAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so updateData empties and refills the same list object the
     * caller passed to the constructor.
     */
    private List<HomePushResponse.ListBean> mList;
    private Context mContext;
    /**
     * Shared Glide options: the use_head drawable is shown while the avatar loads and again if
     * loading fails.
     */
    private RequestOptions options;
    /**
     * May stay null; video and voice taps then do nothing, while text sessions still open.
     */
    PhoneCall phoneCall;
    /**
     * Adapter position of the one row whose action panel is open, or -1 when every panel is
     * closed.
     */
    private int selectPosition = -1;

    public HomeRecommendBoyAdapter(Context context, List<HomePushResponse.ListBean> list) {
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
     * Lets the host screen start calls, because the adapter itself only opens text sessions.
     */
    public interface PhoneCall {
        void videoCall(HomePushResponse.ListBean recommend);

        void audioCall(HomePushResponse.ListBean recommend);
    }

    public void setCallListener(PhoneCall listener) {
        phoneCall = listener;
    }

    /**
     * Replaces the contents in place and redraws every row, because the whole list may have
     * changed.
     */
    public void updateData(List<HomePushResponse.ListBean> newDatas) {
        mList.clear();
        mList.addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView flContent;
        private ImageView ivHeader;
        private ImageView ivValue;
        private TextView tvValue;
        private ImageView ivOnline;
        private FrameLayout flDo;
        private ImageView ivDo;
        private ImageView ivOnline1;
        private TextView tvName;
        private TextView tvAge;
        private ImageView ivAuth;
        private TextView tvAbility;

        public ViewHolder(View itemView) {
            super(itemView);
            flContent = (CardView) itemView.findViewById(R.id.fl_content);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
            ivValue = (ImageView) itemView.findViewById(R.id.iv_value);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
            ivOnline = (ImageView) itemView.findViewById(R.id.iv_online);
            flDo = (FrameLayout) itemView.findViewById(R.id.fl_do);
            ivDo = (ImageView) itemView.findViewById(R.id.iv_do);
            ivOnline1 = (ImageView) itemView.findViewById(R.id.iv_online1);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            ivAuth = (ImageView) itemView.findViewById(R.id.iv_auth);
            tvAbility = (TextView) itemView.findViewById(R.id.tv_ability);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HomePushResponse.ListBean recommend = mList.get(position);
        // UserManager turns the bean's icon value into the image URL that Glide loads.
        String url = UserManager.getInstance().getImageUrl(recommend.getIcon());
        Glide.with(mContext).load(url).apply(options).into(holder.ivHeader);
        // String concatenation turns a null nickname into the text "null" instead of passing null
        // to setText.
        holder.tvName.setText("" + recommend.getNickname());
        Glide.with(mContext).load(R.drawable.ic_home_value).into(holder.ivValue);
        holder.tvValue.setText(recommend.getGoddessval());
        // 0在线
        if (recommend.getOnline().equals("0")) {
            // The large badge and the small dot are set together, so both always show the same
            // online state.
            holder.ivOnline.setImageResource(R.drawable.ic_home_online);
            holder.ivOnline1.setImageResource(R.drawable.iv_green_point);
        } else {
            holder.ivOnline.setImageResource(R.drawable.ic_home_online_no);
            holder.ivOnline1.setImageResource(R.drawable.iv_gray_point);
        }
        // 年龄
        holder.tvAge.setText(recommend.getAge());
        // 1认证
        if (recommend.getIsauth().equals("1")) {
            holder.ivAuth.setVisibility(View.VISIBLE);
        } else {
            holder.ivAuth.setVisibility(View.GONE);
        }
        // 技能
        holder.tvAbility.setText(recommend.getAbility());
        // 类型
        switch (recommend.getChatway()) {
            // Any chatway other than video or voice, including unknown values, gets the message
            // icon; the click handler below falls back to a text session the same way.
            case "text":
                holder.ivDo.setImageResource(R.drawable.ic_home_msg);
                break;
            case "video":
                holder.ivDo.setImageResource(R.drawable.ic_home_video);
                break;
            case "voice":
                holder.ivDo.setImageResource(R.drawable.ic_home_audio);
                break;
            default:
                holder.ivDo.setImageResource(R.drawable.ic_home_msg);
                break;
        }
        // Only the name opens the profile, because a tap on the card toggles the action panel
        // instead.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, recommend.getUserid());
            }
        });
        // Toggles this row's panel and records the choice. For example, if row 0 is open and row 2
        // is tapped, row 2's panel is GONE, so selectPosition becomes 2, and the refresh shows row
        // 2 and hides row 0. Tapping row 2 again closes it and resets selectPosition to -1.
        holder.flContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.flDo.getVisibility() == View.VISIBLE) {
                    holder.flDo.setVisibility(View.GONE);
                    selectPosition = -1;
                } else {
                    selectPosition = position;
                    holder.flDo.setVisibility(View.VISIBLE);
                }
                // Rebinds every row, so the check at the end of onBindViewHolder closes any panel
                // that is no longer selected.
                notifyDataSetChanged();
            }
        });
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

        // Applied on every bind, because recycled holders keep the visibility from their previous
        // row and would otherwise show panels in the wrong place.
        if (selectPosition == position) {
            holder.flDo.setVisibility(View.VISIBLE);
        } else {
            holder.flDo.setVisibility(View.GONE);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_boy, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }
}
