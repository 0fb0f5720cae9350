/*
 * Renders the contribution ranking from a list it shares with its owner. The owner appends to that
 * list and calls notifyDataSetChanged, and getCount simply follows its size. Each row shows rank,
 * avatar, name, sex with age, and contribution value, and tapping the avatar opens that user's
 * profile.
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
import com.quaviro.yeliao.ui.user.bean.DevoteBean;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

import java.util.List;

/**
 * 贡献榜列表：名次、头像、昵称、性别年龄、贡献值。DevoteActivity 直接往同一个列表里加数据再通知刷新。
 */
public class DevoteAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null, which gives zero rows.
     */
    private List<DevoteBean> mList;

    public DevoteAdapter(Context context, List<DevoteBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        // The holder in the tag saves five lookups on recycled views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_devote, parent, false);
            holder = new ViewHolder();
            holder.tvRank = convertView.findViewById(R.id.tv_devote_rank);
            holder.ivHead = convertView.findViewById(R.id.iv_devote_head);
            holder.tvName = convertView.findViewById(R.id.tv_devote_name);
            holder.tvAge = convertView.findViewById(R.id.tv_devote_age);
            holder.tvValue = convertView.findViewById(R.id.tv_devote_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DevoteBean bean = mList.get(position);
        // Sort 是服务器给的名次，没有时按行号
        int rank = bean.getSort() > 0 ? bean.getSort() : position + 1;
        // A bean with Sort 0 at position 2 shows "3", while one with Sort 7 shows "7" wherever it
        // sits.
        holder.tvRank.setText(String.valueOf(rank));
        holder.tvName.setText(bean.getNickname() == null ? "" : bean.getNickname());
        // Only "1" means female; any other value, null included, shows 男.
        String sex = "1".equals(bean.getSex()) ? "女" : "男";
        // A null age leaves just the sex followed by a space.
        holder.tvAge.setText(sex + " " + (bean.getAge() == null ? "" : bean.getAge()));
        // A null value shows 0.
        holder.tvValue.setText("贡献值 " + (bean.getIndex() == null ? "0" : bean.getIndex()));
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getIcon())).into(holder.ivHead);
        // Rebound on each call, because the recycled view may have belonged to another bean.
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, bean.getUserid());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvRank;
        ImageView ivHead;
        TextView tvName;
        TextView tvAge;
        TextView tvValue;
    }
}
