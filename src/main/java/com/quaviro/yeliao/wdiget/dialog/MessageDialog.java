/*
 * Specializes BaseDialog with a message view that it supplies through createContentView, and adds
 * a lock that blocks cancelling. The instance initializer inflates the layout before any
 * constructor body runs, so every constructor and setter can use tvMessage. canNotCancel can be
 * set by a constructor or by setCanNotCancel. When set, it turns off outside-touch cancelling and
 * makes onKeyDown swallow the back and search keys.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.content.Context;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaviro.yeliao.R;

/**
 * 提示对话框
 */
public class MessageDialog extends BaseDialog {

    private View contentView;
    private TextView tvMessage;

    private boolean canNotCancel;

    public MessageDialog(Context context) {
        super(context);
    }

    {
        // Instance initializers run after BaseDialog's constructor returns and before this class's
        // constructor bodies, so contentView is ready when the setters below are first called.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.message_dialog, null);

        tvMessage = (TextView) contentView.findViewById(R.id.tv_message);
    }

    @Override
    public View createContentView() {

        return contentView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so while canNotCancel is set, back and search leave the
        // dialog open; other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) && canNotCancel)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    public void setCanNotCancel(boolean canNotCancel) {
        this.canNotCancel = canNotCancel;
        if (canNotCancel) {
            setCanceledOnTouchOutside(false);
        } else {
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * 设置提示文案
     *
     * @param message
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * 设置提示文案位置
     */
    public void setTextViewGravity(int val) {
        tvMessage.setGravity(val);
    }

    /**
     * 设置提示文案
     *
     * @param message
     * @param isHtml  是否是html格式
     */
    public void setMessage(String message, boolean isHtml) {
        // With isHtml, markup in message is parsed into styled text; otherwise any tags are shown
        // literally.
        if (isHtml) {
            tvMessage.setText(Html.fromHtml(message));
        } else {
            tvMessage.setText(message);
        }
    }

    public MessageDialog(Context context, boolean canNotCancel) {
        this(context);
        this.canNotCancel = canNotCancel;
        if (canNotCancel) {
            setCanceledOnTouchOutside(false);
        } else {
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Single-button form: the dialog stays cancellable, shows the message and the first button
     * only, and hides the second button.
     */
    public MessageDialog(Context context, String message, String btn1Text,
                         View.OnClickListener btn1Listener) {
        this(context, false);
        setMessage(message);
        setBtn1Text(btn1Text);
        setBtn2Visible(false);
        setBtn1ClickListener(btn1Listener);
    }

    public MessageDialog(Context context, boolean canNotCancel, String title, String message, String btn1Text,
                         String btn2Text, boolean btn1Visible, boolean btn2Visible,
                         View.OnClickListener btn1Listener, View.OnClickListener btn2Listener) {
        this(context, canNotCancel);

        setTitle(title);
        setMessage(message);

        setBtn1Text(btn1Text);
        setBtn2Text(btn2Text);

        setBtn1Visible(btn1Visible);
        setBtn2Visible(btn2Visible);

        setBtn1ClickListener(btn1Listener);
        setBtn2ClickListener(btn2Listener);
    }

}
