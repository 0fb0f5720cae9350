// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

public class EasyAlertDialogHelper {

    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    /** A dialog with the message and OK / 取消, not yet shown. */
    public static Dialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                              boolean cancelable, final OnDialogActionListener listener) {
        // Built on the platform AlertDialog with fixed Chinese labels, so the kit's own dialog
        // class and layout are not used.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.doOkAction();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.doCancelAction();
                }
            }
        });
        return builder.create();
    }

    /** Shows a one-button dialog; the button closes it and calls the listener. */
    public static Dialog showOneButtonDiolag(Context context, CharSequence title, CharSequence message,
                                             CharSequence buttonText, boolean cancelable,
                                             final View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
