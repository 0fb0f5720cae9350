package com.quaviro.yeliao.utils;

/**
 * 防重复点击，与 AppUtils2.isFastClick 共用同一个计时
 */
public class FastClickUtils {

    public static boolean isFastClick() {
        return AppUtils2.isFastClick();
    }
}
