package com.quaviro.yeliao.home;

import static com.quaviro.yeliao.home.HomeTabTest.frag;
import static com.quaviro.yeliao.home.HomeTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meihu.ApiUrls;
import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.ranking.view.DayFragment;
import com.quaviro.yeliao.ui.ranking.view.RankInfoAct;
import com.quaviro.yeliao.ui.ranking.view.RankingHomeFragment;
import com.quaviro.yeliao.ui.ranking.view.TotalFragment;
import com.quaviro.yeliao.ui.recommend.RecommendOtherActivity;
import com.quaviro.yeliao.ui.recommend.fragment.PersonFragment;

import org.junit.Test;

public class RecommendRankingTest extends AppTestBase {

    static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        return v;
    }

    static String text(View root, int id) {
        return ((TextView) laidOut(root).findViewById(id)).getText().toString();
    }

    @Test
    public void recommendedPeopleLoadThenServeTheCacheWhenNotModified() {
        State.User me = user("13800000001", "阿强", "2");
        user("13800000002", "小美", "1");
        user("13800000003", "林林", "1");
        loginAs(me).finish();
        FragmentActivity hub = start(RecommendOtherActivity.class);
        PersonFragment people = frag(hub.getSupportFragmentManager(), PersonFragment.class);
        ListView list = people.getView().findViewById(R.id.gy_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // the answer's Last-Modified is kept as the validator for the next request
        assertEquals(server.lastModified(ApiUrls.RECOMMEND_PERSON), PrefsUtils.getString(PrefsUtils.KEY_PERSON_LIST));

        // not modified since: the refresh shows the cached page (a third user registered meanwhile is not fetched)
        user("13800000004", "新来的", "1");
        people.onRefresh();
        idle(500);
        idle(1000);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(View.GONE, people.getView().findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void rankingHomeAndDetailByPeriod() {
        State.User me = user("13800000001", "阿强", "2");
        State.User bob = user("13800000002", "老王", "2");
        State.User amy = user("13800000003", "小美", "1");
        gift(me, amy, 30, System.currentTimeMillis());
        gift(bob, amy, 100, System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        MainActivity main = loginAs(me);

        // 排行 home: four boards; 富豪榜 first, by coins spent on gifts
        main.findViewById(R.id.tab_lay04).performClick();
        idle(100);
        RankingHomeFragment home = frag(main.getSupportFragmentManager(), RankingHomeFragment.class);
        RecyclerView boards = home.getView().findViewById(R.id.recyclerview);
        waitFor(() -> boards.getAdapter() != null && boards.getAdapter().getItemCount() == 4);
        assertTrue(rows(boards).get(0).toString(), rows(boards).get(0).containsAll(java.util.Arrays.asList("富豪榜", "老王", "阿强")));
        assertTrue(rows(boards).get(1).contains("小美"));

        // the card opens the board's detail: today only 阿强, all time 老王 first
        boards.getChildAt(0).performClick();
        Activity detail = next(main);
        assertTrue(detail instanceof RankInfoAct);
        FragmentActivity info = (FragmentActivity) detail;
        View day = frag(info.getSupportFragmentManager(), DayFragment.class).getView();
        waitFor(() -> text(day, R.id.txt_1).equals("阿强"));
        assertEquals("阿强", text(day, R.id.txt_1));
        pager(info.getWindow().getDecorView()).setCurrentItem(2);
        idle(100);
        View total = frag(info.getSupportFragmentManager(), TotalFragment.class).getView();
        waitFor(() -> text(total, R.id.txt_1).equals("老王"));
        assertEquals("老王", text(total, R.id.txt_1));
        assertEquals("阿强", text(total, R.id.txt_2));
    }

    static androidx.viewpager.widget.ViewPager pager(View v) {
        if (v instanceof androidx.viewpager.widget.ViewPager) return (androidx.viewpager.widget.ViewPager) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.viewpager.widget.ViewPager p = pager(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    void gift(State.User from, State.User to, long coins, long time) {
        State.SentGift g = new State.SentGift();
        g.from = from.userid;
        g.to = to.userid;
        g.giftid = "1";
        g.coins = coins;
        g.time = time;
        state.sentGifts.add(g);
    }
}
