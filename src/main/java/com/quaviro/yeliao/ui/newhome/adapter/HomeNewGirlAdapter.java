/*
 * Binds user cards from a list of HomePushResponse.ListBean. Each card shows an avatar loaded with
 * Glide, the name with an online dot, the age and the constellation. A tap on the card opens the
 * person page for the bean's user id. A tap on the "hi" text does not start anything itself. It
 * passes the bean to the HiListener, and nothing happens when no listener is set.
 */
package com.quaviro.yeliao.ui.newhome.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.meihu.UserManager;

import java.util.List;

public class HomeNewGirlAdapter extends RecyclerView.Adapter<HomeNewGirlAdapter.ViewHolder> {

    private Context mContext;
    private List<HomePushResponse.ListBean> mList;
    private RequestOptions options;

    /**
     * Set through setHiListener. While it is null, "hi" taps do nothing.
     */
    HiListener hiListener;

    public HomeNewGirlAdapter(Context context, List<HomePushResponse.ListBean> list) {
        mContext = context;
        this.mList = list;

        // These options apply no transformation, so avatars keep their own shape. use_head is
        // shown while loading and on failure.
        options = new RequestOptions();
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setHiListener(HiListener hiListener) {
        this.hiListener = hiListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomePushResponse.ListBean bean = mList.get(position);
        String imgUrl = UserManager.getInstance().getImageUrl(bean.getIcon());
        Glide.with(mContext).load(imgUrl).apply(options).into(holder.ivHeader);
        holder.tvName.setText(bean.getNickname() + "");
        holder.tvAge.setText(bean.getAge());
        // An online value of "0" picks the green dot, and any other value picks the gray dot.
        if (bean.getOnline().equals("0")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.iv_green_point);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first. Without them the dot would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvName.setCompoundDrawables(drawable, null, null, null);
            // The 5 dp gap between the dot and the name is converted to pixels.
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
                PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
            }
        });
        // The whole bean is passed so the listener can use any of the user's fields.
        holder.tvHi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hiListener != null) {
                    hiListener.hi(bean);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_new_girl, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivHeader;
        private TextView tvName, tvAge, tvConstellation;
        private TextView tvHi;

        public ViewHolder(View view) {
            super(view);
            ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            tvConstellation = (TextView) view.findViewById(R.id.tv_constellation);
            tvHi = (TextView) view.findViewById(R.id.tv_hi);
        }
    }

    /**
     * Implemented by the host screen to act on a "hi" tap for the given user.
     */
    public interface HiListener {
        void hi(HomePushResponse.ListBean bean);
    }
}
