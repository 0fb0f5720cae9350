/*
 * Lists topics with their cover, title, description and join count, and opens the topic screen
 * with the tapped TopicInfo. It holds the caller's list itself, so the caller changes the data by
 * editing that list and notifying the adapter.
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
import com.quaviro.yeliao.ui.discover.bean.TopicInfo;
import com.quaviro.yeliao.ui.discover.view.DisTopicActivity;
import com.bumptech.glide.Glide;
import com.meihu.UserManager;

import java.util.List;

/**
 * 首页 话题 列表：封面、标题、简介、参加人数；点击进入话题详情
 */
public class HomeTopicAdapter extends RecyclerView.Adapter<HomeTopicAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Not copied, and may be null, which getItemCount treats as empty.
     */
    private List<TopicInfo> mList;

    public HomeTopicAdapter(Context context, List<TopicInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_topic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TopicInfo topic = mList.get(position);
        // UserManager turns the cover path from getDispaly into a full address before Glide loads
        // it.
        String url = UserManager.getInstance().getImageUrl(topic.getDispaly());
        Glide.with(mContext).load(url).into(holder.topicImage);
        holder.title.setText(topic.getTitle());
        holder.display.setText(topic.getDesc());
        // Example: a join count of 12 shows "12人参加".
        holder.join.setText(topic.getJoin() + "人参加");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole TopicInfo is passed, so the detail screen starts with this row's data.
                DisTopicActivity.start(mContext, topic);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView topicImage;
        TextView title, display, join;

        public ViewHolder(View view) {
            super(view);
            topicImage = view.findViewById(R.id.topic_image);
            title = view.findViewById(R.id.title);
            display = view.findViewById(R.id.display);
            join = view.findViewById(R.id.join);
        }
    }
}
