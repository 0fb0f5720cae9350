/*
 * Shows one row per album with a cover thumbnail, a name and a picture count. Rows are built in
 * code and reused through a holder stored as the view's tag. The owning page should call release
 * when it is destroyed; after that the adapter holds no data and reports zero rows.
 */
package com.meihu;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * 相册列表：每行显示首张图片的缩略图、相册名和图片数。
 */
public class BucketAdapter extends BaseAdapter {
    private Activity act;
    private List<ImageBucket> dataList;
    private ListView listView;

    public BucketAdapter(Activity act, List<ImageBucket> list, ListView listView) {
        this.act = act;
        this.dataList = list;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class Holder {
        ImageView iv;
        TextView name;
        TextView count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is laid out only once; recycled rows reuse the holder views kept in their tag.
        if (convertView == null) {
            int pad = dp(10);
            LinearLayout row = new LinearLayout(act);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new Holder();
            holder.iv = new ImageView(act);
            holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail is a fixed 70dp square, and the name takes the remaining width through
            // its layout weight of 1.
            row.addView(holder.iv, new LinearLayout.LayoutParams(dp(70), dp(70)));
            holder.name = new TextView(act);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setPadding(pad, 0, pad, 0);
            row.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.count = new TextView(act);
            holder.count.setTextColor(Color.GRAY);
            row.addView(holder.count);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageBucket bucket = dataList.get(position);
        holder.name.setText(bucket.bucketName);
        // Uses the larger of the stored count and the path list size, so count 5 with 8 paths
        // shows 8; a null list falls back to count alone.
        int n = bucket.imageList == null ? bucket.count : Math.max(bucket.count, bucket.imageList.size());
        holder.count.setText(n + "张");
        // Glide refuses to start a load for a destroyed activity, so that case is skipped.
        if (bucket.imageList != null && !bucket.imageList.isEmpty() && !act.isDestroyed()) {
            Glide.with(act).load(new File(bucket.imageList.get(0))).into(holder.iv);
        } else {
            // Clears the cover left over from whichever album this recycled row showed before.
            holder.iv.setImageDrawable(null);
        }
        return convertView;
    }

    private int dp(float v) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 28.
        return (int) (v * act.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 页面销毁时释放引用 */
    public void release() {
        // Detaches the list view only if it still uses this adapter, so a newer adapter set on it
        // is left alone.
        if (listView != null && listView.getAdapter() == this) {
            listView.setAdapter(null);
        }
        listView = null;
        dataList = null;
    }
}
