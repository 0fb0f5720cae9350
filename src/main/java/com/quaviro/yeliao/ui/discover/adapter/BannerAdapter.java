/*
 * Shows gift-wall entries as an endlessly repeating list, each pairing a sender and a receiver
 * avatar and name with a gift image. The constructor and updateDate keep the adapter's own list of
 * entries, and onBindViewHolder maps any adapter position back onto that list by remainder. Avatar
 * taps open the matching user's profile. Gift taps go to the SetGiftOnClick callback and are
 * ignored while none is set.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.bean.Giftwall;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.meihu.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {
    private List<Giftwall> mList;
    private Context mContext;
    private SetGiftOnClick listener;

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter until updateDate is called.
     */
    public BannerAdapter(Context mContext, List<Giftwall> list) {
        mList = new ArrayList<>();
        this.mContext = mContext;
        mList.addAll(list);
    }

    @Override
    public int getItemCount() {
        // Reports Integer.MAX_VALUE whenever there is at least one entry, so the list can keep
        // scrolling. With no entries it reports 0, which also keeps onBindViewHolder from taking a
        // remainder by a zero size.
        return mList.size() != 0 ? Integer.MAX_VALUE : 0;
    }

    public void setGiftOnClick(SetGiftOnClick listener) {
        this.listener = listener;
    }

    /**
     * Replaces the entries in place and redraws all rows; the count stays at Integer.MAX_VALUE
     * unless the new list is empty.
     */
    public void updateDate(List<Giftwall> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Wraps the position onto the real entries: with 3 entries, position 7 binds entry 7 % 3 =
        // 1.
        final Giftwall giftwall = mList.get(position % mList.size());
        if (giftwall == null) {
            return;
        }
        holder.tvFromName.setText(giftwall.getFromname() + "");
        holder.tvToName.setText(giftwall.getToname() + "");
        ImageLoader.getInstance().displayImage(giftwall.getFromhead(), holder.ivFrom);
        ImageLoader.getInstance().displayImage(giftwall.getTohead(), holder.ivTo);
        // Keeps only the text before the first '#' as the image address; a value with no '#' is
        // used whole.
        String giftUrl = giftwall.getGifturl().split("#")[0];
        ImageLoader.getInstance().displayImage(giftUrl, holder.ivGift);
        holder.ivFrom.setCornerRadius(DensityUtils.dp2px(34.0F));
        holder.ivFrom.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.ivTo.setCornerRadius(DensityUtils.dp2px(34.0F));
        holder.ivTo.setScaleType(ImageView.ScaleType.CENTER_CROP);

        holder.ivFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, giftwall.getFromid());
            }
        });
        holder.ivTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, giftwall.getToid());
            }
        });
        holder.ivGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gift taps do nothing until setGiftOnClick has supplied a listener.
                if (listener != null) {
                    listener.showGiftDialog(giftwall);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gift_wall_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivFrom, ivTo;
        private ImageView ivGift;
        private TextView tvFromName, tvToName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivFrom = itemView.findViewById(R.id.iv_from);
            tvFromName = itemView.findViewById(R.id.tv_from_name);
            ivGift = itemView.findViewById(R.id.iv_gift);
            ivTo = itemView.findViewById(R.id.iv_to);
            tvToName = itemView.findViewById(R.id.tv_to_name);
        }
    }

    public interface SetGiftOnClick {
        void showGiftDialog(Giftwall giftwall);
    }
}
