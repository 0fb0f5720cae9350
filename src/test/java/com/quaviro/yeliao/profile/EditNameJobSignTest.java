/*
 * Edits nickname, job and signature through the profile editor and checks each new value in
 * backend state and on the editor's rows; the nickname is also checked in the saved prefs. It also
 * checks that a nickname already used by another user is refused and the old one kept. The edit
 * helper runs one full round trip: tap the row, keep the started intent, type into the child
 * screen, press complete, and, when the child finishes, hand its result back with receiveResult,
 * because Robolectric does not deliver activity results by itself. The signature goes through the
 * same steps inline, since it first picks one of the server's suggestions.
 */
package com.quaviro.yeliao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.info.EditPersonalAct;

import org.junit.Test;

/** Job 5: edit nickname, job and signature from the profile editor; a taken nickname is refused. */
public class EditNameJobSignTest extends ProfileTestBase {

    /** Opens the row's editor, types, saves, and hands its result back to the profile editor. */
    private static Activity edit(EditPersonalAct editor, int row, String value) {
        // Clears earlier toasts so the wait below only matches a toast from this edit, not one
        // left over from the previous edit.
        org.robolectric.shadows.ShadowToast.reset();
        editor.findViewById(row).performClick();
        // The started intent is kept here so the result can be matched to this request in
        // receiveResult.
        Intent asked = shadowOf(editor).peekNextStartedActivity();
        Activity a = next(editor);
        ((EditText) a.findViewById(R.id.ed_name)).setText(value);
        a.findViewById(R.id.complete).performClick();
        // Waits for either outcome: the screen finishing (saved) or a toast that mentions 昵称
        // (refused); && binds tighter than ||, so the toast null check guards the contains call.
        await(() -> a.isFinishing() || toast() != null && toast().contains("昵称"));
        // Only a finished screen has a result to return; a refused edit stays open and is returned
        // so the caller can close it.
        if (a.isFinishing()) {
            shadowOf(editor).receiveResult(asked, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        }
        return a;
    }

    @Test
    public void nicknameJobAndSignature() {
        State.User me = user("13800001661", "小美", "1");
        user("13800001662", "阿强", "2");
        loginAs(me);
        EditPersonalAct editor = EditProfileTest.openEditor(me);

        // The other seeded user already has this nickname, so the save is refused and my nickname
        // stays as it was.
        Activity taken = edit(editor, R.id.edit_name, "阿强");
        assertEquals("存在同名昵称", toast());
        assertEquals("小美", me.nickname);
        taken.finish();

        edit(editor, R.id.edit_name, "小美美");
        assertEquals("小美美", me.nickname);
        // A new nickname is also written to the login_nickname pref, not just to the backend.
        assertEquals("小美美", PrefsUtils.getString("login_nickname"));
        assertEquals("小美美", text(editor, R.id.txt_name));

        edit(editor, R.id.edit_job, "设计师");
        // The job is stored in the profile map under the key "Job".
        assertEquals("设计师", me.profile.get("Job"));
        assertEquals("设计师", text(editor, R.id.txt_job));

        // the signature screen offers the server's suggestions
        editor.findViewById(R.id.edit_sign).performClick();
        Intent asked = shadowOf(editor).peekNextStartedActivity();
        Activity sign = next(editor);
        ListView suggestions = sign.findViewById(R.id.sign_list);
        await(() -> { cell(suggestions, 0); return texts(suggestions).contains("慢慢来，比较快"); });
        suggestions.performItemClick(null, 3, 3); // the third suggestion, after the list's header
        assertEquals("慢慢来，比较快", ((EditText) sign.findViewById(R.id.ed_name)).getText().toString());
        sign.findViewById(R.id.complete).performClick();
        await(sign::isFinishing);
        shadowOf(editor).receiveResult(asked, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        // The chosen suggestion is stored under "Txtsign" only after the result is handed back to
        // the editor.
        assertEquals("慢慢来，比较快", me.profile.get("Txtsign"));
        assertEquals("慢慢来，比较快", text(editor, R.id.txt_sign));
        // The counter shows the suggestion's 7 characters (three, a comma, three) against a limit
        // of 32.
        assertTrue(texts(sign.getWindow().getDecorView()).contains("7/ 32"));
    }
}
