/*
 * Gives list adapters a shared context and data list, and answers count, item and id from that
 * list, so subclasses only build rows.
 */
package com.meihu;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类：持有 mContext 和数据 mList，子类实现 getView。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.mContext = context;
    }

    /** 替换数据并刷新 */
    public void setList(List<T> list) {
        // A null list is replaced by an empty one, so getCount and getItem never see null after
        // this call. The given list is stored by reference, not copied.
        this.mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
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
        // The row id is simply its position.
        return position;
    }
}
