// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.business.session.emoji;

import java.util.LinkedHashMap;
import java.util.Map;

/** The emoticon codes and the Unicode emoji each is drawn as (the kit's pictures are not served). */
public class EmojiManager {
    private static final Map<String, String> EMOJI = new LinkedHashMap<>();

    static {
        String[][] table = {
                {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE00"}, {"[可爱]", "\uD83D\uDE0A"}, {"[色]", "\uD83D\uDE0D"},
                {"[亲亲]", "\uD83D\uDE18"}, {"[害羞]", "\u263A"}, {"[得意]", "\uD83D\uDE0E"}, {"[调皮]", "\uD83D\uDE1C"},
                {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"}, {"[发怒]", "\uD83D\uDE20"}, {"[惊讶]", "\uD83D\uDE2E"},
                {"[疑问]", "\uD83E\uDD14"}, {"[睡觉]", "\uD83D\uDE34"}, {"[晕]", "\uD83D\uDE35"}, {"[再见]", "\uD83D\uDC4B"},
                {"[强]", "\uD83D\uDC4D"}, {"[弱]", "\uD83D\uDC4E"}, {"[握手]", "\uD83E\uDD1D"}, {"[胜利]", "\u270C"},
                {"[爱心]", "\u2764"}, {"[心碎]", "\uD83D\uDC94"}, {"[玫瑰]", "\uD83C\uDF39"}, {"[礼物]", "\uD83C\uDF81"},
        };
        for (String[] e : table) {
            EMOJI.put(e[0], e[1]);
        }
    }

    public static String[] getKeys() {
        return EMOJI.keySet().toArray(new String[0]);
    }

    /** The emoji for a code, or null when the code is unknown. */
    public static String getEmoji(String key) {
        return EMOJI.get(key);
    }
}
