/*
 * Shows search results as user rows with avatar, id, age, online state, per-minute price and
 * follow and chat buttons, and highlights the search term in nicknames. The adapter keeps its own
 * copy of the results: the constructor fills it, and updateData replaces it wholesale together
 * with the term used for highlighting. Follow taps, and chats the user cannot afford, go to the
 * ItemRechargeListener; chats the user can afford open a session directly.
 */
package com.quaviro.yeliao.ui.newhome.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.SearchResponse;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meihu.UserManager;
import com.netease.nim.demo.session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级搜索结果。与发现页 SearchAdapter 一样复制传入的列表，updateData 时整体替换并按关键字高亮昵称。
 * 关注交给 follow(position, userid)；聊天时余额不足语音价格则交给 recharge(price)。
 */
public class HomeSearchAdapter extends RecyclerView.Adapter<HomeSearchAdapter.ViewHolder> {

    /**
     * An owned copy: later changes to the caller's list do not show here until updateData is
     * called. getList hands out this copy itself.
     */
    private List<SearchResponse.ListBean> mList = new ArrayList<>();
    private Context mContext;
    private String search;
    private ItemRechargeListener itemRechargeListener;
    private RequestOptions options;

    public HomeSearchAdapter(Context context, List<SearchResponse.ListBean> list, String search) {
        this.mContext = context;
        mList.addAll(list);
        this.search = search;
        options = new RequestOptions().placeholder(R.drawable.use_head).error(R.drawable.use_head);
    }

    /**
     * The term is set before notifyDataSetChanged so the rebinds highlight with the new term.
     */
    public void updateData(List<SearchResponse.ListBean> list, String search) {
        this.search = search;
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<SearchResponse.ListBean> getList() {
        return mList;
    }

    public void onItemRechargeListener(ItemRechargeListener itemRechargeListener) {
        this.itemRechargeListener = itemRechargeListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        final SearchResponse.ListBean bean = mList.get(position);
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getIcon())).apply(options).into(holder.ivHeader);
        holder.tvName.setText(bean.getNickname() + "");
        holder.tvId.setText("ID:" + bean.getUserid());
        holder.tvAge.setText(bean.getAge());
        // An online value of "0" shows 在线; any other value, null included, shows 离线.
        holder.tvOnline.setText("0".equals(bean.getOnline()) ? "在线" : "离线");
        holder.tvRate.setText(bean.getVorates() + "金币/分钟");
        // Only the first occurrence is coloured. Example: nickname "abcab" with term "ab" gives
        // start 0 and a span over 0..2. Rows without a match keep the plain text set above, which
        // also drops any span left over from a recycled row.
        if (search != null && !"".equals(search) && bean.getNickname() != null && bean.getNickname().contains(search)) {
            int start = bean.getNickname().indexOf(search);
            SpannableString msp = new SpannableString(bean.getNickname());
            msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gg_yellow_main)), start, start + search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvName.setText(msp);
        }
        if ("1".equals(bean.getIsfollow())) {
            holder.tvFollow.setText("已关注");
            // Disabling the button once the user is followed means the follow callback fires only
            // for users not yet followed.
            holder.tvFollow.setEnabled(false);
        } else {
            holder.tvFollow.setText("+关注");
            holder.tvFollow.setEnabled(true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
            }
        });
        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemRechargeListener != null) {
                    // pos is the position at bind time, so the host can update this row after
                    // following.
                    itemRechargeListener.follow(pos, bean.getUserid());
                }
            }
        });
        holder.tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A price or balance that fails to parse stays 0. Example: price "30" and balance
                // "12.5" give 12.5 < 30, so recharge(30) is requested. A price of 0, or one that
                // fails to parse, always opens the chat.
                int price = 0;
                float money = 0;
                try {
                    price = Integer.parseInt(bean.getVorates());
                } catch (NumberFormatException e) {
                }
                try {
                    money = Float.parseFloat(UserManager.getInstance().getMoney());
                } catch (Exception e) {
                }
                if (price > 0 && money < price) {
                    if (itemRechargeListener != null) {
                        itemRechargeListener.recharge(price);
                    }
                } else {
                    // The chat account id is the user id prefixed with the literal "bingo".
                    SessionHelper.startP2PSession(mContext, "bingo" + bean.getUserid());
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHeader;
        TextView tvName, tvId, tvAge, tvOnline, tvRate, tvFollow, tvChat;

        public ViewHolder(View view) {
            super(view);
            ivHeader = view.findViewById(R.id.iv_header);
            tvName = view.findViewById(R.id.tv_name);
            tvId = view.findViewById(R.id.tv_id);
            tvAge = view.findViewById(R.id.tv_age);
            tvOnline = view.findViewById(R.id.tv_online);
            tvRate = view.findViewById(R.id.tv_rate);
            tvFollow = view.findViewById(R.id.tv_follow);
            tvChat = view.findViewById(R.id.tv_chat);
        }
    }

    public interface ItemRechargeListener {
        void follow(int position, String id);

        void recharge(int price);
    }
}
