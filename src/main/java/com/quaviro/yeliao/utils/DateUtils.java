/*
 * Static helpers that turn the clock and server timestamps into display strings.
 * formatTime(String) and formatDate both go through toMillis, which accepts only all-digit strings
 * and tells seconds from milliseconds by length; anything else comes back unchanged, and null
 * becomes empty. Formatting uses the device time zone through Calendar and SimpleDateFormat, with
 * a new formatter on every call.
 */
package com.quaviro.yeliao.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtils {

    /** 当前时间戳（秒） */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Compares year and day-of-year in the default time zone, so two instants on the same calendar
     * date match even when they are hours apart.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 消息 / 动态时间：今天显示 HH:mm，今年显示 MM-dd HH:mm，更早显示 yyyy-MM-dd
     */
    public static String formatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        String pattern;
        // Checked in order: the same day wins over the same year, so a time from today shows only
        // hours and minutes.
        if (isSameDay(millis, now.getTimeInMillis())) {
            pattern = "HH:mm";
        } else if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 服务器时间：秒或毫秒时间戳按 formatTime 显示，其它原样返回 */
    public static String formatTime(String datetime) {
        Long millis = toMillis(datetime);
        return millis == null ? (datetime == null ? "" : datetime) : formatTime(millis);
    }

    /** 日期 yyyy-MM-dd */
    public static String formatDate(String datetime) {
        Long millis = toMillis(datetime);
        if (millis == null) {
            return datetime == null ? "" : datetime;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    private static Long toMillis(String datetime) {
        // Negative numbers, decimals and date strings fail the digit check and come back as null,
        // which makes callers return the input unchanged.
        if (datetime == null || datetime.length() == 0 || !datetime.matches("\\d+")) {
            return null;
        }
        // Example: "1234567890" has 10 digits and becomes 1234567890000 ms, while a 13-digit value
        // is used as is; more than 19 digits makes Long.parseLong throw NumberFormatException.
        long value = Long.parseLong(datetime);
        // 10 位为秒
        return datetime.length() <= 10 ? value * 1000 : value;
    }
}
