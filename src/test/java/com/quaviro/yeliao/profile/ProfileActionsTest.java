/*
 * Runs the actions a viewer can take on another user's profile and checks the records the backend
 * keeps for each. The first test follows and then unfollows, reports, blocks and shares, all from
 * the same open profile through the more dialog. The second says hi with a phrase that must reach
 * her chat session, opens a chat with her, and rates her with two labels. Pair records such as
 * follows and the blacklist are keyed as the viewer's id, ">", and the target's id.
 */
package com.quaviro.yeliao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.info.JudgePersonAct;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 2: actions on someone's profile. */
public class ProfileActionsTest extends ProfileTestBase {

    @Test
    public void followUnfollowReportBlockAndShare() {
        State.User me = user("13800001631", "阿强", "2");
        State.User her = user("13800001632", "小美", "1");
        her.icon = "/upload/her.jpg";
        loginAs(me);
        PersonActivity p = ProfileViewTest.openProfile(her);

        p.findViewById(R.id.add_focus).performClick();
        await(() -> "已关注".equals(text(p, R.id.add_focus)));
        assertTrue(state.follows.contains(me.userid + ">" + her.userid));
        // Her fan count follows the follow state: 1 after following and back to 0 after
        // unfollowing.
        assertEquals("1", text(p, R.id.fans_count));
        p.findViewById(R.id.add_focus).performClick();
        await(() -> "+ 关注".equals(text(p, R.id.add_focus)));
        assertFalse(state.follows.contains(me.userid + ">" + her.userid));
        assertEquals("0", text(p, R.id.fans_count));

        // report: more → 举报 → reason "骚扰谩骂" (class 3)
        p.findViewById(R.id.btn_more).performClick();
        dialogRoot().findViewById(R.id.rl_report).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(pop.getContentView(), "骚扰谩骂");
        await(() -> !state.reports.isEmpty());
        // Each report row holds the reported user's id at index 1 and the reason class at index 2;
        // this reason is class 3.
        assertEquals(her.userid + ":3", state.reports.get(0)[1] + ":" + state.reports.get(0)[2]);

        // block
        p.findViewById(R.id.btn_more).performClick();
        dialogRoot().findViewById(R.id.rl_black).performClick();
        await(() -> "拉黑成功！".equals(toast()));
        assertTrue(state.blacklist.contains(me.userid + ">" + her.userid));

        // share her card to WeChat through the share stand-in
        p.findViewById(R.id.btn_more).performClick();
        dialogRoot().findViewById(R.id.rl_share).performClick();
        // dialogRoot throws an AssertionError while no dialog is up, so that is caught and treated
        // as not ready yet.
        await(() -> {
            try {
                return dialogRoot().findViewById(R.id.rl_wx) != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        dialogRoot().findViewById(R.id.rl_wx).performClick();
        await(() -> "分享成功".equals(toast()));
        assertEquals("分享成功", toast());
    }

    @Test
    public void sayHiChatAndRate() {
        State.User me = user("13800001633", "阿强", "2");
        State.User her = user("13800001634", "小美", "1");
        loginAs(me);
        PersonActivity p = ProfileViewTest.openProfile(her);

        // say hi: pick a phrase from the dialog; the text goes to her chat account
        p.findViewById(R.id.tv_go_hi).performClick();
        RecyclerView phrases = dialogRoot().findViewById(R.id.recyclerview);
        // The phrase list is laid out by hand so its rows exist before they are read.
        BigPhotoTest.layout(phrases);
        assertTrue(phrases.getChildCount() > 0);
        // The first text of the first row is used as the phrase and clicked by that text.
        String phrase = texts(phrases.getChildAt(0)).get(0);
        clickText(phrases.getChildAt(0), phrase);
        // Reads her P2P session from the IM SDK's message store, using her account id ("bingo"
        // followed by her userid); the last message there must be the phrase.
        List<IMMessage> sent = NIMClient.getService(MsgService.class)
                .queryMessageListBlock("bingo" + her.userid, SessionTypeEnum.P2P);
        assertFalse(sent.isEmpty());
        assertEquals(phrase, sent.get(sent.size() - 1).getContent());

        // chat opens her session
        p.findViewById(R.id.tv_go_chat).performClick();
        Intent chat = shadowOf(p).getNextStartedActivity();
        assertNotNull(chat);
        // The chat intent's extras must carry her account id.
        assertTrue(String.valueOf(chat.getExtras()).contains("bingo" + her.userid));

        // rate her with two labels from the info tab
        p.findViewById(R.id.send_judge).performClick();
        JudgePersonAct judge = (JudgePersonAct) next(p);
        ListView labels = judge.findViewById(R.id.listview);
        await(() -> labels.getAdapter() != null && labels.getAdapter().getCount() > 0);
        // Both labels are in the first row of the list.
        View row = cell(labels, 0);
        clickText(row, "温柔");
        clickText(row, "运动");
        judge.findViewById(R.id.right_confirm).performClick();
        await(() -> "评价成功".equals(toast()));
        int mine = 0;
        // Praise rows hold the rater at index 0 and the rated user at index 1; each picked label
        // gives one row, so the count is 2.
        for (String[] r : state.praises) {
            if (r[0].equals(me.userid) && r[1].equals(her.userid)) mine++;
        }
        assertEquals(2, mine);
    }
}
