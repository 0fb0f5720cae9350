/*
 * Checks the shared log-in path end to end: a user added on the server logs in through the login
 * screen, and the userid and Token prefs then hold the server's values.
 */
package com.quaviro.yeliao;

import static org.junit.Assert.assertEquals;

import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.ui.home.MainActivity;

import org.junit.Test;

public class LoginSmokeTest extends AppTestBase {
    @Test
    public void logsIn() {
        State.User u = user("13800000001", "小明", "1");
        MainActivity main = loginAs(u);
        assertEquals(u.userid, PrefsUtils.getString("userid"));
        assertEquals(u.token, PrefsUtils.getString("Token"));
        main.finish();
    }
}
