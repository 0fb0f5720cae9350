package com.quaviro.yeliao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.view.DisTopicActivity;
import com.quaviro.yeliao.ui.discover.view.PlayOnVideoAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VideoTest extends DiscoverTestBase {

    /** Job 9: from a topic's video post, the player likes, comments, reports and follows. */
    @Test
    public void videoPlayerLikesCommentsReportsFollows() {
        State.User her = user("13800000002", "小美", "1");
        State.User me = user("13800000001", "阿强", "2");
        State.Post p = post(her, "周末去哪儿看日出", "0");
        p.video = server.url() + "/upload/sunrise.mp4";
        p.topicid = "2";

        DisTopicActivity topic = openTopic(me, 1);
        ListView lv = topic.findViewById(R.id.lv_pl);
        waitFor(() -> rows(lv) == 1);
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.video_img).performClick();
        PlayOnVideoAct player = (PlayOnVideoAct) next(topic);

        player.findViewById(R.id.img_like).performClick();
        waitFor(() -> p.likes.contains(me.userid));
        assertTrue(p.likes.contains(me.userid));

        EditText say = player.findViewById(R.id.editView);
        say.setText("好美的日出");
        say.onEditorAction(EditorInfo.IME_NULL);
        waitFor(() -> p.comments.size() == 1);
        assertEquals("好美的日出", p.comments.get(0).content);

        player.findViewById(R.id.img_person).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_jubao).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.report02).performClick();
        waitFor(() -> state.reports.size() == 1);
        assertEquals(her.userid, state.reports.get(0)[1]);
        assertEquals("2", state.reports.get(0)[2]);

        player.findViewById(R.id.img_person).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> state.follows.contains(me.userid + ">" + her.userid));
        assertTrue(state.follows.contains(me.userid + ">" + her.userid));
    }
}
