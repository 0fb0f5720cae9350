/*
 * Static factories build and show ready-made dialogs: a bottom sheet of text options with a cancel
 * row, a few fixed option sets built on it, a teenager-mode prompt, a report-reason sheet and a
 * real-name prompt. Each factory builds a themed Dialog and wires its clicks so that a pick first
 * dismisses the dialog and then, if a listener was given, reports either the picked text or the
 * picked view's id. Every dialog is shown through showIfAlive, which skips finishing Activities,
 * and each factory returns its dialog whether or not it was shown.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;

/**
 * 常用的底部选择对话框和几个固定提示框。
 * 选项类对话框把点中的文字交给 DialogItemClickListener；举报、认证提示把点中控件的 id 交给 DialogItemClickListener1。
 * 点任一选项后对话框关闭。
 */
public class CustomDialog {

    /**
     * 底部选项列表：标题（空则不显示）+ 选项 + 取消
     */
    public static Dialog ShowDialog(Context context, String title, String[] items,
                                    final DialogItemClickListener dialogItemClickListener) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_list, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        // Converts the 50dp row height to pixels: at density 3.0 each row is 150 pixels high.
        float density = context.getResources().getDisplayMetrics().density;
        // items must not be null; an empty array gives a sheet with only the title and the cancel
        // row.
        for (final String item : items) {
            TextView tv = new TextView(context);
            tv.setText(item);
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
            // A raw 1-pixel gap, not dp, separates each row from the one above it.
            lp.topMargin = 1;
            tv.setOnClickListener(v -> {
                // The dialog is closed before the listener runs, and the listener gets the exact
                // string from the array.
                dialog.dismiss();
                if (dialogItemClickListener != null) {
                    dialogItemClickListener.confirm(item);
                }
            });
            llContent.addView(tv, lp);
        }
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        showAtBottom(dialog, view);
        return dialog;
    }

    /**
     * 拍照 / 从相册选择
     */
    public static Dialog ShowDialogCamera(Context context, DialogItemClickListener dialogItemClickListener) {
        // Both options come from string resources, so a listener must compare the reported text
        // against those same strings.
        return ShowDialog(context, "", new String[]{context.getString(R.string.take_pictuire),
                context.getString(R.string.choose_from_album)}, dialogItemClickListener);
    }

    /**
     * 设置头像/照片：拍照 / 从相册选择
     */
    public static Dialog ShowDialogCamera2(Context context, DialogItemClickListener dialogItemClickListener) {
        return ShowDialog(context, "", new String[]{context.getString(R.string.take_pictuire),
                context.getString(R.string.choose_from_album)}, dialogItemClickListener);
    }

    /**
     * 拍摄 / 从相册选择（视频）
     */
    public static Dialog ShowDialogVideo(Context context, DialogItemClickListener dialogItemClickListener) {
        // The first option is a fixed literal and the second is a resource string; the listener
        // receives whichever text was tapped.
        return ShowDialog(context, "", new String[]{"拍摄", context.getString(R.string.choose_from_album)},
                dialogItemClickListener);
    }

    /**
     * 青少年模式提示：点按钮把按钮文字交给监听
     */
    public static Dialog ShowDialogTeenager(Context context, final DialogItemClickListener dialogItemClickListener) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_teenager, null);
        final TextView btnSet = (TextView) view.findViewById(R.id.btn_set_teenager);
        final TextView btnKnow = (TextView) view.findViewById(R.id.btn_know);
        View.OnClickListener click = v -> {
            dialog.dismiss();
            if (dialogItemClickListener != null) {
                // Reports the tapped button's displayed text, so the listener tells the two
                // buttons apart by the strings set in the layout.
                dialogItemClickListener.confirm(((TextView) v).getText().toString());
            }
        };
        btnSet.setOnClickListener(click);
        btnKnow.setOnClickListener(click);
        dialog.setContentView(view);
        // Touching outside does nothing here, but the back key can still cancel because a Dialog
        // stays cancelable by default.
        dialog.setCanceledOnTouchOutside(false);
        showIfAlive(context, dialog);
        return dialog;
    }

    /**
     * 举报原因：把点中项的 id（R.id.report01..report05）交给监听
     */
    public static Dialog ShowDialogReport(Context context, final DialogItemClickListener1 dialogItemClickListener) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
        int[] ids = {R.id.report01, R.id.report02, R.id.report03, R.id.report04, R.id.report05};
        for (int id : ids) {
            // v.getId() tells the callback which of the five reasons was picked.
            view.findViewById(id).setOnClickListener(v -> {
                dialog.dismiss();
                if (dialogItemClickListener != null) {
                    dialogItemClickListener.confirm(v.getId());
                }
            });
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        showAtBottom(dialog, view);
        return dialog;
    }

    /**
     * 兑换前需要实名认证的提示：点“去认证”把 R.id.btn_ok 交给监听
     */
    public static Dialog showExchangetDialog(Context context, final DialogItemClickListener1 dialogItemClickListener) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exchange_auth, null);
        view.findViewById(R.id.btn_cancle).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dialog.dismiss();
            if (dialogItemClickListener != null) {
                // Always reports R.id.btn_ok, the only button that reaches the listener; cancel
                // just dismisses.
                dialogItemClickListener.confirm(R.id.btn_ok);
            }
        });
        // This dialog does not go through showAtBottom, so the window keeps the size and placement
        // given by R.style.MyDialog.
        dialog.setContentView(view);
        showIfAlive(context, dialog);
        return dialog;
    }

    /**
     * Sets the content, then makes the window full width and anchors it to the bottom. Clearing
     * the decor view's padding lets the sheet reach the screen edges, and outside touches cancel
     * it.
     */
    private static void showAtBottom(Dialog dialog, View view) {
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
        dialog.setCanceledOnTouchOutside(true);
        // Uses the inflated view's context for the finishing check, since this helper is not given
        // the caller's context.
        showIfAlive(view.getContext(), dialog);
    }

    private static void showIfAlive(Context context, Dialog dialog) {
        // A finishing Activity leaves the dialog built but not shown; a Context that is not an
        // Activity instance skips this check and is always shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * 选项对话框的回调：点中项的文字
     */
    public interface DialogItemClickListener {
        void confirm(String result);
    }

    /**
     * 举报/提示对话框的回调：点中控件的 id
     */
    public interface DialogItemClickListener1 {
        void confirm(int id);
    }
}
