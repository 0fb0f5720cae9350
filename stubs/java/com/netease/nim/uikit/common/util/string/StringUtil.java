// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.common.util.string;

import java.util.UUID;

public class StringUtil {
    /** Length in display units: an ASCII char counts 1, any other char 2. */
    public static int counterChars(String str) {
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            count += str.charAt(i) < 0x80 ? 1 : 2;
        }
        return count;
    }

    /** A random UUID as its 36-character text. */
    public static String get36UUID() {
        return UUID.randomUUID().toString();
    }
}
