package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;

import com.quaviro.yeliao.ui.user.adater.LabelListViewAdapter;

import java.util.List;

/**
 * 聊天能力标签选择列表（聊场筛选用）。与女神能力页同一套标签表：每行最多 4 个，
 * 选中 / 取消回调 TextCallback(行号, 列号，列号从 1 起)，setSelected 告知已选个数（上限 3 个）。
 */
public class LabelListViewAdapter2 extends LabelListViewAdapter {

    public LabelListViewAdapter2(Context context, List<List<String>> list) {
        super(context, list);
    }
}
