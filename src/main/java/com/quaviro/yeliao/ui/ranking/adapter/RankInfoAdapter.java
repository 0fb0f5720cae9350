/*
 * Fills the ranking detail list from fourth place down. Each row shows the computed rank, avatar,
 * nickname, age badge, level and a score labelled by the board kind chosen at construction.
 * setList copies the given entries into the adapter's own list, so later changes to the caller's
 * list are not seen until setList is called again. Tapping a row opens that user's profile.
 */
package com.quaviro.yeliao.ui.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.ranking.bean.RankingBean;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.meihu.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行详情第 4 名起的列表；名次从 4 开始。tag 同 RankInfoAct："1" 魅力 "2" 慷慨 "3" 女神 "4" 男神。
 */
public class RankInfoAdapter extends BaseAdapter {

    private Context mContext;
    private String kpiName;
    private List<RankingBean> mList = new ArrayList<>();

    /**
     * The tag is mapped to a score label once; any tag outside "1" to "4", including null, falls
     * back to the last label.
     */
    public RankInfoAdapter(Context context, String tag) {
        this.mContext = context;
        if ("1".equals(tag)) {
            kpiName = "魅力指数";
        } else if ("2".equals(tag)) {
            kpiName = "慷慨指数";
        } else if ("3".equals(tag)) {
            kpiName = "女神指数";
        } else if ("4".equals(tag)) {
            kpiName = "男神指数";
        } else {
            kpiName = "才华指数";
        }
    }

    public void setList(List<RankingBean> list) {
        // Clearing before adding makes setList a full replacement, and a null list empties the
        // rows.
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
        // View lookups are cached in a ViewHolder stored as the view tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rank_info, parent, false);
            holder = new ViewHolder();
            holder.tvRank = convertView.findViewById(R.id.tv_rank);
            holder.ivHeader = convertView.findViewById(R.id.iv_header);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvAge = convertView.findViewById(R.id.tv_age);
            holder.tvLv = convertView.findViewById(R.id.tv_lv);
            holder.tvKpi = convertView.findViewById(R.id.tv_kpi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RankingBean item = mList.get(position);
        // The shown rank is position plus 4: position 0 shows 4 and position 5 shows 9.
        holder.tvRank.setText(String.valueOf(position + 4));
        Glide.with(mContext).load(UserManager.getInstance().getImageUrl(item.getIcon())).into(holder.ivHeader);
        holder.tvName.setText(item.getNickname());
        holder.tvAge.setText(item.getAge());
        // Only sex "1" picks the first badge background; every other value, including null, picks
        // the second.
        if ("1".equals(item.getSex())) {
            holder.tvAge.setBackgroundResource(R.drawable.tuo_yuan2);
        } else {
            holder.tvAge.setBackgroundResource(R.drawable.tuo_yuan3);
        }
        holder.tvLv.setText("LV." + item.getLevel());
        String kpi = item.getKpi();
        // An empty or missing score is shown as 0, giving the label followed by " 0".
        if (StringUtils.isEmpty(kpi)) {
            kpi = "0";
        }
        holder.tvKpi.setText(kpiName + " " + kpi);
        // The listener is rebound on every bind so a recycled row opens the profile of the user it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.startPersonInfoAct(mContext, item.getUserid());
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvRank, tvName, tvAge, tvLv, tvKpi;
        ImageView ivHeader;
    }
}
