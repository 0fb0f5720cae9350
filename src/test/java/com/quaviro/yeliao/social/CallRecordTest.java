/*
 * Checks the call log screen against records written straight into the local database. The
 * incoming page shows only incoming calls, and the outgoing page shows both unanswered and timed
 * calls. Clear on a page removes that page's records from the screen and from the database. Both
 * kinds are deleted first so that records left by other tests do not show.
 */
package com.quaviro.yeliao.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quaviro.backend.State;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.CallRecord;
import com.quaviro.yeliao.ui.message.view.CallRecordActivity;
import com.quaviro.yeliao.ui.message.view.NewsFragment;

import org.junit.Test;

import java.util.List;

/** Job 3: the call log, opened from the messages tab's "more" menu. */
public class CallRecordTest extends SocialTestBase {

    @Test
    public void showsIncomingAndOutgoingAndClearsOneTab() {
        State.User me = user("13800000301", "阿明", "2");
        State.User her = user("13800000302", "小红", "1");
        State.User him = user("13800000303", "小刚", "2");
        NewsFragment tab = openMessagesTab(me);
        DatabaseManager db = DatabaseManager.getInstance();
        db.deleteCallRecords(true);
        db.deleteCallRecords(false);
        // records as the call screens leave them when a call ends
        db.addCallRecord(record(her, true, 65_000));
        // 65,000 ms should read 通话 01:05, 3,000 ms should read 通话 00:03, and 0 ms should read 未接通.
        db.addCallRecord(record(him, false, 0));
        db.addCallRecord(record(her, false, 3_000));

        tab.getView().findViewById(R.id.img_tag).performClick();
        MessagesTabTest.moreMenu("通话记录");
        CallRecordActivity log = (CallRecordActivity) next(main);
        ViewPager pager = log.findViewById(R.id.view_pager);
        // The decor view is laid out before reading, so the pages' lists have rows.
        layout(log.getWindow().getDecorView());
        List<String> incoming = texts(page(pager, 0));
        assertTrue(incoming.containsAll(List.of("小红", "通话 01:05")));
        // The outgoing call must not appear on the incoming page.
        assertTrue(!incoming.contains("小刚"));

        pager.setCurrentItem(1);
        // Switching to page 1 and idling lets the second page load before it is laid out.
        idle(300);
        layout(log.getWindow().getDecorView());
        List<String> outgoing = texts(page(pager, 1));
        assertTrue(outgoing.containsAll(List.of("小刚", "未接通", "小红", "通话 00:03")));

        // "clear" empties the shown tab only, on screen and in the database
        log.findViewById(R.id.tv_clear).performClick();
        layout(log.getWindow().getDecorView());
        assertEquals(0, ((RecyclerView) page(pager, 1).findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page(pager, 1).findViewById(R.id.empty_layout).getVisibility());
        assertEquals(0, db.getCallRecords(false).size());
        // Only the outgoing records were removed; the single incoming one remains.
        assertEquals(1, db.getCallRecords(true).size());
    }

    /**
     * Builds a record stamped with the current time and the peer's id, nickname and sex; age is
     * fixed at 20, and activeMs is the talk time in milliseconds.
     */
    static CallRecord record(State.User peer, boolean incoming, long activeMs) {
        CallRecord r = new CallRecord();
        r.startTime = System.currentTimeMillis();
        r.isComing = incoming;
        r.activeTime = activeMs;
        r.userid = peer.userid;
        r.username = peer.nickname;
        r.sex = peer.sex;
        r.age = "20";
        return r;
    }

    static View page(ViewPager pager, int i) {
        // Pages are found by fragment type in the activity's fragment manager, 0 for the incoming
        // fragment and 1 for the outgoing one; the view found is laid out before it is returned.
        androidx.fragment.app.FragmentActivity a = (androidx.fragment.app.FragmentActivity) pager.getContext();
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            boolean in = f instanceof com.quaviro.yeliao.ui.message.view.CallIncomingFragment;
            boolean out = f instanceof com.quaviro.yeliao.ui.message.view.CallOutFragment;
            if ((i == 0 && in) || (i == 1 && out)) return layout(f.getView());
        }
        throw new AssertionError("no page " + i);
    }
}
