/*
 * Checks text against a fixed word list and checks image lists for empty entries. Each audit runs
 * on its own new thread and reports back on the main thread. The check methods are public, so they
 * can also be called directly for a synchronous answer. They do no network access and no image
 * analysis.
 */
package com.meihu;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

/**
 * 内容审核（鉴黄/敏感词）。
 * 文字：包含敏感词即不通过；图片：数据为空或读不出即不通过。
 * 审核在后台线程进行，结果回到主线程的 AuditCallback：pass() 通过，del() 不通过。
 */
public class ImageAuditHelper {

    public interface AuditCallback {
        void pass();

        void del();
    }

    /** 敏感词表 */
    private static final String[] SENSITIVE_WORDS = {
            "色情", "裸聊", "约炮", "援交", "卖淫", "嫖娼", "赌博", "博彩", "毒品", "冰毒",
            "枪支", "代开发票", "办证", "传销", "法轮", "台独", "藏独", "反共", "恐怖袭击"
    };

    /** 文字审核 */
    public static void audit(String dataId, String text, AuditCallback callback) {
        auditText(dataId, text, callback);
    }

    /** 图片审核，list 为图片数据（byte[]，或 Base64 字符串） */
    public static void audit(String dataId, List<?> images, AuditCallback callback) {
        auditImages(dataId, images, callback);
    }

    /**
     * Every call starts a separate thread, so results from several calls can arrive in any order.
     */
    public static void auditText(final String dataId, final String text, final AuditCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = checkText(text);
                Logger.getInstance().info("audit text " + dataId + ":" + (ok ? "pass" : "del"));
                deliver(ok, callback);
            }
        }).start();
    }

    public static void auditImages(final String dataId, final List<?> images, final AuditCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = checkImages(images);
                Logger.getInstance().info("audit images " + dataId + ":" + (ok ? "pass" : "del"));
                deliver(ok, callback);
            }
        }).start();
    }

    /** 不含敏感词（忽略空白与大小写）即通过 */
    public static boolean checkText(String text) {
        // Null or empty text passes.
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        // Because all whitespace is removed first, a listed word split by spaces or line breaks
        // still matches.
        String s = text.replaceAll("\\s+", "").toLowerCase();
        for (String w : SENSITIVE_WORDS) {
            if (s.contains(w)) {
                return false;
            }
        }
        return true;
    }

    /** 每张图片都要有数据 */
    public static boolean checkImages(List<?> images) {
        // A null or empty list fails, unlike empty text, which passes.
        if (images == null || images.isEmpty()) {
            return false;
        }
        for (Object img : images) {
            if (img == null) {
                return false;
            }
            // Only byte arrays and character sequences are checked for emptiness; a non-null entry
            // of any other type passes without inspection.
            if (img instanceof byte[] && ((byte[]) img).length == 0) {
                return false;
            }
            if (img instanceof CharSequence && TextUtils.isEmpty((CharSequence) img)) {
                return false;
            }
        }
        return true;
    }

    private static void deliver(final boolean ok, final AuditCallback callback) {
        // With a null callback the audit still runs and is logged, but no result is delivered.
        if (callback == null) {
            return;
        }
        // Posting to the main looper lets the callbacks update views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.pass();
                } else {
                    callback.del();
                }
            }
        });
    }
}
