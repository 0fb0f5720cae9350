/*
 * Shows a birth-date picker popup with year, month and day wheels, all built on
 * WheelonePopupWindow.NumberAdapter. Wheel positions are zero-based. The year index plus
 * START_YEAR gives the year, the month index is used directly as Calendar's zero-based month, and
 * the day index plus one gives the day. Changing the year or month calls updateDays, which
 * rebuilds the day wheel so its length matches the chosen month. The submit callback runs before
 * dismiss, so the caller can read getSetCalendar inside it.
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
import com.quaviro.yeliao.wdiget.wheelView.OnWheelChangedListener;
import com.quaviro.yeliao.wdiget.wheelView.WheelView;

import java.util.Calendar;

/**
 * 生日选择弹窗：年、月、日三个滚轮。点“确定”先回调传入的监听，再关闭；
 * getSetCalendar() 取选中的日期。年份从 1950 到今年减 18，默认 1995-01-01；日数随年月变化。
 */
public class WheelSelectPopupWindow extends PopupWindow {

    private static final int START_YEAR = 1950;
    private static final int DEFAULT_YEAR = 1995;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final int endYear;
    private final Activity context;

    public WheelSelectPopupWindow(Activity context, final View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_wheel_select, null);
        wvYear = (WheelView) view.findViewById(R.id.wv_year);
        wvMonth = (WheelView) view.findViewById(R.id.wv_month);
        wvDay = (WheelView) view.findViewById(R.id.wv_day);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        TextView btnSubmit = (TextView) view.findViewById(R.id.btn_submit);

        // The latest selectable year is the current year minus 18, floored at START_YEAR so the
        // year range is never empty.
        endYear = Math.max(START_YEAR, Calendar.getInstance().get(Calendar.YEAR) - 18);
        wvYear.setVisibleItems(5);
        wvYear.setViewAdapter(new WheelonePopupWindow.NumberAdapter(context, START_YEAR, endYear, "年"));
        // Turns the default year into an index, clamped so it never passes endYear: 1995 − 1950 =
        // 45 when 1995 is in range.
        wvYear.setCurrentItem(Math.min(DEFAULT_YEAR, endYear) - START_YEAR);
        wvMonth.setVisibleItems(5);
        wvMonth.setViewAdapter(new WheelonePopupWindow.NumberAdapter(context, 1, 12, "月"));
        // Index 0 is January, because Calendar months are zero-based.
        wvMonth.setCurrentItem(0);
        wvDay.setVisibleItems(5);
        // Must run after the year and month positions are set, because updateDays reads them to
        // size the day wheel.
        updateDays();

        // One listener serves both the year and month wheels; the day wheel has none, so
        // rebuilding it cannot trigger another rebuild.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wvYear.addChangingListener(listener);
        wvMonth.addChangingListener(listener);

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
     * 按选中的年月重建日的滚轮，超出当月天数时取最后一天
     */
    private void updateDays() {
        // clear() zeroes every field, so only the year, the month and day 1 set next affect
        // getActualMaximum, which returns the month's length (29 for a leap February).
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the chosen day but clamps it to the new month's end: index 30 (the 31st) moving to
        // a 30-day month becomes index 29.
        int day = Math.min(wvDay.getCurrentItem(), maxDay - 1);
        // Replacing the adapter already clamps the wheel's index to the new count; setCurrentItem
        // then applies the computed day.
        wvDay.setViewAdapter(new WheelonePopupWindow.NumberAdapter(context, 1, maxDay, "日"));
        wvDay.setCurrentItem(day);
    }

    /**
     * 选中的日期（时分秒为 0）
     */
    public Calendar getSetCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // The month index goes straight into Calendar's zero-based month; the day index is one
        // less than the day of the month.
        cal.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
        return cal;
    }
}
