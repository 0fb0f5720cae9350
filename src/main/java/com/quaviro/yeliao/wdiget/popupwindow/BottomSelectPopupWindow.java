/*
 * Builds a full-width bottom popup from a string array. The constructor inflates a layout, then
 * either hides the title or fills it in. It adds one 48dp-high white TextView row per item to the
 * item container and makes the cancel view dismiss. Each row click passes the inflated root view,
 * the clicked row and its array index to the listener given to setOnItemClickListener, then
 * dismisses. The rows read the listener field at click time, so it can be set after construction.
 */
package com.quaviro.yeliao.wdiget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.meihu.NavItemClickListener;

/**
 * 底部选择弹窗：标题 + 一列选项 + 取消。点选项回调 NavItemClickListener(内容布局, 选项, 位置) 后关闭。
 */
public class BottomSelectPopupWindow extends PopupWindow {

    /**
     * Kept as a field so every row click hands the same root view to the listener.
     */
    private final View mContentView;
    /**
     * Null means a row click only dismisses the popup.
     */
    private NavItemClickListener mItemClickListener;

    public BottomSelectPopupWindow(Activity context, String[] items, String title) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(R.layout.pop_bottom_select, null);
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        LinearLayout llItems = (LinearLayout) mContentView.findViewById(R.id.ll_items);
        TextView tvCancel = (TextView) mContentView.findViewById(R.id.tv_cancel);

        // A null or empty title collapses the title view instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        // Converts the 48dp row height to pixels: at density 2.0 a row is 96 px.
        float density = context.getResources().getDisplayMetrics().density;
        // With a null array the popup shows only the title and cancel.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                TextView item = new TextView(context);
                item.setText(items[i]);
                item.setGravity(Gravity.CENTER);
                item.setTextSize(16);
                item.setTextColor(Color.parseColor("#333333"));
                item.setBackgroundColor(Color.WHITE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
                // The 1 px gap above each row is in raw pixels, not dp, so it stays 1 px on every
                // screen.
                lp.topMargin = 1;
                // The lambda captures a fresh copy of i, so each row reports its own index.
                final int position = i;
                item.setOnClickListener(v -> {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mContentView, v, position);
                    }
                    // The callback runs before dismiss, so the listener sees the popup still
                    // showing.
                    dismiss();
                });
                llItems.addView(item, lp);
            }
        }
        tvCancel.setOnClickListener(v -> dismiss());

        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the back key close the popup, and outside-touchable lets taps outside
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Uses a fully transparent background; a background drawable is set so outside touches
        // reach the dismiss logic.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setOnItemClickListener(NavItemClickListener listener) {
        mItemClickListener = listener;
    }
}
