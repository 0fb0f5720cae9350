package com.quaviro.yeliao;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.meihu.PrefsUtils;
import com.netease.nimlib.NimStore;
import com.quaviro.backend.ApiError;
import com.quaviro.backend.BackendServer;
import com.quaviro.backend.State;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.login.view.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared by the job tests: a fresh backend stand-in on 127.0.0.1 with pref "host" pointed at it,
 * and the app's own log-in path to reach the screens after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    protected State state;

    @Before
    public void startBackend() {
        server = new BackendServer().start();
        state = server.state();
        PrefsUtils.putString("host", server.url());
        PrefsUtils.putBoolean("first_install", false);
    }

    @After
    public void stopBackend() {
        // a reply that lands after this test would reach the next test's screens
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 5000;
        while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            pauseRealTime(10);
        }
        calls.cancelAll();
        server.stop();
        NimStore.reset();
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 10 s of real time. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the main looper until no request is on its way and no reply waits to be handled, at most 10 s. */
    public static void settle() {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The route fails once when asked for page offset, then answers as before. */
    protected void failOnce(String apiUrl, int offset) {
        BackendServer.Handler real = server.handler(apiUrl);
        boolean[] failed = {false};
        server.route(apiUrl, req -> {
            if (!failed[0] && req.num("offset", 0) == offset) {
                failed[0] = true;
                throw new ApiError("网络不给力");
            }
            return real.handle(req);
        });
    }

    /** The texts shown in the view tree, in order. */
    protected static List<String> texts(View root) {
        return AppStart.texts(root);
    }

    /** Lets delayed work on the main looper run. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    public static void pauseRealTime(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Starts the activity that `from` asked to start, as Android would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A user the server knows, with a finished profile. */
    protected State.User user(String phone, String nickname, String sex) {
        return state.addUser(phone, "abc123", nickname, sex);
    }

    /** Logs in through the login screen as a person would; returns the main screen it opens. */
    protected MainActivity loginAs(State.User u) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(u.phone);
        ((EditText) login.findViewById(R.id.et_checkNo)).setText(u.password);
        if (!PrefsUtils.getBoolean("login_is_agree", false)) {
            login.findViewById(R.id.iv_protocol).performClick();
        }
        // the app ignores a tap within 800 ms (real time) of the last one, which may be an earlier test's
        pauseRealTime(850);
        login.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) next(login);
        settle(); // the main screen's start requests (own profile, recharge list, greetings) are answered first
        return main;
    }
}
