/*
 * Walks the home follow tab through one session on the test backend. With no follows, one
 * recommended card shows; following it fills the feed with her two posts. The paid post is then
 * unlocked, and the free one is liked, reported, shared and greeted. rows and frag come from
 * HomeTabTest, and rows(...) is called before each getChildAt, whose children the steps then
 * click. The greeting is checked in the chat SDK's local message list.
 */
package com.quaviro.yeliao.home;

import static com.quaviro.yeliao.home.HomeTabTest.frag;
import static com.quaviro.yeliao.home.HomeTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.newhome.HomeFollowFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class FollowFeedTest extends AppTestBase {

    /**
     * Builds a post with a chosen id and time and stores it in state.posts under that id,
     * replacing any post with the same id.
     */
    State.Post post(State.User by, String id, String title, String rates, long time) {
        State.Post p = new State.Post();
        p.id = id;
        p.userid = by.userid;
        p.title = title;
        p.rates = rates;
        p.time = time;
        state.posts.put(id, p);
        return p;
    }

    @Test
    public void followFeedFollowUnlockLikeReportShareAndGreet() {
        State.User me = user("13800000001", "阿强", "2");
        State.User amy = user("13800000002", "小美", "1");
        amy.icon = "/upload/amy.png";
        me.coins = 100;
        // The paid post has the later time, 2000 against 1000, and lists as row 0; the free post
        // is row 1.
        State.Post free = post(amy, "501", "今天的晚霞", "0", 1000);
        post(amy, "502", "付费写真", "30", 2000);
        MainActivity main = loginAs(me);
        View follow = frag(main.getSupportFragmentManager(), HomeFollowFragment.class).getView();

        // nobody followed yet: follow the recommended card, then her posts fill the feed
        RecyclerView cards = follow.findViewById(R.id.recycler_default);
        // The adapter is set asynchronously, so the wait first checks it is not null. The only
        // other user gives one card.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        rows(cards);
        cards.getChildAt(0).findViewById(R.id.tv_follow).performClick();
        RecyclerView feed = follow.findViewById(R.id.recycler);
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        assertTrue(state.follows.contains(me.userid + ">" + amy.userid));
        assertEquals(View.GONE, follow.findViewById(R.id.ll_default).getVisibility());

        // the paid post is masked; unlocking spends its price in coins
        List<List<String>> rows = rows(feed);
        // The row texts are passed as the failure message so a miss shows what the row held.
        assertTrue(rows.toString(), rows.get(0).contains("查看需要消耗30金币"));
        feed.getChildAt(0).findViewById(R.id.ll_mask).performClick();
        // The price of 30 is taken from 100 coins, leaving 70.
        waitFor(() -> me.coins == 70);
        settle(); // the answer reaches the screen
        idle(100);
        rows(feed);
        assertEquals(70, me.coins);
        assertEquals(View.GONE, feed.getChildAt(0).findViewById(R.id.ll_mask).getVisibility());

        // like the free post
        feed.getChildAt(1).findViewById(R.id.tv_like).performClick();
        waitFor(() -> free.likes.contains(me.userid));
        settle(); // the answer reaches the screen
        idle(100);
        rows(feed);
        // After the like reaches the screen, the like label shows the count "1".
        assertEquals("1", ((TextView) feed.getChildAt(1).findViewById(R.id.tv_like)).getText().toString());

        // report: the second reason
        rows(feed);
        feed.getChildAt(1).findViewById(R.id.iv_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report02).performClick();
        waitFor(() -> state.reports.size() == 1);
        // The report entry is reporter, reported user and reason, with report02 giving "2".
        assertEquals(Arrays.asList(me.userid, amy.userid, "2"), Arrays.asList(state.reports.get(0)));

        // share: the share sheet opens once the server names the picture
        Dialog before = ShadowDialog.getLatestDialog();
        rows(feed);
        feed.getChildAt(1).findViewById(R.id.iv_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rl_wx) != null);

        // greet: pick a phrase, it is sent as a chat message to her
        rows(feed);
        feed.getChildAt(1).findViewById(R.id.tv_hi).performClick();
        Dialog hi = ShadowDialog.getLatestDialog();
        RecyclerView phrases = hi.findViewById(R.id.recyclerview);
        rows(phrases);
        // The phrase row's first TextView holds the phrase, and clicking it sends the greeting.
        String phrase = ((TextView) firstText(phrases.getChildAt(0))).getText().toString();
        firstText(phrases.getChildAt(0)).performClick();
        // Her P2P session id is "bingo" followed by her user id. Exactly one message with the
        // tapped phrase must be stored there.
        List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessageListBlock("bingo" + amy.userid, SessionTypeEnum.P2P);
        assertEquals(1, sent.size());
        assertEquals(phrase, sent.get(0).getContent());
    }

    /**
     * Returns the first TextView in depth-first child order, starting with v itself, or null when
     * there is none. EditText and Button extend TextView, so they match too.
     */
    static View firstText(View v) {
        if (v instanceof TextView) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View t = firstText(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
