/*
 * Follows video posts into two players and checks each action against the test backend.
 * PlayOnVideoAct is opened from a topic's ListView and PlayOnVideoActivity from the discover
 * feed's RecyclerView. Likes and comments land on the post, and reports, follows and gifts land in
 * state lists. Gifts also deduct coins, and shares are recorded under UMShareAPI.PREFS
 * "last_share". Each step taps a view and then polls with waitFor until the backend state or the
 * screen shows the effect.
 */
package com.quaviro.yeliao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.view.DisTopicActivity;
import com.quaviro.yeliao.ui.discover.view.DisEventFragment;
import com.quaviro.yeliao.ui.discover.view.DiscoverFragmentMain2;
import com.quaviro.yeliao.ui.discover.view.PlayOnVideoAct;
import com.quaviro.yeliao.ui.guoYuan.view.PlayOnVideoActivity;

import com.meihu.PrefsUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideoTest extends DiscoverTestBase {

    /** Job 9: from a topic's video post, the player likes, comments, reports, follows, gives a gift and shares. */
    @Test
    public void videoPlayerLikesCommentsReportsFollowsGiftsShares() {
        State.User her = user("13800000002", "小美", "1");
        State.User me = user("13800000001", "阿强", "2");
        her.icon = "/upload/her.jpg";
        me.coins = 30;
        State.Post p = post(her, "周末去哪儿看日出", "0");
        // The video URL points at the test server, so the player fetches from it.
        p.video = server.url() + "/upload/sunrise.mp4";
        p.topicid = "2";

        DisTopicActivity topic = openTopic(me, 1);
        ListView lv = topic.findViewById(R.id.lv_pl);
        waitFor(() -> rows(lv) == 1);
        // The player is opened by tapping the row's video_img in the row view built after the
        // header views.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.video_img).performClick();
        PlayOnVideoAct player = (PlayOnVideoAct) next(topic);

        player.findViewById(R.id.img_like).performClick();
        waitFor(() -> p.likes.contains(me.userid));
        assertTrue(p.likes.contains(me.userid));

        EditText say = player.findViewById(R.id.editView);
        say.setText("好美的日出");
        // The comment is sent through onEditorAction with IME_NULL, not through a button.
        say.onEditorAction(EditorInfo.IME_NULL);
        waitFor(() -> p.comments.size() == 1);
        assertEquals("好美的日出", p.comments.get(0).content);

        player.findViewById(R.id.img_person).performClick();
        // The person icon opens a dialog. Its txt_jubao item opens the report dialog, and report02
        // is the second reason.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_jubao).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.report02).performClick();
        waitFor(() -> state.reports.size() == 1);
        // A report entry holds the reported user at index 1 and the reason "2" at index 2.
        assertEquals(her.userid, state.reports.get(0)[1]);
        assertEquals("2", state.reports.get(0)[2]);

        player.findViewById(R.id.img_person).performClick();
        // The person dialog's btn_ok follows her. Follows are stored as "from>to".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> state.follows.contains(me.userid + ">" + her.userid));
        assertTrue(state.follows.contains(me.userid + ">" + her.userid));

        player.findViewById(R.id.img_gift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        View rose = giftCell(gifts.findViewById(R.id.recycler_menu), 0);
        assertEquals("玫瑰", ((TextView) rose.findViewById(R.id.gift_name)).getText().toString());
        // The gift is chosen by clicking the cell's grid_layout, and send_gift then sends it.
        rose.findViewById(R.id.grid_layout).performClick();
        gifts.findViewById(R.id.send_gift).performClick();
        waitFor(() -> state.sentGifts.size() == 1);
        State.SentGift g = state.sentGifts.get(0);
        // The joined fields read gift id 1, scene 2, the post's id as scene id, and her as
        // receiver.
        assertEquals("1|2|" + p.id + "|" + her.userid, g.giftid + "|" + g.scene + "|" + g.sceneid + "|" + g.to);
        // Coins drop from 30 to 20, so the first gift costs 10 here.
        assertEquals(20, me.coins);
        TextView counts = player.findViewById(R.id.txt_count);
        // txt_count combines the comment and gift counts, each 1 after the steps above.
        waitFor(() -> "评论1/礼物1".equals(counts.getText().toString()));
        assertEquals("评论1/礼物1", counts.getText().toString());
        // The new balance is also written to PrefsUtils under "money".
        assertEquals("20", PrefsUtils.getString("money"));

        player.findViewById(R.id.img_share).performClick();
        // wchat_layout picks the "weixin" target. The recorded share holds her icon path prefixed
        // with the server URL, then an empty last field.
        ShadowDialog.getLatestDialog().findViewById(R.id.wchat_layout).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("weixin|" + server.url() + "/upload/her.jpg|",
                player.getSharedPreferences(UMShareAPI.PREFS, 0).getString("last_share", ""));
    }

    /** The discover feed's video opens the other player, whose like and share reach the server. */
    @Test
    public void feedVideoPlayerLikesAndSharesHerPicture() {
        State.User her = user("13800000002", "小美", "1");
        State.User me = user("13800000001", "阿强", "2");
        her.icon = "/upload/her.jpg";
        State.Post p = post(her, "海边", "0");
        p.video = server.url() + "/upload/sea.mp4";

        DiscoverFragmentMain2 d = openDiscover(me);
        // This feed is a RecyclerView, so rows are reached through count and row rather than the
        // adapter's getView.
        androidx.recyclerview.widget.RecyclerView rv = find(d.getActivity(), DisEventFragment.class).getView().findViewById(R.id.lv_pl);
        waitFor(() -> count(rv) == 1);
        row(rv, 0).itemView.findViewById(R.id.video_img).performClick();
        PlayOnVideoActivity player = (PlayOnVideoActivity) next(d.getActivity());

        player.findViewById(R.id.img_like).performClick();
        waitFor(() -> p.likes.contains(me.userid));
        assertTrue(p.likes.contains(me.userid));
        settle(); // the share picture the player asks for at start; a share before the reply sends the default
        player.findViewById(R.id.img_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wchat_layout).performClick();
        assertEquals("weixin|" + server.url() + "/upload/her.jpg|",
                player.getSharedPreferences(UMShareAPI.PREFS, 0).getString("last_share", ""));
    }
}
