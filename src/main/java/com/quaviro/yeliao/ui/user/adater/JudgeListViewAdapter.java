/*
 * Shows rows of up to four read-only labels, one list entry per row, with unused slots hidden.
 */
package com.quaviro.yeliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.yeliao.R;

import java.util.List;

/**
 * 个人资料页的评价标签：每行最多 4 个，行数据由 SelfInfoFragment 每 4 条分一组。
 */
public class JudgeListViewAdapter extends BaseAdapter {
    /**
     * Slot views in column order; entry i of a row goes to slot i.
     */
    private static final int[] LABEL_IDS = {R.id.tv_label1, R.id.tv_label2, R.id.tv_label3, R.id.tv_label4};
    private Context mContext;
    private List<List<String>> mList;

    public JudgeListViewAdapter(Context context, List<List<String>> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_label_row, parent, false);
        }
        List<String> row = mList.get(position);
        // Each of the four slots is looked up on every call, since no holder is kept.
        for (int i = 0; i < LABEL_IDS.length; i++) {
            TextView tv = convertView.findViewById(LABEL_IDS[i]);
            if (row != null && i < row.size()) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(row.get(i));
            } else {
                // INVISIBLE keeps the slot's space, so short rows stay aligned to the columns. A
                // row of 2 hides slots 3 and 4, and a null row hides all four.
                tv.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
