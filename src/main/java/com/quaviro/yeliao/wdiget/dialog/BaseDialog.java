/*
 * Builds a dialog from a shared layout with a hidden title, a content frame and two buttons. A
 * subclass supplies the content through createContentView, which onCreate places in the frame
 * before the whole layout becomes the dialog's view. Setters change the title, button text,
 * visibility and click handling at any time. A button with no listener of its own dismisses the
 * dialog.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;

/**
 * 通用对话框框架：标题、内容区、两个按钮。子类在 createContentView() 里给出内容，
 * 内容在 onCreate 时放入（此时子类的字段已初始化）。按钮没有设置监听时点击即关闭。
 */
public abstract class BaseDialog extends Dialog {

    private final View rootView;
    private final TextView tvTitle;
    private final FrameLayout flContent;
    private final TextView btn1;
    private final TextView btn2;

    public BaseDialog(Context context) {
        super(context, R.style.MyDialog);
        // Inflated with no parent because setContentView attaches it later, in onCreate.
        rootView = LayoutInflater.from(context).inflate(R.layout.base_dialog, null);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        flContent = (FrameLayout) rootView.findViewById(R.id.fl_content);
        btn1 = (TextView) rootView.findViewById(R.id.btn_1);
        btn2 = (TextView) rootView.findViewById(R.id.btn_2);
        tvTitle.setVisibility(View.GONE);
        // Default clicks only dismiss; setBtn1ClickListener and setBtn2ClickListener replace them.
        btn1.setOnClickListener(v -> dismiss());
        btn2.setOnClickListener(v -> dismiss());
    }

    /**
     * 对话框的内容
     */
    public abstract View createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = createContentView();
        // Adding a view that already has a parent would throw, so such a view, like null, leaves
        // the content frame empty.
        if (content != null && content.getParent() == null) {
            flContent.addView(content);
        }
        setContentView(rootView);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        // A String argument binds to this overload rather than to Dialog's CharSequence one, and
        // empty or null text hides the title row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setBtn1Text(String text) {
        btn1.setText(text);
    }

    public void setBtn2Text(String text) {
        btn2.setText(text);
    }

    public void setBtn1Visible(boolean visible) {
        btn1.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBtn2Visible(boolean visible) {
        btn2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 按钮 1 的监听；传 null 时点击只关闭对话框
     */
    public void setBtn1ClickListener(View.OnClickListener listener) {
        btn1.setOnClickListener(listener != null ? listener : v -> dismiss());
    }

    public void setBtn2ClickListener(View.OnClickListener listener) {
        btn2.setOnClickListener(listener != null ? listener : v -> dismiss());
    }
}
