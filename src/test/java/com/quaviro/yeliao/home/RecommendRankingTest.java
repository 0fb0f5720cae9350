/*
 * Tests for the shield-mode recommend tabs and the ranking boards, driven from the main tab bar
 * after logging in. shieldServer restarts the backend with shield set, so that login switches the
 * app into that mode. video and gift insert posts and gift records straight into the state. shown
 * reads a ListView through its adapter, and text and pager read the ranking detail views. The
 * video list is paged, and the server's Last-Modified header is checked for both load-more and
 * refresh.
 */
package com.quaviro.yeliao.home;

import static com.quaviro.yeliao.home.HomeTabTest.frag;
import static com.quaviro.yeliao.home.HomeTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.meihu.ApiUrls;
import com.meihu.PrefsUtils;
import com.quaviro.backend.BackendServer;
import com.quaviro.backend.Catalogue;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.ranking.view.DayFragment;
import com.quaviro.yeliao.ui.ranking.view.RankInfoAct;
import com.quaviro.yeliao.ui.ranking.view.RankingHomeFragment;
import com.quaviro.yeliao.ui.ranking.view.TotalFragment;
import com.quaviro.yeliao.ui.recommend.fragment.VideoFragment;
import com.quaviro.yeliao.ui.recommend.fragment.PersonFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecommendRankingTest extends AppTestBase {

    /**
     * Measures and lays out the view at 1080 by 4000 before it is read.
     */
    static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        return v;
    }

    /**
     * Lays out the root before reading the TextView with the given id.
     */
    static String text(View root, int id) {
        return ((TextView) laidOut(root).findViewById(id)).getText().toString();
    }

    /**
     * Builds each data row through the adapter with no recycled view, skipping header and footer
     * positions. Empty strings are dropped and the rest joined with commas. For example, a grid
     * row holding videos by amy and lin reads "小美,林林".
     */
    static List<String> shown(ListView l) {
        List<String> out = new ArrayList<>();
        for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
            List<String> row = new ArrayList<>();
            HomeTabTest.texts(l.getAdapter().getView(i, null, l), row);
            row.removeIf(String::isEmpty);
            out.add(String.join(",", row));
        }
        return out;
    }

    /**
     * Stores the post in the state keyed by id, so reusing an id replaces the earlier post.
     */
    void video(State.User by, String id, long time, String video) {
        State.Post p = new State.Post();
        p.id = id;
        p.userid = by.userid;
        p.time = time;
        p.video = video;
        state.posts.put(id, p);
    }

    /** The server runs with its system setting shield=1 (as for a store review); the log-in answer carries it. */
    void shieldServer() {
        // Loaded before the server stops, so the new catalogue can delegate every section to it.
        Catalogue base = Catalogue.load();
        server.stop();
        server = new BackendServer(new Catalogue(null) {
            @Override
            public JsonElement get(String section) {
                JsonElement e = base.get(section);
                // Only the system section gains shield "1"; every other section passes through
                // unchanged.
                if (section.equals("system")) e.getAsJsonObject().addProperty("shield", "1");
                return e;
            }
        }).start();
        // Points both the test state and the app's host pref at the new server. Users must be
        // created after this call, or they land in the old state.
        state = server.state();
        PrefsUtils.putString("host", server.url());
    }

    @Test
    public void shieldModeTabsShowRecommendedVideosAndPeopleAndTheCacheWhenNotModified() {
        shieldServer();
        State.User me = user("13800000001", "阿强", "2");
        State.User amy = user("13800000002", "小美", "1");
        State.User lin = user("13800000003", "林林", "1");
        video(amy, "701", 1000, "/upload/1.mp4");
        video(lin, "702", 2000, "/upload/2.mp4");
        video(amy, "703", 3000, "/upload/3.mp4");
        video(me, "704", 4000, "/upload/4.mp4"); // my own: not recommended to me
        video(lin, "705", 5000, ""); // no video
        MainActivity main = loginAs(me);
        assertEquals("1", PrefsUtils.getString("shield"));

        // 视频 tab: others' videos, newest first, two a row
        main.findViewById(R.id.tab_lay03).performClick();
        idle(100);
        VideoFragment videos = frag(main.getSupportFragmentManager(), VideoFragment.class);
        ListView list = videos.getView().findViewById(R.id.gy_list);
        // Posts 703, 702 and 701 remain, newest first, which fills two rows: "amy,lin" and a lone
        // "amy".
        waitFor(() -> shown(list).size() == 2);
        assertEquals(Arrays.asList("小美,林林", "小美"), shown(list));
        // the answer's Last-Modified is kept as the validator; unchanged since, the refresh's 304 shows the cached page
        assertEquals(server.lastModified(ApiUrls.RECOMMEND_VIDEO), PrefsUtils.getString(PrefsUtils.VIDEO_LAST_MODIFY));
        // Adds a newer post after the validator has been stored. Its absence after the refresh
        // shows that the page came from the cache.
        video(lin, "706", 6000, "/upload/6.mp4");
        // Notes when the adapter is told its data changed, so the assertions run only after the
        // refresh has redrawn the list.
        boolean[] redrawn = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        videos.onRefresh();
        waitFor(() -> redrawn[0]);
        assertEquals(Arrays.asList("小美,林林", "小美"), shown(list));
        assertEquals(View.GONE, videos.getView().findViewById(R.id.empty_layout).getVisibility());

        // 活跃 tab: the other sex, newest first
        main.findViewById(R.id.tab_lay04).performClick();
        idle(100);
        ListView people = frag(main.getSupportFragmentManager(), PersonFragment.class).getView().findViewById(R.id.gy_list);
        waitFor(() -> shown(people).size() == 2);
        // lin was created after amy, so newest first puts her on top.
        assertTrue(shown(people).toString(), shown(people).get(0).startsWith("林林") && shown(people).get(1).startsWith("小美"));
    }

    /** A later page is asked with the stored validator too; only the first page comes from the cache,
     *  so a pull-down after load-more shows the first page again. */
    @Test
    public void shieldModeVideosAndPeopleLoadTheNextPageAndRefreshToTheFirst() {
        shieldServer();
        State.User me = user("13800000001", "阿强", "2");
        State.User amy = user("13800000002", "小美", "1");
        // 21 videos at two per row make 10 full rows on the first page; load-more adds the 21st as
        // an 11th row.
        for (int i = 1; i <= 21; i++) video(amy, "80" + i, i * 1000, "/upload/" + i + ".mp4");
        // 21 women plus amy make 22 people: a first page of 20, then 2 more.
        for (int i = 10; i <= 30; i++) user("138000001" + i, "女" + i, "1");
        MainActivity main = loginAs(me);
        main.findViewById(R.id.tab_lay03).performClick();
        idle(100);
        VideoFragment videos = frag(main.getSupportFragmentManager(), VideoFragment.class);
        ListView list = videos.getView().findViewById(R.id.gy_list);
        waitFor(() -> shown(list).size() == 10);
        videos.onLoadMore();
        waitFor(() -> shown(list).size() == 11);
        assertEquals(11, shown(list).size());
        videos.onRefresh();
        waitFor(() -> shown(list).size() == 10);
        assertEquals(10, shown(list).size());

        main.findViewById(R.id.tab_lay04).performClick();
        idle(100);
        PersonFragment persons = frag(main.getSupportFragmentManager(), PersonFragment.class);
        ListView people = persons.getView().findViewById(R.id.gy_list);
        waitFor(() -> shown(people).size() == 20);
        persons.onLoadMore();
        waitFor(() -> shown(people).size() == 22);
        assertEquals(22, shown(people).size());
        persons.onRefresh();
        waitFor(() -> shown(people).size() == 20);
        assertEquals(20, shown(people).size());
    }

    @Test
    public void rankingHomeAndDetailByPeriod() {
        State.User me = user("13800000001", "阿强", "2");
        State.User bob = user("13800000002", "老王", "2");
        State.User amy = user("13800000003", "小美", "1");
        // My 30 coins were spent today, while bob's 100 were spent forty days ago, so only the
        // all-time board sees bob.
        gift(me, amy, 30, System.currentTimeMillis());
        gift(bob, amy, 100, System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        MainActivity main = loginAs(me);

        // 排行 home: four boards; 富豪榜 first, by coins spent on gifts
        main.findViewById(R.id.tab_lay04).performClick();
        idle(100);
        RankingHomeFragment home = frag(main.getSupportFragmentManager(), RankingHomeFragment.class);
        RecyclerView boards = home.getView().findViewById(R.id.recyclerview);
        waitFor(() -> boards.getAdapter() != null && boards.getAdapter().getItemCount() == 4);
        // The first board lists both senders, bob and me.
        assertTrue(rows(boards).get(0).toString(), rows(boards).get(0).containsAll(java.util.Arrays.asList("富豪榜", "老王", "阿强")));
        // The second board lists amy, who received the gifts.
        assertTrue(rows(boards).get(1).contains("小美"));

        // the card opens the board's detail: today only 阿强, all time 老王 first
        boards.getChildAt(0).performClick();
        Activity detail = next(main);
        assertTrue(detail instanceof RankInfoAct);
        FragmentActivity info = (FragmentActivity) detail;
        View day = frag(info.getSupportFragmentManager(), DayFragment.class).getView();
        waitFor(() -> text(day, R.id.txt_1).equals("阿强"));
        assertEquals("阿强", text(day, R.id.txt_1));
        // Page 2 of the detail pager holds the all-time board.
        pager(info.getWindow().getDecorView()).setCurrentItem(2);
        idle(100);
        View total = frag(info.getSupportFragmentManager(), TotalFragment.class).getView();
        waitFor(() -> text(total, R.id.txt_1).equals("老王"));
        assertEquals("老王", text(total, R.id.txt_1));
        // All time, bob's 100 outranks my 30.
        assertEquals("阿强", text(total, R.id.txt_2));

        // after a refresh with 老王's gift gone, second place is empty again
        synchronized (state) {
            // Edits the shared state while holding its monitor, so the removal cannot interleave
            // with other code that locks it.
            state.sentGifts.removeIf(g -> g.from.equals(bob.userid));
        }
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) total.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> text(total, R.id.txt_1).equals("阿强"));
        // With bob's gift gone, second place renders an empty string.
        assertEquals("", text(total, R.id.txt_2));
    }

    /**
     * Depth-first search that returns the first ViewPager under v, or null when there is none.
     */
    static androidx.viewpager.widget.ViewPager pager(View v) {
        if (v instanceof androidx.viewpager.widget.ViewPager) return (androidx.viewpager.widget.ViewPager) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.viewpager.widget.ViewPager p = pager(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /**
     * Records a gift with id "1" worth the given coins and time directly in the state.
     */
    void gift(State.User from, State.User to, long coins, long time) {
        State.SentGift g = new State.SentGift();
        g.from = from.userid;
        g.to = to.userid;
        g.giftid = "1";
        g.coins = coins;
        g.time = time;
        state.sentGifts.add(g);
    }
}
