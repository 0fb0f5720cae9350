/*
 * Checks that a short recording made on CaptureVideoActivity2 is returned to its caller. The
 * output path goes in through the intent, two taps start and stop recording, and confirming the
 * dialog finishes the screen with RESULT_OK. The result intent carries the same path and a
 * duration of at least a second, and the file is expected to hold real data.
 */
package com.quaviro.yeliao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.netease.nim.uikit.business.session.activity.CaptureVideoActivity2;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Job 9: a short video recorded on the recording stand-in comes back to the caller with its duration. */
public class ChatCaptureVideoTest extends AppTestBase {

    @Test
    public void recordsAndReturnsVideo() throws Exception {
        // The name is unique within the temp folder, so separate runs never share a file, and the
        // file does not exist until the recorder writes it.
        File out = new File(File.createTempFile("capture", "").getParentFile(), "capture_" + System.nanoTime() + ".mp4");
        // as PublishEventAct starts it (CaptureVideoActivity2.start(activity, path, requestCode))
        Intent intent = new Intent().putExtra(CaptureVideoActivity2.EXTRA_DATA_FILE_NAME, out.getPath());
        CaptureVideoActivity2 capture = Robolectric.buildActivity(CaptureVideoActivity2.class, intent).setup().get();

        capture.findViewById(R.id.record_btn).performClick();
        // More than a second passes on both the real clock and the looper clock before the second
        // tap, and the duration check at the end relies on this.
        Thread.sleep(1200);
        idle(1000);
        capture.findViewById(R.id.record_btn).performClick();
        idle(100);

        // Stopping the recording brings up a dialog, and its positive button accepts the clip.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(out.getPath(), result.getStringExtra(CaptureVideoActivity2.EXTRA_DATA_FILE_NAME));
        assertTrue(result.getLongExtra("duration", 0) >= 1000);
        // The file must be larger than 10 * 1024 = 10240 bytes.
        assertTrue(out.length() > 10 * 1024);
    }
}
