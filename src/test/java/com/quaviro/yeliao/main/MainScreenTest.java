/*
 * Tests for the main screen after login: tab names, icons and switching; the shield and channel
 * variants; the unread badge; a kick-out; the notice and update dialogs; the daily greeting;
 * broadcasts; notification taps; and the call token and channel reports. Most tests log in, change
 * prefs or the local database, then call restart(), which builds a new MainActivity that reads
 * them at creation. shown() finds the visible tab fragment, and tabNames and iconRes read the bar
 * through three id arrays indexed by tab position. The waitFor and idle calls let the asynchronous
 * server answers and dialogs arrive before each assertion.
 */
package com.quaviro.yeliao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.meihu.PrefsUtils;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.SecurityBureauEvent;
import com.quaviro.yeliao.bean.response.NoticeBean;
import com.quaviro.yeliao.ui.discover.view.DisPersonFragment;
import com.quaviro.yeliao.ui.discover.view.DiscoverFragmentMain2;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.login.view.LoginActivity;
import com.quaviro.yeliao.ui.message.view.NewFoucusFragment;
import com.quaviro.yeliao.ui.message.view.NewsFragment;
import com.quaviro.yeliao.ui.newhome.HomeFragment;
import com.quaviro.yeliao.ui.ranking.view.RankingHomeFragment;
import com.quaviro.yeliao.ui.recommend.fragment.PersonFragment;
import com.quaviro.yeliao.ui.recommend.fragment.VideoFragment;
import com.quaviro.yeliao.ui.user.view.UserFragment2;
import com.quaviro.yeliao.wdiget.dialog.UpdateDialog;
import com.quaviro.yeliao.wdiget.dialog.hello.HelloRecomdDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The main screen after log-in. */
public class MainScreenTest extends AppTestBase {
    /**
     * These three arrays run in parallel: index i gives tab i's clickable layout, label and icon.
     */
    private static final int[] TABS = {R.id.tab_lay01, R.id.tab_lay02, R.id.tab_lay03, R.id.tab_lay04, R.id.tab_lay05};
    private static final int[] NAMES = {R.id.tab_menu01, R.id.tab_menu02, R.id.tab_menu03, R.id.tab_menu04, R.id.tab_menu05};
    private static final int[] ICONS = {R.id.tab_icon01, R.id.tab_icon02, R.id.tab_icon03, R.id.tab_icon04, R.id.tab_icon05};

