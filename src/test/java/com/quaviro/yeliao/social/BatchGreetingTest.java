/*
 * Drives the hi button on the messages tab. The recommendation dialog lists the seeded users; one
 * is deselected, and a phrase is chosen from the expanded phrase list. Sending must then store
 * exactly one chat message per remaining user with that phrase and close the dialog. Messages are
 * read back from the backend state.
 */
package com.quaviro.yeliao.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.view.NewsFragment;
import com.quaviro.yeliao.wdiget.dialog.hello.HelloRecomdDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 2: the hi button greets the chosen recommended users with the chosen phrase. */
public class BatchGreetingTest extends SocialTestBase {

    @Test
    public void greetsChosenUsersWithChosenPhrase() {
        State.User me = user("13800000201", "阿明", "2");
        State.User a = user("13800000202", "小红", "1");
        State.User b = user("13800000203", "小美", "1");
        State.User c = user("13800000204", "小丽", "1");
        NewsFragment tab = openMessagesTab(me);
        // Waits until the key_chat_chat_hi preference holds a value before pressing the button.
        waitFor(() -> !PrefsUtils.getString("key_chat_chat_hi").isEmpty());

        tab.getView().findViewById(R.id.iv_hi).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelloRecomdDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Layout makes the dialog's recycler views create their cells, so texts can be read.
        View root = layout(dialog.getWindow().getDecorView());
        RecyclerView persons = root.findViewById(R.id.recyclerview_person);
        List<String> shown = new ArrayList<>();
        View cCell = null;
        for (int i = 0; i < persons.getChildCount(); i++) {
            View cell = persons.getChildAt(i);
            shown.addAll(texts(cell));
            // Keeps the image cell of the third user's row, which is the one clicked to leave that
            // user out.
            if (texts(cell).contains(c.nickname)) cCell = cell.findViewById(R.id.rl_img);
        }
        assertTrue(shown.containsAll(List.of(a.nickname, b.nickname, c.nickname)));

        // leave one out, pick a phrase from the folded list
        cCell.performClick();
        root.findViewById(R.id.rl_hello).performClick();
        // Expanding the phrase list changes the view tree, so it is laid out again before the
        // phrase is searched for.
        layout(root);
        clickText(root.findViewById(R.id.recyclerview_hello), "可以交个朋友吗？");
        root.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "发送成功".equals(latestToast()));

        List<String> to = new ArrayList<>();
        for (State.ChatMessage m : state.chatMessages) {
            assertEquals(me.userid, m.from);
            assertEquals("可以交个朋友吗？", m.text);
            to.add(m.to);
        }
        assertTrue(to.containsAll(List.of(a.userid, b.userid)));
        // Exactly two messages, so the user who was left out received none.
        assertEquals(2, state.chatMessages.size());
        assertFalse(dialog.isShowing());
    }
}
