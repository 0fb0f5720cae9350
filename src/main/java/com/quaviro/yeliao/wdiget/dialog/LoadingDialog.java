/*
 * Shows a spinner with optional text in a dialog that a touch outside cannot close. The static
 * show and dismiss keep at most one live dialog per Context in a weak map. Repeated show calls
 * with the same Context update the text of that one dialog instead of stacking new ones, and
 * dismiss removes and closes it. The map key is the exact Context object, so show and dismiss must
 * receive the same one.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaviro.yeliao.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载中对话框：转圈 + 文字。
 * 静态 show(context[, 文字]) / dismiss(context) 按页面各管一个，重复 show 只显示一个；
 * 也可以 new 出来自己 show()/dismiss()。
 */
public class LoadingDialog extends Dialog {

    /**
     * Values are held through WeakReference because a strong value would hold the dialog, the
     * dialog holds its Context, and the weak key could then never be cleared.
     */
    private static final Map<Context, WeakReference<LoadingDialog>> DIALOGS = new WeakHashMap<>();

    private final TextView tvMessage;

    public LoadingDialog(Context context) {
        this(context, R.style.MyDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        tvMessage = (TextView) view.findViewById(R.id.tv_loading_msg);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, boolean cancelable, String message) {
        this(context);
        setCancelable(cancelable);
        setMessage(message);
    }

    /**
     * 提示文字，为空时只显示转圈
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public static void show(Context context) {
        show(context, "加载中...");
    }

    public static void show(Context context, String message) {
        if (context == null) return;
        Activity activity = findActivity(context);
        if (activity != null && activity.isFinishing()) return;
        WeakReference<LoadingDialog> ref = DIALOGS.get(context);
        // A cleared reference counts as no dialog, so a new one is made and recorded.
        LoadingDialog dialog = ref == null ? null : ref.get();
        if (dialog == null) {
            dialog = new LoadingDialog(context);
            dialog.setCancelable(true);
            DIALOGS.put(context, new WeakReference<>(dialog));
        }
        dialog.setMessage(message);
        // If the dialog is already on screen, only its text changes; a dialog hidden by a back-key
        // cancel is shown again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Context context) {
        if (context == null) return;
        // The entry is removed even when the dialog is not showing, so the next show builds a
        // fresh dialog.
        WeakReference<LoadingDialog> ref = DIALOGS.remove(context);
        LoadingDialog dialog = ref == null ? null : ref.get();
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 窗口已随页面销毁
            }
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps nested ContextWrapper layers until an Activity appears. It returns null when
        // there is none, and show then skips the finishing check.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
