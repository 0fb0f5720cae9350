/*
 * Checks the chat panel's voice and video actions: a call that goes through opens AVChatActivity
 * and leaves a call record, and a call that is refused shows a toast and starts nothing. Each test
 * opens the chat with openChatWithPeerInfo, taps a panel entry with clickAction and then reads the
 * started activity or the latest toast. The coin balances and profile fields set on the State.User
 * objects are what the app reads, so changing them between steps changes the outcome.
 */
package com.quaviro.yeliao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.meihu.BroadcastHelper;
import com.meihu.PrefsUtils;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.quaviro.backend.State;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.CallRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 6: voice/video calls from the chat panel: the checks before calling, and the call's record. */
public class ChatCallTest extends ChatTestBase {

    /**
     * openChat returns before the peer's profile is fetched, so the test waits until the
     * "chatuser_userid" pref holds this peer's id. Without the wait, the call checks could still
     * read the peer opened before, which matters when one test opens two peers in a row.
     */
    private void openChatWithPeerInfo(State.User me, State.User peer) {
        openChat(me, peer);
        waitFor(() -> peer.userid.equals(PrefsUtils.getString("chatuser_userid")));
    }

    @Test
    public void callsAndHangingUpLeavesRecord() {
        State.User me = user("13800000061", "阿明", "2");
        me.coins = 100;
        State.User her = user("13800000062", "小红", "1");
        her.profile.put("Vorates", "10");
        openChatWithPeerInfo(me, her);
        // The count is taken first, so the later check only needs one more record than before,
        // whatever the database already holds.
        int before = DatabaseManager.getInstance().getCallRecords(false).size();

        clickAction("语音通话");
        AVChatActivity call = (AVChatActivity) next(chat);
        assertEquals("小红", ((TextView) call.findViewById(R.id.avchat_name)).getText().toString());
        call.findViewById(R.id.avchat_hangup).performClick();
        assertTrue(call.isFinishing());

        List<CallRecord> out = DatabaseManager.getInstance().getCallRecords(false);
        assertEquals(before + 1, out.size());
        // The newest record is taken to be the last one in the returned list.
        CallRecord last = out.get(out.size() - 1);
        assertEquals(her.userid, last.userid);
        assertEquals("小红", last.username);
        // The call is hung up straight away, so the record is expected to show no active time.
        assertEquals(0, last.activeTime);
    }

    @Test
    public void refusesSameSexClosedAndShortBalance() {
        State.User me = user("13800000063", "阿明", "2");
        me.coins = 20;
        State.User him = user("13800000064", "阿强", "2");
        // Both users are created with "2" as the third argument, and the expected result is the
        // same-sex refusal toast.
        openChatWithPeerInfo(me, him);
        clickAction("语音通话");
        assertEquals("抱歉，同性不允许音视频通话", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so each later check sees only
        // activities started after this one.
        assertNull(shadowOf(chat).getNextStartedActivity());

        // her video is closed; her audio costs 5 a minute (20 coins are enough), video 10 (needs more than 2x)
        State.User her = user("13800000065", "小红", "1");
        her.profile.put("Vistatus", "1");
        her.profile.put("Vorates", "5");
        her.profile.put("Virates", "10");
        openChatWithPeerInfo(me, her);
        clickAction("视频通话");
        assertEquals("对方【视频通话】暂不方便，赠礼物可通知开启", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());
        clickAction("语音通话");
        assertTrue(shadowOf(chat).getNextStartedActivity().getComponent().getClassName().endsWith("AVChatActivity"));

        her.profile.put("Vistatus", "0");
        openChatWithPeerInfo(me, her);
        waitFor(() -> "0".equals(PrefsUtils.getString("chatuser_video_status")));
        clickAction("视频通话");
        assertNull(shadowOf(chat).getNextStartedActivity());
        me.coins = 21;
        // The raised balance on the server only reaches the app after this broadcast, and the wait
        // on the "money" pref confirms the app has read it.
        BroadcastHelper.getInstance(main).sendBroadcast("update_info", "");
        waitFor(() -> "21".equals(PrefsUtils.getString("money")));
        clickAction("视频通话");
        assertTrue(shadowOf(chat).getNextStartedActivity().getComponent().getClassName().endsWith("AVChatActivity"));
    }
}
