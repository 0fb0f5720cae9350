/*
 * Opens the profile screen for another user and for oneself and checks what each one shows. For
 * another user, that is the fields, the fan count, the follow button, three tabs and the menu. For
 * oneself, it is the edit button with its completion percentage, the hidden menu, and the
 * contribution list reached from the profile. Data is seeded in the backend state before login and
 * read back through view texts.
 */
package com.quaviro.yeliao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.info.DevoteActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

import org.junit.Test;

/** Job 1: view a profile — someone's (info, posts and album tabs) and my own (contribution list). */
public class ProfileViewTest extends ProfileTestBase {

    /**
     * Starts the profile of u and returns only once the name view shows u's nickname, which marks
     * the profile as loaded; other tests reuse it.
     */
    static PersonActivity openProfile(State.User u) {
        PersonActivity p = start(PersonActivity.class, new Intent().putExtra("id", u.userid));
        await(() -> u.nickname.equals(text(p, R.id.person_name)));
        return p;
    }

    @Test
    public void herProfileShowsInfoAndTabs() {
        State.User me = user("13800001621", "阿强", "2");
        State.User her = user("13800001622", "小美", "1");
        State.User fan = user("13800001623", "路人", "2");
        her.profile.put("Txtsign", "今天也要开心");
        her.profile.put("City", "广东省 深圳市");
        her.profile.put("Job", "设计师");
        her.profile.put("Age", "23");
        // Follow entries are "from>to" strings; this one makes the fan counter read 1, and since
        // me follows no one, the follow button offers to follow.
        state.follows.add(fan.userid + ">" + her.userid);
        loginAs(me);

        PersonActivity p = openProfile(her);
        assertEquals("ID:" + her.userid, text(p, R.id.txt_id));
        assertEquals("23", text(p, R.id.txt_age));
        assertEquals("1", text(p, R.id.fans_count));
        assertEquals("+ 关注", text(p, R.id.add_focus));
        TabLayout tabs = p.findViewById(R.id.tab_indicator);
        assertEquals(3, tabs.getTabCount());
        // Index 2 is the third of the three tabs.
        assertEquals("相册", tabs.getTabAt(2).getText().toString());
        assertEquals("今天也要开心", text(p, R.id.txt_sign));
        assertEquals("设计师", text(p, R.id.txt_job));
        assertEquals("广东省 深圳市", text(p, R.id.txt_address));
        // The menu is visible on another user's profile and GONE on one's own, as the next test
        // checks.
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_menu).getVisibility());
    }

    @Test
    public void myProfileOpensMyContributionList() {
        State.User me = user("13800001624", "小美", "1");
        State.User giver = user("13800001625", "阿强", "2");
        giver.coins = 100;
        me.profile.put("Job", "设计师");
        loginAs(me);
        // someone tipped my photo: he heads my contribution list
        State.SentGift tip = new State.SentGift();
        tip.from = giver.userid;
        tip.to = me.userid;
        tip.giftid = "";
        tip.scene = "photo";
        tip.coins = 30;
        // A 30-coin tip in the photo scene from giver to me, which the contribution list must show
        // as 贡献值 30.
        state.sentGifts.add(tip);

        PersonActivity p = openProfile(me);
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_edit).getVisibility());
        assertEquals("编辑资料（22%）", text(p, R.id.tv_edit)); // name and job: 2 of the edit screen's 9 fields
        assertEquals(View.GONE, p.findViewById(R.id.ll_menu).getVisibility());
        // Opening one's own profile also leaves the nickname stored under login_nickname.
        assertEquals("小美", PrefsUtils.getString("login_nickname"));

        p.findViewById(R.id.devote_layout).performClick();
        DevoteActivity dev = (DevoteActivity) next(p);
        android.widget.ListView list = dev.findViewById(R.id.listView);
        // Calling cell(list, 0) on each poll forces a layout, so rows exist before their texts are
        // read.
        await(() -> { cell(list, 0); return texts(list).contains("阿强"); });
        assertTrue(texts(list).contains("贡献值 30"));
        assertTrue(texts(list).contains("男 0"));
    }
}
