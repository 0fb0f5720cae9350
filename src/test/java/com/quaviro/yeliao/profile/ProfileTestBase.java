/*
 * Shared helpers for Robolectric profile-screen tests: they start activities, grant permissions,
 * find and click views by their text, lay out lists so their rows exist, and answer the image
 * picker with a result built by PictureSelector. A typical test starts a screen, opens a dialog
 * and uses clickText on dialogRoot, then calls pick with the activity that launched the picker. It
 * checks the outcome through toast and text.
 */
package com.quaviro.yeliao.profile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.quaviro.yeliao.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Profile screens: helpers to read views, click by text, and answer the picture picker. */
public abstract class ProfileTestBase extends AppTestBase {

    /** waitFor, then fails when the condition still does not hold. */
    protected static void await(java.util.function.BooleanSupplier cond) {
        // The start time is kept so that the failure message can report how long the wait lasted.
        long t = System.currentTimeMillis();
        waitFor(cond);
        // waitFor can return without the condition holding, so the condition is checked once more
        // and turned into a failure that carries the latest toast.
        if (!cond.getAsBoolean()) {
            throw new AssertionError("condition not reached in " + (System.currentTimeMillis() - t) + " ms; toast: " + toast());
        }
    }

    protected static void grantMediaPermissions() {
        // Grants camera, storage and audio permissions on the application shadow, for tests that
        // reach the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // extras may be null; when given, its extras are copied onto an explicit intent for cls.
        if (extras != null) i.putExtras(extras);
        // setup() drives the activity through create, start and resume, so its views exist when it
        // returns.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** A small image file, as the picker/cropper would leave on the device. */
    protected static File image(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            // Writes a fixed short byte sequence; tests that need a certain size grow the file
            // afterwards.
            o.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, 5, 6, 7, 8});
        }
        return f;
    }

    /** Answers the picker `act` opened with these files, in PictureSelector's result format. */
    protected static void pick(Activity act, boolean cropped, File... files) {
        // Takes the next intent the activity started as the picker request, so a second pick for a
        // single launch finds none and fails.
        Intent asked = shadowOf(act).getNextStartedActivity();
        if (asked == null) throw new AssertionError("the picker was not opened");
        List<LocalMedia> media = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            m.setMimeType("image/jpeg");
            // With cropped set, the cut and compressed paths point at the same file, so whichever
            // path the screen reads, it gets this file.
            if (cropped) {
                m.setCut(true);
                m.setCutPath(f.getAbsolutePath());
                m.setCompressed(true);
                m.setCompressPath(f.getAbsolutePath());
            }
            media.add(m);
        }
        // Delivers RESULT_OK against the request intent, as if the picker had returned; idle then
        // lets the screen handle the result.
        shadowOf(act).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        idle(50);
    }

    static final int CHOOSE_REQUEST = PictureConfig.CHOOSE_REQUEST;

    /** Lays a list/grid out so its cells exist; returns cell i. */
    protected static View cell(AbsListView list, int i) {
        // Lays out at a fixed 1080 by 5000 pixels so the list creates its row views; i is a child
        // index among laid-out rows, not an adapter position, and past the last row getChildAt
        // gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(i);
    }

    protected static int cells(AbsListView list) {
        // Counts adapter items rather than views, and gives 0 while no adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    protected static void clickText(View root, String text) {
        View v = find(root, text);
        // The failure message lists every text found under root, which shows what was on screen.
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        v.performClick();
        idle(50);
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so only visible
        // text can match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The match is exact on the full text; the search is depth-first and returns the first hit
        // in child order.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    protected static View dialogRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails when the latest dialog has already been dismissed, and not only when no dialog was
        // ever shown.
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog showing");
        return d.getWindow().getDecorView();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity a, int id) {
        // Throws ClassCastException if id does not name a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
