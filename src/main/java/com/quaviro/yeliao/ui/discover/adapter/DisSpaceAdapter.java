/*
 * Binds rows of chat-space entries to a RecyclerView in which every row shows a left card and a
 * right card. updateData replaces all rows and redraws. onBindViewHolder takes the first and
 * second entries of each row, ignoring any beyond those two, and hands each to bindCard. bindCard
 * fills a card from its entry, or hides the card when there is no entry. Tapping a card opens that
 * user's profile, and the voice and video labels pass the entry's user id to the PhoneCall given
 * at construction.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.DisChatResponse;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.meihu.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊场列表：每行两张卡片（左、右），最后一行可能只有一张。
 * 卡片点开个人主页，语音 / 视频按钮交给 PhoneCall 发起通话。
 */
public class DisSpaceAdapter extends RecyclerView.Adapter<DisSpaceAdapter.RowHolder> {

    private Context mContext;
    private PhoneCall phoneCall;
    /**
     * Only the outer list belongs to this adapter; the inner row lists are the caller's own
     * objects.
     */
    private List<List<DisChatResponse.ChatBean>> mList = new ArrayList<>();

    public DisSpaceAdapter(Context context, PhoneCall phoneCall) {
        this.mContext = context;
        this.phoneCall = phoneCall;
    }

    /**
     * 整体替换数据（调用方每次传入已加载的全部行）。
     */
    public void updateData(List<List<DisChatResponse.ChatBean>> datas) {
        // Clearing before adding makes each call a full replacement, so a caller passing only a
        // newly loaded page would lose the earlier rows. A null argument leaves the list empty.
        mList.clear();
        if (datas != null) {
            mList.addAll(datas);
        }
        // A full refresh is used because any row may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dis_space_item, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        List<DisChatResponse.ChatBean> row = mList.get(position);
        // A row of size 1 binds the left card and passes null for the right one, which hides it.
        // An empty row hides both cards.
        bindCard(holder.left, row.size() > 0 ? row.get(0) : null);
        bindCard(holder.right, row.size() > 1 ? row.get(1) : null);
    }

    private void bindCard(CardHolder card, final DisChatResponse.ChatBean bean) {
        // INVISIBLE rather than GONE keeps the empty slot's space in the row. The card's click
        // listener is cleared because a recycled holder may still carry one from an earlier entry.
        if (bean == null) {
            card.root.setVisibility(View.INVISIBLE);
            card.root.setOnClickListener(null);
            return;
        }
        // Visibility is restored explicitly because a recycled card may have been hidden for a
        // shorter row.
        card.root.setVisibility(View.VISIBLE);
        // The stored display value is expanded to a full URL, and the same default image shows
        // both while loading and on failure.
        String url = UserManager.getInstance().getImageUrl(bean.getDispaly());
        Glide.with(mContext).load(url).placeholder(R.drawable.guoguo_man).error(R.drawable.guoguo_man).into(card.ivCover);
        card.tvName.setText(bean.getNickname());
        card.tvAge.setText(bean.getAge());
        // Distance is removed from the layout when empty, and is made visible again otherwise,
        // because a recycled card may have been hidden.
        if (StringUtils.isEmpty(bean.getDistance())) {
            card.tvDistance.setVisibility(View.GONE);
        } else {
            card.tvDistance.setVisibility(View.VISIBLE);
            card.tvDistance.setText(bean.getDistance());
        }
        // A null ability becomes an empty string, so text left over from a recycled card is
        // overwritten.
        card.tvAbility.setText(bean.getAbility() == null ? "" : bean.getAbility());
        // "0" 在线
        card.ivOnline.setImageResource("0".equals(bean.getOnline()) ? R.drawable.iv_green_point : R.drawable.iv_gray_point);
        // With a rate of 30 the label reads "30金币/分钟". With no rate it falls back to the plain
        // call type.
        card.tvVoice.setText(StringUtils.isEmpty(bean.getVorates()) ? "语音" : bean.getVorates() + "金币/分钟");
        card.tvVideo.setText(StringUtils.isEmpty(bean.getVirates()) ? "视频" : bean.getVirates() + "金币/分钟");

        // Each bind installs new listeners that capture this bean, so a click acts on the entry
        // that was last bound to the card.
        card.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
            }
        });
        card.tvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no PhoneCall supplied, the call buttons do nothing.
                if (phoneCall != null) {
                    phoneCall.voiceCall(bean.getUserid());
                }
            }
        });
        card.tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneCall != null) {
                    phoneCall.videoCall(bean.getUserid());
                }
            }
        });
    }

    /**
     * The left and right cards use the same child ids, so each lookup is scoped to its own card
     * root.
     */
    static class CardHolder {
        View root;
        ImageView ivCover, ivOnline;
        TextView tvName, tvAge, tvDistance, tvAbility, tvVoice, tvVideo;

        CardHolder(View root) {
            this.root = root;
            ivCover = root.findViewById(R.id.iv_space_cover);
            ivOnline = root.findViewById(R.id.iv_space_online);
            tvName = root.findViewById(R.id.tv_space_name);
            tvAge = root.findViewById(R.id.tv_space_age);
            tvDistance = root.findViewById(R.id.tv_space_distance);
            tvAbility = root.findViewById(R.id.tv_space_ability);
            tvVoice = root.findViewById(R.id.tv_space_voice);
            tvVideo = root.findViewById(R.id.tv_space_video);
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        CardHolder left, right;

        RowHolder(View itemView) {
            super(itemView);
            left = new CardHolder(itemView.findViewById(R.id.card_left));
            right = new CardHolder(itemView.findViewById(R.id.card_right));
        }
    }

    /**
     * 卡片上的通话按钮，参数为对方用户 id。
     */
    public interface PhoneCall {
        void videoCall(String friendId);

        void voiceCall(String friendId);
    }
}
