/*
 * Converts dp to pixels using the system display density, rounded to the nearest pixel: 16dp at
 * density 3 gives 48.
 */
package com.meihu;

import android.content.res.Resources;

/**
 * dp 与像素换算，按系统屏幕密度。
 */
public class DensityUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
