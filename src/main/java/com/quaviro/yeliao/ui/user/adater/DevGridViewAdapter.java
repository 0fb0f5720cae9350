/*
 * Shows the first few contributors of a profile's ranking as avatars numbered by list order. The
 * list is held by reference, and getCount caps how many cells the grid asks for, so only that
 * prefix is ever bound.
 */
package com.quaviro.yeliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meihu.UserManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.UserResponse;

import java.util.List;

/**
 * 个人资料页的贡献榜头像条。自己的资料(from "1")显示前 4 名，别人的资料显示前 3 名，
 * 与 SelfInfoFragment 设置的列数一致。
 */
public class DevGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserResponse.DevoteinfoBean> mList;
    private String from;
    private String userId;

    public DevGridViewAdapter(Context context, List<UserResponse.DevoteinfoBean> list, String from, String userId) {
        this.mContext = context;
        this.mList = list;
        this.from = from;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        // Ten contributors give 4 cells when from is "1" and 3 otherwise, while 2 contributors
        // give 2 either way. A null from counts as another user's profile.
        int max = "1".equals(from) ? 4 : 3;
        return Math.min(mList.size(), max);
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
        // A recycled view keeps its holder in the tag, so the lookups run once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dev_grid, parent, false);
            holder = new ViewHolder();
            holder.ivHead = convertView.findViewById(R.id.iv_dev_head);
            holder.tvRank = convertView.findViewById(R.id.tv_dev_rank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserResponse.DevoteinfoBean bean = mList.get(position);
        // The number shown is the list position plus one, so the displayed rank follows the order
        // of the list.
        holder.tvRank.setText(String.valueOf(position + 1));
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getIcon())).into(holder.ivHead);
        return convertView;
    }

    static class ViewHolder {
        ImageView ivHead;
        TextView tvRank;
    }
}
