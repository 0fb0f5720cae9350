/*
 * Binds the general recommendation list to card rows with a rounded avatar, nickname, a
 * gender-styled age tag, a city or constellation line, and follow and delete buttons. Follow and
 * delete are handed to the OnItemClickListener together with the row's position. After a delete,
 * the adapter sends itself removal and range-change notifications. A tap on the avatar opens that
 * user's profile page directly.
 */
package com.quaviro.yeliao.ui.newhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.RecommendResponse;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.meihu.UserManager;
import com.meihu.DensityUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HomeRecommendDefaultAdapter extends RecyclerView.Adapter<HomeRecommendDefaultAdapter.ViewHolder> {


    private Context context;
    private List<RecommendResponse.RecommendBean> recommendlist;
    /**
     * Built once and shared by every row, so all avatars get the same corner radius, size and
     * fallback image.
     */
    private final RequestOptions options;

    public HomeRecommendDefaultAdapter(Context contexts, List<RecommendResponse.RecommendBean> recommendlist) {
        this.context = contexts;
        this.recommendlist = recommendlist;
        // Rounded corners with a 10 px radius, a 100×100 px load size, and use_head as both the
        // placeholder and the error image.
        options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        options.override(100, 100);
        options.error(R.drawable.use_head);
        options.placeholder(R.drawable.use_head);
    }

    @Override
    public int getItemCount() {
        return recommendlist.size();
    }

    /**
     * Without a listener, delete and follow taps are ignored, and no removal notification is sent
     * either.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void follow(RecommendResponse.RecommendBean recommendBean, int position);
        void delete(int position);
    }

    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final RecommendResponse.RecommendBean recommendBean = recommendlist.get(position);
        String iconUrl = UserManager.getInstance().getImageUrl(recommendBean.getIcon());

        Glide.with(context).load(iconUrl).apply(options).into(holder.ivHeader);
        holder.tvName.setText(recommendBean.getNickname());
        // A sex value of "1" gets the girl icon and background; any other value, including an
        // empty one, gets the boy style.
        if (recommendBean.getSex().equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.white_girl);
            // setCompoundDrawables draws using the bounds that are already set, so the bounds must
            // be set to the drawable's minimum size first or the icon will not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvAge.setCompoundDrawables(drawable, null, null, null);
            // 2 dp is converted to pixels, so the gap between icon and text stays the same size
            // across screen densities.
            holder.tvAge.setCompoundDrawablePadding(DensityUtils.dp2px(2.0F));
            holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_girl);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.white_boy);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvAge.setCompoundDrawables(drawable, null, null, null);
            holder.tvAge.setCompoundDrawablePadding(DensityUtils.dp2px(2.0F));
            holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_boy);
        }
        holder.tvAge.setText(recommendBean.getAge());
        // An empty or null city shows the constellation instead; otherwise the text gets a
        // location icon, a blue colour and the city name.
        if (TextUtils.isEmpty(recommendBean.getCity())) {
            StringUtils.setConstellation(context, recommendBean.getConstell(), holder.tvInfo);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.dynamic_location);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvInfo.setCompoundDrawables(drawable, null, null, null);
            holder.tvInfo.setCompoundDrawablePadding(DensityUtils.dp2px(2.0F));
            holder.tvInfo.setTextColor(Color.parseColor("#1F4979"));
            holder.tvInfo.setText(recommendBean.getCity());
        }
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The notify calls below assume the listener has already removed this item
                    // from the same list this adapter holds.
                    listener.delete(position);
                    notifyItemRemoved(position);
                    // Rebinds the rows after the gap so their click listeners pick up new
                    // positions. For example, with 5 items and position 1 deleted, the size is now
                    // 4, so 3 rows starting at position 1 are rebound.
                    notifyItemRangeChanged(position, recommendlist.size() - position);
                }

            }
        });
        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The adapter does not change anything itself on follow; any update to the row
                    // is left to the listener.
                    listener.follow(recommendBean, position);
                }
            }
        });
        holder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(context, recommendBean.getUserid());
            }
        });


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the card layout without attaching it, because RecyclerView adds the view to its
        // parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_card, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDelete;
        private ImageView ivHeader;
        private LinearLayout llInfo;
        private TextView tvName;
        private TextView tvAge;
        private TextView tvInfo;
        private TextView tvFollow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
            llInfo = (LinearLayout) itemView.findViewById(R.id.ll_info);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }
}
