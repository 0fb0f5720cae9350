/*
 * Lists point records in a ListView, filling each row from a PointDetailBean and showing null
 * fields as empty text. Expanded state lives on the bean, not on the row view, so it survives
 * recycling and scrolling. A tap on the toggle flips the bean's flag and calls
 * notifyDataSetChanged, and the getView calls that follow show or hide the explanation and swap
 * the toggle label.
 */
package com.quaviro.yeliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.bean.PointDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细：标题、对象、时间、数量。点"详情"展开/收起说明(Explain)，展开状态记在 PointDetailBean.isShow。
 */
public class PointDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount works before setList; setList also turns null into an empty list.
     */
    private List<PointDetailBean> mList = new ArrayList<>();

    public PointDetailAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<PointDetailBean> list) {
        this.mList = list == null ? new ArrayList<PointDetailBean>() : list;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_point_detail, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_point_title);
            holder.tvNamed = convertView.findViewById(R.id.tv_point_named);
            holder.tvTime = convertView.findViewById(R.id.tv_point_time);
            holder.tvNumber = convertView.findViewById(R.id.tv_point_number);
            holder.tvMore = convertView.findViewById(R.id.tv_point_more);
            holder.tvExplain = convertView.findViewById(R.id.tv_point_explain);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PointDetailBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
        holder.tvNamed.setText(bean.getNamed() == null ? "" : bean.getNamed());
        holder.tvTime.setText(bean.getDatetime() == null ? "" : bean.getDatetime());
        holder.tvNumber.setText(bean.getNumber() == null ? "" : bean.getNumber());
        holder.tvExplain.setText(bean.getExplain() == null ? "" : bean.getExplain());
        // An explanation counts only when it is non-null and non-empty. Without one, the toggle is
        // hidden and the explanation stays hidden even if isShow was left true.
        boolean hasExplain = bean.getExplain() != null && bean.getExplain().length() > 0;
        holder.tvMore.setVisibility(hasExplain ? View.VISIBLE : View.GONE);
        holder.tvExplain.setVisibility(hasExplain && bean.isShow() ? View.VISIBLE : View.GONE);
        // The label follows isShow: expanded rows offer collapse, collapsed rows offer details.
        holder.tvMore.setText(bean.isShow() ? "收起" : "详情");
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is changed on the captured bean rather than on the holder, because the
                // holder may already be showing another row by the time of a later tap.
                bean.setShow(!bean.isShow());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvNamed;
        TextView tvTime;
        TextView tvNumber;
        TextView tvMore;
        TextView tvExplain;
    }
}
