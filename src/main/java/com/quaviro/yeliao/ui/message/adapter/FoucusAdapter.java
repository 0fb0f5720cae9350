package com.quaviro.yeliao.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.bean.FoucusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表：与粉丝行相同，另有“备注”按钮，点击回调 edit(位置, 用户id, 当前昵称)。
 * 长按取消关注由 NewFoucusFragment 处理。
 */
public class FoucusAdapter extends BaseAdapter {

    public interface ItemEditClickListener {
        void edit(int position, String userid, String alisa);
    }

    private Context mContext;
    private List<FoucusBean> mList = new ArrayList<>();
    private ItemEditClickListener itemEditClickListener;

    public FoucusAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemEditClickListener(ItemEditClickListener listener) {
        this.itemEditClickListener = listener;
    }

    public void setList(List<FoucusBean> list) {
        mList = new ArrayList<>();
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
    public FoucusBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FansAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fans, parent, false);
            holder = new FansAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FansAdapter.ViewHolder) convertView.getTag();
        }
        final FoucusBean bean = mList.get(position);
        FansAdapter.bindUser(mContext, holder, bean);
        holder.tvEdit.setVisibility(View.VISIBLE);
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEditClickListener != null) {
                    itemEditClickListener.edit(position, bean.getUserid(), bean.getNickname());
                }
            }
        });
        return convertView;
    }
}
