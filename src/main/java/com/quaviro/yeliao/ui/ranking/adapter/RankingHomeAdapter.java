/*
 * Shows up to four ranking cards in a RecyclerView, one per inner list. Each card takes its title,
 * background and detail tag from three parallel arrays by card position. A card fills three avatar
 * and name slots from the first three entries of its list. Tapping an avatar opens that user's
 * profile, and tapping the card opens the board detail with the matching tag. The outer list is
 * held by reference, and the adapter never refreshes itself.
 */
package com.quaviro.yeliao.ui.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.ranking.bean.RankingBean;
import com.quaviro.yeliao.ui.ranking.view.RankInfoAct;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meihu.UserManager;

import java.util.List;

/**
 * 排行首页：四个榜单卡片，顺序与 RankingHomeFragment 一致：富豪、女神、男神、魅力。
 * 每张卡片显示前三名，点击卡片进入对应榜单详情 RankInfoAct。
 */
public class RankingHomeAdapter extends RecyclerView.Adapter<RankingHomeAdapter.ViewHolder> {

    /**
     * TITLES, TAGS and BACKGROUNDS are parallel arrays in which index i of each belongs to the
     * same card, so reordering one requires reordering the other two and the outer list.
     */
    private static final String[] TITLES = {"富豪榜", "女神榜", "男神榜", "魅力榜"};
    // RankInfoAct 的榜单标记："2" 富豪 "3" 女神 "4" 男神 "1" 魅力
    private static final String[] TAGS = {"2", "3", "4", "1"};
    private static final int[] BACKGROUNDS = {R.drawable.ranking_bg_tuhao, R.drawable.ranking_bg_woman,
            R.drawable.ranking_bg_man, R.drawable.ranking_bg_meili};

    private Context mContext;
    private List<List<RankingBean>> mList;
    private RequestOptions options;

    public RankingHomeAdapter(Context context, List<List<RankingBean>> list) {
        this.mContext = context;
        this.mList = list;
        // One circle-crop option set is built once and reused for every avatar, with the same
        // image for the placeholder and for failed loads.
        options = new RequestOptions().circleCrop().placeholder(R.drawable.use_head).error(R.drawable.use_head);
    }

    @Override
    public int getItemCount() {
        // Capping at TITLES.length keeps every array index in range: 6 inner lists still give 4
        // cards, 2 lists give 2 cards and null gives none.
        return mList == null ? 0 : Math.min(mList.size(), TITLES.length);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is captured at bind time and used later by the card click to pick the tag.
        final int index = holder.getAdapterPosition();
        List<RankingBean> list = mList.get(position);
        holder.tvTitle.setText(TITLES[position]);
        holder.itemView.setBackgroundResource(BACKGROUNDS[position]);
        for (int i = 0; i < 3; i++) {
            // A null or short inner list leaves the remaining slots empty; with 1 entry, slots 1
            // and 2 are hidden.
            if (list != null && list.size() > i) {
                final RankingBean bean = list.get(i);
                holder.ivHeads[i].setVisibility(View.VISIBLE);
                holder.tvNames[i].setVisibility(View.VISIBLE);
                Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getIcon())).apply(options).into(holder.ivHeads[i]);
                holder.tvNames[i].setText(bean.getNickname());
                holder.ivHeads[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
                    }
                });
            } else {
                // INVISIBLE keeps the slot's space so the other avatars stay in place, and the
                // click listener is cleared because the holder may still carry one from a card
                // bound earlier.
                holder.ivHeads[i].setVisibility(View.INVISIBLE);
                holder.tvNames[i].setVisibility(View.INVISIBLE);
                holder.ivHeads[i].setOnClickListener(null);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankInfoAct.startRankInfoAct(mContext, TAGS[index]);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView[] ivHeads = new ImageView[3];
        TextView[] tvNames = new TextView[3];

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            ivHeads[0] = view.findViewById(R.id.iv_head1);
            ivHeads[1] = view.findViewById(R.id.iv_head2);
            ivHeads[2] = view.findViewById(R.id.iv_head3);
            tvNames[0] = view.findViewById(R.id.tv_name1);
            tvNames[1] = view.findViewById(R.id.tv_name2);
            tvNames[2] = view.findViewById(R.id.tv_name3);
        }
    }
}
