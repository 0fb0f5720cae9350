/*
 * Shows a two-button prompt. The confirm button closes it and opens GoddessGradeActivity, while
 * the other button or a touch outside only closes it.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.info.GoddessGradeActivity;

/**
 * 资费超过当前女神等级上限时的提示：“去提升”打开成长中心，“知道了”关闭。
 */
public class GradeShowDialog extends Dialog {

    public GradeShowDialog(final Context context) {
        super(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_grade_show, null);
        view.findViewById(R.id.btn_cancle).setOnClickListener(v -> dismiss());
        // Dismisses first, then starts the page with the context that was given to the
        // constructor.
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dismiss();
            GoddessGradeActivity.start(context);
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }
}
