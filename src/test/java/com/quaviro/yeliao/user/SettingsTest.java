/*
 * Robolectric tests that drive the user settings screen and the screens it opens against the test
 * backend state. Each test creates users with user, signs one in with loginAs and starts
 * UserSettingActivity. It then clicks rows and dialog buttons and waits with waitFor until the
 * shared state, the stored preferences or the latest toast show the effect. The open helper ties a
 * row click to the class of the screen it must start, and clickItem taps an entry in an
 * AlertDialog list. Tests that change BApplication.channelName put the old value back in a finally
 * block, so later tests see the original channel.
 */
package com.quaviro.yeliao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meihu.PrefsUtils;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.login.view.LoginActivity;
import com.quaviro.yeliao.ui.user.view.AboutUsActivity;
import com.quaviro.yeliao.ui.user.view.BlackListActivity;
import com.quaviro.yeliao.ui.user.view.FaceActivity;
import com.quaviro.yeliao.ui.user.view.HelpActivity;
import com.quaviro.yeliao.ui.user.view.MsgNotifyActivity;
import com.quaviro.yeliao.ui.user.view.NoDisturbActivity;
import com.quaviro.yeliao.ui.user.view.PersonalPrivateActivity;
import com.quaviro.yeliao.ui.user.view.UserSettingActivity;
import com.quaviro.yeliao.wdiget.dialog.RateSettingDialog;
import com.quaviro.yeliao.wdiget.wheelView.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

    /**
     * Clicks the row in from and asserts that the activity returned by next has the expected
     * class. A row wired to the wrong screen fails here with a class mismatch, and the returned
     * screen lets the caller go on checking it.
     */
    private Activity open(Activity from, int rowId, Class<?> expected) {
        from.findViewById(rowId).performClick();
        Activity a = next(from);
        assertEquals(expected, a.getClass());
        return a;
    }

    /**
     * Taps entry i of a list dialog the way a user would: the adapter builds the view for that
     * position, and performItemClick passes it on so the dialog's item listener runs with i as
     * both position and id.
     */
    static void clickItem(AlertDialog d, int i) {
        android.widget.ListView lv = d.getListView();
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** Job 2: web pages, account deletion from "about us", then sign out back to the login screen. */
    @Test
    public void pagesDeletionAndSignOut() {
        State.User me = user("13800000021", "阿杰", "2");
        loginAs(me);
        UserSettingActivity setting = start(UserSettingActivity.class);
        Activity help = open(setting, R.id.rl_help, HelpActivity.class);
        // The help page gets its target URL as an intent extra. Only the prefix up to sid= is
        // checked, so any session id value may follow it.
        assertTrue(help.getIntent().getStringExtra("target").startsWith(server.url() + "/setting/?token=" + me.token + "&sid="));
        // The SDK list row reuses HelpActivity and is told apart from help only by its title
        // extra.
        assertEquals("SDK共享清单", open(setting, R.id.rl_sdklist, HelpActivity.class).getIntent().getStringExtra("title"));

        Activity about = open(setting, R.id.rl_about, AboutUsActivity.class);
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
        // Tapping log-out on the about screen opens a confirm dialog. Its tv_logout button sends
        // the account deletion request, which the test sees as the user id appearing in
        // state.deletionRequests.
        about.findViewById(R.id.rl_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout).performClick();
        waitFor(() -> state.deletionRequests.contains(me.userid));
        // Seeing the request in the backend does not prove the reply was handled. The toast
        // confirms that the app reached its success branch.
        waitFor(() -> "申请成功，等待客服处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("申请成功，等待客服处理", ShadowToast.getTextOfLatestToast());

        // The latest alert dialog is kept before the sign-out tap so the wait below can tell the
        // new confirm dialog from one that was already there.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        setting.findViewById(R.id.rl_out).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Online must not already be 0, otherwise the later wait for 0 would pass without sign-out
        // doing anything.
        assertNotEquals("0", me.profile.get("Online"));
        clickItem(confirm, 0);
        // Both conditions are awaited together: the server marks the user offline, and the
        // settings screen has started an activity, which must be the login screen.
        waitFor(() -> "0".equals(me.profile.get("Online")) && shadowOf(setting).peekNextStartedActivity() != null);
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** Job 2: notification switches, push / do-not-disturb on the server, teen mode password, privacy, clear cache. */
    @Test
    public void switchesPrivacyTeenModeAndClearCache() {
        State.User me = user("13800000022", "阿美", "2");
        loginAs(me);
        UserSettingActivity setting = start(UserSettingActivity.class);

        Activity notify = open(setting, R.id.rl_msg, MsgNotifyActivity.class);
        // The ring switch is local only: its state lives in UserPreferences, and one click flips
        // it whatever it was before.
        boolean ring = UserPreferences.getRingToggle();
        ((CheckBox) notify.findViewById(R.id.voice_switch)).performClick();
        assertEquals(!ring, UserPreferences.getRingToggle());

        // Ispush is 0 on the server before the screen opens, and the box is awaited until checked.
        // One click then stores 1 and a second stores 0 again, so a checked box matches 0.
        me.profile.put("Ispush", "0");
        Activity never = open(setting, R.id.rl_never, NoDisturbActivity.class);
        CheckBox push = never.findViewById(R.id.no_disturb2);
        waitFor(push::isChecked); // the push state read from the server comes first
        push.performClick();
        waitFor(() -> "1".equals(me.profile.get("Ispush")));
        assertEquals("1", me.profile.get("Ispush"));
        push.performClick();
        waitFor(() -> "0".equals(me.profile.get("Ispush")));
        assertEquals("0", me.profile.get("Ispush"));

        Activity privacy = open(setting, R.id.rl_private, PersonalPrivateActivity.class);
        // Hiding the gift wall must reach both the server profile (Gifthide) and the local
        // gift_hide preference, and each is awaited on its own.
        privacy.findViewById(R.id.hide_gift_wall).performClick();
        waitFor(() -> "1".equals(me.profile.get("Gifthide")));
        waitFor(() -> "1".equals(PrefsUtils.getString("gift_hide")));
        assertEquals("1", PrefsUtils.getString("gift_hide"));
        privacy.findViewById(R.id.hide_location).performClick();
        // Hiding location is checked right after the click with no wait, so it must be stored
        // within the click itself.
        assertTrue(PrefsUtils.getBoolean("key_private_location", false));

        // clearing the cache keeps the session
        setting.findViewById(R.id.rl_cache).performClick();
        // Confirming the clear-cache dialog must leave the stored token and user id in place, or
        // the clean-up would drop the session.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(me.token, PrefsUtils.getString("Token"));
        assertEquals(me.userid, PrefsUtils.getString("userid"));

        // channelName is a static field that outlives this test, so its old value is kept for the
        // finally block.
        String channel = BApplication.channelName;
        BApplication.channelName = "oppo";
        // With shield at 0 on the oppo channel, starting NoDisturbActivity brings up the teen mode
        // password dialog, which the test takes as the latest dialog.
        PrefsUtils.putString("shield", "0");
        try {
            NoDisturbActivity teen = start(NoDisturbActivity.class);
            Dialog pwd = ShadowDialog.getLatestDialog();
            ((EditText) pwd.findViewById(R.id.mPswEditText)).setText("1234");
            // Submitting 1234 stores the password and sets teenagerchat_switch to ok. Entry 0 of
            // the alert that follows then leads to the login screen.
            pwd.findViewById(R.id.submit_password).performClick();
            assertEquals("1234", PrefsUtils.getString("teenager_password"));
            assertEquals("ok", PrefsUtils.getString("teenagerchat_switch"));
            clickItem(ShadowAlertDialog.getLatestAlertDialog(), 0);
            assertEquals(LoginActivity.class.getName(), shadowOf(teen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            BApplication.channelName = channel;
        }

    }

    /** Job 2: the blacklist lists and removes, the private-photo price goes to the server, beauty preview and about us open. */
    @Test
    public void blacklistPriceBeautyAndAbout() {
        State.User me = user("13800000023", "大壮", "1");
        State.User a = user("13800000024", "小红", "2");
        State.User b = user("13800000025", "小兰", "2");
        // Blacklist entries are stored as "blocker>blocked" pairs of user ids, so me has blocked
        // both a and b.
        state.blacklist.add(me.userid + ">" + a.userid);
        state.blacklist.add(me.userid + ">" + b.userid);
        loginAs(me);
        UserSettingActivity setting = start(UserSettingActivity.class);

        Activity black = open(setting, R.id.rl_blake, BlackListActivity.class);
        RecyclerView list = black.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out the list by hand makes sure its row views exist before
        // getChildAt(0) is used.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // Deleting the first row must remove the pair for a, so the list shows a's entry first.
        list.getChildAt(0).findViewById(R.id.tv_black_delete).performClick();
        waitFor(() -> state.blacklist.size() == 1);
        assertFalse(state.blacklist.contains(me.userid + ">" + a.userid));

        setting.findViewById(R.id.rl_photo).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((WheelView) price.findViewById(R.id.gold_select)).setCurrentItem(3);
        price.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "30".equals(PrefsUtils.getString("Secretphoto")));
        assertEquals("30", me.profile.get("Secretphoto"));
        assertEquals("设置资费成功", ShadowToast.getTextOfLatestToast());
        // the rate wheel, opened for the private video price, sets that price and not the voice rate
        RateSettingDialog rate = new RateSettingDialog(setting, "sevideo");
        rate.show();
        ((WheelView) rate.findViewById(R.id.gold_select)).setCurrentItem(1);
        rate.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "5".equals(PrefsUtils.getString("Secretvideo")));
        assertEquals("5", me.profile.get("Secretvideo"));
        assertEquals(null, me.profile.get("Vorates"));

        // Storage and camera permissions are granted first so that tapping the beauty entry is not
        // held up by a permission request.
        shadowOf(setting.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        setting.findViewById(R.id.face_men).performClick();
        idle(500);
        Intent face = shadowOf(setting).getNextStartedActivity();
        // Other activities may be started before the beauty screen, so started intents are drained
        // until one names FaceActivity. A null result means none did.
        while (face != null && !FaceActivity.class.getName().equals(face.getComponent().getClassName())) {
            face = shadowOf(setting).getNextStartedActivity();
        }
        assertNotEquals(null, face);
        // Robolectric does not launch started activities by itself, so FaceActivity is built from
        // the captured intent.
        FaceActivity beauty = Robolectric.buildActivity(FaceActivity.class, face).setup().get();
        beauty.findViewById(R.id.back).performClick();
        // The screen is checked only after 2100 ms of idle time, which leaves room for a delayed
        // finish after the back tap.
        idle(2100);
        assertTrue(beauty.isFinishing());
        // The about row still opens its screen after the round trip through the beauty preview.
        open(setting, R.id.rl_about, AboutUsActivity.class);
    }

    /** On the oppo, vivo and xiaomi channels, named at run time by the manifest, the settings show 青少年模式. */
    @Test
    public void teenModeLabelOnItsChannels() {
        String official = BApplication.channelName;
        // new String gives a separate object with the same text, so the label only appears if the
        // app compares the channel name by content and not by identity with a literal.
        BApplication.channelName = new String("xiaomi"); // read from the manifest's meta-data, not a literal
        try {
            loginAs(user("13800000023", "阿亮", "2"));
            // The login must leave shield at 0, which the label check below relies on.
            assertEquals("0", PrefsUtils.getString("shield"));
            UserSettingActivity setting = start(UserSettingActivity.class);
            assertEquals("青少年模式", ((TextView) setting.findViewById(R.id.purse_txt)).getText().toString());
        } finally {
            BApplication.channelName = official;
        }
    }
}
