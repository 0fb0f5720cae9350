/*
 * Callback for a button inside a list item, reporting whose button was clicked.
 */
package com.meihu;

import android.view.View;

/**
 * 列表条目内按钮点击，带条目位置。
 */
public interface OnCardButtonClickListener {
    void onClick(View view, int position);
}
