package com.quaviro.yeliao.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.login.view.LoginActivity;

import com.meihu.PrefsUtils;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** The account screens' common steps: typing, tapping, the latest toast, the protocol links. */
abstract class AccountTestBase extends AppTestBase {

    /** Prefs live in a static across tests: each test starts as a fresh install (consent given). */
    @Before
    public void freshPrefs() {
        PrefsUtils.clear();
        PrefsUtils.getPreferences().edit().remove("login_is_agree").remove("login_phone").remove("login_password").commit();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap, a second after the previous one. */
    static void tap(Activity a, int id) {
        idle(1000);
        a.findViewById(id).performClick();
    }

    /** A tap on a submit button, after the app's 800 ms double-tap guard (real time) has passed. */
    static void submit(Activity a) {
        pauseRealTime(850);
        tap(a, R.id.btn_ok);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    static boolean started(Activity a) {
        return shadowOf(a).peekNextStartedActivity() != null;
    }

    static String nextName(Activity a) {
        return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the n-th link of a text view, as a finger on the underlined words would. */
    static void tapLink(TextView tv, int n) {
        ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(0, tv.getText().length(), ClickableSpan.class);
        spans[n].onClick(tv);
    }

    /** The login screen, agreement ticked, phone and password typed. */
    static LoginActivity loginScreen(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_checkNo, password);
        login.findViewById(R.id.iv_protocol).performClick(); // tick the agreement
        return login;
    }
}
