/*
 * Shows an incoming chat message as a full-width banner pinned to the top of the screen, with the
 * sender's avatar, display name and a text preview. A caller builds the dialog and then passes an
 * IMMessage to setMessage, which fills the views and keeps the message. The chat button later
 * reads that stored message to open a one-to-one session with its sender and then dismisses. The
 * close button only dismisses.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageTipsDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private Context context;
    private HeadImageView ivMessageHeader;
    private TextView tvMessageNickname;
    private TextView tvMessageContent;
    private ImageView ivClose;
    private ImageView ivChat;

    public MessageTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected MessageTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * The window is set up before initView because requestWindowFeature has to be called before
     * setContentView adds content. The transparent background and zero decor padding let the
     * inflated layout draw the banner's visible edges.
     */
    public MessageTipsDialog(Context context) {
        super(context, R.style.MessageDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.context = context;
        final Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);
        initView(context);
    }

    /**
     * Inflates the layout with a null parent, so the root's own layout params are dropped and the
     * window attributes set in the constructor decide the banner's size and position.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.notice_message, null);
        setContentView(rootView);
        ivMessageHeader = rootView.findViewById(R.id.iv_message_header);
        tvMessageNickname = rootView.findViewById(R.id.tv_message_nickname);
        tvMessageContent = rootView.findViewById(R.id.tv_message_content);
        ivClose = rootView.findViewById(R.id.iv_close);
        ivChat = rootView.findViewById(R.id.iv_chat);

        ivClose.setOnClickListener(this);
        ivChat.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_chat:
                // message stays null until setMessage receives a non-null value, so tapping chat
                // before that just closes the dialog.
                if (message != null) {
                    SessionHelper.startP2PSession(context, message.getSessionId());
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
    private IMMessage message;

    public void setMessage(IMMessage message) {
        // A null argument is ignored, which leaves the previous message and its text on screen.
        if (message != null) {
            this.message = message;
            // The session id serves as the account for both the avatar load and the display-name
            // lookup.
            ivMessageHeader.loadBuddyAvatar(message.getSessionId());
            String userDisplayName = UserInfoHelper.getUserDisplayName(message.getSessionId());
            tvMessageNickname.setText(userDisplayName);
            // Only text messages show their body. Any other type, such as an image or audio
            // message, shows this fixed placeholder label instead.
            String content = "[新消息]";
            if (message.getMsgType() == MsgTypeEnum.text) {
                content = message.getContent();
            }
            tvMessageContent.setText(content);
        }
    }
}
