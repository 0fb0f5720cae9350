/*
 * Checks both nudges on her profile: asking her to post news and asking her to add photos. Each
 * one costs me 10 coins after a confirm dialog, and afterwards its button is disabled with 今日已提醒.
 * remindButton finds a tab's fragment in the activity and returns that tab's remind button. The
 * test nudges through each tab in turn, then reopens her profile to check that both stay disabled
 * the same day.
 */
package com.quaviro.yeliao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonEnventFragment;
import com.quaviro.yeliao.ui.user.view.person.PhotoFragment;

import org.junit.Test;

/** Job 2 (nudges): ask her to post / to add photos, paid with coins; once a day. */
public class NudgeTest extends ProfileTestBase {

    /**
     * Looks through the activity's fragments for the one of the given tab class and returns its
     * btn_remind. If no such fragment exists it throws an AssertionError naming the tab.
     */
    static TextView remindButton(PersonActivity p, Class<? extends Fragment> tab) {
        for (Fragment f : p.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.btn_remind);
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void nudgeToPostAndToAddPhotosOncePerDay() {
        State.User me = user("13800001681", "阿强", "2");
        State.User her = user("13800001682", "小美", "1");
        // 50 coins pay for two nudges of 10: 50, then 40, then 30.
        me.coins = 50;
        loginAs(me);
        PersonActivity p = ProfileViewTest.openProfile(her);

        TextView news = remindButton(p, PersonEnventFragment.class);
        TextView photo = remindButton(p, PhotoFragment.class);
        // never reminded: both buttons can be used
        assertTrue(news.isEnabled());
        assertTrue(photo.isEnabled());

        news.performClick();
        assertTrue(texts(dialogRoot()).contains("10金币"));
        dialogRoot().findViewById(R.id.btn_confirm).performClick();
        await(() -> "今日已提醒".equals(news.getText().toString()));
        assertFalse(news.isEnabled());
        assertEquals(40, me.coins);
        // The first nudge's 10 coins go to her.
        assertEquals(10, her.coins);

        photo.performClick();
        dialogRoot().findViewById(R.id.btn_confirm).performClick();
        await(() -> "今日已提醒".equals(photo.getText().toString()));
        assertEquals(30, me.coins);

        // the same day, her profile opened again shows both as done
        p.finish();
        // The reopened profile builds new views, so the disabled buttons must come from stored
        // state rather than from the closed screen.
        PersonActivity again = ProfileViewTest.openProfile(her);
        assertFalse(remindButton(again, PersonEnventFragment.class).isEnabled());
        assertFalse(remindButton(again, PhotoFragment.class).isEnabled());
    }
}
