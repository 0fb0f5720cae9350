/*
 * Edits my own profile field by field and checks the backend's stored value against the editor row
 * after each step: the avatar comes from the album picker and is uploaded, then city, height and
 * birthday are chosen in popups, then abilities are chosen on a separate screen whose result is
 * handed back by hand, and last a voice intro is recorded and uploaded. openEditor is also used by
 * other tests, and confirmPopup presses a button in whichever popup was opened last. The steps run
 * one after another on the same editor, so each one waits for its own save before the next row is
 * tapped.
 */
package com.quaviro.yeliao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quaviro.backend.State;
import com.quaviro.backend.Upload;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.info.EditPersonalAct;
import com.quaviro.yeliao.ui.user.view.info.GoddessAbilityActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 4: edit my profile — avatar from the picker, city, height, birthday, abilities, voice intro. */
public class EditProfileTest extends ProfileTestBase {

    /**
     * Opens my profile, taps edit, and waits until the editor's name row shows my nickname; that
     * shows the editor has loaded my data before any row is used.
     */
    static EditPersonalAct openEditor(State.User me) {
        PersonActivity p = ProfileViewTest.openProfile(me);
        p.findViewById(R.id.nav_tv_edit).performClick();
        EditPersonalAct edit = (EditPersonalAct) next(p);
        await(() -> me.nickname.equals(text(edit, R.id.txt_name)));
        return edit;
    }

    /**
     * Presses a button in the most recent PopupWindow the app showed, then idles 50 ms. The row
     * that opens the popup must already have been tapped, or an older popup would be used.
     */
    private static void confirmPopup(int buttonId) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(buttonId).performClick();
        idle(50);
    }

    @Test
    public void editAvatarCityHeightBirthdayAbilitiesAndVoice() throws Exception {
        State.User me = user("13800001651", "小美", "1");
        loginAs(me);
        // Media permissions are granted before the picker is used.
        grantMediaPermissions();
        EditPersonalAct edit = openEditor(me);

        // avatar: album, 1:1 crop, compressed
        edit.findViewById(R.id.edit_header).performClick();
        clickText(dialogRoot(), "从相册选择");
        pick(edit, true, image("head.jpg"));
        await(() -> !me.icon.isEmpty());
        // The newest upload must be the avatar: its url becomes my icon and it was sent in the
        // "pic" field.
        Upload up = state.uploads.get(state.uploads.size() - 1);
        assertEquals(me.icon, up.url);
        assertEquals("pic", up.field);

        edit.findViewById(R.id.edit_address).performClick();
        // Confirming without changing anything accepts the picker's default, which the test
        // expects to be 广东省 深圳市.
        confirmPopup(R.id.btn_myinfo_sure);
        // Waits until both the backend and the row match, since the save and the row update may
        // arrive separately.
        await(() -> me.profile.containsKey("City") && me.profile.get("City").equals(text(edit, R.id.txt_adress)));
        assertEquals("广东省 深圳市", me.profile.get("City"));
        assertEquals("广东省 深圳市", text(edit, R.id.txt_adress));

        edit.findViewById(R.id.edit_height).performClick();
        confirmPopup(R.id.btn_submit);
        await(() -> me.profile.containsKey("Height") && me.profile.get("Height").equals(text(edit, R.id.txt_height)));
        // Only the "CM" suffix is checked, since the default height is not fixed by this test.
        assertTrue(me.profile.get("Height").endsWith("CM"));
        assertEquals(me.profile.get("Height"), text(edit, R.id.txt_height));

        edit.findViewById(R.id.edit_birthday).performClick();
        confirmPopup(R.id.btn_submit);
        await(() -> me.profile.containsKey("Birthday") && me.profile.get("Birthday").equals(text(edit, R.id.txt_birthday)));
        assertEquals(me.profile.get("Birthday"), text(edit, R.id.txt_birthday));
        // Saving a birthday must also fill in Age.
        assertFalse(me.profile.get("Age").isEmpty());

        // abilities: the list comes from the server; pick 聊天 and 哄睡
        edit.findViewById(R.id.rl_chat_ability).performClick();
        Intent asked = shadowOf(edit).peekNextStartedActivity();
        GoddessAbilityActivity ability = (GoddessAbilityActivity) next(edit);
        ListView labels = ability.findViewById(R.id.listview);
        await(() -> labels.getAdapter() != null && labels.getAdapter().getCount() > 0);
        clickText(cell(labels, 0), "聊天");
        clickText(cell(labels, 1), "哄睡");
        ability.findViewById(R.id.right_confirm).performClick();
        // The confirm button finishes the screen at once, so no wait is needed before handing its
        // result back.
        assertTrue(ability.isFinishing());
        shadowOf(edit).receiveResult(asked, shadowOf(ability).getResultCode(), shadowOf(ability).getResultIntent());
        await(() -> me.profile.containsKey("Goddesability") && me.profile.get("Goddesability").equals(text(edit, R.id.txt_chat_ability)));
        // The two picked labels are joined with "/" in the order they were tapped.
        assertEquals("聊天/哄睡", me.profile.get("Goddesability"));
        assertEquals("聊天/哄睡", text(edit, R.id.txt_chat_ability));

        // voice intro: record (storage mounted), finish, upload
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        edit.findViewById(R.id.voice_get).performClick();
        View dlg = dialogRoot();
        dlg.findViewById(R.id.audio_start).performClick();
        // Half a second of recording runs before complete is pressed.
        idle(500);
        dlg.findViewById(R.id.complete_layout).performClick();
        await(() -> "修改语音签名成功".equals(toast()));
        // The stored voice intro is the newest upload, sent in the "voice" field.
        assertEquals(me.profile.get("Voicesign"), state.uploads.get(state.uploads.size() - 1).url);
        assertEquals("voice", state.uploads.get(state.uploads.size() - 1).field);
    }
}
