/*
 * Shows video pairs in a list view, one row per inner list, using the first entry for the left
 * cell and the second for the right. bind fills a cell only when the video has both user info and
 * video info; otherwise it hides the cell and clears its click. Tapping a cover starts playback
 * with the full URL and the uploader's details, and tapping a name opens that user's profile. Both
 * the constructor and setList copy the outer list's entries into the adapter's own list.
 */
package com.quaviro.yeliao.ui.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.guoYuan.bean.ManVideo;
import com.quaviro.yeliao.ui.guoYuan.view.PlayOnVideoActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.bumptech.glide.Glide;
import com.meihu.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐视频：每行两个视频（VideoFragment 已按两个一组分好）。点封面播放，点昵称看资料。
 */
public class RecommendVideoAdapter extends BaseAdapter {

    private Context mContext;
    private List<List<ManVideo>> mList = new ArrayList<>();

    public RecommendVideoAdapter(Context context, List<List<ManVideo>> list) {
        this.mContext = context;
        // A null list leaves the adapter empty rather than failing.
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void setList(List<List<ManVideo>> list) {
        // setList replaces all rows and refreshes, and a null list clears them.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Cell views are cached in a ViewHolder kept as the view tag, so recycled rows skip the
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_video, parent, false);
            holder = new ViewHolder();
            holder.left = convertView.findViewById(R.id.rl_left);
            holder.ivLeft = convertView.findViewById(R.id.iv_left);
            holder.tvLeft = convertView.findViewById(R.id.tv_left);
            holder.right = convertView.findViewById(R.id.rl_right);
            holder.ivRight = convertView.findViewById(R.id.iv_right);
            holder.tvRight = convertView.findViewById(R.id.tv_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<ManVideo> row = mList.get(position);
        // A row with one video fills the left cell and passes null for the right, which hides it;
        // an empty row hides both cells.
        bind(row.size() > 0 ? row.get(0) : null, holder.left, holder.ivLeft, holder.tvLeft);
        bind(row.size() > 1 ? row.get(1) : null, holder.right, holder.ivRight, holder.tvRight);
        return convertView;
    }

    private void bind(final ManVideo video, View cell, ImageView cover, TextView name) {
        // INVISIBLE rather than GONE keeps the hidden cell's space in the row layout.
        if (video == null || video.getUserinfo() == null || video.getVideoinfo() == null) {
            cell.setVisibility(View.INVISIBLE);
            cell.setOnClickListener(null);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        // Thumbnail and original paths are turned into full URLs through UserManager before use.
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(video.getVideoinfo().getThumbnail())).into(cover);
        name.setText(video.getUserinfo().getNickname() + "");
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play URL is built at click time from the video's data, not at bind time.
                String originalUrl = UserManager.getInstance().getImageUrl(video.getVideoinfo().getOriginal());
                PlayOnVideoActivity.start(mContext, originalUrl, video.getUserinfo().getUserid(),
                        video.getId(), video.getUserinfo().getSex(),
                        video.getUserinfo().getAge(), video.getUserinfo().getIcon(),
                        video.getUserinfo().getNickname(), video.getRates(),
                        video.getVideoinfo().getThumbnail());
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, video.getUserinfo().getUserid());
            }
        });
    }

    class ViewHolder {
        View left, right;
        ImageView ivLeft, ivRight;
        TextView tvLeft, tvRight;
    }
}
