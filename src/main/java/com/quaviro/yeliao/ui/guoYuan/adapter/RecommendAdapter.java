package com.quaviro.yeliao.ui.guoYuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meihu.UserManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.guoYuan.bean.RecommendBean;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

import java.util.List;

/**
 * 旧首页“推荐”横向列表：展示图、昵称、VIP 标记，点击打开个人主页。
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    private Context mContext;
    private List<RecommendBean> mList;

    public RecommendAdapter(Context context, List<RecommendBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void updateData(List<RecommendBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gy_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RecommendBean bean = mList.get(position);
        holder.tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
        holder.ivVip.setVisibility(bean.getIsvip() == null || "0".equals(bean.getIsvip()) ? View.GONE : View.VISIBLE);
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getDispaly())).into(holder.ivDisplay);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDisplay;
        ImageView ivVip;
        TextView tvName;

        ViewHolder(View v) {
            super(v);
            ivDisplay = v.findViewById(R.id.iv_display);
            ivVip = v.findViewById(R.id.iv_vip);
            tvName = v.findViewById(R.id.tv_name);
        }
    }
}
