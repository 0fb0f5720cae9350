/*
 * Callback for a click on an item in a popup list, with the item's position.
 */
package com.meihu;

import android.view.View;

/**
 * 弹出菜单（列表）条目点击：parent 为列表/弹窗内容，view 为被点的条目。
 */
public interface NavItemClickListener {
    void onItemClick(View parent, View view, int position);
}
