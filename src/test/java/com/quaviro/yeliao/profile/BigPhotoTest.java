/*
 * Drives a viewer through liking and then tipping a photo in another user's album, and checks that
 * backend state, the big-photo screen and the saved prefs agree. photoOf puts a photo record into
 * the shared State under a fresh id. openFirstPhoto taps the first cell of the nested album grid,
 * and layout measures and lays out a view so its list children can be clicked. The test seeds both
 * users and a coin balance, logs in as the viewer and opens her profile. It then opens the photo,
 * likes it, and tips it, in that order.
 */
package com.quaviro.yeliao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.ui.user.view.photo.ShowBigImgActivity;

import org.junit.Test;

/** Job 8: a big photo from someone's album — like it, and tip it with coins. */
public class BigPhotoTest extends ProfileTestBase {

    /**
     * Builds a photo owned by the given user, with small and large pointing at the same upload
     * path. It registers the photo in st.photos under its new id and returns the same object, so a
     * test can later read likes and gifts straight from it.
     */
    static State.Photo photoOf(State st, State.User owner, String name) {
        State.Photo p = new State.Photo();
        p.picid = st.newId();
        p.userid = owner.userid;
        p.small = "/upload/" + name;
        p.large = "/upload/" + name;
        p.datetime = "2026-12-01";
        st.photos.put(p.picid, p);
        return p;
    }

    /** Opens her profile on the album tab and taps her first photo, as a viewer would. */
    static ShowBigImgActivity openFirstPhoto(PersonActivity person) {
        RecyclerView list = person.findViewById(R.id.pic_list);
        // Waiting for a non-empty adapter first means the row read by getChildAt(0) below can
        // exist once the list is laid out.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The outer list only creates its row views after measure and layout, so it is laid out
        // before the first row's inner grid is fetched; the grid is then laid out the same way
        // before its first cell is clicked.
        layout(list);
        RecyclerView grid = list.getChildAt(0).findViewById(R.id.pic_grid);
        layout(grid);
        grid.getChildAt(0).performClick();
        // The cast fails if the tap started any activity other than ShowBigImgActivity.
        return (ShowBigImgActivity) next(person);
    }

    /**
     * Measures at exactly 1080 by 1920 and lays out at the origin, so a RecyclerView builds its
     * children without being attached to a window.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void likeAndTipHerPhoto() {
        State.User me = user("13800001611", "阿强", "2");
        State.User her = user("13800001612", "小美", "1");
        // 2000 is the starting balance that every coin assertion below subtracts from.
        me.coins = 2000;
        State.Photo p = photoOf(state, her, "p1.jpg");
        loginAs(me);

        PersonActivity person = start(PersonActivity.class, new Intent().putExtra("id", her.userid).putExtra("position", 2));
        ShowBigImgActivity big = openFirstPhoto(person);
        // Exactly one photo was seeded for her, so the counter reads position 1 of 1.
        assertEquals("1/1", text(big, R.id.count_photo));

        big.findViewById(R.id.check_like).performClick();
        await(() -> "1".equals(text(big, R.id.txt_like)));
        // The like is checked on the seeded photo object itself, after the screen's like count
        // turns to "1".
        assertTrue(p.likes.contains(me.userid));
        assertEquals(View.VISIBLE, big.findViewById(R.id.check_like_ok).getVisibility());

        // tip: the dialog rolls an amount; confirm the one it shows
        big.findViewById(R.id.gift_click).performClick();
        // The idle gives the tip dialog time to show its rolled amount before the text is read.
        idle(3200);
        ViewGroup dlg = (ViewGroup) dialogRoot();
        TextView shown = dlg.findViewById(R.id.rewardText);
        // Re-rolls while the amount is 0, because a zero tip would leave both balances unchanged
        // and the transfer checks could not tell it from no transfer.
        while ("0".equals(shown.getText().toString())) {
            dlg.findViewById(R.id.btn_reset).performClick();
            idle(3200);
        }
        int amount = Integer.parseInt(shown.getText().toString());
        dlg.findViewById(R.id.btn_confirm).performClick();
        await(() -> "送礼成功".equals(toast()));
        // With a roll of 30, my balance goes from 2000 to 1970, she gets 30, and the photo's gift
        // count and the screen both read 1.
        assertEquals(2000 - amount, me.coins);
        assertEquals(amount, her.coins);
        assertEquals(1, p.gifts);
        assertEquals("1", text(big, R.id.txt_gift));
        // The "money" pref must hold the same new balance as text, e.g. "1970".
        assertEquals(String.valueOf(2000 - amount), PrefsUtils.getString("money"));
    }
}
