package com.quaviro.yeliao.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.ui.home.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Chat jobs: a logged-in user and the chat screen opened the way the app opens it. */
public abstract class ChatTestBase extends AppTestBase {
    protected MainActivity main;
    protected ActivityController<P2PMessageActivity> chatController;
    protected P2PMessageActivity chat;

    /** Logs in as me (unless already in as me) and opens the chat with peer through SessionHelper.startP2PSession. */
    protected P2PMessageActivity openChat(State.User me, State.User peer) {
        if (main == null || !me.userid.equals(com.meihu.PrefsUtils.getString("userid"))) {
            main = loginAs(me);
        }
        SessionHelper.startP2PSession(main, "bingo" + peer.userid);
        Intent intent = shadowOf(main).getNextStartedActivity();
        chatController = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup();
        chat = chatController.get();
        idle(200);
        return chat;
    }

    /** Plays a message from peer arriving, through the SDK's saveMessageToLocal. */
    protected static IMMessage receive(State.User peer, String text, MsgAttachment attachment) {
        String account = "bingo" + peer.userid;
        IMMessage msg = attachment == null
                ? MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text)
                : MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, text, attachment);
        msg.setFromAccount(account);
        msg.setDirect(MsgDirectionEnum.In);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
        idle(100);
        return msg;
    }

    /** Plays a picture (or video) message from peer arriving with this file path. */
    protected static IMMessage receiveFile(State.User peer, boolean video, String path) {
        String account = "bingo" + peer.userid;
        com.netease.nimlib.session.IMMessageImpl msg = new com.netease.nimlib.session.IMMessageImpl(account, SessionTypeEnum.P2P,
                video ? com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.video : com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.image, account);
        com.netease.nimlib.sdk.msg.attachment.FileAttachment a = video
                ? new com.netease.nimlib.sdk.msg.attachment.VideoAttachment() : new com.netease.nimlib.sdk.msg.attachment.FileAttachment();
        a.setPath(path);
        msg.setAttachment(a);
        msg.setDirect(MsgDirectionEnum.In);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
        idle(100);
        return msg;
    }

    /** Clicks the content of the chat list's row at index. */
    protected void clickRow(int index) {
        ViewGroup list = (ViewGroup) layout(chat.findViewById(com.quaviro.yeliao.R.id.messageListView));
        list.getChildAt(index).findViewById(com.quaviro.yeliao.R.id.message_item_content).performClick();
        idle(100);
    }

    /** Clicks the chat's action panel entry with this label. */
    protected void clickAction(String label) {
        ViewGroup panel = chat.findViewById(com.quaviro.yeliao.R.id.actionsLayout);
        for (int i = 0; i < panel.getChildCount(); i++) {
            View item = panel.getChildAt(i);
            TextView t = item.findViewById(com.quaviro.yeliao.R.id.textView);
            if (label.equals(t.getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }


    protected List<String> chatTexts() {
        idle(100);
        return texts(layout(chat.findViewById(com.quaviro.yeliao.R.id.messageListView)));
    }

    /** Lays the screen out, finds the shown text and clicks its nearest clickable view. */
    protected static void clickText(Activity activity, String text) {
        clickText(layout(activity.getWindow().getDecorView()), text);
    }

    /** Measures and lays the view tree out on a phone-sized screen, so lists bind their rows. */
    protected static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle(100);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Waits until the chat screen's user (the peer) has been fetched into the local database. */
    protected static void waitForPeerInDb(State.User peer) {
        waitFor(() -> com.quaviro.yeliao.DatabaseManager.getInstance().getUserinfo(peer.userid) != null);
    }
}
