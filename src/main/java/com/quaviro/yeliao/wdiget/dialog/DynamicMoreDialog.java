/*
 * Bottom menu for a post with report, follow or unfollow, share and cancel entries; each entry
 * except cancel calls the matching OnItemClickListener method, and every entry then dismisses the
 * dialog. Every constructor inflates the layout through initView. The constructor that takes
 * isfollow and isShare also sets the window to full width at the bottom and stores both fields
 * before initView reads them. setIsfollow can change the follow label later.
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
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;

public class DynamicMoreDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private RadioButton rbJubao;
    private RadioButton rbFollow;
    private RadioButton rbCancel;
    private RadioButton rbShare;
    private String isfollow;


    private OnItemClickListener listener;
    /**
     * Defaults to true, so the plain constructors show the share entry.
     */
    private boolean isShare = true;

    public DynamicMoreDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DynamicMoreDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected DynamicMoreDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * isfollow "1" means already following, which labels the button as unfollow.
     */
    public DynamicMoreDialog(Context context, String isfollow, boolean isShare) {
        super(context);
        // Window features have to be requested before initView calls setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(R.drawable.dialog_custom_bg);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        if (lp != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
        }
        this.isfollow = isfollow;
        this.isShare = isShare;
        initView(context);

    }


    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_dynamic_more, null);
        // The content is set first, so the button lookups below find their views in the inflated
        // layout.
        setContentView(rootView);


        rbJubao = (RadioButton) rootView.findViewById(R.id.rb_jubao);
        rbFollow = (RadioButton) rootView.findViewById(R.id.rb_follow);
        rbShare = (RadioButton) rootView.findViewById(R.id.rb_share);
        rbCancel = (RadioButton) rootView.findViewById(R.id.rb_cancel);

        rbJubao.setOnClickListener(this);
        rbFollow.setOnClickListener(this);
        rbShare.setOnClickListener(this);
        rbCancel.setOnClickListener(this);

        // isfollow is still unset when one of the plain constructors is used
        if ("1".equals(isfollow)) {
            rbFollow.setText("取消关注");
        } else {
            rbFollow.setText("关注");
        }
        if(isShare){
            rbShare.setVisibility(View.VISIBLE);
        }else{
            rbShare.setVisibility(View.GONE);
        }

    }


    /**
     * Stores the listener; onClick calls it without a null check, so it has to be set before the
     * user taps an entry.
     */
    public void getItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_jubao:
                listener.report();
                dismiss();
                break;
            // "1" means already following. isfollow may still be null here with the plain
            // constructors until setIsfollow is called; that counts as not following.
            case R.id.rb_follow:

                if ("1".equals(isfollow)) {
                    listener.cancelFollow();
                } else {
                    listener.follow();
                }
                dismiss();
                break;
            case R.id.rb_share:
                listener.share();
                dismiss();
                break;
            case R.id.rb_cancel:
                dismiss();
                break;
        }
    }

    /**
     * isfollow must be non-null here, because equals is called on it; rbFollow already exists,
     * since every constructor runs initView.
     */
    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;

        if (isfollow.equals("1")) {
            rbFollow.setText("取消关注");
        } else {
            rbFollow.setText("关注");
        }
    }

    public interface OnItemClickListener {
        void share();
        void follow();
        void cancelFollow();
        void report();
    }
}
