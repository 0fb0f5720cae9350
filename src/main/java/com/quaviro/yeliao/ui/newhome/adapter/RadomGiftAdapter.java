/*
 * Shows gifts as a single-choice list whose choice lives in each GiftBean's select flag rather
 * than in the adapter. A tap clears every flag in the list and sets the tapped one. It then
 * rebinds all rows so each item view's selected state follows its flag, and finally reports the
 * gift to the listener.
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
import com.quaviro.yeliao.ui.user.bean.GiftBean;
import com.bumptech.glide.Glide;
import com.meihu.UserManager;

import java.util.List;

/**
 * 匿名匹配 解锁礼物 单选列表：点击一项即选中它并通知 OnItemClickListener
 */
public class RadomGiftAdapter extends RecyclerView.Adapter<RadomGiftAdapter.ViewHolder> {

    private Context mContext;
    /**
     * This is the caller's list itself, so the selection flags written here are visible to the
     * caller. A null list counts as empty.
     */
    private List<GiftBean> mList;
    private OnItemClickListener listener;

    public RadomGiftAdapter(Context context, List<GiftBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radom_gift, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GiftBean bean = mList.get(position);
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getPicurl())).into(holder.ivGift);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvPrice.setText(bean.getPrice() + "金币");
        // Set on every bind so a recycled row shows its own gift's choice, not the previous one.
        holder.itemView.setSelected(bean.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps at most one gift selected. Tapping the chosen
                // gift again leaves it selected and reports it again.
                for (GiftBean gift : mList) {
                    gift.setSelect(false);
                }
                bean.setSelect(true);
                // The whole list is rebound because the previously selected row is not tracked and
                // may be anywhere in the list.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onClick(bean);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGift;
        TextView tvTitle, tvPrice;

        public ViewHolder(View view) {
            super(view);
            ivGift = view.findViewById(R.id.iv_gift);
            tvTitle = view.findViewById(R.id.tv_title);
            tvPrice = view.findViewById(R.id.tv_price);
        }
    }

    public interface OnItemClickListener {
        void onClick(GiftBean data);
    }
}
