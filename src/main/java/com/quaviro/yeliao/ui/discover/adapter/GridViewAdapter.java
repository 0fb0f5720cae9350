/*
 * Supplies thumbnail cells for a picture GridView, one cell per Picinfo. Each cell view is
 * recycled through a holder stored in the view's tag.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.bean.Picinfo;
import com.meihu.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 动态九宫格图片：每格显示一张缩略图，点击由 GridView 的 OnItemClickListener 处理。
 */
public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private List<Picinfo> list;
    private LayoutInflater inflater;

    public GridViewAdapter(Context context, List<Picinfo> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getView and getItem are not reached for it.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id matches a picture only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The view is inflated only when none is offered for reuse, and caching the ImageView in
        // the tag avoids repeated lookups while scrolling.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dis_grid_img_item, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.grid_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Resetting to the placeholder first keeps a recycled cell from briefly showing the
        // previous picture while the new one loads.
        holder.img.setImageResource(R.drawable.guoguo_man);
        // The thumbnail path is expanded to a full URL before ImageLoader fetches it into the cell
        // asynchronously.
        String url = UserManager.getInstance().getImageUrl(list.get(position).getThumbnail());
        ImageLoader.getInstance().displayImage(url, holder.img);
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
    }
}
