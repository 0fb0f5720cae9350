package com.quaviro.yeliao.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.yeliao.R;

import java.util.List;

/**
 * 打招呼常用语列表，每行一条文字。列表由 ChatHiActivity 持有，这里只引用。
 */
public class CharHiAdapter2 extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public CharHiAdapter2(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_hi, parent, false);
        }
        TextView tvContent = convertView.findViewById(R.id.tv_content);
        tvContent.setText(mList.get(position));
        return convertView;
    }
}
