/*
 * A single Robolectric test that signs in a sex "2" user with 120 coins, opens the fifth tab and
 * checks that the shown name is that user's. It then taps the home, wallet, earn and settings rows
 * in order and checks the class of each started activity. The home page receives the user id as
 * its id extra, and this user's wallet is PurseManActivity.
 */
package com.quaviro.yeliao.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.user.view.EarnMoneyActivity2;
import com.quaviro.yeliao.ui.user.view.PurseManActivity;
import com.quaviro.yeliao.ui.user.view.UserSettingActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

import org.junit.Test;

public class UserTabTest extends AppTestBase {

    /** Job 1: the user tab shows the signed-in user and opens each entry (wallet by sex). */
    @Test
    public void userTabShowsMeAndOpensEachEntry() {
        State.User me = user("13800000011", "阿杰", "2");
        me.coins = 120;
        MainActivity main = loginAs(me);
        main.findViewById(R.id.tab_lay05).performClick();
        // Half a second of idle time lets the tab load the profile before the name is read.
        idle(500);
        View tab = main.findViewById(R.id.rl_purse).getRootView();
        assertEquals("阿杰", ((TextView) tab.findViewById(R.id.txt_name)).getText().toString());

        tab.findViewById(R.id.rl_home).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(me.userid, home.getStringExtra("id"));
        tab.findViewById(R.id.rl_purse).performClick();
        assertEquals(PurseManActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.rl_earn).performClick();
        assertEquals(EarnMoneyActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.rl_setting).performClick();
        assertEquals(UserSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
