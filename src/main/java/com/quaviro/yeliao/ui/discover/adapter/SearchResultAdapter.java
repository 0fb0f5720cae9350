/*
 * Lists AMap PoiItem results, each row showing its title and snippet, with a check mark on one
 * row. The caller supplies rows through setData and picks the checked row through
 * setSelectedPosition. Neither method calls notifyDataSetChanged, so the caller must refresh the
 * list after either one. Selection is kept only as an index, so replacing the data leaves the same
 * index checked.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.quaviro.yeliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近地点列表：标题 + 地址，选中的一行打勾。首行是当前位置（逆地理编码结果，可能还为空）。
 */
public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 before setData; setData(null) also gives 0.
     */
    private List<PoiItem> data = new ArrayList<>();
    /**
     * Defaults to 0, so the first row is checked until the caller chooses another.
     */
    private int selectedPosition = 0;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PoiItem> data) {
        this.data = data;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored as the row's tag, so findViewById runs only once for each inflated
        // row.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dis_search_result_item, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_poi_title);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_poi_address);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_poi_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem item = data.get(position);
        // A null entry is drawn as a blank row, so a recycled view does not keep the previous
        // row's text.
        if (item != null) {
            holder.tvTitle.setText(item.getTitle());
            holder.tvAddress.setText(item.getSnippet());
        } else {
            holder.tvTitle.setText("");
            holder.tvAddress.setText("");
        }
        // INVISIBLE keeps the icon's space so every row lines up; a selectedPosition outside
        // 0..count-1 checks no row.
        holder.ivCheck.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvAddress;
        ImageView ivCheck;
    }
}
