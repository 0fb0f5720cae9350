package com.quaviro.yeliao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;

import org.junit.Test;

import java.util.List;

/** Job 1: a text in a P2P chat shows in the list and reaches the peer; recent contacts and the unread count follow. */
public class ChatTextTest extends ChatTestBase {

    @Test
    public void sendsTextAndCountsUnread() {
        State.User me = user("13800000011", "阿明", "2");
        State.User her = user("13800000012", "小红", "1");
        openChat(me, her);

        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("你好，在吗");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        assertEquals("", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());
        assertTrue(chatTexts().contains("你好，在吗"));

        MsgService svc = NIMClient.getService(MsgService.class);
        List<RecentContact> recents = svc.queryRecentContactsBlock();
        assertEquals("bingo" + her.userid, recents.get(0).getContactId());
        assertEquals("你好，在吗", recents.get(0).getContent());

        // a reply while the chat is open shows at once and is not unread
        receive(her, "在的", null);
        assertTrue(chatTexts().contains("在的"));
        assertEquals(0, svc.getTotalUnreadCount());

        // a reply after leaving the chat is counted unread, until the chat is back
        chatController.pause();
        receive(her, "人呢？", null);
        assertEquals(1, svc.getTotalUnreadCount());
        assertEquals("人呢？", svc.queryRecentContactsBlock().get(0).getContent());
        chatController.resume();
        assertEquals(0, svc.getTotalUnreadCount());
        assertTrue(chatTexts().contains("人呢？"));

        // she logs in on this device: the text reached her, unread
        loginAs(her);
        assertEquals("bingo" + me.userid, svc.queryRecentContactsBlock().get(0).getContactId());
        assertEquals("你好，在吗", svc.queryRecentContactsBlock().get(0).getContent());
        assertEquals(1, svc.getTotalUnreadCount());
    }
}
