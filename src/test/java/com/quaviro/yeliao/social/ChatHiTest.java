/*
 * Opens a one-to-one chat with another user, presses the greeting entry in the chat's action
 * panel, and picks a phrase from the greeting list. The list screen must close, and the phrase
 * must be the latest outgoing message stored for that session. The chat activity is built from the
 * intent that the session helper started, and sent messages are read back from the message
 * service.
 */
package com.quaviro.yeliao.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.view.ChatHiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Job 4: the greeting phrases of the chat's action panel; a picked phrase goes to the peer. */
public class ChatHiTest extends SocialTestBase {

    @Test
    public void pickedPhraseIsSentToThePeer() {
        State.User me = user("13800000401", "阿明", "2");
        State.User her = user("13800000402", "小红", "1");
        main = loginAs(me);
        // The session account is "bingo" joined to the user id; the same string is used later to
        // query the sent messages.
        String account = "bingo" + her.userid;
        SessionHelper.startP2PSession(main, account);
        // The chat activity is built and set up from the intent recorded on main.
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle(200);
        ViewGroup panel = chat.findViewById(R.id.actionsLayout);
        for (int i = 0; i < panel.getChildCount(); i++) {
            // Clicks every action whose label reads 打招呼 and leaves the others alone.
            if ("打招呼".equals(((TextView) panel.getChildAt(i).findViewById(R.id.textView)).getText().toString())) {
                panel.getChildAt(i).performClick();
            }
        }
        ChatHiActivity hi = (ChatHiActivity) next(chat);
        ListView list = hi.findViewById(R.id.listView);
        // Waits until the adapter holds exactly 1 + 5 + 1 = 7 entries.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 5 + 1);
        layout(hi.getWindow().getDecorView());
        List<List<String>> rows = rows(list);
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains("周末有什么安排吗？")));

        int at = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps the child index of the row that holds the phrase; the assertion above ensures
            // such a row exists.
            if (texts(list.getChildAt(i)).contains("周末有什么安排吗？")) at = i;
        }
        View row = list.getChildAt(at);
        // performItemClick takes an adapter position, so the child index is offset by the first
        // visible position.
        list.performItemClick(row, list.getFirstVisiblePosition() + at, 0);
        idle(100);
        assertTrue(hi.isFinishing());
        List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessageListBlock(account, SessionTypeEnum.P2P);
        // The last stored message for the account is the one just sent.
        IMMessage last = sent.get(sent.size() - 1);
        assertEquals("周末有什么安排吗？", last.getContent());
        assertEquals(MsgDirectionEnum.Out, last.getDirect());
    }
}
