/*
 * Checks the topic detail and topic list screens against the test backend. The first two tests
 * seed posts with topicid strings, open topic position 1 through openTopic and read rows built by
 * the ListView adapter after its header views. failedTopicPageLoadsAgain replaces the topic list
 * route with one that fails the second page once. It then checks that the next load-more asks for
 * that page again and fills the list to 15.
 */
package com.quaviro.yeliao.discover;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meihu.ApiUrls;
import com.quaviro.backend.ApiError;
import com.quaviro.backend.State;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.Dynamic;
import com.quaviro.yeliao.ui.discover.view.DisTopicActivity;
import com.quaviro.yeliao.ui.discover.view.DisTopticFragment;
import com.quaviro.yeliao.ui.recommend.RecommendWomenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TopicTest extends DiscoverTestBase {

    /** Job 7: the topic list with join counts, and a topic's detail listing only its posts. */
    @Test
    public void topicListOpensItsPosts() {
        State.User her = user("13800000002", "小美", "1");
        State.User me = user("13800000001", "阿强", "2");
        State.Post a = post(her, "周末去哪儿爬山", "0", "a.jpg");
        a.topicid = "2";
        State.Post b = post(her, "周末去哪儿看海", "0", "b.jpg");
        b.topicid = "2";
        // This post is in topic "1", so the detail for topic "2" must leave it out.
        post(her, "普通动态", "0", "c.jpg").topicid = "1";

        DisTopicActivity topic = openTopic(me, 1);
        ListView lv = topic.findViewById(R.id.lv_pl);
        // Only the two topicid "2" posts should list, so the count is 2, not 3.
        waitFor(() -> rows(lv) == 2);
        assertEquals(2, rows(lv));
        assertEquals("2人参加", ((TextView) topic.findViewById(R.id.join)).getText().toString());
        // Rows start after the header views. Post b, seeded after a, lists first.
        View first = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("周末去哪儿看海", ((TextView) first.findViewById(R.id.one_title)).getText().toString());
    }

    /** The topic detail's paid-post mask unlocks with coins (the tap used to do nothing). */
    @Test
    public void topicPaidPostUnlocks() {
        State.User her = user("13800000002", "小美", "1");
        State.User me = user("13800000001", "阿强", "2");
        // Her price is 20 coins, so 50 coins are enough for one unlock.
        me.coins = 50;
        State.Post p = post(her, "周末去哪儿私藏", "20", "a.jpg");
        p.topicid = "2";
        post(her, "周末去哪儿公开", "0", "b.jpg").topicid = "2";

        DisTopicActivity topic = openTopic(me, 1);
        ListView lv = topic.findViewById(R.id.lv_pl);
        waitFor(() -> rows(lv) == 2);
        // The paid post, seeded before the free one, sits at the second row after the headers.
        View paid = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
        View mask = paid.findViewById(R.id.video_mask);
        assertEquals(View.VISIBLE, mask.getVisibility());
        mask.performClick();
        // The unlock moves the price from buyer to author: 50 - 20 leaves him 30, and she ends at
        // 20.
        waitFor(() -> me.coins == 30 && her.coins == 20);
        assertEquals(30, me.coins);
        assertEquals(20, her.coins);
        // The unlock is recorded as one Dynamic entry in the app's box store. Rebuilding the row
        // after that shows the mask gone.
        waitFor(() -> ((BApplication) BApplication.appContext).getBoxStore().boxFor(Dynamic.class).count() == 1);
        View again = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
        assertEquals(View.GONE, again.findViewById(R.id.video_mask).getVisibility());
    }

    /** A topic page that fails to load is asked for again by the next load-more, not skipped. */
    @Test
    public void failedTopicPageLoadsAgain() {
        // A one-element array lets the route lambda flip the flag.
        boolean[] failed = {false};
        server.route(ApiUrls.TOPIC_LIST_URL, req -> {
            // "offset" is read as a page number. Page 0 serves ids 1–10, and page 1 serves ids
            // 11–15, since min(15, 20) is 15, with Total 15. Page 1 throws ApiError the first time
            // only.
            int page = req.num("offset", 0);
            if (page == 1 && !failed[0]) {
                failed[0] = true;
                throw new ApiError("网络不给力");
            }
            JsonArray list = new JsonArray();
            // For page 2 the loop would run from 21 to min(15, 30) = 15 and return an empty list.
            // A list that advanced its page after the failure would therefore stay at 10 rows.
            for (int i = page * 10 + 1; i <= Math.min(15, page * 10 + 10); i++) {
                JsonObject t = new JsonObject();
                t.addProperty("Id", String.valueOf(i));
                t.addProperty("Title", "话题" + i);
                list.add(t);
            }
            JsonObject v = new JsonObject();
            v.addProperty("Total", 15);
            v.add("List", list);
            return v;
        });
        loginAs(user("13800000001", "阿强", "2"));
        // RecommendWomenActivity with "position" 1 hosts DisTopticFragment, found afterwards by
        // class.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RecommendWomenActivity.class).putExtra("position", 1);
        DisTopticFragment topics = find(Robolectric.buildActivity(RecommendWomenActivity.class, i).setup().get(), DisTopticFragment.class);
        ListView lv = topics.getView().findViewById(R.id.lv_pl);
        waitFor(() -> rows(lv) == 10);
        // The first load-more asks for page 1 and hits the failure. settle lets the error reach
        // the fragment before the second load-more retries.
        topics.onLoadMore();
        waitFor(() -> failed[0]);
        settle();
        topics.onLoadMore();
        waitFor(() -> rows(lv) == 15);
        assertEquals(15, rows(lv));
    }
}
