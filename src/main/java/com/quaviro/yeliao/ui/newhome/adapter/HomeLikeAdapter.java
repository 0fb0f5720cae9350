/*
 * Binds user cards from a list of HomeLikeResponse.ListBean. Each card shows an avatar loaded with
 * Glide, the nickname with an online dot, an age badge styled by sex, and the constellation.
 * selectPosition marks the one card whose cover overlay is shown, and every bind sets each row's
 * cover from it. The first tap on a card reveals its cover and refreshes the list so any other
 * cover hides. A tap while the cover is already shown opens the person page instead. The "hi"
 * button on a card opens a one-to-one chat whose account id is the user id prefixed with "bingo".
 */
package com.quaviro.yeliao.ui.newhome.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.HomeLikeResponse;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.meihu.DensityUtils;
import com.bumptech.glide.request.RequestOptions;
import com.meihu.UserManager;
import com.netease.nim.demo.session.SessionHelper;

import java.util.List;

public class HomeLikeAdapter extends RecyclerView.Adapter<HomeLikeAdapter.ViewHolder> {

    private Context mContext;
    private List<HomeLikeResponse.ListBean> mList;
    /**
     * A value of -1 means no card shows its cover.
     */
    private int selectPosition = -1;
    private RequestOptions options;

    public HomeLikeAdapter(Context context, List<HomeLikeResponse.ListBean> list) {
        mContext = context;
        this.mList = list;

        // One options object is shared by all rows. use_head is shown while an avatar loads and
        // when it fails, and dontAnimate avoids a cross-fade on recycled rows.
        options = new RequestOptions();
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
        options.dontAnimate();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Only stores the index and does not refresh, so the caller must call a notify method for the
     * cover to move.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public void onBindViewHolder(HomeLikeAdapter.ViewHolder holder, int position) {
        HomeLikeResponse.ListBean bean = mList.get(position);
        String imgUrl = UserManager.getInstance().getImageUrl(bean.getIcon());
        Glide.with(mContext).load(imgUrl).apply(options).into(holder.ivHeader);
        holder.tvName.setText(bean.getNickname() + "");
        // A sex of "1" gets the girl icon and background. Any other value gets the boy styling.
        if (bean.getSex().equals("1")) { //女生
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.white_girl);
            // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to
            // its minimum size first. Without them the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvAge.setCompoundDrawables(drawable, null, null, null);
            holder.tvAge.setCompoundDrawablePadding(DensityUtils.dp2px(2.0F));
            holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_girl);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.white_boy);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvAge.setCompoundDrawables(drawable, null, null, null);
            holder.tvAge.setCompoundDrawablePadding(DensityUtils.dp2px(2.0F));
            holder.tvAge.setBackgroundResource(R.drawable.bg_home_recommend_boy);
        }
        holder.tvAge.setText(bean.getAge());
        // An online value of "0" draws the green dot, and any other value draws the gray dot.
        if (bean.getOnline().equals("0")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.iv_green_point);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvName.setCompoundDrawables(drawable, null, null, null);
            holder.tvName.setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.iv_gray_point);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvName.setCompoundDrawables(drawable, null, null, null);
            holder.tvName.setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
        }
        StringUtils.setConstellation(mContext, bean.getConstell(), holder.tvConstellation);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped index is stored on both branches, even when the tap opens the person
                // page.
                selectPosition = position;
                // The cover's current visibility decides the action. If it is hidden, the cover is
                // shown and the whole list is refreshed so every other row hides its cover. If it
                // is visible, this is a second tap on the selected card and the profile opens.
                if (holder.rlCover.getVisibility() != View.VISIBLE) {
                    holder.rlCover.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                }else{
                    PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
                }
            }
        });

        // Every bind resets the cover, because a recycled holder may still show the cover of the
        // row it last displayed.
        if(position==selectPosition){
            holder.rlCover.setVisibility(View.VISIBLE);
        }else{
            holder.rlCover.setVisibility(View.GONE);
        }

        holder.tvHi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat account id is the user id with "bingo" in front. For example, user 123
                // becomes "bingo123".
                SessionHelper.startP2PSession(mContext, "bingo" + bean.getUserid());
            }
        });
    }

    @Override
    public HomeLikeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_like, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivHeader;
        private TextView tvName, tvAge, tvConstellation;
        private TextView tvHi;
        private RelativeLayout rlCover;

        public ViewHolder(View view) {
            super(view);
            ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            rlCover = (RelativeLayout) view.findViewById(R.id.rl_cover);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            tvConstellation = (TextView) view.findViewById(R.id.tv_constellation);
            tvHi = (TextView) view.findViewById(R.id.tv_hi);
        }
    }
}
