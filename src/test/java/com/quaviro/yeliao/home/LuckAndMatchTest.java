/*
 * Tests for two features started from the home header: the fate call screen and the anonymous
 * match flow. Each test seeds users and profile fields in the backend state, logs in, clicks the
 * home button, and follows the started activities with next() and the shadows' started-activity
 * queue. The fate tests check coin balance against the callee's per-minute rate and the number of
 * openings allowed per day. The match tests walk the completion, label and find screens in order:
 * photo and voice first, then three preference and three hobby tags, then the gift unlock and the
 * chat.
 */
package com.quaviro.yeliao.home;

import static com.quaviro.yeliao.home.HomeTabTest.frag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.newhome.HomeFragment;
import com.quaviro.yeliao.ui.newhome.HomeLuckActivity;
import com.quaviro.yeliao.ui.newhome.RadomCompleteActivity;
import com.quaviro.yeliao.ui.newhome.RadomFindActivity;
import com.quaviro.yeliao.ui.newhome.RadomLabelActivity;
import com.quaviro.yeliao.utils.StorageUtils;
import com.quaviro.yeliao.wdiget.dialog.GoldDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

public class LuckAndMatchTest extends AppTestBase {

    @Test
    public void fateCallRevealsSixAndCallsOneOfThem() {
        State.User me = user("13800000001", "阿强", "2");
        me.coins = 100;
        me.profile.put("Isauth", "1");
        // Seven women at 10 coins a minute; my 100 coins cover the rate, so a call can start.
        for (int i = 0; i < 7; i++) user("1390000000" + i, "女孩" + i, "1").profile.put("Vorates", "10");
        MainActivity main = loginAs(me);
        frag(main.getSupportFragmentManager(), HomeFragment.class).getView().findViewById(R.id.ll_call).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity luck = next(main);
        assertTrue(luck instanceof HomeLuckActivity);
        TextView count = luck.findViewById(R.id.tv_count);
        // Polls until the server's player count has been rendered.
        waitFor(() -> count.getText().toString().endsWith("人在玩"));

        luck.findViewById(R.id.tv_go).performClick();
        waitFor(() -> shadowOf(luck).peekNextStartedActivity() != null);
        Intent call = shadowOf(luck).getNextStartedActivity();
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        // The call account is "bingo" plus the user id, so removing the prefix gives the id to
        // look up in the state.
        String callee = call.getStringExtra(AVChatActivity.EXTRA_ACCOUNT).substring("bingo".length());
        assertEquals("1", state.userById(callee).sex);
        // The luck screen closes itself once the call has started.
        assertTrue(luck.isFinishing());
    }

