/*
 * Drives the messages tab end to end from a logged-in main screen. Incoming texts are injected
 * through the chat message service, and the test then checks the recent-chat rows, the total
 * unread badge, a row tap, a long press and the tab's "more" popup against both the list and the
 * service's counters. The single test runs its steps in order on shared state, so each assertion
 * depends on what the earlier steps left behind. moreMenu picks a popup entry by its text and is
 * reused by other tests.
 */
package com.quaviro.yeliao.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.view.NewsFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Job 1: the messages tab lists the recent chats with their unread counts. */
public class MessagesTabTest extends SocialTestBase {

    @Test
    public void recentChatsOpenDeleteClearAndIgnoreUnread() {
        State.User me = user("13800000101", "阿明", "2");
        State.User her = user("13800000102", "小红", "1");
        State.User him = user("13800000103", "小刚", "2");
        NewsFragment tab = openMessagesTab(me);
        ListView list = tab.getView().findViewById(R.id.recent_list);
        // No messages exist yet, so the tab shows its empty layout instead of rows.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.empty_layout).getVisibility());

        receive(her, "在吗");
        receive(her, "晚上好");
        receive(him, "你好");
        // Three messages from two peers give two rows, with the latest sender first. The counts
        // are per peer (1 and 2), and the badge sums them: 1 + 2 = 3.
        List<List<String>> rows = rows(list);
        assertEquals(2, rows.size());
        // containsAll is used because each row's text list also holds other views' texts. The
        // account shown is the user id prefixed with "bingo".
        assertTrue(rows.toString(), rows.get(0).containsAll(Arrays.asList("bingo" + him.userid, "你好", "1")));
        assertTrue(rows.toString(), rows.get(1).containsAll(Arrays.asList("bingo" + her.userid, "晚上好", "2")));
        assertEquals("3", ((TextView) main.findViewById(R.id.unread_number_tip)).getText().toString());

        // a tap opens the chat with that peer
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Row 1 is her chat, so the started intent must carry her account.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("bingo" + her.userid, chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        // opening the chat loaded her profile: the list then shows her name
        waitFor(() -> com.quaviro.yeliao.DatabaseManager.getInstance().getUserinfo(her.userid) != null);

        // a long press deletes the chat from the list
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The long press removed row 0, his chat, which leaves only hers, now shown under her
        // loaded name.
        rows = rows(list);
        assertEquals(1, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("小红"));

        // "more" → ignore unread: the chat stays, its count goes
        tab.getView().findViewById(R.id.img_tag).performClick();
        moreMenu("忽略未读");
        rows = rows(list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("晚上好"));
        // Her count of 2 is gone from the row, and the service total drops from 2 to 0.
        assertTrue(!rows.get(0).contains("2"));
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());

        // "more" → clear messages, confirmed in the dialog: the list is empty
        receive(him, "还在吗");
        // His new message puts a second chat back, so clearing has to remove more than one row.
        tab.getView().findViewById(R.id.img_tag).performClick();
        moreMenu("清空消息");
        clickText(latestDialogRoot(), main.getString(R.string.confirm));
        // The pause lets the confirmed clear finish before the rows are read again.
        idle(100);
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.empty_layout).getVisibility());
        assertEquals(0, NIMClient.getService(MsgService.class).queryRecentContactsBlock().size());
    }

    /** Clicks an entry of the tab's "more" popup. */
    static void moreMenu(String item) {
        // The popup is taken as the application's latest popup window, so the img_tag tap must
        // come before this call.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView lv = popup.getContentView().findViewById(R.id.lv_pl);
        // Called only to lay out the popup list so its children exist; the returned texts are
        // dropped.
        rows(lv);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains(item)) {
                // The child index serves as both position and id, and the 400 ms idle lets the
                // chosen action run before the caller checks its effect.
                lv.performItemClick(lv.getChildAt(i), i, i);
                idle(400);
                return;
            }
        }
        // Reached only when no row's texts include the item.
        throw new AssertionError("no menu item " + item);
    }
}
