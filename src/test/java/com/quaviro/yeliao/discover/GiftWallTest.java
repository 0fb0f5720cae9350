/*
 * Tests the top of the discover home. One gift sent in the backend state must appear in the
 * marquee RecyclerView. The banner WebView must load a welcome page URL that carries the viewer's
 * token and an "sid" parameter.
 */
package com.quaviro.yeliao.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.view.DiscoverFragmentMain2;

import org.junit.Test;

public class GiftWallTest extends DiscoverTestBase {

    /** Job 1: the discover home shows the gifts given as a marquee and the signed banner page. */
    @Test
    public void giftWallAndBanner() {
        State.User her = user("13800000002", "小美", "1");
        State.User bob = user("13800000003", "阿宝", "2");
        State.User me = user("13800000001", "阿强", "2");
        // One gift, id "3", from him to her in scene "1", so the wall has one entry to show.
        State.SentGift g = new State.SentGift();
        g.from = bob.userid;
        g.to = her.userid;
        g.giftid = "3";
        g.scene = "1";
        g.number = 1;
        state.sentGifts.add(g);

        DiscoverFragmentMain2 d = openDiscover(me);
        RecyclerView wall = d.getView().findViewById(R.id.upview);
        // The wall counts as shown only once it is visible and its adapter holds at least one
        // item.
        waitFor(() -> wall.getVisibility() == View.VISIBLE && count(wall) > 0);
        assertEquals(View.VISIBLE, wall.getVisibility());
        assertEquals(View.VISIBLE, d.getView().findViewById(R.id.ll_content).getVisibility());
        WebView banner = d.getView().findViewById(R.id.webView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        String url = shadowOf(banner).getLastLoadedUrl();
        // Only the prefix is checked, because the "sid" value comes after it.
        assertTrue(url, url.startsWith(server.url() + "/static/banner/welcome.html?token=" + me.token + "&sid="));
    }
}
