/*
 * Shows a password entry dialog whose layout is inflated and set in every constructor, so the
 * builder-style setters can be called right after construction. Clicks on the submit and back
 * views reach onClick, which forwards the typed text or a cancel to an optional ClickItemListener.
 * The dialog does not dismiss itself, so the listener must.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;

public class SetPasswordDialog extends Dialog implements View.OnClickListener {

    private TextView tvOk, tvCancel, tvTitle;
    private EditText tvEditVal;
    /**
     * Optional; clicks are ignored while it is null.
     */
    private ClickItemListener listener;
    private View rootView, line;


    public SetPasswordDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    public SetPasswordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected SetPasswordDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_password, null);
        setContentView(rootView);
        tvTitle = rootView.findViewById(R.id.tvShow);
        tvEditVal = rootView.findViewById(R.id.mPswEditText);
        tvOk = rootView.findViewById(R.id.submit_password);
        tvCancel = rootView.findViewById(R.id.go_back);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the two views registered in initView reach here.
        switch (v.getId()) {
            case R.id.go_back:
                if (listener != null) {
                    listener.cancel();
                }
                break;
            case R.id.submit_password:
                if (listener != null) {
                    // Passes the raw text, empty if nothing was typed, with no check of its own.
                    listener.ok(tvEditVal.getText().toString());
                }
                break;
        }
    }

    /**
     * 设置弹窗按钮
     *
     * @param str
     * @return
     */
    public SetPasswordDialog setButton(String... str) {
        // Every call makes the dialog non-cancelable. One label hides Cancel and sets OK, e.g.
        // setButton("OK"); two set Cancel then OK; any other count only changes cancelability.
        setCancelable(false);
        if (str.length == 1) {
            tvCancel.setVisibility(View.GONE);
            // line is never bound to a view in this dialog
            if (line != null) {
                line.setVisibility(View.GONE);
            }
            tvOk.setText(str[0]);
        } else if (str.length == 2) {
            tvCancel.setText(str[0]);
            tvOk.setText(str[1]);
        }
        return this;
    }

    public SetPasswordDialog setClickItemListener(ClickItemListener clickItemListener) {
        listener = clickItemListener;
        return this;
    }

    /**
     * Overloads Dialog.setTitle for String arguments and writes to the layout's tvShow view
     * instead of the window title.
     */
    public SetPasswordDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public interface ClickItemListener {
        void cancel();
        void ok(String str);
    }

}
