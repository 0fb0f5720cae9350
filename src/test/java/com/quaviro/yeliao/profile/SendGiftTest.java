/*
 * Sends gifts from another user's profile through the gift screen. It checks that coins move in
 * the backend state, on screen and in preferences, and that a gift dearer than the balance opens a
 * dialog and moves nothing. The gift screen is reached from the profile's gift button, and gifts
 * are found in the menu by title.
 */
package com.quaviro.yeliao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.pay.view.RechargeMoneyAct2;
import com.quaviro.yeliao.ui.user.view.info.SendGiftActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

import org.junit.Test;

/** Job 3: send a gift from a profile; coins move, and too few coins opens the pay dialog. */
public class SendGiftTest extends ProfileTestBase {

    /**
     * After BigPhotoTest.layout, searches the menu's current child views for the one whose
     * gift_name equals title and returns its grid_layout; a gift whose view is not among the
     * children counts as missing.
     */
    static View giftCell(RecyclerView menu, String title) {
        BigPhotoTest.layout(menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView name = menu.getChildAt(i).findViewById(R.id.gift_name);
            if (name != null && title.equals(name.getText().toString())) return menu.getChildAt(i).findViewById(R.id.grid_layout);
        }
        throw new AssertionError("no gift " + title);
    }

    @Test
    public void giftMovesCoinsAndShortBalanceAsksToPay() {
        State.User me = user("13800001641", "阿强", "2");
        State.User her = user("13800001642", "小美", "1");
        // The sender starts with 30 coins.
        me.coins = 30;
        loginAs(me);
        PersonActivity p = ProfileViewTest.openProfile(her);
        p.findViewById(R.id.img_btn).performClick();
        SendGiftActivity gifts = (SendGiftActivity) next(p);
        assertEquals("小美", text(gifts, R.id.txt_name));
        assertEquals("30", text(gifts, R.id.money_count));
        RecyclerView menu = gifts.findViewById(R.id.recycler_menu);
        await(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);

        giftCell(menu, "玫瑰").performClick();
        // The rose takes the sender from 30 to 20 and leaves the recipient at 10.
        await(() -> her.coins == 10 && me.coins == 20);
        assertEquals(20, me.coins);
        await(() -> "20".equals(text(gifts, R.id.money_count)));
        // The new balance is also written to the money preference.
        assertEquals("20", PrefsUtils.getString("money"));

        // the recharge screen (its button on this page) leaves the packages the pay dialog offers
        gifts.findViewById(R.id.gif_id).performClick();
        RechargeMoneyAct2 recharge = (RechargeMoneyAct2) next(gifts);
        idle(1000);
        recharge.finish();
        giftCell(menu, "爱心").performClick(); // 52 coins
        // 52 is more than the balance of 20, so the dialog shows and neither balance changes.
        assertTrue(texts(dialogRoot()).contains("金币不足，无法送礼"));
        assertEquals(20, me.coins);
        assertEquals(10, her.coins);
    }
}
