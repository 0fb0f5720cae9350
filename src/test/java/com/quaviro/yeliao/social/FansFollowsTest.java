/*
 * Covers the follows and fans lists: following from a profile, the two lists' contents and order,
 * setting a remark name, unfollowing by long press, and paging in steps of ten rows. It also
 * covers the 304 path, where an unchanged list is shown from the local cache. Relations live in
 * the backend state as "from>to" strings, and remark names live in aliases under the same key.
 * Each check opens the lists page through openLists, waits on the adapter count, and reads row
 * texts. Where order is asserted, the most recently added user is expected at row 0.
 */
package com.quaviro.yeliao.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meihu.CacheManager;
import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.view.FansFoucusActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

import org.junit.Test;

import java.util.List;

/** Job 5: follows and fans lists (FansFoucusActivity), follow / unfollow, the remark name, 304. */
public class FansFollowsTest extends SocialTestBase {

    @Test
    public void followListsAliasAndUnfollow() {
        State.User me = user("13800000501", "阿明", "2");
        State.User a = user("13800000502", "小红", "1");
        State.User b = user("13800000503", "小美", "1");
        State.User c = user("13800000504", "小丽", "1");
        state.follows.add(a.userid + ">" + me.userid);
        state.follows.add(b.userid + ">" + me.userid);
        main = loginAs(me);

        // follow from the profile screen
        PersonActivity.startPersonInfoAct(main, c.userid);
        PersonActivity person = (PersonActivity) next(main);
        TextView addFocus = person.findViewById(R.id.add_focus);
        // Waits for the button to read + 关注 before clicking it.
        waitFor(() -> "+ 关注".equals(addFocus.getText().toString()));
        addFocus.performClick();
        waitFor(() -> "已关注".equals(addFocus.getText().toString()));
        // Following writes me>c into the backend state.
        assertTrue(state.follows.contains(me.userid + ">" + c.userid));

        FansFoucusActivity lists = openLists(0);
        ListView follows = lists.findViewById(R.id.foucus_list);
        waitFor(() -> follows.getAdapter().getCount() == 1);
        // The follows list holds only the user just followed.
        assertTrue(rows(follows).get(0).contains("小丽"));
        lists.findViewById(R.id.ll_tab_3).performClick();
        idle(300);
        ListView fans = lists.findViewById(R.id.fans_list);
        waitFor(() -> fans.getAdapter().getCount() == 2);
        List<List<String>> fanRows = rows(fans);
        // Row 0 is the fan added later, and row 1 the one added earlier.
        assertTrue(fanRows.get(0).contains("小美"));
        assertTrue(fanRows.get(1).contains("小红"));

        // remark name
        lists.findViewById(R.id.rl_tab_2).performClick();
        idle(300);
        // rows is called here for its layout, so the first row view exists before its edit button
        // is clicked.
        rows(follows);
        follows.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        View dialog = latestDialogRoot();
        ((EditText) dialog.findViewById(R.id.edit)).setText("老同学");
        dialog.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> rows(follows).get(0).contains("老同学"));
        // The remark is stored under the same me>c key as the follow.
        assertEquals("老同学", state.aliases.get(me.userid + ">" + c.userid));

