/*
 * Tests the discover feed with 14 posts: two carrying coordinates, eleven plain ones and one paid
 * post created last. It checks the latest list against its first page of 10. It then checks a
 * failed second page that is requested again, the hot order, a coin unlock that hides the row's
 * mask and stores the post in the Dynamic box, and the nearby and followed lists. Each step clicks
 * a feed control, waits on the adapter count and reads titles from laid-out rows.
 */
package com.quaviro.yeliao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meihu.PrefsUtils;
import com.meihu.ApiUrls;
import com.quaviro.backend.State;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.Dynamic;
import com.quaviro.yeliao.ui.discover.view.DisEventFragment;
import com.quaviro.yeliao.ui.discover.view.DiscoverFragmentMain2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

public class FeedTest extends DiscoverTestBase {

    /** Job 4: latest feed with paging, the hot order, unlocking a paid post with coins, nearby and followed. */
    @Test
    public void feedPagesSortsAndUnlocks() {
        State.User her = user("13800000002", "小美", "1");
        State.User him = user("13800000003", "阿明", "2");
        State.User me = user("13800000001", "阿强", "2");
        me.coins = 100;
        // Follows are kept as "follower>followee" strings, so this line makes the viewer follow
        // him.
        state.follows.add(me.userid + ">" + him.userid);
        post(her, "广州", "0", "gz.jpg").lnglat = "113.26$23.13"; // "lon$lat", as PublishEventAct sends it
        post(him, "北京", "0", "bj.jpg").lnglat = "116.40$39.90";
        // 2 located posts + 11 here + 1 paid = 14 posts, which is one full page of 10 and a second
        // page of 4.
        for (int i = 1; i <= 11; i++) post(her, "动态" + i, "0", "p" + i + ".jpg");
        State.Post paid = post(her, "付费动态", "30", "paid.jpg");
        paid.likes.add(me.userid);

        DiscoverFragmentMain2 d = openDiscover(me);
        DisEventFragment feed = find(d.getActivity(), DisEventFragment.class);
        RecyclerView rv = feed.getView().findViewById(R.id.lv_pl);
        waitFor(() -> count(rv) == 10);
        assertEquals(10, count(rv));
        // The paid post was created last, so it heads the latest order.
        assertEquals("付费动态", ((TextView) row(rv, 0).itemView.findViewById(R.id.one_title)).getText().toString());

        // Moves the discover pager to page 1 before paging the feed.
        d.setPageCurrentItem(1);
        // a page that fails to load is asked for again, not skipped
        failOnce(ApiUrls.EVENT_LIST, 1);
        // This first load is failed by failOnce, so no rows are added.
        feed.onLoadMore(((SmartRefreshLayout) d.getView().findViewById(R.id.refreshLayout)));
        idle(300);
        settle();
        // The repeated request gets the second page: 10 + 4 = 14 rows.
        feed.onLoadMore(((SmartRefreshLayout) d.getView().findViewById(R.id.refreshLayout)));
        waitFor(() -> count(rv) == 14);
        assertEquals(14, count(rv));

        feed.getView().findViewById(R.id.iv_remen).performClick();
        waitFor(() -> count(rv) == 10);
        RecyclerView.ViewHolder top = row(rv, 0);
        // Only the paid post has a like, so it heads the hot order too.
        assertEquals("付费动态", ((TextView) top.itemView.findViewById(R.id.one_title)).getText().toString());
        View mask = top.itemView.findViewById(R.id.video_mask);
        assertEquals(View.VISIBLE, mask.getVisibility());
        mask.performClick();
        // Unlocking at price 30: 100 minus 30 leaves 70 for the viewer, and the author goes from 0
        // to 30.
        waitFor(() -> me.coins == 70 && her.coins == 30);
        assertEquals(70, me.coins);
        assertEquals(30, her.coins);
        // The unlocked post is then written to the local Dynamic box.
        waitFor(() -> ((BApplication) BApplication.appContext).getBoxStore().boxFor(Dynamic.class).count() == 1);
        assertNotNull(((BApplication) BApplication.appContext).getBoxStore().boxFor(Dynamic.class).getAll().get(0));
        assertEquals(View.GONE, row(rv, 0).itemView.findViewById(R.id.video_mask).getVisibility());

        // The viewer in Shenzhen, as the app's location code stores it (prefs "latitude"/"longitude").
        PrefsUtils.putString("latitude", "22.54");
        // With the viewer at 22.54, 114.06, the Guangzhou post lies closer than the Beijing one.
        PrefsUtils.putString("longitude", "114.06");
        feed.getView().findViewById(R.id.iv_fujin).performClick();
        // The nearby list holds only the two posts that carry lnglat, nearest first.
        waitFor(() -> count(rv) == 2);
        assertEquals("广州", ((TextView) row(rv, 0).itemView.findViewById(R.id.one_title)).getText().toString());
        assertEquals("北京", ((TextView) row(rv, 1).itemView.findViewById(R.id.one_title)).getText().toString());
        // Followed shows only posts by users the viewer follows, which is the Beijing post.
        feed.getView().findViewById(R.id.iv_guanzhu).performClick();
        waitFor(() -> count(rv) == 1);
        assertEquals(1, count(rv));
        assertEquals("北京", ((TextView) row(rv, 0).itemView.findViewById(R.id.one_title)).getText().toString());
    }
}
