/*
 * Offers a bottom sheet with two fixed reply messages and a cancel button. The public
 * single-argument constructor sets the window up as a full-width bottom sheet, then initView
 * inflates the layout and wires all three buttons to onClick. Picking a reply passes its fixed
 * text to the ClickItemListener's send method and dismisses; cancel only dismisses.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;

public class HangUpDialog extends Dialog implements View.OnClickListener {
    private TextView tv1, tv2, tvCancel;
    private View rootView;
    private ClickItemListener listener;

    public HangUpDialog(@NonNull Context context) {
        super(context);
        // Requested here because it has to come before the setContentView call made later in
        // initView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom_bg); //设置window背景
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参值
        dialogWindow.setAttributes(lp);
        if (lp != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT; //宽度填满屏幕
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
        }
        initView(context);
    }

    /**
     * This constructor and the next skip the no-title request and the bottom-sheet window
     * settings, leaving the theme's defaults.
     */
    protected HangUpDialog(@NonNull Context context, boolean hideErrorDialog, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, hideErrorDialog, cancelListener);
        initView(context);
    }

    public HangUpDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_hangup, null);
        tv1 = rootView.findViewById(R.id.tv1);
        tv2 = rootView.findViewById(R.id.tv2);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv1:
                // Without a listener the message is dropped, but the dialog still dismisses.
                if (listener != null) {
                    listener.send("请稍等，一会儿给你打过去");
                }
                dismiss();
                break;
            case R.id.tv2:
                if (listener != null) {
                    listener.send("我现在有事，不方便开始聊天");
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public void setClickItemListener(ClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the exact text of the chosen reply button.
     */
    public interface ClickItemListener {
        void send(String msg);
    }

}
