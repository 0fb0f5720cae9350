/*
 * Shows suggestion strings in a ListView, one TextView per row. The list is held by reference, and
 * null is turned into an empty list so getCount never fails.
 */
package com.quaviro.yeliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.yeliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐签名列表，每行一条，点选由 EditSignAct 填进输入框。
 */
public class SignListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Empty until setList is called, so the list shows no rows before data arrives.
     */
    private List<String> mList = new ArrayList<>();

    public SignListAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<String> list) {
        this.mList = list == null ? new ArrayList<String>() : list;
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
        // Recycled rows are reused and only their text is rewritten; no holder is kept, so
        // findViewById runs on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sign_list, parent, false);
        }
        TextView tv = convertView.findViewById(R.id.tv_sign);
        tv.setText(mList.get(position));
        return convertView;
    }
}
