/*
 * Covers two feed rules. One is a paid post the viewer cannot afford, where nothing may change.
 * The other is an author deleting her own post from its detail screen. Both open the discover tab,
 * find DisEventFragment and act on the first row of its list. Checks go against the backend state,
 * the ObjectBox Dynamic box and the detail activity's result.
 */
package com.quaviro.yeliao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.backend.State;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.Dynamic;
import com.quaviro.yeliao.ui.discover.view.DisEventFragment;
import com.quaviro.yeliao.ui.discover.view.DiscoverFragmentMain2;
import com.quaviro.yeliao.ui.discover.view.EventInfoAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DiscoverRulesTest extends DiscoverTestBase {

    /** Short of coins: the unlock is refused, nothing is paid or stored and the mask stays. */
    @Test
    public void unlockShortOfCoinsKeepsMask() {
        State.User her = user("13800000002", "小美", "1");
        State.User me = user("13800000001", "阿强", "2");
        // 5 coins against a price of 30 cannot cover the unlock.
        me.coins = 5;
        post(her, "付费动态", "30", "paid.jpg");

        DiscoverFragmentMain2 d = openDiscover(me);
        DisEventFragment feed = find(d.getActivity(), DisEventFragment.class);
        RecyclerView rv = feed.getView().findViewById(R.id.lv_pl);
        waitFor(() -> count(rv) == 1);
        row(rv, 0).itemView.findViewById(R.id.video_mask).performClick();
        // There is no change to wait for here, so the test polls the clock for 1.5 seconds to let
        // any request finish before checking that nothing happened.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(5, me.coins);
        assertEquals(0, her.coins);
        // An empty Dynamic box means no unlocked post was stored on the device.
        assertEquals(0, ((BApplication) BApplication.appContext).getBoxStore().boxFor(Dynamic.class).count());
        assertEquals(View.VISIBLE, row(rv, 0).itemView.findViewById(R.id.video_mask).getVisibility());
    }

    /** The author deletes her own post from its detail: the server drops it and the screen closes with result 110. */
    @Test
    public void authorDeletesOwnPost() {
        State.User me = user("13800000001", "小美", "1");
        // Price "0" and the viewer as author, so the row must have no mask.
        State.Post p = post(me, "我的动态", "0", "mine.jpg");

        DiscoverFragmentMain2 d = openDiscover(me);
        DisEventFragment feed = find(d.getActivity(), DisEventFragment.class);
        RecyclerView rv = feed.getView().findViewById(R.id.lv_pl);
        waitFor(() -> count(rv) == 1);
        assertEquals(View.GONE, row(rv, 0).itemView.findViewById(R.id.video_mask).getVisibility());
        row(rv, 0).itemView.findViewById(R.id.ll_new).performClick();
        EventInfoAct detail = (EventInfoAct) next(d.getActivity());
        detail.findViewById(R.id.one_del_one).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the confirm list dialog is the delete choice.
        shadowOf(confirm).clickOnItem(0);
        waitFor(detail::isFinishing);
        assertFalse(state.posts.containsKey(p.id));
        // The detail screen reports the deletion with result code 110 and the post id in the
        // "newid" extra.
        assertEquals(110, shadowOf(detail).getResultCode());
        assertEquals(p.id, shadowOf(detail).getResultIntent().getStringExtra("newid"));
    }
}
