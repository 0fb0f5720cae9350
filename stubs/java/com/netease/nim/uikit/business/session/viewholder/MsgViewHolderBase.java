// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls,
// with the members the app's fork added (permission checks, system-message look, targets).
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meihu.PrefsUtils;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.GraphicAttachment;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;

/**
 * One message row: avatar, nickname, and the content the subclass inflates from getContentResId()
 * into the content frame and binds in bindContentView().
 */
public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;

    protected HeadImageView avatarLeft;
    protected HeadImageView avatarRight;
    protected TextView nameTextView;
    protected TextView timeTextView;
    protected TextView failedTextView;
    protected FrameLayout contentContainer;
    /** The column holding nickname and content; its gravity follows the message direction. */
    protected LinearLayout temp_layout;

    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return onItemLongClick();
        }
    };

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** Inflates the row and the subclass's content into it. */
    public View create(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        avatarLeft = view.findViewById(R.id.message_item_portrait_left);
        avatarRight = view.findViewById(R.id.message_item_portrait_right);
        nameTextView = view.findViewById(R.id.message_item_nickname);
        timeTextView = view.findViewById(R.id.message_item_time);
        failedTextView = view.findViewById(R.id.message_item_failed);
        contentContainer = view.findViewById(R.id.message_item_content);
        temp_layout = view.findViewById(R.id.temp_layout);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        return view;
    }

    public void bind(IMMessage message) {
        this.message = message;
        boolean received = isReceivedMessage();
        avatarLeft.setVisibility(received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(received ? View.GONE : View.VISIBLE);
        HeadImageView avatar = received ? avatarLeft : avatarRight;
        avatar.loadBuddyAvatar(message.getFromAccount());
        nameTextView.setVisibility(received ? View.VISIBLE : View.GONE);
        nameTextView.setText(UserInfoHelper.getUserDisplayName(message.getFromAccount()));
        // This stub always hides the time label; the kit shows a timestamp above the messages it
        // marks for one.
        timeTextView.setVisibility(View.GONE);
        failedTextView.setVisibility(message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        temp_layout.setVisibility(View.VISIBLE);
        temp_layout.setGravity(received ? Gravity.START : Gravity.END);
        int background = received ? leftBackground() : rightBackground();
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        contentContainer.setOnLongClickListener(longClickListener);
        bindContentView();
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    public BaseMultiItemFetchLoadAdapter getAdapter() {
        return adapter;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    protected int rightBackground() {
        return R.drawable.nim_message_item_right_selector;
    }

    /** Reloads the message list, e.g. after this message was deleted. */
    protected void refresh() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * 查看对方发来的私密图片是否受限：未开通任何特权（Isvip 1 白银、2 黄金、3 钻石、4 至尊）时受限。
     */
    protected boolean showPermision() {
        String vip = PrefsUtils.getString("Isvip", "0");
        return !("1".equals(vip) || "2".equals(vip) || "3".equals(vip) || "4".equals(vip));
    }

    /**
     * 查看对方发来的私密视频是否受限：需钻石（3）或至尊（4）特权。
     */
    protected boolean showPermision2() {
        String vip = PrefsUtils.getString("Isvip", "0");
        return !("3".equals(vip) || "4".equals(vip));
    }

    /** 提示去实名认证或开通特权 */
    protected void showVideoAuth(String msg) {
        DialogHelper.showDialogAuthAndVipBuy(context, msg);
    }

    /** 系统文字消息：不显示头像和昵称，消息居中 */
    protected void setSystemTextMessage() {
        setSystemLook();
        temp_layout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /** 系统图文消息：不显示头像和昵称，卡片占满整行 */
    protected void setSystemGraphicMessage() {
        setSystemLook();
        temp_layout.setGravity(Gravity.CENTER_HORIZONTAL);
        ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentContainer.setLayoutParams(lp);
    }

    private void setSystemLook() {
        avatarLeft.setVisibility(View.GONE);
        avatarRight.setVisibility(View.GONE);
        nameTextView.setVisibility(View.GONE);
        contentContainer.setBackground(null);
    }

    /**
     * 打开系统消息里的目标：bingo://ui_person 带 fromid 时打开该用户的主页，其余交给 StringUtils.openLink。
     */
    protected void startActivityByTarget(Context context, String target, String fromid) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        if ("bingo://ui_person".equals(target) && !TextUtils.isEmpty(fromid)) {
            PersonActivity.startPersonInfoAct(context, fromid.replace("bingo", ""));
            return;
        }
        StringUtils.openUrl(context, target);
    }

    /** 点击系统图文消息：打开它的目标 */
    public class SystemMsgClickListener implements View.OnClickListener {
        private final GraphicAttachment attachment;

        public SystemMsgClickListener(GraphicAttachment attachment) {
            this.attachment = attachment;
        }

        @Override
        public void onClick(View v) {
            startActivityByTarget(context, attachment.getTarget(), null);
        }
    }
}
