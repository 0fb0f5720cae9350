/*
 * Checks the greeting action. The panel opens ChatHiActivity, whose phrase list loads later.
 * Tapping a row finishes that screen and sends the phrase as one plain text message, which then
 * shows in the chat list.
 */
package com.quaviro.yeliao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.view.ChatHiActivity;

import org.junit.Test;

import java.util.List;

/** Job 4: greeting phrases from the panel; the phrase picked is sent in the chat. */
public class ChatHiTest extends ChatTestBase {

    @Test
    public void sendsPickedPhrase() {
        State.User me = user("13800000041", "阿明", "2");
        State.User her = user("13800000042", "小红", "1");
        openChat(me, her);

        clickAction("打招呼");
        ChatHiActivity hi = (ChatHiActivity) next(chat);
        ListView list = hi.findViewById(R.id.listView);
        // The list is laid out so it binds its rows, and the test waits until the phrase has
        // loaded.
        waitFor(() -> texts(layout(list)).contains("周末有什么安排吗？"));

        // the list's first row is its pull header: rows are picked by their shown text
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains("周末有什么安排吗？")) {
                // Adapter positions include the header, so the position is the first visible
                // position plus the child index. For example, child 2 with first visible 0 gives
                // position 2.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        assertTrue(hi.isFinishing());
        // The idle gives the sent phrase time to reach the local store.
        idle(200);

        List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListBlock("bingo" + her.userid, SessionTypeEnum.P2P);
        // Exactly one message is expected, so a phrase sent twice would also fail this check.
        assertEquals(msgs.toString(), 1, msgs.size());
        assertEquals(MsgTypeEnum.text, msgs.get(0).getMsgType());
        assertEquals("周末有什么安排吗？", msgs.get(0).getContent());
        assertTrue(chatTexts().contains("周末有什么安排吗？"));
    }
}
