/*
 * Shows the matched user's photo over the whole screen, with a button that opens a one-to-one chat
 * with that user. The two-argument constructor stores the match, and initView then loads the photo
 * and wires the button. Tapping the button starts the session and dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.FindMatchResponse;
import com.quaviro.yeliao.ui.newhome.RadomFindActivity;
import com.bumptech.glide.Glide;
import com.meihu.UserManager;
import com.netease.nim.demo.session.SessionHelper;

public class RadomResultDialog extends Dialog {
    private View rootView;
    private ImageView iv;
    private LinearLayout llOk;
    private FindMatchResponse match;

    public RadomResultDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        if (layoutParams != null){
            View decorView = window.getDecorView();
            decorView.setPadding(0,0,0,0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height matches the parent here as well as width, so this dialog covers the full
            // screen over its transparent background.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
        }
        initView(context);
    }

    public RadomResultDialog(RadomFindActivity context, FindMatchResponse matchResponse) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setAttributes(layoutParams);
        if (layoutParams != null){
            View decorView = window.getDecorView();
            decorView.setPadding(0,0,0,0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
        }
        // match is assigned before initView because initView reads it for the photo and for the
        // chat target.
        this.match=matchResponse;
        initView(context);
    }

    public RadomResultDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected RadomResultDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_radom_result, null);
        setContentView(rootView);
        iv = findViewById(R.id.iv);
        // The photo key from the match is turned into a full URL by UserManager before Glide loads
        // it.
        Glide.with(context).load(UserManager.getInstance().getImageUrl(match.getUserphoto())).into(iv);
        llOk = findViewById(R.id.ll_ok);

        llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat account is the match's userid with a fixed "bingo" prefix, so userid
                // "42" opens session "bingo42". The context used is initView's parameter, captured
                // by this listener.
                SessionHelper.startP2PSession(context, "bingo"+match.getUserid());
                dismiss();
            }
        });
    }
}
