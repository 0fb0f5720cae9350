/*
 * Checks gifts sent from the chat's action panel. The coin balances live on the State.User
 * objects, so the test reads them directly to see what the server did. In the first test a gift
 * moves coins and the chat shows it. In the second test an unaffordable gift changes nothing, and
 * a blacklisted pair gets a failure toast with balances and the chat session left unchanged.
 */
package com.quaviro.yeliao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.info.SendGiftActivity;

import org.junit.Test;

/** Job 2: a gift from the chat's action panel: coins move on the server, the chat shows the gift. */
public class ChatGiftTest extends ChatTestBase {

    @Test
    public void sendsGiftFromPanel() {
        State.User me = user("13800000021", "阿明", "2");
        me.coins = 100;
        State.User her = user("13800000022", "小红", "1");
        openChat(me, her);
        // The gift screen shows the peer's name, so the peer is fetched into the local database
        // before it opens.
        waitForPeerInDb(her);

        clickAction("礼物");
        SendGiftActivity gifts = (SendGiftActivity) next(chat);
        assertEquals("小红", ((TextView) gifts.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("100", ((TextView) gifts.findViewById(R.id.money_count)).getText().toString());
        // The gift menu fills in later, so the test waits for "玫瑰" before tapping it.
        waitFor(() -> texts(gifts.findViewById(R.id.recycler_menu)).contains("玫瑰"));

        clickText(gifts, "玫瑰");
        // The rose costs 10 coins: 100 becomes 90 for him and 0 becomes 10 for her.
        waitFor(() -> me.coins == 90 && her.coins == 10);
        assertEquals(90, me.coins);
        assertEquals(10, her.coins);
        waitFor(() -> "90".equals(((TextView) gifts.findViewById(R.id.money_count)).getText().toString()));
        assertEquals("90", ((TextView) gifts.findViewById(R.id.money_count)).getText().toString());

        // The idle gives the gift message time to reach the chat list.
        idle(500);
        assertTrue(chatTexts().toString(), chatTexts().contains("玫瑰"));
    }

    @Test
    public void refusesShortBalanceAndBlockedPeer() {
        State.User me = user("13800000023", "阿明", "2");
        me.coins = 15;
        State.User her = user("13800000024", "小红", "1");
        openChat(me, her);
        waitForPeerInDb(her);
        clickAction("礼物");
        SendGiftActivity gifts = (SendGiftActivity) next(chat);
        waitFor(() -> texts(gifts.findViewById(R.id.recycler_menu)).contains("棒棒糖"));

        // 20 coins: more than the balance, so nothing is sent
        clickText(gifts, "棒棒糖");
        idle(300);
        assertEquals(15, me.coins);

        // she has blocked me: the server refuses the gift, the app says so and the chat stays empty
        state.blacklist.add(her.userid + ">" + me.userid);
        clickText(gifts, "玫瑰");
        waitFor(() -> "送礼失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("送礼失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(15, me.coins);
        assertEquals(0, her.coins);
        assertEquals("15", ((TextView) gifts.findViewById(R.id.money_count)).getText().toString());
        // The session with her holds no messages, so the refused gift was never sent into the
        // chat.
        assertTrue(com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService.class)
                .queryMessageListBlock("bingo" + her.userid, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P).isEmpty());
    }
}
