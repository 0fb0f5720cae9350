/*
 * Tests the space page of the discover tab, where each list row shows up to two user cards. Women
 * with "Ability" values 1, 3 and 5 are created. The test narrows the list with the chip for
 * ability 1, and then with the filter screen, whose ability picker returns "1,3" by activity
 * result. It ends with a voice call from a card. Every check reads the RecyclerView through count
 * and row from the base class, which lay rows out before they are read.
 */
package com.quaviro.yeliao.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.view.DisSpaceFragment;
import com.quaviro.yeliao.ui.discover.view.DiscoverFragmentMain2;
import com.netease.nim.avchatkit.activity.AVChatActivity;

import org.junit.Test;

public class ChatSpaceTest extends DiscoverTestBase {

    /**
     * Reads the nickname on one card of a row; card is R.id.card_left or R.id.card_right, since
     * each row holds two cards.
     */
    private static String name(RecyclerView.ViewHolder row, int card) {
        return ((TextView) row.itemView.findViewById(card).findViewById(R.id.tv_space_name)).getText().toString();
    }

    /** Job 2: ability chip, the filter screen with the ability picker, then a voice call from a card. */
    @Test
    public void filtersAndCallsFromACard() {
        State.User singer = user("13800000002", "歌手", "1");
        singer.profile.put("Ability", "1");
        State.User gamer = user("13800000003", "玩家", "1");
        gamer.profile.put("Ability", "3");
        gamer.profile.put("Vistatus", "1");
        State.User sleeper = user("13800000004", "哄睡", "1");
        sleeper.profile.put("Ability", "5");
        State.User me = user("13800000001", "阿强", "2");
        me.coins = 100;

        DiscoverFragmentMain2 d = openDiscover(me);
        DisSpaceFragment space = find(d.getActivity(), DisSpaceFragment.class);
        RecyclerView rv = space.getView().findViewById(R.id.lv_pl);
        // The unfiltered list must show two rows for the three women before any filter is tried.
        waitFor(() -> count(rv) == 2);
        assertEquals(2, count(rv));

        space.getView().findViewById(R.id.iv_laoke).performClick();   // ability "1"
        waitFor(() -> count(rv) == 1);
        RecyclerView.ViewHolder row = row(rv, 0);
        assertEquals("歌手", name(row, R.id.card_left));
        // With a single match, the right-hand card is made INVISIBLE rather than removed, so the
        // row keeps its shape.
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.card_right).getVisibility());

        space.getView().findViewById(R.id.choose_img).performClick();
        Activity filter = next(d.getActivity());
        // Waits until the filter screen has stored the "key_chat_ability" pref as text starting
        // with "{" before the picker is opened.
        waitFor(() -> "{".equals(com.meihu.PrefsUtils.getString("key_chat_ability", "").substring(0, 1)));
        filter.findViewById(R.id.rl_chat_ability).performClick();
        Activity picker = next(filter);
        ListView labels = picker.findViewById(R.id.listview);
        // Builds the first list row straight from the adapter, so its label views can be clicked
        // without laying out the ListView.
        View first = labels.getAdapter().getView(0, null, labels);
        first.findViewById(R.id.tv_label1).performClick();             // 唱歌
        first.findViewById(R.id.tv_label3).performClick();             // 游戏
        // Confirming after tapping labels 1 and 3 must finish the picker with RESULT_OK and
        // "abilityId" "1,3".
        picker.findViewById(R.id.right_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("1,3", picked.getStringExtra("abilityId"));
        // Robolectric does not pass results between activities itself, so the picker's result
        // intent is handed to the filter screen's onActivityResult against the request it started.
        shadowOf(filter).receiveResult(shadowOf(filter).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertEquals("唱歌/游戏", ((TextView) filter.findViewById(R.id.selectChatAbility)).getText().toString());
        // Even with ability 3 picked, the video choice plus confirm must leave only the singer's
        // card in the list.
        filter.findViewById(R.id.choose_video).performClick();
        filter.findViewById(R.id.confirm).performClick();
        waitFor(() -> count(rv) == 1 && "歌手".equals(name(row(rv, 0), R.id.card_left)));
        assertEquals("歌手", name(row(rv, 0), R.id.card_left));
        assertEquals(View.INVISIBLE, row(rv, 0).itemView.findViewById(R.id.card_right).getVisibility());

        // Tapping the card's voice button must start AVChatActivity and record the callee's id in
        // the "chatuser_userid" pref.
        row(rv, 0).itemView.findViewById(R.id.card_left).findViewById(R.id.tv_space_voice).performClick();
        waitFor(() -> shadowOf(d.getActivity()).peekNextStartedActivity() != null);
        Intent call = shadowOf(d.getActivity()).getNextStartedActivity();
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(singer.userid, com.meihu.PrefsUtils.getString("chatuser_userid"));
    }
}
