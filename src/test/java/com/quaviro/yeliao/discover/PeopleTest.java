/*
 * Tests the people pages of discover: the recommended grid a woman sees first, the people list
 * with its voice signature and chat button, switching between nearby and newest, and keyword
 * search with history. Each test creates users in the backend state with profile fields such as
 * "Voicesign", "Online" or "Lnglat". It opens the page and checks names, visibility and the
 * activity started by a tap. Pager page 2 holds DisPersonFragment.
 */
package com.quaviro.yeliao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.view.DisPersonActivity;
import com.quaviro.yeliao.ui.discover.view.DisPersonFragment;
import com.quaviro.yeliao.ui.discover.view.DisRecommendFragment;
import com.quaviro.yeliao.ui.discover.view.DiscoverFragmentMain2;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.Test;

public class PeopleTest extends DiscoverTestBase {

    /**
     * Reads the text of the TextView with that id under v.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Job 3: a woman's first discover page is the recommended grid, most-followed first; a tap opens the profile. */
    @Test
    public void recommendedGridOpensProfile() {
        State.User a = user("13800000002", "阿明", "2");
        State.User b = user("13800000003", "大卫", "2");
        State.User me = user("13800000001", "小美", "1");
        // b has two followers and a none, so b must come first in the grid.
        state.follows.add(a.userid + ">" + b.userid);
        state.follows.add(me.userid + ">" + b.userid);

        DiscoverFragmentMain2 d = openDiscover(me);
        DisRecommendFragment grid = find(d.getActivity(), DisRecommendFragment.class);
        RecyclerView rv = grid.getView().findViewById(R.id.dis_list);
        waitFor(() -> count(rv) == 2);
        assertEquals(2, count(rv));
        View first = row(rv, 0).itemView;
        assertEquals("大卫", text(first, R.id.person_name));
        first.findViewById(R.id.dis_person).performClick();
        // The profile screen receives the tapped user's id in its "id" extra.
        Intent open = shadowOf(d.getActivity()).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(b.userid, open.getStringExtra("id"));
    }

    /** Job 5: the people list plays a voice signature and opens a chat. */
    @Test
    public void peopleListPlaysVoiceAndChats() {
        State.User lily = user("13800000002", "莉莉", "1");
        lily.profile.put("Voicesign", "/upload/lily.mp3");
        user("13800000003", "安娜", "1").profile.put("Online", "1");
        State.User me = user("13800000001", "阿强", "2");

        DiscoverFragmentMain2 d = openDiscover(me);
        d.setPageCurrentItem(2);
        DisPersonFragment people = find(d.getActivity(), DisPersonFragment.class);
        RecyclerView rv = people.getView().findViewById(R.id.dis_list);
        waitFor(() -> count(rv) == 2);
        // The list puts the other user in row 0 and the user with the voice signature in row 1.
        View row = row(rv, 1).itemView;
        assertEquals("莉莉", text(row, R.id.person_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.is_onlien).getVisibility());
        assertEquals("安娜", text(row(rv, 0).itemView, R.id.person_name));
        assertEquals(View.INVISIBLE, row(rv, 0).itemView.findViewById(R.id.is_onlien).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.gy_voice).getVisibility());
        // The relative "Voicesign" path is joined to the server URL and stored in the "VOCIE_1"
        // pref.
        assertEquals(server.url() + "/upload/lily.mp3", PrefsUtils.getString("VOCIE_1"));
        row.findViewById(R.id.gy_voice).performClick();
        idle(100);
        // The row is fetched again after the click, because the playing indicator shows on the
        // laid-out holder.
        assertEquals(View.VISIBLE, row(rv, 1).itemView.findViewById(R.id.gy_voice_on).getVisibility());

        row(rv, 1).itemView.findViewById(R.id.iv_chat).performClick();
        // Before the chat opens, the tapped user's id is stored in "chatuser_userid".
        assertEquals(lily.userid, PrefsUtils.getString("chatuser_userid"));
        Intent chat = shadowOf(d.getActivity()).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent's extras must contain "bingo" followed by the user id.
        assertTrue(chat.getExtras().toString().contains("bingo" + lily.userid));
    }

    /** Nearby, then newest: a refresh asks for the newest again, with no location left over. */
    @Test
    public void newestAfterNearbyRefreshesWithoutLocation() {
        // Only this user has coordinates, and the viewer's 39.91, 116.41 lies next to them, so
        // nearby holds one row.
        user("13800000002", "莉莉", "1").profile.put("Lnglat", "116.40$39.90");
        user("13800000003", "安娜", "1");
        State.User me = user("13800000001", "阿强", "2");

        DiscoverFragmentMain2 d = openDiscover(me);
        // The location prefs are set after opening but before the people page loads.
        PrefsUtils.putString("longitude", "116.41");
        PrefsUtils.putString("latitude", "39.91");
        d.setPageCurrentItem(2);
        DisPersonFragment people = find(d.getActivity(), DisPersonFragment.class);
        RecyclerView rv = people.getView().findViewById(R.id.dis_list);
        waitFor(() -> count(rv) == 2);
        people.getView().findViewById(R.id.iv_fujin).performClick();
        waitFor(() -> count(rv) == 1);
        assertEquals(1, count(rv));
        people.getView().findViewById(R.id.iv_zuixin).performClick();
        waitFor(() -> count(rv) == 2);
        // After switching back to newest, a refresh must still return both users; a location left
        // in the request would cut the list to one.
        people.onRefresh((SmartRefreshLayout) d.getView().findViewById(R.id.refreshLayout));
        idle(300);
        settle();
        assertEquals(2, count(rv));
    }

    /** Job 6: keyword search finds people by nickname, and the keyword stays in the history. */
    @Test
    public void keywordSearchKeepsHistory() {
        State.User tom = user("13800000002", "汤姆猫", "2");
        user("13800000003", "杰瑞", "2");
        State.User me = user("13800000001", "小美", "1");
        loginAs(me);

        DisPersonActivity search = start(DisPersonActivity.class);
        ((EditText) search.findViewById(R.id.editText)).setText("汤姆");
        // btn_cannel runs the search for the text in editText.
        search.findViewById(R.id.btn_cannel).performClick();
        RecyclerView rv = search.findViewById(R.id.recyclerview);
        waitFor(() -> count(rv) == 1);
        assertEquals(1, count(rv));
        assertEquals("汤姆猫", text(row(rv, 0).itemView, R.id.person_name));
        // The keyword is saved through DatabaseManager, and the newest entry is at index 0.
        assertEquals("汤姆", DatabaseManager.getInstance().getSearchHistory().get(0).getHistory());
        // no match: the results go and the empty page shows
        ((EditText) search.findViewById(R.id.editText)).setText("查无此人");
        // Search again with a keyword that matches no nickname.
        search.findViewById(R.id.btn_cannel).performClick();
        waitFor(() -> count(rv) == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_layout).getVisibility());

        search.finish();
        // A fresh search screen lists the history, with "查无此人" at row 0 and "汤姆" at row 1, newest
        // first.
        DisPersonActivity again = start(DisPersonActivity.class);
        RecyclerView history = again.findViewById(R.id.recyclerview_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        row(history, 1).itemView.findViewById(R.id.rl_item).performClick(); // newest first
        // Tapping a history row copies its keyword back into the search box.
        assertEquals("汤姆", ((EditText) again.findViewById(R.id.editText)).getText().toString());
    }
}
