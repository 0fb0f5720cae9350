/*
 * Shows an update prompt: a popup with a title image, a message text, a go button and a close
 * icon, built from dialog_update by initView in every constructor. Callers fill the text with
 * setTvMessage and register a ClickItemListener, whose ok runs when the go button is tapped.
 * setCanCancel chooses whether the user may dismiss the popup at all.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private ImageView ivTitle;
    private TextView tvMessage;
    private TextView tvGo;
    private ImageView ivClose;
    private ClickItemListener listener;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }
    /**
     * Every constructor calls this before returning, so the view fields used by setTvMessage and
     * setCanCancel are already set when callers reach them.
     */
    private void initView(Context context){
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_update,null);
        setContentView(rootView);
        ivTitle = (ImageView) rootView.findViewById(R.id.iv_title);
        tvMessage = (TextView) rootView.findViewById(R.id.tv_message);
        tvGo = (TextView) rootView.findViewById(R.id.tv_go);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
        tvGo.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
       // The go button only notifies the listener and does not dismiss, so the popup stays open
       // unless the listener closes it. The close icon only dismisses and never notifies the
       // listener.
       switch (view.getId()){
            case R.id.tv_go:
                if(listener != null)listener.ok();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Exactly "1" makes the popup mandatory: the close icon is hidden and cancelling by the back
     * key or by an outside touch is off, so the go button is the only control left. Any other
     * string, e.g. "0", restores all three. flag must be non-null, since equals is called on it.
     */
    public void setCanCancel(String flag) {
        if (flag.equals("1")){
            ivClose.setVisibility(View.GONE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }else{
            ivClose.setVisibility(View.VISIBLE);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }

    public void setClickItemListener(ClickItemListener listener){
        this.listener = listener;
    }

    public void setTvMessage(String message) {
        tvMessage.setText(message);
    }

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Receives the go-button tap and carries no data.
     */
    public interface ClickItemListener{
        void ok();
    }
}