        // unfollow by a long press, confirmed
        follows.getOnItemLongClickListener().onItemLongClick(follows, follows.getChildAt(0), 0, 0);
        latestDialogRoot().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> follows.getAdapter().getCount() == 0);
        assertFalse(state.follows.contains(me.userid + ">" + c.userid));
        // With no rows left, the empty layout is visible and shows its prompt.
        assertEquals(View.VISIBLE, lists.findViewById(R.id.empty_layout).getVisibility());
        assertTrue(texts(lists.findViewById(R.id.empty_layout)).contains("你还没有关注的人哦，"));
    }

    @Test
    public void unchangedListComesFromTheCache() {
        State.User me = user("13800000511", "阿明", "2");
        State.User a = user("13800000512", "小红", "1");
        state.follows.add(me.userid + ">" + a.userid);
        main = loginAs(me);
        FansFoucusActivity lists = openLists(0);
        ListView follows = lists.findViewById(R.id.foucus_list);
        waitFor(() -> follows.getAdapter().getCount() == 1);
        idle(500);
        // After the list loads, the FOCUS_KEY preference holds the user's id.
        assertEquals(me.userid, PrefsUtils.getString(PrefsUtils.FOCUS_KEY));
        lists.finish();

        // unchanged: the server answers 304 and the cached list shows
        lists = openLists(0);
        ListView again = lists.findViewById(R.id.foucus_list);
        waitFor(() -> again.getAdapter().getCount() == 1);
        assertTrue(rows(again).get(0).contains("小红"));
        lists.finish();

        // a 304 without a cached copy: the page shows empty and forgets its token; the next pull
        // loads the list again
        CacheManager.getInstance(main).clear();
        lists = openLists(0);
        ListView third = lists.findViewById(R.id.foucus_list);
        waitFor(() -> PrefsUtils.getString(PrefsUtils.FOCUS_KEY).isEmpty());
        assertEquals(0, third.getAdapter().getCount());
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) lists.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> third.getAdapter().getCount() == 1);
        assertTrue(rows(third).get(0).contains("小红"));

        // a change (a new follow) is served again, not 304
        State.User b = user("13800000513", "小美", "1");
        // Adding a follow changes the list, so the next open must show two rows.
        state.follows.add(me.userid + ">" + b.userid);
        lists.finish();
        lists = openLists(0);
        ListView fourth = lists.findViewById(R.id.foucus_list);
        waitFor(() -> fourth.getAdapter().getCount() == 2);
        // The newer follow comes first.
        assertTrue(rows(fourth).get(0).contains("小美"));
    }

    @Test
    public void secondPageIsAppendedAndCached() {
        State.User me = user("13800000521", "阿明", "2");
        for (int i = 0; i < 12; i++) {
            // Each id ends in one of the letters a to l, giving twelve distinct ids.
            State.User u = user("1390000052" + (char) ('a' + i), "用户" + i, "1");
            state.follows.add(me.userid + ">" + u.userid);
        }
        main = loginAs(me);
        FansFoucusActivity lists = openLists(0);
        ListView follows = lists.findViewById(R.id.foucus_list);
        // The first page holds ten of the twelve follows.
        waitFor(() -> follows.getAdapter().getCount() == 10);
        idle(1000);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) lists.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitFor(() -> follows.getAdapter().getCount() == 12);
        assertEquals(12, follows.getAdapter().getCount());
        // Row 0 is 用户11, the last user added.
        assertTrue(rows(follows).get(0).contains("用户11"));
        idle(500);
        lists.finish();

        // unchanged first page: 304, and the cache holds both pages
        lists = openLists(0);
        ListView again = lists.findViewById(R.id.foucus_list);
        waitFor(() -> again.getAdapter().getCount() == 12);
        // The reopen shows all twelve rows, both pages.
        assertEquals(12, again.getAdapter().getCount());
    }

    /** Both lists keep loading later pages until the last row. */
    @Test
    public void everyPageLoads() {
        State.User me = user("13800000531", "阿明", "2");
        for (int i = 0; i < 25; i++) {
            // Ids run from 13900005300 to 13900005324; each of the 25 users both follows me and is
            // followed by me, so both lists hold 25.
            State.User u = user(String.format("139000053%02d", i), "用户" + i, "1");
            state.follows.add(me.userid + ">" + u.userid);
            state.follows.add(u.userid + ">" + me.userid);
        }
        main = loginAs(me);
        FansFoucusActivity lists = openLists(0);
        loadAll(lists.findViewById(R.id.foucus_list));
        lists.findViewById(R.id.ll_tab_3).performClick();
        idle(300);
        loadAll(lists.findViewById(R.id.fans_list));
    }

    private static void loadAll(ListView list) {
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Counts step 10, then 20, then 25 after the last, shorter page; rows is fixed per
        // iteration, so the lambda can capture it.
        for (int rows : new int[]{20, 25}) {
            idle(1000);
            ((com.scwang.smart.refresh.layout.SmartRefreshLayout) list.getParent()).autoLoadMore();
            waitFor(() -> list.getAdapter().getCount() == rows);
            assertEquals(rows, list.getAdapter().getCount());
        }
    }

    /** Opens the lists page the way the profile screen does. */
    private FansFoucusActivity openLists(int index) {
        // index is passed straight to the start method; the activity that main started is taken,
        // settled and laid out so its lists have rows.
        FansFoucusActivity.startFansFoucusActivity(main, index);
        Activity a = next(main);
        idle(300);
        layout(a.getWindow().getDecorView());
        return (FansFoucusActivity) a;
    }
}
