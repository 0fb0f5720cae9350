/*
 * Checks where the launcher activity routes. Each test builds the launcher from the package's
 * launch intent after setting prefs, the chat status or the channel name, then reads the consent
 * dialog, the stored host and the next started activity. launch and close take activities through
 * creation and destruction, so one test can run the launcher several times in a row. With a saved
 * login, routing waits on the chat client's status, which the tests drive through
 * NimStore.setStatus after launching.
 */
package com.quaviro.yeliao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meihu.PrefsUtils;
import com.mob.MobSDK;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.LoadingActivity;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.login.view.CompleteInfoActivity;
import com.quaviro.yeliao.ui.login.view.LoginActivity;
import com.quaviro.yeliao.wdiget.dialog.FirstInstallDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9: the launcher's routing, from the manifest's launcher activity. */
public class StartTest extends AppTestBase {

    /** Launches the app as the home screen does: the manifest's launcher intent. */
    private static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's launcher activity. Its class is loaded by name
        // and built with setup, which runs it through create, start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
    }

    /** The activity goes away as Android ends it. */
    private static void close(Activity a) {
        a.finish();
        // finish only marks the activity as finishing, so onDestroy is called here as well,
        // letting its teardown run before the next launch.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
    }

    @Test
    public void firstLaunchAsksConsent() throws Exception {
        // With first_install true, the launcher shows the consent dialog.
        PrefsUtils.putBoolean("first_install", true);
        Activity loading = launch();
        assertTrue(loading instanceof LoadingActivity);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof FirstInstallDialog);
        // The dialog is not cancelable, so a back press leaves it showing.
        assertFalse(shadowOf(consent).isCancelable());
        consent.onBackPressed();
        assertTrue(consent.isShowing());

        // Cancel finishes the launcher without starting anything and leaves first_install true, so
        // the next launch asks again.
        consent.findViewById(R.id.tv_cancel).performClick();
        assertTrue(loading.isFinishing());
        assertTrue(PrefsUtils.getBoolean("first_install", false));
        assertNull(shadowOf(loading).getNextStartedActivity());

        loading = launch();
        // OK grants the privacy policy, clears first_install and moves on to login.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(Boolean.TRUE, MobSDK.isPolicyGranted());
        assertFalse(PrefsUtils.getBoolean("first_install", true));
        assertTrue(loading.isFinishing());
        Activity login = next(loading);
        assertTrue(login instanceof LoginActivity);
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_phone).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_checkNo).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_ok).getVisibility());
    }

    @Test
    public void laterLaunchWithoutLoginOpensLoginAfterOneSecond() throws Exception {
        Activity loading = launch();
        // first_install is not set, so no dialog appears. The route fires after a delay, which is
        // why the test idles 1100 ms.
        assertNull(ShadowDialog.getLatestDialog());
        idle(1100);
        assertTrue(next(loading) instanceof LoginActivity);
        // Exactly one activity was started.
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void storedHostWithoutSchemeIsReset() throws Exception {
        // A host with no scheme is replaced on launch by the default host.
        PrefsUtils.putString("host", "127.0.0.1:8080");
        Activity loading = launch();
        assertEquals("https://app.service.example", PrefsUtils.getString("host"));
        idle(1100);
        assertTrue(next(loading) instanceof LoginActivity);
    }

    /** A saved login: the next process start logs in to chat by itself, and the launcher routes on its status. */
    @Test
    public void savedLoginRoutesByChatStatus() throws Exception {
        State.User u = user("13800000901", "小明", "1");
        close(loginAs(u));
        // The process starts again: the chat client logs in by itself with the saved account.
        NIMClient.init(RuntimeEnvironment.getApplication(), Preferences.getLoginInfo(), null);
        Activity loading = launch();
        // The idle gives that login time to complete and route to main.
        idle(1500);
        Activity main = next(loading);
        assertTrue(main instanceof MainActivity);
        assertNull("Main started once", shadowOf(loading).getNextStartedActivity());
        // All five tab buttons are visible.
        for (int id : new int[]{R.id.tab_lay01, R.id.tab_lay02, R.id.tab_lay03, R.id.tab_lay04, R.id.tab_lay05}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        close(main);
        close(loading);

        // A profile not finished yet goes to completion.
        PrefsUtils.putString("isfull", "0");
        loading = launch();
        // The status is set after launch; the launcher acts on the change and routes to completion
        // because isfull is "0".
        NimStore.setStatus(StatusCode.LOGINED);
        idle(100);
        assertTrue(next(loading) instanceof CompleteInfoActivity);
        assertTrue(loading.isFinishing());
        // A second LOGINED status must not start completion again.
        NimStore.setStatus(StatusCode.LOGINED);
        idle(100);
        assertNull("completion started once", shadowOf(loading).getNextStartedActivity());
        close(loading);

        // Kicked out: the login is cleared and login opens.
        PrefsUtils.putString("isfull", "1");
        loading = launch();
        // Clearing the queue drops anything started on launch, so only what follows the kickout
        // counts.
        shadowOf(loading).clearNextStartedActivities();
        // A KICKOUT status empties Token and im_token and routes to login.
        NimStore.setStatus(StatusCode.KICKOUT);
        idle(1100);
        assertEquals("", PrefsUtils.getString("Token"));
        assertEquals("", PrefsUtils.getString("im_token"));
        assertTrue(next(loading) instanceof LoginActivity);
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertTrue(loading.isFinishing());
    }

    /** The channels the code names skip completion; the channel is read from the manifest, so it is no literal. */
    @Test
    public void exemptChannelsSkipCompletion() throws Exception {
        close(loginAs(user("13800000902", "小明", "1")));
        PrefsUtils.putString("isfull", "0");
        String channel = BApplication.channelName;
        try {
            // Each case holds a channel, a shield value and the expected screen. liqu reaches main
            // with shield "0", while the other channel reaches main only with shield "1" and goes
            // to completion with "0".
            String[][] cases = {{"liqu", "0", "MainActivity"}, {"huawei", "1", "MainActivity"}, {"huawei", "0", "CompleteInfoActivity"}};
            for (String[] c : cases) {
                // A fresh String instance rather than the interned literal, as a value read from
                // the manifest would be, so only a content comparison can match.
                BApplication.channelName = new String(c[0]);
                PrefsUtils.putString("shield", c[1]);
                Activity loading = launch();
                NimStore.setStatus(StatusCode.LOGINED);
                idle(100);
                Activity to = next(loading);
                assertEquals(c[0] + " shield " + c[1], c[2], to.getClass().getSimpleName());
                close(to);
                close(loading);
            }
        } finally {
            // Restores the real channel so later tests see the manifest value.
            BApplication.channelName = channel;
        }
    }
}
