/*
 * Robolectric tests that log in as a seeded user and drive each home tab through its real views,
 * checking what every list shows and which activity each tap starts. The backend state is filled
 * through user() and profile fields before loginAs, and waitFor polls until the asynchronous loads
 * land. The static helpers frag, texts and rows are package-visible and are shared by the other
 * home tests. frag finds a fragment anywhere in the fragment tree, and rows forces a RecyclerView
 * to lay out before texts reads the visible text of each row.
 */
package com.quaviro.yeliao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meihu.PrefsUtils;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.account.AccountJobsTest;
import com.quaviro.yeliao.ui.guoYuan.view.InvitationActivity;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.newhome.HomeFollowFragment;
import com.quaviro.yeliao.ui.newhome.HomeFragment;
import com.quaviro.yeliao.ui.newhome.HomeLikeFragment;
import com.quaviro.yeliao.ui.newhome.HomeTopicFragment;
import com.quaviro.yeliao.ui.newhome.HomeNewFragment;
import com.quaviro.yeliao.ui.newhome.HomeRecommendFragment;
import com.quaviro.yeliao.ui.shopping.ShoppingMainActivity;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HomeTabTest extends AppTestBase {

    /**
     * Depth-first search in list order that returns the first fragment of the class, or null when
     * there is none. It descends only into added fragments, since an unattached fragment cannot
     * hand out a child manager.
     */
    static <T extends Fragment> T frag(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            T inner = f.isAdded() ? frag(f.getChildFragmentManager(), cls) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Collects text depth-first in child order. Only the TextView's own visibility is checked, so
     * a VISIBLE TextView inside a GONE group is still collected.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The texts of each row the recycler shows. */
    static List<List<String>> rows(RecyclerView r) {
        // An exact 1080 by 20000 layout makes the recycler bind and attach rows without a window,
        // so getChildAt works afterwards. The height leaves room for a whole page of 20 rows.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 20000);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            List<String> t = new ArrayList<>();
            texts(r.getChildAt(i), t);
            out.add(t);
        }
        return out;
    }

    @Test
    public void homeListsShowTheOtherSexPageAndOpenTheProfile() throws Exception {
        // Sex "2" is the viewer and "1" the other sex. That gives 21 candidates: amy, lin and the
        // 19 passers-by, while the fourth user shares my sex and never appears.
        State.User me = user("13800000001", "阿强", "2");
        State.User amy = user("13800000002", "小美", "1");
        State.User lin = user("13800000003", "林林", "1");
        user("13800000004", "老王", "2");
        for (int i = 0; i < 19; i++) user("1390000000" + i, "路人" + i, "1");
        // A token marks lin online, which puts her in the first row of the 活跃 list.
        lin.token = "online";
        lin.profile.put("Vostatus", "1"); // voice calls at 10 coins a minute; amy chats by text
        lin.profile.put("Vorates", "10");
        me.coins = 100;
        amy.profile.put("Ability", "1");
        MainActivity main = loginAs(me);
        FragmentManager fm = main.getSupportFragmentManager();

        // 活跃: online first, 20 a page; the shared refresh layout's load-more brings page 2
        HomeRecommendFragment push = frag(fm, HomeRecommendFragment.class);
        RecyclerView pushList = push.getView().findViewById(R.id.recycler);
        waitFor(() -> pushList.getAdapter().getItemCount() == 20);
        assertTrue(rows(pushList).get(0).contains("林林"));
        HomeFragment home = frag(fm, HomeFragment.class);
        home.onLoadMore(home.getView().findViewById(R.id.refreshLayout));
        // Page one holds 20 of the 21 candidates, so page two adds exactly one row: 20 + 1 = 21.
        waitFor(() -> pushList.getAdapter().getItemCount() == 21);
        assertEquals(21, pushList.getAdapter().getItemCount());

        // 新人: newest first
        RecyclerView newList = frag(fm, HomeNewFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> newList.getAdapter().getItemCount() == 20);
        // Newest first means the last user created, passer-by 18, leads the list.
        assertTrue(rows(newList).get(0).contains("路人18"));

        // 话题: the server's topics
        RecyclerView topics = frag(fm, HomeTopicFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> topics.getAdapter().getItemCount() == 3);
        assertTrue(rows(topics).get(0).contains("今日穿搭"));

        // 关注: nobody followed, so recommended people are shown instead
        View follow = frag(fm, HomeFollowFragment.class).getView();
        RecyclerView cards = follow.findViewById(R.id.recycler_default);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 6);
        assertEquals(View.VISIBLE, follow.findViewById(R.id.ll_default).getVisibility());

        // 点聊: the ability grid filters the list
        View like = frag(fm, HomeLikeFragment.class).getView();
        RecyclerView abilities = like.findViewById(R.id.recycler_ability);
        RecyclerView likeList = like.findViewById(R.id.recycler);
        waitFor(() -> abilities.getAdapter() != null && abilities.getAdapter().getItemCount() == 6 && likeList.getAdapter().getItemCount() == 20);
        // Lays out the grid so that getChildAt(0) exists before it is clicked.
        rows(abilities);
        abilities.getChildAt(0).findViewById(R.id.tv).performClick();
        waitFor(() -> likeList.getAdapter().getItemCount() == 1);
        // Only amy carries Ability "1", so the filtered list shrinks to her single row.
        assertTrue(rows(likeList).get(0).contains("小美"));

        // a row's name opens the profile
        rows(pushList);
        // Row 0 is the online lin, so row 1 is amy, the first offline candidate.
        pushList.getChildAt(1).findViewById(R.id.tv_name).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(amy.userid, next.getStringExtra("id"));

        // a row's action follows its chatway: text opens the chat; voice calls, the man's 100 coins being over the price
        pushList.getChildAt(1).findViewById(R.id.iv_do).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("bingo" + amy.userid, chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        // Waits until the balance of 100 has reached prefs, because the voice-call check below
        // reads it there and would otherwise see no coins.
        waitFor(() -> "100".equals(PrefsUtils.getString("money")));
        // Taps lin's row body, then lays out again, before checking that the row's action
        // container is still visible.
        pushList.getChildAt(0).findViewById(R.id.fl_content).performClick();
        rows(pushList);
        View doCall = pushList.getChildAt(0).findViewById(R.id.iv_do);
        assertEquals(View.VISIBLE, ((View) doCall.getParent()).getVisibility());
        doCall.performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("bingo" + lin.userid, call.getStringExtra(AVChatActivity.EXTRA_ACCOUNT));
        assertEquals(ChannelType.AUDIO.getValue(), call.getIntExtra(AVChatActivity.EXTRA_CALL_TYPE, -1));

        // the header's menu: 商城 opens the shop
        RecyclerView menu = home.getView().findViewById(R.id.recycler_menu);
        waitFor(() -> menu.getAdapter().getItemCount() == 4);
        assertEquals("商城", rows(menu).get(0).get(0));
        menu.getChildAt(0).performClick();
        assertEquals(ShoppingMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 邀请 opens the invitation page; its "立即邀请" link opens the share panel with my invitation link
        menu.getChildAt(1).performClick();
        // The invitation page is the activity that the menu click started.
        InvitationActivity invite = (InvitationActivity) next(main);
        WebView web = invite.findViewById(R.id.webview);
        assertTrue(AccountJobsTest.fetch(shadowOf(web).getLastLoadedUrl()).contains("href=\"bingo://ui_share\""));
        View share = invite.findViewById(R.id.ll_share);
        // waitFor keeps calling shouldOverrideUrlLoading until it both claims the link and the
        // share panel has become visible.
        waitFor(() -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bingo://ui_share") && share.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, share.getVisibility());
    }
}
