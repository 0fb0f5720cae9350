// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Draws emoticon codes ("[微笑]") in text as their emoji; the text itself keeps the codes. */
public class MoonUtil {
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    /** Sets value on the text view with its emoticon codes drawn as emoji. */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (!(textView instanceof TextView)) {
            return;
        }
        SpannableString s = new SpannableString(value == null ? "" : value);
        replace(s, 0, s.length());
        ((TextView) textView).setText(s);
    }

    /** Draws the emoticon codes within [start, start+count) of the editable as emoji. */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        if (editable == null || count <= 0) {
            return;
        }
        int end = Math.min(editable.length(), start + count);
        replace(editable, Math.max(0, start), end);
    }

    private static void replace(Spanned text, int start, int end) {
        Matcher m = CODE.matcher(text);
        while (m.find()) {
            if (m.end() <= start || m.start() >= end) {
                continue;
            }
            String emoji = EmojiManager.getEmoji(m.group());
            if (emoji == null) {
                continue;
            }
            if (text instanceof Editable) {
                ((Editable) text).setSpan(new EmojiSpan(emoji), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (text instanceof SpannableString) {
                ((SpannableString) text).setSpan(new EmojiSpan(emoji), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** Draws one emoji in place of the code it covers. */
    static class EmojiSpan extends ReplacementSpan {
        final String emoji;

        EmojiSpan(String emoji) {
            this.emoji = emoji;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return (int) Math.ceil(paint.measureText(emoji));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.drawText(emoji, x, y, paint);
        }
    }
}
