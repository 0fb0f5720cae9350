/*
 * Tests a post's detail screen. The viewer comments, likes, deletes the comment and sends a gift,
 * and each action is checked in the backend post and on screen. openDetail opens the discover feed
 * and taps the first row. The gift step builds SendGiftActivity from the detail screen's own start
 * intent. After the purchase it hands a cancelled result back, so the detail screen's gift strip
 * can be checked.
 */
package com.quaviro.yeliao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.view.DisEventFragment;
import com.quaviro.yeliao.ui.discover.view.DiscoverFragmentMain2;
import com.quaviro.yeliao.ui.discover.view.EventInfoAct;
import com.quaviro.yeliao.ui.user.view.info.SendGiftActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PostDetailTest extends DiscoverTestBase {

    /** Opens the post's detail from the feed row, as a tap on it does. */
    protected EventInfoAct openDetail(State.User me) {
        DiscoverFragmentMain2 d = openDiscover(me);
        DisEventFragment feed = find(d.getActivity(), DisEventFragment.class);
        RecyclerView rv = feed.getView().findViewById(R.id.lv_pl);
        waitFor(() -> count(rv) >= 1);
        row(rv, 0).itemView.findViewById(R.id.ll_new).performClick();
        return (EventInfoAct) next(d.getActivity());
    }

    /** Job 8: comment on a post, like it, delete the comment, and give a gift on it (shown in the gift strip). */
    @Test
    public void commentLikeDeleteAndGift() {
        State.User her = user("13800000002", "小美", "1");
        State.User me = user("13800000001", "阿强", "2");
        State.Post p = post(her, "今天的晚霞", "0", "sky.jpg");
        // 30 coins, so the gift's cost can be read from the balance afterwards.
        me.coins = 30;

        EventInfoAct detail = openDetail(me);
        // Gives the detail screen time to load the post before input is typed.
        idle(500);
        EditText input = detail.findViewById(R.id.ed_content);
        input.requestFocus();
        shadowOf(detail).setCurrentFocus(input);   // the window reports the focused input, as on a device
        input.setText("真好看");
        detail.findViewById(R.id.btn_ok).performClick();
        // The comment must reach both the backend post and the speak list.
        waitFor(() -> rows(detail.findViewById(R.id.speak_list)) == 1);
        assertEquals(1, p.comments.size());
        assertEquals("真好看", p.comments.get(0).content);
        assertEquals(1, rows(detail.findViewById(R.id.speak_list)));

        detail.findViewById(R.id.img_good_one).performClick();
        // The like is confirmed by the count text turning to "1" and the viewer's id in the post's
        // likes.
        waitFor(() -> "1".equals(((TextView) detail.findViewById(R.id.good_count_one)).getText().toString()));
        assertTrue(p.likes.contains(me.userid));
        assertEquals("1", ((TextView) detail.findViewById(R.id.good_count_one)).getText().toString());

        ListView speak = detail.findViewById(R.id.speak_list);
        // Tapping a comment row opens a confirm list dialog, and item 0 deletes the comment.
        speak.getAdapter().getView(0, null, speak).findViewById(R.id.container_layout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(confirm).clickOnItem(0);
        // Also waits for rl_msg to stop being visible, which it does once no comments remain.
        waitFor(() -> p.comments.isEmpty() && detail.findViewById(R.id.rl_msg).getVisibility() != View.VISIBLE);
        assertTrue(p.comments.isEmpty());

        detail.findViewById(R.id.img_gift_one).performClick();
        // The gift screen is started for a result with the author as "id", scene "2" and the post
        // id as "sceneid".
        Intent gift = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(SendGiftActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals(her.userid, gift.getStringExtra("id"));
        assertEquals("2", gift.getStringExtra("scene"));
        assertEquals(p.id, gift.getStringExtra("sceneid"));
        // Before any gift, the gift strip is GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_gift).getVisibility());

        SendGiftActivity send = Robolectric.buildActivity(SendGiftActivity.class, gift).setup().get();
        RecyclerView grid = send.findViewById(R.id.recycler_menu);
        waitFor(() -> count(grid) > 0);
        // giftCell lays the grid out at 1080 by 1920 so cell 0 has a holder to click.
        View rose = giftCell(grid, 0);
        assertEquals("玫瑰", ((TextView) rose.findViewById(R.id.gift_name)).getText().toString());
        rose.findViewById(R.id.grid_layout).performClick();
        waitFor(() -> state.sentGifts.size() == 1);
        assertEquals("2|" + p.id + "|" + her.userid, state.sentGifts.get(0).scene + "|" + state.sentGifts.get(0).sceneid + "|" + state.sentGifts.get(0).to);
        // 30 minus 20 left is a cost of 10 coins for the rose.
        assertEquals(20, me.coins);
        send.finish();
        shadowOf(detail).receiveResult(gift, Activity.RESULT_CANCELED, null);   // SendGiftActivity sets no result
        // The cancelled result makes the detail screen reload its gifts, and the strip then turns
        // visible.
        waitFor(() -> detail.findViewById(R.id.rl_gift).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gift_1).getVisibility());
        // One gift fills only the first slot, so gift_2 stays GONE and the count reads "1".
        assertEquals(View.GONE, detail.findViewById(R.id.gift_2).getVisibility());
        assertEquals("1", ((TextView) detail.findViewById(R.id.gift_count_one)).getText().toString());
    }
}
