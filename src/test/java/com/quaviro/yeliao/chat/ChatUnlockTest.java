/*
 * Tests unlocking private media that the peer sent in a chat, priced by her "Secretphoto" and
 * "Secretvideo" profile values. Each test builds two users in the backend state, opens the chat
 * from the base class and delivers files with receiveFile. It then taps a message row, picks a
 * button in the privilege dialog and checks both users' coin balances and the next started
 * activity. nextScreen consumes the queued start intent, so each check sees only the starts made
 * after the previous one.
 */
package com.quaviro.yeliao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: a private picture or video the peer sent, unlocked with coins at the prices she set, then viewed. */
public class ChatUnlockTest extends ChatTestBase {

    /**
     * Waits until the chat activity has queued a start, then takes that intent and keeps only the
     * text after the last dot of its class name, so a class "x.y.WatchVideoActivity" gives
     * "WatchVideoActivity".
     */
    private String nextScreen() {
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent i = shadowOf(chat).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a second call without a new tap
        // yields null here.
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** A file received with a message, as the SDK keeps it on the device. */
    private static String file(String name) {
        try {
            // createTempFile puts a generated part between the name and ".bin", so two calls with
            // the same name still give different paths.
            java.io.File f = java.io.File.createTempFile(name, ".bin");
            java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3});
            return f.getPath();
        } catch (java.io.IOException e) {
            // Wrapping the checked IOException in an AssertionError fails the test at once and
            // keeps throws clauses off the callers.
            throw new AssertionError(e);
        }
    }

    /** The privilege-or-coins dialog; the day's greeting dialog may open after it, so not always the latest. */
    private static Dialog privilegeDialog() {
        Dialog found = null;
        // Every shown dialog is scanned and the last showing one whose ok button reads "金币查看"
        // wins, so a greeting dialog opened later does not hide it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            android.view.View ok = d.findViewById(R.id.btn_ok);
            if (d.isShowing() && ok instanceof android.widget.TextView && "金币查看".equals(((android.widget.TextView) ok).getText().toString())) {
                found = d;
            }
        }
        // Fails with a readable message rather than a NullPointerException in payWithCoins.
        assertTrue("no privilege dialog showing", found != null);
        return found;
    }

    private void payWithCoins() {
        privilegeDialog().findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void unlocksPictureAndVideo() {
        // Prices and balance give this trace: 150 coins, picture 40, video 60.
        State.User me = user("13800000071", "阿明", "2");
        me.coins = 150;
        State.User her = user("13800000072", "小红", "1");
        her.profile.put("Secretphoto", "40");
        her.profile.put("Secretvideo", "60");
        openChat(me, her);
        waitFor(() -> her.userid.equals(PrefsUtils.getString("chatuser_userid")));
        receiveFile(her, false, file("photo"));
        receiveFile(her, true, file("video"));

        // Row 0 holds the picture and row 1 the video, in the order receiveFile delivered them.
        clickRow(0);
        payWithCoins();
        // The picture moves 40 coins, so the viewer goes 150 to 110 and the sender 0 to 40.
        waitFor(() -> me.coins == 110 && her.coins == 40);
        assertEquals(40, her.coins);
        assertEquals("WatchMessagePictureActivity", nextScreen());

        clickRow(1);
        payWithCoins();
        // The video moves 60 more: 110 minus 60 leaves 50, and 40 plus 60 gives the sender 100.
        waitFor(() -> me.coins == 50 && her.coins == 100);
        assertEquals(100, her.coins);
        assertEquals("WatchVideoActivity", nextScreen());
        // The "money" pref holds the balance as decimal text, so it is parsed and compared as 50
        // within 0.01.
        assertEquals(50f, Float.parseFloat(PrefsUtils.getString("money")), 0.01);

        // once paid, viewing again costs nothing
        clickRow(0);
        assertEquals("WatchMessagePictureActivity", nextScreen());
        // The balance is still 50, so no second charge was made for the picture.
        assertEquals(50, me.coins);
    }

    @Test
    public void tooFewCoinsOrPrivilege() {
        State.User me = user("13800000073", "阿明", "2");
        // 99 coins against a price of 100 is one coin short.
        me.coins = 99;
        State.User her = user("13800000074", "小红", "1");
        her.profile.put("Secretphoto", "100");
        openChat(me, her);
        waitFor(() -> her.userid.equals(PrefsUtils.getString("chatuser_userid")));
        receiveFile(her, false, file("photo"));

        clickRow(0);
        payWithCoins();
        // Gives the refused request time to come back and raise its toast before the checks.
        idle(300);
        assertEquals("金币不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(99, me.coins);
        // No viewer was started, so a refused payment opens nothing.
        assertNull(shadowOf(chat).getNextStartedActivity());

        // the other choice buys the privilege instead
        clickRow(0);
        // btn_canal is the dialog's other button; it leads to the privilege purchase screen
        // instead of paying.
        privilegeDialog().findViewById(R.id.btn_canal).performClick();
        assertEquals("OpenSpecialRightAct", nextScreen());

        // a VIP sees pictures without paying
        PrefsUtils.putString("Isvip", "1");
        // With "Isvip" at "1", the tap goes straight to the viewer and no privilege dialog is
        // involved.
        clickRow(0);
        assertEquals("WatchMessagePictureActivity", nextScreen());
        // The balance is still 99, so the VIP view charged nothing.
        assertEquals(99, me.coins);
    }
}
