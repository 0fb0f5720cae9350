/*
 * Small helpers for text checks, link routing, styled price text and screen measurements. openUrl
 * is the router: it sends in-app scheme links to activities, web links to HelpActivity with an
 * optional title, and anything else to the system.
 */
package com.quaviro.yeliao.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.quaviro.yeliao.ui.guoYuan.view.InvitationActivity;
import com.quaviro.yeliao.ui.shopping.ShoppingMainActivity;
import com.quaviro.yeliao.ui.user.view.HelpActivity;

import java.util.List;

/**
 * 字符串、链接跳转与价格文字等常用方法
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        // Whitespace counts as content: a single space is not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 按链接打开页面：bingo://ui_xxx 为应用内页面，http(s) 在内置网页打开（"$title=" 后为标题），
     * 其它交给系统处理。
     */
    public static void openUrl(Context context, String url) {
        if (context == null || isEmpty(url)) {
            return;
        }
        // Prefixes are tested in order, and "http" also matches https links.
        if (url.startsWith("bingo://ui_shoping")) {
            context.startActivity(new Intent(context, ShoppingMainActivity.class));
        } else if (url.startsWith("bingo://ui_invite")) {
            context.startActivity(new Intent(context, InvitationActivity.class));
        } else if (url.startsWith("http")) {
            String title = "";
            // Only the first "$title=" splits the link. For a link ending in "$title=Help", the
            // title is "Help" and the link is cut just before the "$".
            int index = url.indexOf("$title=");
            if (index >= 0) {
                title = url.substring(index + "$title=".length());
                url = url.substring(0, index);
            }
            HelpActivity.start(context, title, url);
        } else {
            // When no installed app handles the link, ActivityNotFoundException is swallowed and
            // nothing opens.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * 价格文字：首字符（¥）用小号字，其余用大号字，单位 dp
     */
    public static SpannableString formatPrice(String text, int smallSize, int bigSize) {
        SpannableString span = new SpannableString(text);
        // Sizes are in dp because AbsoluteSizeSpan gets true. For example, "¥99" with 12 and 20
        // shows "¥" at 12dp and "99" at 20dp; an empty text gets no spans, and one character
        // leaves the second span empty.
        if (text.length() > 0) {
            span.setSpan(new AbsoluteSizeSpan(smallSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(bigSize, true), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; for example, 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, so the height falls
        // back to 0.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /** 多个文件路径以逗号拼接，作为上传字段的值 */
    public static String join(List<String> list) {
        // For example, ["a", "b"] becomes "a,b"; an empty list gives the empty string.
        return TextUtils.join(",", list);
    }

    /** 显示星座，空时隐藏 */
    public static void setConstellation(Context context, String constell, TextView textView) {
        if (isEmpty(constell)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(constell);
        }
    }

}
