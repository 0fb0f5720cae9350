/*
 * Runs the app without a device under Robolectric, starting from its launcher entry, and reports
 * the screen it ends on. It starts the local backend, stores its URL in pref "host" and builds the
 * launch activity. It then lets the main looper run 1.5 s of clock and builds the activity the
 * current one started, repeating until none was started or 10 hops have passed. It prints the
 * backend URL, the final activity class, the visible texts in its window and, if a dialog is
 * showing, that dialog's texts.
 */
package com.quaviro.yeliao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meihu.PrefsUtils;
import com.quaviro.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Not a test: scripts/start.sh runs it. Starts the backend stand-in, points pref "host" at it,
 * launches the manifest's launcher activity as Android would, follows the screens it opens and
 * prints the one reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer().start();
        // Set before any activity is built, so the first requests already go to this server.
        PrefsUtils.putString("host", server.url());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // At most 10 screens are followed, so screens that keep starting one another still end the
        // run.
        for (int i = 0; i < 10; i++) {
            // Advances the looper's clock without real waiting, letting delayed navigation such as
            // a start screen's timer fire.
            shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                break;
            }
            current = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("backend: " + server.url());
        System.out.println("screen: " + current.getClass().getName());
        System.out.println("texts: " + texts(current.getWindow().getDecorView()));
        // Only the most recent dialog is looked at, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        server.stop();
    }

    /**
     * Depth-first in child order. A view that is INVISIBLE or GONE hides its whole subtree, and
     * TextViews with empty text add nothing.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
