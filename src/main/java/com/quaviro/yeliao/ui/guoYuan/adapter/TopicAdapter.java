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
import com.quaviro.yeliao.ui.discover.bean.TopicInfo;
import com.quaviro.yeliao.ui.discover.view.DisTopicActivity;
import com.quaviro.yeliao.ui.guoYuan.bean.TopicBean;

import java.util.List;

/**
 * 旧首页“话题”横向列表：图、标题、参与人数，点击打开话题页。
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {

    private Context mContext;
    private List<TopicBean> mList;

    public TopicAdapter(Context context, List<TopicBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void updateData(List<TopicBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gy_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TopicBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
        holder.tvJoin.setText((bean.getJoin() == null ? "0" : bean.getJoin()) + "人参与");
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getDispaly())).into(holder.ivDisplay);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicInfo topic = new TopicInfo();
                topic.setId(bean.getId());
                topic.setTitle(bean.getTitle());
                topic.setIcon(bean.getIcon());
                topic.setDispaly(bean.getDispaly());
                topic.setDesc(bean.getDesc());
                topic.setJoin(bean.getJoin());
                DisTopicActivity.start(mContext, topic);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDisplay;
        TextView tvTitle;
        TextView tvJoin;

        ViewHolder(View v) {
            super(v);
            ivDisplay = v.findViewById(R.id.iv_display);
            tvTitle = v.findViewById(R.id.tv_title);
            tvJoin = v.findViewById(R.id.tv_join);
        }
    }
}
