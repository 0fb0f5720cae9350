/*
 * Fills a ListView of topics, with each row showing a cover image, title, description and
 * participant count. The item list and the context come from BaseListAdapter. getView only builds
 * or reuses a row and binds the TopicInfo at that position.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.bean.TopicInfo;
import com.meihu.BaseListAdapter;
import com.meihu.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicAdapter  extends BaseListAdapter<TopicInfo> {
    public TopicAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // New rows look up their views once and store them in the tag; recycled rows take the
        // stored holder.
        if(null == convertView){
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.topic_item,null);
            viewHold.topic_image = (ImageView) convertView.findViewById(R.id.topic_image);
            viewHold.title = (TextView) convertView.findViewById(R.id.title);
            viewHold.display = (TextView) convertView.findViewById(R.id.display);
            viewHold.join = (TextView) convertView.findViewById(R.id.join);
            convertView.setTag(viewHold);
        }else{
            viewHold = (ViewHold) convertView.getTag();
        }
        TopicInfo topic = mList.get(position);
        // UserManager builds the image URL from the topic's getDispaly value.
        String url = UserManager.getInstance().getImageUrl(topic.getDispaly());
        ImageLoader.getInstance().displayImage(url, viewHold.topic_image);
        viewHold.title.setText(topic.getTitle());
        viewHold.display.setText(topic.getDesc());
        // The join count is followed by the suffix 人参加, so a join value of 12 shows as "12人参加".
        viewHold.join.setText(topic.getJoin()+"人参加");
        return convertView;
    }
    class ViewHold{
        ImageView topic_image;
        TextView title;
        TextView display;
        TextView join;
    }
}
