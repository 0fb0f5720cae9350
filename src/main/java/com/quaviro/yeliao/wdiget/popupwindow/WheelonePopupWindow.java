/*
 * Shows a height picker popup with one wheel listing 140 to 220 with a CM suffix, starting at 165.
 * Wheel positions are zero-based, and getData turns one back into centimeters by adding
 * MIN_HEIGHT. Submit runs the caller's listener before dismissing, so getData can be read inside
 * that callback. The nested package-visible NumberAdapter turns any inclusive integer range plus a
 * unit into wheel rows, and the birthday picker reuses it for its year, month and day wheels.
 */
package com.quaviro.yeliao.wdiget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.wdiget.wheelView.WheelView;
import com.quaviro.yeliao.wdiget.wheelView.adapter.AbstractWheelTextAdapter1;

/**
 * 身高选择弹窗（单个滚轮，单位 CM）。点“确定”先回调传入的监听，再关闭；getData() 取选中的身高。
 */
public class WheelonePopupWindow extends PopupWindow {

    private static final int MIN_HEIGHT = 140;
    private static final int MAX_HEIGHT = 220;
    private static final int DEFAULT_HEIGHT = 165;

    private final WheelView wvOne;

    public WheelonePopupWindow(Activity context, final View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_wheel_one, null);
        wvOne = (WheelView) view.findViewById(R.id.wv_one);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        TextView btnSubmit = (TextView) view.findViewById(R.id.btn_submit);

        wvOne.setVisibleItems(5);
        wvOne.setViewAdapter(new NumberAdapter(context, MIN_HEIGHT, MAX_HEIGHT, "CM"));
        // Starts at index 165 − 140 = 25.
        wvOne.setCurrentItem(DEFAULT_HEIGHT - MIN_HEIGHT);

        btnCancel.setOnClickListener(v -> dismiss());
        btnSubmit.setOnClickListener(v -> {
            if (itemsOnClick != null) {
                itemsOnClick.onClick(v);
            }
            dismiss();
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    /**
     * 选中的身高（厘米）
     */
    public int getData() {
        // Index 0 gives 140, and the last index, 80, gives 220.
        return MIN_HEIGHT + wvOne.getCurrentItem();
    }

    /**
     * 连续整数的滚轮 adapter：min..max，文字带单位
     */
    static class NumberAdapter extends AbstractWheelTextAdapter1 {
        /**
         * Both bounds are inclusive; min must not exceed max, or the wheel has no rows.
         */
        private final int min;
        private final int max;
        private final String unit;

        NumberAdapter(android.content.Context context, int min, int max, String unit) {
            super(context, R.layout.item_birth_year, 0, 0, 18, 14);
            this.min = min;
            this.max = max;
            this.unit = unit;
            // Row text goes into the view with id tempValue inside each inflated row layout.
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            // The range is inclusive, so 140..220 gives 81 rows.
            return max - min + 1;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The index is offset from min, so index 0 of a 1..12 month adapter reads "1月".
            return (min + index) + unit;
        }
    }
}
