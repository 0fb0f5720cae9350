/*
 * Builds a prompt with a configurable title, message and one or two buttons. Its setters return
 * the dialog, so calls can be chained before show. Each button calls the matching
 * ClickItemListener method when a listener is set and then dismisses.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;

public class HintDialog extends Dialog implements View.OnClickListener {
    /**
     * line is the divider between the two buttons, and it is hidden together with cancel in
     * single-button mode.
     */
    private View rootView, line;
    private TextView tvTitle;
    private TextView tvContent, tvOk, tvCancel;
    private ClickItemListener listener;

    public HintDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    protected HintDialog(@NonNull Context context, boolean hideErrorDialog, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, hideErrorDialog, cancelListener);
        initView(context);
    }

    public HintDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvContent = rootView.findViewById(R.id.tv_content);
        tvOk = rootView.findViewById(R.id.tv_ok);
        line = rootView.findViewById(R.id.line);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.cancel();
                }
                dismiss();
                break;
            case R.id.tv_ok:
                if (listener != null) {
                    listener.ok();
                }
                dismiss();
                break;
        }
    }

    /**
     * Always makes the dialog non-cancelable by the back key or an outside touch. One label, for
     * example setButton("OK"), hides cancel and the divider and labels OK. Two labels set cancel
     * and then OK, in that order. Any other count leaves the labels from the layout untouched.
     */
    public HintDialog setButton(String ...texts) {
        setCancelable(false);
        if (texts.length == 1) {
            tvCancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tvOk.setText(texts[0]);
        } else if (texts.length == 2) {
            tvCancel.setText(texts[0]);
            tvOk.setText(texts[1]);
        }
        return this;
    }

    public HintDialog setClickItemListener(ClickItemListener listener) {
        this.listener = listener;
        return this;
    }

    public HintDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }
    /**
     * Overloads Dialog.setTitle(CharSequence) with a String parameter, so a String argument writes
     * to the layout's own title view rather than to the window title.
     */
    public HintDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public interface ClickItemListener {
        void cancel();
        void ok();
    }

}
