/*
 * Exercises rules and error paths under the messages tab and the social lists. Each test seeds the
 * backend state (chat messages, follows, profile flags), logs in, then reads toasts, dialogs,
 * prefs and started intents. The greeting tests count today's sent batches: sentBatchesToday adds
 * messages dated today, each with its own batch value. The hi button then opens either the
 * recommendation dialog, the VIP offer or a refusal toast, depending on that count and the VIP
 * flag. The remaining tests cover the fans and follow lists, the offline page's support link and
 * the empty call log.
 */
package com.quaviro.yeliao.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.meihu.PrefsUtils;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.quaviro.backend.State;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.message.view.CallRecordActivity;
import com.quaviro.yeliao.ui.message.view.FansFoucusActivity;
import com.quaviro.yeliao.ui.message.view.NewsFragment;
import com.quaviro.yeliao.wdiget.dialog.GoldDialog;
import com.quaviro.yeliao.wdiget.dialog.hello.HelloRecomdDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The rules and error paths under the messages tab and the social lists. */
public class SocialRulesTest extends SocialTestBase {

    /** Greeting batches the user already sent today, as the server keeps them. */
    private void sentBatchesToday(State.User me, State.User to, int n) {
        // The ROOT locale keeps the yyyy-MM-dd day string in ASCII digits whatever the default
        // locale is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        for (int i = 0; i < n; i++) {
            State.ChatMessage m = new State.ChatMessage();
            m.from = me.userid;
            m.to = to.userid;
            m.text = "你好";
            m.day = today;
            // nanoTime plus the index gives every message its own batch value, so n messages count
            // as n batches. For example, n = 2 adds two messages with two distinct batches.
            m.batch = System.nanoTime() + i;
            state.chatMessages.add(m);
        }
    }

    private NewsFragment tabOfOrdinaryUser(State.User me) {
        NewsFragment tab = openMessagesTab(me);
        // Waits until the greeting pref has been filled from the server, so the tab has its
        // greeting settings before hi is tapped.
        waitFor(() -> !PrefsUtils.getString("key_chat_chat_hi").isEmpty());
        return tab;
    }

    @Test
    public void helloLimitIsThreeBatchesForOrdinaryUsers() {
        State.User me = user("13800000601", "阿明", "2");
        State.User her = user("13800000602", "小红", "1");
        user("13800000603", "小兰", "1"); // not greeted yet: the recommendations have someone to offer
        sentBatchesToday(me, her, 2);
        NewsFragment tab = tabOfOrdinaryUser(me);
        View hi = tab.getView().findViewById(R.id.iv_hi);

        // Two of the three allowed batches are used, so the recommendations still open.
        hi.performClick();  // 2 sent today: the recommendations open
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelloRecomdDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelloRecomdDialog);
        ShadowDialog.getLatestDialog().dismiss();

        sentBatchesToday(me, her, 1);
        // One more seeded batch makes 3, so this tap gets the gold dialog and is_hello turns
        // false.
        hi.performClick();  // 3 sent: the VIP offer instead, and later taps skip the server
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GoldDialog);
        assertFalse(PrefsUtils.getBoolean("is_hello", true));
        ShadowDialog.getLatestDialog().dismiss();
        // The reset drops the previous dialog. Because the next check runs without waitFor, the
        // gold dialog has to appear at once, with no server round trip.
        ShadowDialog.reset();
        hi.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GoldDialog);
    }

    @Test
    public void helloLimitIsFiveBatchesForVips() {
        State.User me = user("13800000611", "阿明", "2");
        // An Isvip value of "3" treats the user as a VIP, with a limit of five batches; four are
        // already seeded.
        me.profile.put("Isvip", "3");
        State.User her = user("13800000612", "小红", "1");
        user("13800000613", "小美", "1");
        sentBatchesToday(me, her, 4);
        NewsFragment tab = tabOfOrdinaryUser(me);
        View hi = tab.getView().findViewById(R.id.iv_hi);
        hi.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelloRecomdDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // The decor view is laid out so the dialog's recycler view creates its person rows.
        View root = layout(d.getWindow().getDecorView());

        // nobody chosen: refused before any request
        RecyclerView persons = root.findViewById(R.id.recyclerview_person);
        // After this tap, OK is refused with the nobody-chosen toast before any request, so the
        // tap leaves no one selected and the dialog stays open.
        persons.getChildAt(0).findViewById(R.id.rl_img).performClick();
        root.findViewById(R.id.btn_ok).performClick();
        assertEquals("您还没有选择聊天对象！", latestToast());
        assertTrue(d.isShowing());

        // the fifth batch goes out; a sixth is refused for today
        persons.getChildAt(0).findViewById(R.id.rl_img).performClick();
        root.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "发送成功".equals(latestToast()));
        assertEquals(5, state.chatMessages.size());
        // At five batches the next tap is refused for today, and is_hello becomes false.
        hi.performClick();
        waitFor(() -> "太过频繁，明天再来吧".equals(latestToast()));
        assertFalse(PrefsUtils.getBoolean("is_hello", true));
    }

    @Test
    public void fansRowOpensChatAndNetErrorOffersSupport() {
        State.User me = user("13800000621", "阿明", "2");
        State.User fan = user("13800000622", "小红", "1");
        // Each follows entry is a "follower>followed" string; this one makes the fan follow the
        // user.
        state.follows.add(fan.userid + ">" + me.userid);
        main = loginAs(me);
        // Mode 1 opens the fans list, and next returns the activity that was started.
        FansFoucusActivity.startFansFoucusActivity(main, 1);
        FansFoucusActivity lists = (FansFoucusActivity) next(main);
        ListView fans = lists.findViewById(R.id.fans_list);
        waitFor(() -> fans.getAdapter().getCount() == 1);
        // Lays out the rows so child 0 exists to be clicked.
        rows(fans);
        fans.performItemClick(fans.getChildAt(0), 0, 0);
        // The tap stores the peer's id in prefs and starts a chat with the "bingo"-prefixed
        // account.
        assertEquals(fan.userid, PrefsUtils.getString("chatuser_userid"));
        Intent chat = shadowOf(lists).getNextStartedActivity();
        assertEquals("bingo" + fan.userid, chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        // no server: the page offers the support chat
        server.stop();
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) fans.getParent()).autoRefresh();
        View status = lists.findViewById(R.id.iv_status);
        // The condition is polled. It clicks status only once a listener exists, the parent is
        // visible and no activity is queued, and it succeeds when a click starts one. Early clicks
        // that start nothing are simply retried.
        waitFor(() -> status.hasOnClickListeners() && ((View) status.getParent()).getVisibility() == View.VISIBLE
                && shadowOf(lists).peekNextStartedActivity() == null && clickOpensSupport(lists, status));
        Intent support = shadowOf(lists).getNextStartedActivity();
        // The support chat's account is "bingo" followed by the id 2.
        assertEquals("bingo2", support.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    /**
     * Clicks status and reports whether an activity was started. peek leaves that activity queued
     * so the caller can still read it.
     */
    private static boolean clickOpensSupport(Activity lists, View status) {
        status.performClick();
        return shadowOf(lists).peekNextStartedActivity() != null;
    }

    @Test
    public void followListErrorsAndEmptyPageLink() {
        State.User me = user("13800000631", "阿明", "2");
        State.User her = user("13800000632", "小红", "1");
        // The user follows her, so the follow list has one row.
        state.follows.add(me.userid + ">" + her.userid);
        main = loginAs(me);
        // Mode 0 opens the follow list.
        FansFoucusActivity.startFansFoucusActivity(main, 0);
        FansFoucusActivity lists = (FansFoucusActivity) next(main);
        ListView follows = lists.findViewById(R.id.foucus_list);
        waitFor(() -> follows.getAdapter().getCount() == 1);
        rows(follows);

        // a remark name of one character is refused and the row keeps the nickname
        follows.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        View dialog = latestDialogRoot();
        ((EditText) dialog.findViewById(R.id.edit)).setText("红");
        dialog.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "备注为2-8个字符".equals(latestToast()));
        assertTrue(rows(follows).get(0).contains("小红"));
        // The refusal happens before any write, so the server keeps no alias for this pair.
        assertFalse(state.aliases.containsKey(me.userid + ">" + her.userid));

        // unfollowed meanwhile elsewhere: the server refuses and the row stays
        state.follows.clear();
        follows.getOnItemLongClickListener().onItemLongClick(follows, follows.getChildAt(0), 0, 0);
        latestDialogRoot().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "还没有关注".equals(latestToast()));
        assertEquals(1, follows.getAdapter().getCount());

        // the refreshed list is empty; its link sends the main screen to the discover tab
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) follows.getParent()).autoRefresh();
        waitFor(() -> follows.getAdapter().getCount() == 0);
        View link = lists.findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, lists.findViewById(R.id.empty_layout).getVisibility());
        link.performClick();
        idle(100);
        // The link starts MainActivity from main with tab_num 2.
        Intent toMain = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(2, toMain.getIntExtra("tab_num", -1));
    }

    @Test
    public void emptyCallLogShowsEmptyPageAndClearsSafely() {
        State.User me = user("13800000641", "阿明", "2");
        NewsFragment tab = openMessagesTab(me);
        // Both flag values are deleted, so neither set of stored call records remains.
        DatabaseManager.getInstance().deleteCallRecords(true);
        DatabaseManager.getInstance().deleteCallRecords(false);
        tab.getView().findViewById(R.id.img_tag).performClick();
        // Reuses the messages tab's popup helper to reach the call log.
        MessagesTabTest.moreMenu("通话记录");
        CallRecordActivity log = (CallRecordActivity) next(main);
        // Page 0 of the pager is the incoming-calls list.
        View incoming = CallRecordTest.page(log.findViewById(R.id.view_pager), 0);
        assertEquals(View.VISIBLE, incoming.findViewById(R.id.empty_layout).getVisibility());
        assertTrue(texts(incoming).contains("暂无通话记录"));
        // Clearing an already empty log leaves the empty page showing.
        log.findViewById(R.id.tv_clear).performClick();
        assertEquals(View.VISIBLE, incoming.findViewById(R.id.empty_layout).getVisibility());
        log.findViewById(R.id.iv_back).performClick();
        assertTrue(log.isFinishing());
    }
}
