// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.common.util.string;

import java.security.MessageDigest;

public class MD5 {
    /** Lower-case hex MD5 of the UTF-8 bytes; null for null. */
    public static String getStringMD5(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
