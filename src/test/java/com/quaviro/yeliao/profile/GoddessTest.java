/*
 * Tests the goddess flow from my own profile. The first test seeds a complete profile and one
 * photo so that the apply page shows its photo, personal and video rows as done and only the
 * abilities row open; it picks one ability, submits, and expects status "2" in the backend and in
 * the prefs. The second sets Goddess "2" with 1600 points and expects the same level name on the
 * profile and the grade page. The third has no Goddess value and 900 points, reaches the grade
 * page through the turn page, and expects the not-yet level and a progress bar at 30.
 */
package com.quaviro.yeliao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.info.GoddessAbilityActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessApplyActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessGradeActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessTurnActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

import org.junit.Test;

/** Job 6: chat abilities and the goddess application, from my own profile. */
public class GoddessTest extends ProfileTestBase {

    @Test
    public void applyWithAbilitiesThenUnderReview() {
        State.User me = user("13800001671", "小美", "1");
        // These fields and the photo are seeded before login, so that the apply page finds its
        // first three rows complete.
        me.icon = "/upload/me.jpg";
        me.profile.put("Txtsign", "你好");
        me.profile.put("City", "广东省 深圳市");
        me.profile.put("Birthday", "2000-1-1");
        me.profile.put("Isauth", "1");
        BigPhotoTest.photoOf(state, me, "a.jpg");
        loginAs(me);

        PersonActivity p = ProfileViewTest.openProfile(me);
        assertEquals("成为女神", text(p, R.id.goddess));
        p.findViewById(R.id.goddess_layout).performClick();
        GoddessTurnActivity turn = (GoddessTurnActivity) next(p);
        turn.findViewById(R.id.btn_ok).performClick();
        GoddessApplyActivity apply = (GoddessApplyActivity) next(turn);
        await(() -> "已完成".equals(text(apply, R.id.photo_text)));
        assertEquals("已完成", text(apply, R.id.personal_text));
        assertEquals("已完成", text(apply, R.id.video_auth_text));
        assertEquals("去完成", text(apply, R.id.review_chat_text));

        apply.findViewById(R.id.rl_review_chat).performClick();
        Intent asked = shadowOf(apply).peekNextStartedActivity();
        GoddessAbilityActivity ability = (GoddessAbilityActivity) next(apply);
        ListView labels = ability.findViewById(R.id.listview);
        clickText(cell(labels, 0), "唱歌");
        ability.findViewById(R.id.right_confirm).performClick();
        // The picked ability reaches the apply page only through this hand-delivered result, which
        // then shows it on the abilities row.
        shadowOf(apply).receiveResult(asked, shadowOf(ability).getResultCode(), shadowOf(ability).getResultIntent());
        assertEquals("唱歌", text(apply, R.id.review_chat_text));

        apply.findViewById(R.id.btn_ok).performClick();
        await(() -> "审核中".equals(text(apply, R.id.success_text)));
        // Submitting stores status "2" and the chosen ability, and the page shows 审核中.
        assertEquals("2", me.profile.get("Goddesstatus"));
        assertEquals("唱歌", me.profile.get("Goddesability"));
        assertEquals("2", PrefsUtils.getString("Goddesstatus"));
    }

    @Test
    public void gradeShowsMyGoddessValue() {
        State.User me = user("13800001672", "小美", "1");
        me.profile.put("Goddess", "2");
        // With Goddess "2", both the profile and the grade page name the level 铜牌女神, and the grade
        // page shows the 1600 points.
        me.profile.put("Goddessval", "1600");
        loginAs(me);
        PersonActivity p = ProfileViewTest.openProfile(me);
        assertEquals("铜牌女神", text(p, R.id.goddess));
        p.findViewById(R.id.goddess_layout).performClick();
        GoddessGradeActivity grade = (GoddessGradeActivity) next(p);
        assertEquals("铜牌女神", text(grade, R.id.goddess_type));
        assertTrue(text(grade, R.id.goddess_zhi).contains("1600"));
    }

    /** A woman not yet a goddess, 900 points under review, opens the levels from the turn page:
     *  her level, what the first level asks, and 900 of 3000 on the bar. */
    @Test
    public void notYetGoddessOpensTheLevelsFromTheTurnPage() {
        State.User me = user("13800001673", "小美", "1");
        me.profile.put("Goddessval", "900");
        loginAs(me);
        PersonActivity p = ProfileViewTest.openProfile(me);
        assertEquals("成为女神", text(p, R.id.goddess));
        p.findViewById(R.id.goddess_layout).performClick();
        GoddessTurnActivity turn = (GoddessTurnActivity) next(p);
        turn.findViewById(R.id.btn_level).performClick();
        GoddessGradeActivity grade = (GoddessGradeActivity) next(turn);
        assertEquals("未成为女神", text(grade, R.id.goddess_type));
        assertEquals("申请成为女神，审核通过后即为普通女神", text(grade, R.id.goddess_zhi));
        // 900 of 3000 points gives 900 * 100 / 3000 = 30 on the bar.
        assertEquals(30, ((android.widget.ProgressBar) grade.findViewById(R.id.groddress_progress)).getProgress());
    }
}
