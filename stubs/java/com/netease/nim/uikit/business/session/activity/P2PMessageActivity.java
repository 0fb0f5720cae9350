// Stand-in for the NetEase IM UI kit (uikit), which is not served. A plain chat screen.
package com.netease.nim.uikit.business.session.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.GiftAttachment;

import java.util.List;

/**
 * Chat with one account: the session's messages through the registered view holders, a text
 * input that sends, and the action panel of the session customization.
 */
public class P2PMessageActivity extends UI implements ModuleProxy {
    public static final String EXTRA_ACCOUNT = "account";

    private String account;
    private Container container;
    private MsgAdapter adapter;
    private EditText editText;
    private SessionCustomization customization;

    public static void start(Context context, String account, SessionCustomization customization) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage m : messages) {
                if (account.equals(m.getSessionId())) {
                    adapter.refresh();
                    return;
                }
            }
        }
    };

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (account.equals(message.getSessionId())) {
                adapter.refresh();
            }
        }
    };

    /** What SendGiftActivity broadcasts after a gift was given from this chat. */
    public static final String ACTION_SEND_GIFT = "com.quaviro.yeliao.msg_send_gift_success";

    /** SendGiftActivity (scene "1") reports a gift given: the chat sends it as a gift message. */
    private final BroadcastReceiver sendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Turning the app's gift broadcast into a gift message is this stub's own behaviour;
            // the NetEase kit's chat screen has no such receiver.
            if (ACTION_SEND_GIFT.equals(intent.getAction())) {
                GiftAttachment gift = new GiftAttachment();
                gift.setTime(System.currentTimeMillis());
                gift.setGiftId(intent.getStringExtra("giftId"));
                gift.setGiftTitle(intent.getStringExtra("giftTitle"));
                gift.setGiftUrl(intent.getStringExtra("giftUrl"));
                gift.setGiftNums(intent.getStringExtra("giftNums"));
                sendMessage(MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "[礼物]", gift));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        customization = NimUIKitImpl.getCommonP2PSessionCustomization();
        container = new Container(this, account, SessionTypeEnum.P2P, this);

        ((TextView) findViewById(R.id.message_title)).setText(UserInfoHelper.getUserDisplayName(account));
        findViewById(R.id.message_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        RecyclerView list = findViewById(R.id.messageListView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgAdapter(list, account, SessionTypeEnum.P2P);
        list.setAdapter(adapter);

        editText = findViewById(R.id.editTextMessage);
        Button send = findViewById(R.id.buttonSendMessage);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                if (sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text))) {
                    editText.setText("");
                }
            }
        });
        initActions();

        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        registerReceiver(sendReceiver, new IntentFilter(ACTION_SEND_GIFT));
        adapter.refresh();
    }

    private void initActions() {
        LinearLayout panel = findViewById(R.id.actionsLayout);
        if (customization == null || customization.actions == null) {
            return;
        }
        for (int i = 0; i < customization.actions.size(); i++) {
            final BaseAction action = customization.actions.get(i);
            action.setContainer(container);
            action.setIndex(i);
            View item = LayoutInflater.from(this).inflate(R.layout.nim_actions_item_layout, panel, false);
            ((ImageView) item.findViewById(R.id.imageView)).setImageResource(action.getIconResId());
            ((TextView) item.findViewById(R.id.textView)).setText(action.getTitleId());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            panel.addView(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
        // 面板的动作为各单聊界面共用，回到本界面时指回本会话
        if (customization != null && customization.actions != null) {
            for (BaseAction action : customization.actions) {
                action.setContainer(container);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        unregisterReceiver(sendReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (customization != null && customization.actions != null) {
            for (BaseAction action : customization.actions) {
                action.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean sendMessage(IMMessage msg) {
        NIMClient.getService(MsgService.class).sendMessage(msg, false);
        adapter.refresh();
        return true;
    }

    /**
     * Empty here; in the NetEase kit's message screen this scrolls the list to its last message
     * when the input panel opens.
     */
    @Override
    public void onInputPanelExpand() {
    }

    /**
     * Empty here, so nothing collapses; the kit collapses its input panel at this call.
     */
    @Override
    public void shouldCollapseInputPanel() {
    }

    /**
     * Always true here, while the kit refuses long clicks on messages during voice recording.
     */
    @Override
    public boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }
}
