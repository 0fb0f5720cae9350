/*
 * Shows rows of up to four toggleable labels. The set of chosen keys lives in the adapter, so
 * rebinding restores each label's state. The limit check uses the count the page reports through
 * setSelected; the adapter does not count on its own.
 */
package com.quaviro.yeliao.ui.user.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.utils.ToastUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可多选的标签表，每行最多 4 个。点一个未选的标签回调 onSumListen(行, 列)，点已选的回调
 * onReduceListen(行, 列)；列从 1 开始，调用方用 行*4+列 作为标签 id。
 * 页面每次选择变化后用 setSelected 告知已选个数，选满 3 个后不再接受新的选择。
 */
public class LabelListViewAdapter extends BaseAdapter {
    private static final int[] LABEL_IDS = {R.id.tv_label1, R.id.tv_label2, R.id.tv_label3, R.id.tv_label4};
    private static final int MAX_SELECTED = 3;
    private Context mContext;
    private List<List<String>> mList;
    private TextCallback textCallback;
    /**
     * 已选标签，按 行*4+列 记录
     */
    private Set<Integer> checked = new HashSet<>();
    /**
     * Changed only by setSelected, so if the page stops reporting, new picks are judged against an
     * old count.
     */
    private int selectedCount;

    public LabelListViewAdapter(Context context, List<List<String>> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setTextCallback(TextCallback callback) {
        this.textCallback = callback;
    }

    public void setSelected(int count) {
        this.selectedCount = count;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_label_row, parent, false);
        }
        List<String> row = mList.get(position);
        for (int i = 0; i < LABEL_IDS.length; i++) {
            final TextView tv = convertView.findViewById(LABEL_IDS[i]);
            // Columns are numbered from 1, so keys never collide: row 0 uses 1 to 4 and row 1 uses
            // 5 to 8.
            final int index = i + 1;
            if (row == null || i >= row.size()) {
                tv.setVisibility(View.INVISIBLE);
                // Cleared so that a hidden slot in a recycled view keeps no handler from its
                // earlier row.
                tv.setOnClickListener(null);
                continue;
            }
            tv.setVisibility(View.VISIBLE);
            tv.setText(row.get(i));
            // For the third label of row 2, index is 3 and the key is 2*4+3 = 11.
            final int key = position * 4 + index;
            tv.setSelected(checked.contains(key));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting is always allowed, even at the limit.
                    if (checked.contains(key)) {
                        checked.remove(key);
                        tv.setSelected(false);
                        if (textCallback != null) {
                            textCallback.onReduceListen(position, index);
                        }
                    } else {
                        // Blocks only new picks: with 3 already reported, a fourth tap shows a
                        // toast and changes nothing.
                        if (selectedCount >= MAX_SELECTED) {
                            ToastUtils.show(mContext, "最多只能选择" + MAX_SELECTED + "个");
                            return;
                        }
                        // The view state is set before the callback, and the page must then call
                        // setSelected with the new total.
                        checked.add(key);
                        tv.setSelected(true);
                        if (textCallback != null) {
                            textCallback.onSumListen(position, index);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    public interface TextCallback {
        void onSumListen(int position, int index);

        void onReduceListen(int position, int index);
    }
}
