/*
 * Checks that the panel's shop entry finishes the chat and starts ShoppingMainActivity, and that
 * the shop's laid-out screen comes to show the "香薰蜡烛" product.
 */
package com.quaviro.yeliao.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaviro.backend.State;
import com.quaviro.yeliao.ui.shopping.ShoppingMainActivity;

import org.junit.Test;

/** Job 5: the panel's shop action opens the mall and closes the chat. */
public class ChatShopTest extends ChatTestBase {

    @Test
    public void opensShop() {
        State.User me = user("13800000051", "阿明", "2");
        State.User her = user("13800000052", "小红", "1");
        openChat(me, her);

        clickAction("商城");
        assertTrue(chat.isFinishing());
        Activity shop = next(chat);
        assertTrue(shop instanceof ShoppingMainActivity);
        // The product list loads later, so the shop is laid out again on each check until the name
        // shows.
        waitFor(() -> texts(layout(shop.getWindow().getDecorView())).contains("香薰蜡烛"));
        assertTrue(texts(layout(shop.getWindow().getDecorView())).contains("香薰蜡烛"));
    }
}
