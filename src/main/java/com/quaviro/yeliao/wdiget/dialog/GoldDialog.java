/*
 * Shows a two-button prompt. The OK image opens OpenSpecialRightAct with fixed arguments, and the
 * cancel image only closes the dialog; both buttons dismiss afterwards.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.pay.view.OpenSpecialRightAct;

public class GoldDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private ImageView ivOk, ivCancel;
    /**
     * Kept by initView because onClick needs a Context to start the activity.
     */
    private Context mContext;


    public GoldDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    /**
     * All three constructors end in initView, so the buttons are wired whichever constructor is
     * used.
     */
    protected GoldDialog(@NonNull Context context, boolean hideErrorDialog, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, hideErrorDialog, cancelListener);
        initView(context);
    }

    public GoldDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_gold, null);
        ivOk = rootView.findViewById(R.id.iv_ok);
        ivCancel = rootView.findViewById(R.id.iv_cancel);
        ivOk.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.iv_ok:
                // The activity is started before dismiss, using the Context the dialog was created
                // with.
                OpenSpecialRightAct.start(mContext, "2", "3");
                dismiss();
                break;
        }
    }

}
