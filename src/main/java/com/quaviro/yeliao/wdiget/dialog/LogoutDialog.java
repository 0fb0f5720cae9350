/*
 * Shows a logout prompt with a logout text button and a close icon. Close dismisses the dialog
 * directly. Logout only notifies the OnItemClick listener set through setOnItemClick, and leaves
 * dismissal to that listener or the caller.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;

public class LogoutDialog extends Dialog implements View.OnClickListener {
    protected Context mContext;
    protected WindowManager.LayoutParams mLayoutParams;
    private View rootView;
    private TextView tvLogout;
    private ImageView btnClose;
    private OnItemClick listener;

    /**
     * Only this constructor applies the MyDialog theme; the other two take their theme or cancel
     * settings from the caller.
     */
    public LogoutDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    public LogoutDialog(@NonNull Context context, boolean hideErrorDialog, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, hideErrorDialog, cancelListener);
        initView(context);
    }

    public LogoutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null);
        tvLogout = rootView.findViewById(R.id.tv_logout);
        btnClose = rootView.findViewById(R.id.btn_close);
        tvLogout.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        setContentView(rootView);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.tv_logout:
                // The dialog stays open after this callback, so a listener that does not dismiss
                // it leaves the prompt on screen.
                if (listener != null) {
                    listener.logout();
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null makes the logout button do nothing.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        listener = onItemClick;
    }

    public interface OnItemClick {
        void logout();
    }

}
