/*
 * Checks three profile limits against the backend state. A basic-privilege user who picks three
 * private photos is refused, and no photo changes. A goddess application without an album is
 * refused, and no status is set. An empty or over-long nickname and an over-size avatar are
 * rejected, and the stored user stays as it was. Each test builds its user, logs in, starts the
 * screen, drives it by clicks, and then reads the latest toast and the backend state.
 */
package com.quaviro.yeliao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.info.EditNameAct;
import com.quaviro.yeliao.ui.user.view.info.EditPersonalAct;
import com.quaviro.yeliao.ui.user.view.info.GoddessApplyActivity;
import com.quaviro.yeliao.ui.user.view.photo.PrivatePhotoGridActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** The rules the profile jobs rest on: privilege limits, application checks, name and avatar limits. */
public class ProfileRulesTest extends ProfileTestBase {

    @Test
    public void basicPrivilegeKeepsAtMostTwoPrivatePhotos() {
        State.User me = user("13800001691", "小美", "1");
        me.profile.put("Isvip", "1");
        // The user has Isvip set and three photos, one more than the two that the refusal toast
        // says basic privilege allows.
        for (int i = 0; i < 3; i++) BigPhotoTest.photoOf(state, me, "p" + i + ".jpg");
        loginAs(me);
        PrivatePhotoGridActivity priv = start(PrivatePhotoGridActivity.class, new Intent().putExtra("userId", me.userid));
        GridView g = priv.findViewById(R.id.pic_gridview);
        // The grid reports four entries for three photos; the test toggles cells 1 to 3 and leaves
        // cell 0 untouched.
        await(() -> cells(g) == 4);
        for (int i = 1; i <= 3; i++) cell(g, i).performClick();
        priv.findViewById(R.id.btn_ok).performClick();
        idle(300);
        assertEquals("普通特权只能设置2张私密照", ShadowToast.getTextOfLatestToast());
        // Every photo still has priv "0", so the refused request changed none of them.
        for (State.Photo p : state.photos.values()) assertEquals("0", p.priv);

        // nothing picked
        for (int i = 1; i <= 3; i++) cell(g, i).performClick();
        // Clicking the same three cells again toggles them off, so OK now runs with an empty
        // selection.
        priv.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择照片", toast());
    }

    @Test
    public void goddessApplicationNeedsAnAlbum() {
        State.User me = user("13800001692", "小美", "1");
        me.icon = "/upload/me.jpg";
        me.profile.put("Txtsign", "你好");
        me.profile.put("City", "广东省 深圳市");
        me.profile.put("Birthday", "2000-1-1");
        me.profile.put("Isauth", "1");
        loginAs(me);
        GoddessApplyActivity apply = start(GoddessApplyActivity.class, null);
        // Personal data is complete but no photo exists, so the photo row still offers to finish
        // while the personal row reads done.
        await(() -> "去完成".equals(text(apply, R.id.photo_text)));
        assertEquals("已完成", text(apply, R.id.personal_text));
        apply.findViewById(R.id.btn_ok).performClick();
        assertEquals("您还没有上传相册哦", toast());
        // No Goddesstatus key was written, which shows the application was never stored.
        assertNull(me.profile.get("Goddesstatus"));
    }

    @Test
    public void nicknameAndAvatarLimits() throws Exception {
        State.User me = user("13800001693", "小美", "1");
        loginAs(me);
        EditNameAct name = start(EditNameAct.class, new Intent().putExtra("name", "小美"));
        EditText ed = name.findViewById(R.id.ed_name);
        ed.setText("");
        name.findViewById(R.id.complete).performClick();
        assertEquals("昵称不能为空", toast());
        // Nine characters, one over the eight-character limit that the toast names.
        ed.setText("一二三四五六七八九");
        name.findViewById(R.id.complete).performClick();
        assertEquals("您输入的昵称过长（限8个字符）！", toast());
        idle(300);
        // Once the refusals have settled, the nickname is still the original.
        assertEquals("小美", me.nickname);

        grantMediaPermissions();
        EditPersonalAct edit = EditProfileTest.openEditor(me);
        File big = image("big.jpg");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 5 * 1024 * 1024 + 1 = 5,242,881 bytes, one byte over 5 MiB, so the file is rejected
            // by size alone.
            f.setLength(5 * 1024 * 1024 + 1);
        }
        edit.findViewById(R.id.edit_header).performClick();
        clickText(dialogRoot(), "从相册选择");
        pick(edit, true, big);
        assertEquals("图片过大，请重新选择", toast());
        idle(300);
        // The icon is unchanged after the refusal, so nothing replaced the avatar.
        assertEquals("", me.icon);
    }
}
