/*
 * Turns a Base64 string into UTF-8 text; null or empty input returns "" without calling the
 * decoder.
 */
package com.quaviro.yeliao.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 服务器下发的支付串（Sign 字段）解码：Base64 编码的原文
 */
public class CryptoUtils {

    public static String decode(String data) {
        if (data == null || data.length() == 0) {
            return "";
        }
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

}