    @Test
    public void fateCallShortCoinsThenTheDailyLimit() {
        State.User me = user("13800000001", "阿强", "2");
        // 5 coins is below the rate of 10, so the first attempt must stop at the pay dialog.
        me.coins = 5;
        me.profile.put("Isauth", "1");
        for (int i = 0; i < 6; i++) user("1390000000" + i, "女孩" + i, "1").profile.put("Vorates", "10");
        MainActivity main = loginAs(me);
        android.view.View call = frag(main.getSupportFragmentManager(), HomeFragment.class).getView().findViewById(R.id.ll_call);
        // the pay dialog reads the recharge list that the main screen fetches at start
        waitFor(() -> com.meihu.CacheManager.getInstance(main).getJSONArray("RECHATGE") != null);
        // each opening of the screen uses one of a non-VIP's 3 a day
        for (int i = 0; i < 3; i++) {
            call.performClick();
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Activity luck = next(main);
            TextView count = luck.findViewById(R.id.tv_count);
            // The count shows exactly the six seeded women.
            waitFor(() -> count.getText().toString().equals("6人在玩"));
            if (i == 0) { // 5 coins, rate 10: the pay dialog, no call
                luck.findViewById(R.id.tv_go).performClick();
                // Gives any delayed start four seconds to happen before the test asserts that
                // nothing was started.
                idle(4000);
                assertNull(shadowOf(luck).getNextStartedActivity());
                assertEquals("抱歉！您的金币不足需要充值金币才能与对方语音聊天哦！",
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.do_title)).getText().toString());
                assertFalse(luck.isFinishing());
            }
            // Closes each opening so the next click opens a fresh screen and uses up another daily
            // opening.
            luck.finish();
        }
        call.performClick();
        // The fourth opening in the same day is refused with the gold dialog instead of a screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GoldDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // a VIP has 8 a day
        me.profile.put("Isvip", "1");
        call.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(HomeLuckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anonymousMatchCompleteLabelsUnlockWithGiftThenChat() throws IOException {
        State.User me = user("13800000001", "阿强", "2");
        me.coins = 100;
        me.profile.put("Isauth", "1");
        State.User amy = user("13800000002", "小美", "1");
        String voice = server.url() + "/upload/amy.amr";
        amy.profile.put("Radomphoto", server.url() + "/upload/amy.jpg");
        amy.profile.put("Radomvoice", voice);
        amy.profile.put("Radomgift", "2");
        amy.profile.put("Radomprefer", "1#2#3");
        amy.profile.put("Radomhobby", "1#2#3");
        // Granting storage and audio permissions and mounting external storage lets the picker and
        // the recorder run without permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Registers an 8000 ms duration for amy's voice URL, so the shadow media player can
        // prepare it when the match plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(8000, 0));
        MainActivity main = loginAs(me);

        // no match profile yet: the home's 匿名匹配 opens the completion screen
        frag(main.getSupportFragmentManager(), HomeFragment.class).getView().findViewById(R.id.ll_radom).performClick();
        // Having no match fields in my profile sends me to the completion screen first.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity complete = next(main);
        assertTrue(complete instanceof RadomCompleteActivity);

        // a picked, cropped and compressed photo, as PictureSelector hands it back
        complete.findViewById(R.id.iv_header).performClick();
        // The picker's launch intent is the one that the result is delivered against.
        Intent pick = shadowOf(complete).getNextStartedActivity();
        // The screen only needs a real file at the returned path; its contents are a few arbitrary
        // bytes.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCut(true);
        media.setCutPath(photo.getPath());
        media.setCompressed(true);
        media.setCompressPath(photo.getPath());
        shadowOf(complete).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));

        idle(100);
        // The cover over the photo hides once a photo has been set.
        assertEquals(android.view.View.GONE, complete.findViewById(R.id.rl_cover).getVisibility());
        // a 6 s recording
        complete.findViewById(R.id.audio_start).performClick();
        // Starting a recording creates exactly one file named record_ in the record directory.
        File[] recorded = StorageUtils.getRecordDir().listFiles((d, n) -> n.startsWith("record_"));
        assertEquals(1, recorded.length);
        try (FileOutputStream out = new FileOutputStream(recorded[0])) {
            out.write("#!AMR\n".getBytes());
        }
        // Gives the recorded file a 6000 ms duration, so the screen reads a 6 s length from it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded[0].getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(6000, 0));
        complete.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> shadowOf(complete).peekNextStartedActivity() != null);
        // On failure the message prints the latest toast and my profile, to show why the upload
        // did not land.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + me.profile, String.valueOf(me.profile.get("Radomphoto")).endsWith("me.jpg"));
        assertTrue(me.profile.get("Radomvoice").endsWith(".amr"));

        // three preferences and three hobbies
        Activity label = next(complete);
        assertTrue(label instanceof RadomLabelActivity);
        waitFor(() -> ((ViewGroup) label.findViewById(R.id.tagflowlayout2)).getChildCount() > 0);
        for (int id : new int[]{R.id.tagflowlayout1, R.id.tagflowlayout2}) {
            ViewGroup tags = label.findViewById(id);
            // Taps the first three tags in each group; the prefer check below expects them saved
            // as "1#2#3".
            for (int i = 0; i < 3; i++) tags.getChildAt(i).performClick();
        }
        label.findViewById(R.id.tv_go).performClick();
        waitFor(() -> shadowOf(label).peekNextStartedActivity() != null);
        assertEquals("1#2#3", me.profile.get("Radomprefer"));

        // the match is shown after 4 s; unlocking her sends her gift (20 coins), then chat
        Activity find = next(label);
        assertTrue(find instanceof RadomFindActivity);
        // Waits 4100 ms, just past the 4 s delay, so the match dialog exists.
        idle(4100);
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_title) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok) != null);
        // The gift costs 20, so 100 - 20 leaves 80 coins.
        assertEquals(80, me.coins);
        assertEquals(Arrays.asList(me.userid, amy.userid, "2"),
                Arrays.asList(state.sentGifts.get(0).from, state.sentGifts.get(0).to, state.sentGifts.get(0).giftid));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        Intent chat = shadowOf(find).getNextStartedActivity();
        assertNotNull(chat);
        // The chat intent's URI must name amy's account.
        assertTrue(chat.toUri(0), chat.toUri(0).contains("bingo" + amy.userid));
    }

    @Test
    public void matchNeedsThreeAndThreeTagsAndACandidate() {
        State.User me = user("13800000001", "阿强", "2");
        me.profile.put("Isauth", "1");
        State.User lin = user("13800000002", "林林", "1");
        lin.profile.put("Radomphoto", "p.jpg"); // no voice: not a candidate
        // Logs in only to set the session, then opens the label screen directly.
        loginAs(me).finish();
        RadomLabelActivity label = start(RadomLabelActivity.class);
        waitFor(() -> ((ViewGroup) label.findViewById(R.id.tagflowlayout2)).getChildCount() > 0);
        ViewGroup prefer = label.findViewById(R.id.tagflowlayout1);
        ViewGroup hobby = label.findViewById(R.id.tagflowlayout2);
        for (int i = 0; i < 3; i++) prefer.getChildAt(i).performClick();
        for (int i = 0; i < 2; i++) hobby.getChildAt(i).performClick();
        label.findViewById(R.id.tv_go).performClick();
        // Three preferences but only two hobbies are rejected with a toast, and nothing is saved.
        assertEquals("请在偏好/爱好各选择3项", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, me.profile.get("Radomprefer"));

        hobby.getChildAt(2).performClick();
        label.findViewById(R.id.tv_go).performClick();
        // With three and three, the hobbies are saved, but the only woman lacks a voice, so no
        // match is found and no screen starts.
        waitFor(() -> "暂无匹配对象".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("暂无匹配对象", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("1#2#3", me.profile.get("Radomhobby"));
        assertEquals(null, shadowOf(label).getNextStartedActivity());
    }
}