    /** The tab fragment on screen. */
    private static Fragment shown(MainActivity main) {
        // Returns the only added, unhidden fragment in the tab container, failing if there are two
        // and returning null if there are none.
        Fragment on = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fragment_lay) {
                assertNull("one tab on screen", on);
                on = f;
            }
        }
        return on;
    }

    private static List<String> tabNames(MainActivity main) {
        List<String> out = new ArrayList<>();
        for (int id : NAMES) out.add(((TextView) main.findViewById(id)).getText().toString());
        return out;
    }

    private static int iconRes(MainActivity main, int i) {
        ImageView iv = main.findViewById(ICONS[i]);
        // Returns 0 when the icon has no drawable; otherwise returns the resource it was created
        // from.
        return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /** Main started again, as the app does when it comes back to it. */
    private static MainActivity restart() {
        // The earlier instance is left as it is; setup takes the new one through its lifecycle up
        // to resumed, so it reads prefs and local data again.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Uses the default locale's yyyy-MM-dd form, which the greeting test compares against the
     * stored say_hello day.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void fiveTabsSwitch() {
        MainActivity main = loginAs(user("13800001201", "小明", "1"));
        assertEquals(Arrays.asList("首页", "消息", "发现", "排行", "我的"), tabNames(main));
        assertTrue(shown(main) instanceof HomeFragment);
        // A selected home tab uses the checked icon; any other tab uses its unchecked one.
        assertEquals(R.drawable.tab_gy_checked, iconRes(main, 0));
        assertEquals(R.drawable.tab_msg_no, iconRes(main, 1));
        Class<?>[] expected = {NewsFragment.class, DiscoverFragmentMain2.class, RankingHomeFragment.class, UserFragment2.class, HomeFragment.class};
        // Visits tabs 1 to 4 and ends on 0, so expected[k] matches order[k] and the last click
        // returns home.
        int[] order = {1, 2, 3, 4, 0};
        for (int k = 0; k < order.length; k++) {
            main.findViewById(TABS[order[k]]).performClick();
            idle(100);
            assertEquals(expected[k], shown(main).getClass());
        }
        assertEquals(R.drawable.tab_gy_checked, iconRes(main, 0));
        assertEquals(R.drawable.tab_self_no, iconRes(main, 4));
    }

    @Test
    public void tabIconsComeFromServerWhenSet() {
        MainActivity main = loginAs(user("13800001202", "小明", "1"));
        // The icon URLs are written after login, so only the restarted activity picks them up.
        for (int i = 1; i <= 5; i++) PrefsUtils.putString("tab" + i, "/upload/tab" + i + ".png");
        main = restart();
        for (int i = 0; i < 5; i++) {
            ImageView iv = main.findViewById(ICONS[i]);
            assertEquals("tab " + i + " not from drawables", 0, iconRes(main, i));
            // A Glide view-target tag on the icon shows that a load from its URL was requested.
            assertNotNull("tab " + i + " loads its url", iv.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        }
    }

    @Test
    public void shieldShowsTheVariantTabs() {
        MainActivity main = loginAs(user("13800001203", "小明", "1"));
        // With shield set before the restart, the bar switches to the variant labels and
        // fragments.
        PrefsUtils.putString("shield", "1");
        main = restart();
        assertEquals(Arrays.asList("关注", "消息", "视频", "活跃", "我的"), tabNames(main));
        assertTrue(shown(main) instanceof NewFoucusFragment);
        assertEquals(R.drawable.tab_gy_checked_, iconRes(main, 0));
        assertEquals(R.drawable.tab_discover_no_, iconRes(main, 2));
        main.findViewById(R.id.tab_lay03).performClick();
        idle(100);
        assertTrue(shown(main) instanceof VideoFragment);
        main.findViewById(R.id.tab_lay04).performClick();
        idle(100);
        assertTrue(shown(main) instanceof PersonFragment);

        int code = BApplication.channelCode;
        // channelCode is static and shared by every test, so the finally block restores it even
        // when an assertion fails.
        BApplication.channelCode = 2000;
        try {
            main = restart();
            assertEquals("广场", tabNames(main).get(2));
            assertEquals(R.drawable.tab_gc_n, iconRes(main, 2));
            main.findViewById(R.id.tab_lay03).performClick();
            idle(100);
            assertTrue(shown(main) instanceof DisPersonFragment);
        } finally {
            BApplication.channelCode = code;
        }
    }

    @Test
    public void unreadBadgeFollowsChat() {
        State.User peer = user("13800001205", "小红", "2");
        MainActivity main = loginAs(user("13800001204", "小明", "1"));
        // Starts from an empty message store, so only this test's messages count toward the badge.
        NIMClient.getService(MsgService.class).clearMsgDatabase(true);
        // no chat on screen (the chat stand-in keeps its state between tests)
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        main.findViewById(R.id.tab_lay02).performClick();
        idle(300);
        View badge = main.findViewById(R.id.unreadnum_layout);
        assertEquals(View.GONE, badge.getVisibility());

        // Both are saved as incoming from the peer, so each one adds to the unread count.
        for (String text : new String[]{"在吗", "你好"}) {
            IMMessage msg = MessageBuilder.createTextMessage("bingo" + peer.userid, SessionTypeEnum.P2P, text);
            msg.setFromAccount("bingo" + peer.userid);
            msg.setDirect(MsgDirectionEnum.In);
            NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
        }
        idle(300);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Two messages give a badge of "2".
        assertEquals("2", ((TextView) main.findViewById(R.id.unread_number_tip)).getText().toString());

    }

    @Test
    public void kickOutLogsOutToLogin() {
        MainActivity main = loginAs(user("13800001206", "小明", "1"));
        // Clears the queue so next() returns only what the kick-out starts.
        shadowOf(main).clearNextStartedActivities();
        // A status of kicked by another client triggers the logout path.
        NimStore.setStatus(StatusCode.KICK_BY_OTHER_CLIENT);
        idle(100);
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        // The logout clears the stored token to an empty string.
        assertEquals("", Preferences.getUserToken());
        assertTrue(main.isFinishing());
        assertTrue(next(main) instanceof LoginActivity);
    }

    @Test
    public void noticeAndUpdatePrompt() {
        MainActivity main = loginAs(user("13800001207", "小明", "1"));
        Gson gson = new Gson();
        // A saved notice is shown as an alert the next time the activity is created.
        DatabaseManager.getInstance().saveNotice(gson.fromJson(
                "{\"title\":\"活动\",\"messgae\":\"今晚八点上线\",\"button\":\"去看看\",\"target\":\"https://example.com/act\"}", NoticeBean.class));
        main = restart();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("活动", shadowOf(notice).getTitle().toString());
        assertEquals("今晚八点上线", shadowOf(notice).getMessage().toString());
        // The positive button starts an activity that carries the notice's target.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertNotNull(open);
        assertEquals("https://example.com/act", open.getStringExtra("target"));

        // Another version: the update prompt; force "1" leaves no way but updating.
        DatabaseManager.getInstance().saveNotice(gson.fromJson(
                "{\"version\":\"V99.0\",\"messgae\":\"新版本来了\",\"force\":\"1\",\"mode\":\"1\",\"url\":\"https://example.com/app.apk\"}", NoticeBean.class));
        // A version above the installed one brings the update dialog; force "1" hides the close
        // button and makes the dialog non-cancelable.
        main = restart();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UpdateDialog);
        assertEquals("新版本来了", ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.iv_close).getVisibility());
        assertFalse(shadowOf(d).isCancelable());
        // Tapping update shows the background-download toast and dismisses the dialog.
        d.findViewById(R.id.tv_go).performClick();
        assertEquals("正在后台下载最新版本…", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());

        // The same notice with force "0" restores the close button and cancelability.
        DatabaseManager.getInstance().saveNotice(gson.fromJson(
                "{\"version\":\"V99.0\",\"messgae\":\"新版本来了\",\"force\":\"0\",\"mode\":\"1\",\"url\":\"https://example.com/app.apk\"}", NoticeBean.class));
        restart();
        d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_close).getVisibility());
        assertTrue(shadowOf(d).isCancelable());
    }

    @Test
    public void dailyGreetingReachesChosenUsers() {
        State.User me = user("13800001208", "小明", "1");
        State.User a = user("13800001209", "小红", "2");
        State.User b = user("13800001210", "小美", "2");
        // This user shares my sex code 1, so the greeting goes only to the two users with code 2.
        user("13800001211", "阿强", "1");
        loginAs(me);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelloRecomdDialog);
        Dialog hello = ShadowDialog.getLatestDialog();
        assertTrue(hello.isShowing());
        // Showing the dialog records today's date under say_hello.
        assertEquals(today(), PrefsUtils.getString("say_hello"));
        String phrase = ((TextView) hello.findViewById(R.id.tv_hello)).getText().toString();
        assertFalse(phrase.isEmpty());
        hello.findViewById(R.id.btn_ok).performClick();
        // Two messages, one to each chosen user, all carrying the phrase the dialog showed.
        waitFor(() -> state.chatMessages.size() == 2);
        List<String> to = new ArrayList<>();
        for (State.ChatMessage m : state.chatMessages) {
            assertEquals(me.userid, m.from);
            assertEquals(phrase, m.text);
            to.add(m.to);
        }
        assertTrue(to.containsAll(Arrays.asList(a.userid, b.userid)));
        assertFalse(hello.isShowing());
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // Once a day: a later start the same day asks nothing.
        restart();
        idle(500);
        // The latest dialog is still the same object, so the restart opened no second greeting.
        assertEquals(hello, ShadowDialog.getLatestDialog());
    }

    /**
     * Seeds greeting batches sent today, with batch numbers 0 to batches - 1, so the server counts
     * them against the sender's daily limit.
     */
    private void greeted(State.User from, int batches) {
        for (int i = 0; i < batches; i++) {
            State.ChatMessage m = new State.ChatMessage();
            m.from = from.userid;
            m.to = "0";
            m.text = "你好";
            m.day = today();
            m.batch = i;
            state.chatMessages.add(m);
        }
    }

    @Test
    public void greetingCountLimit() {
        user("13800001212", "小红", "2");
        State.User plain = user("13800001213", "小明", "1");
        // Two batches already sent today use up a plain user's greetings.
        greeted(plain, 2);
        // Set to true first, so its flip to false shows that the app has read the server's
        // refusal.
        PrefsUtils.putBoolean("is_hello", true);
        loginAs(plain);
        waitFor(() -> !PrefsUtils.getBoolean("is_hello", true));
        idle(300);
        assertFalse(ShadowDialog.getLatestDialog() instanceof HelloRecomdDialog);

        State.User vip = user("13800001214", "阿强", "1");
        // A VIP with four batches already sent is still offered the greeting.
        vip.profile.put("Isvip", "3");
        greeted(vip, 4);
        // Clears the stored day, so the once-a-day check does not hide the dialog.
        PrefsUtils.putString("say_hello", "");
        loginAs(vip);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelloRecomdDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void broadcastsSwitchTabs() {
        MainActivity main = loginAs(user("13800001215", "小明", "1"));
        // Opens tab index 2, the discover tab, at its page 0.
        MainActivity.startrun(main, 2, 0);
        idle(300);
        assertTrue(shown(main) instanceof DiscoverFragmentMain2);
        assertEquals(0, ((DiscoverFragmentMain2) shown(main)).getPageCurrentItem());

        // The fans broadcast opens the message tab on its pager page 2.
        main.sendBroadcast(new Intent("com.quaviro.yeliao.fans"));
        idle(300);
        assertTrue(shown(main) instanceof NewsFragment);
        assertEquals(2, ((ViewPager) shown(main).getView().findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void chatNotificationOpensChat() {
        State.User peer = user("13800001217", "小红", "2");
        loginAs(user("13800001216", "小明", "1"));
        IMMessage msg = MessageBuilder.createTextMessage("bingo" + peer.userid, SessionTypeEnum.P2P, "在吗");
        ArrayList<IMMessage> list = new ArrayList<>();
        list.add(msg);
        // Carries the message list in the same extra a chat notification would, so the new
        // MainActivity opens that session's chat.
        Intent tap = new Intent(BApplication.appContext, MainActivity.class)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", list);
        Activity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("bingo" + peer.userid, chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void callTokenAndChannelReport() {
        loginAs(user("13800001218", "小明", "1"));
        final String[] token = new String[1];
        // Requests a call token for uid 4321; the callback stores it for the assertions.
        NERTCVideoCall.sharedInstance().getTokenService().getToken(4321L, new RequestCallback<String>() {
            @Override
            public void onSuccess(String t) {
                token[0] = t;
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable e) {
            }
        });
        waitFor(() -> token[0] != null);
        // The token is the one the server issued for "4321", and the uid is saved in prefs.
        assertEquals(state.callTokens.get("4321"), token[0]);
        assertEquals("4321", PrefsUtils.getString("nertc_video_id"));

        PrefsUtils.putString("nertc_channelName", "room-1");
        // Event 1 reports the channel name from prefs together with the saved uid to the server.
        EventBus.getDefault().post(new SecurityBureauEvent(1));
        waitFor(() -> state.securityChannels.containsKey("room-1"));
        assertEquals("4321", state.securityChannels.get("room-1"));
        // Event 0 removes that report, leaving the server's map empty.
        EventBus.getDefault().post(new SecurityBureauEvent(0));
        waitFor(() -> state.securityChannels.isEmpty());
        assertTrue(state.securityChannels.isEmpty());
    }
}
