package com.quaviro.yeliao.discover;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.view.DiscoverFragmentMain2;
import com.quaviro.yeliao.ui.home.MainActivity;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;

import com.quaviro.yeliao.ui.discover.view.DisTopicActivity;
import com.quaviro.yeliao.ui.discover.view.DisTopticFragment;
import com.quaviro.yeliao.ui.recommend.RecommendWomenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The discover tab as a logged-in user reaches it, and posts the server already holds. */
abstract class DiscoverTestBase extends AppTestBase {

    /** Logs in and taps the discover tab (MainActivity tab 3). */
    protected DiscoverFragmentMain2 openDiscover(State.User me) {
        MainActivity main = loginAs(me);
        main.findViewById(R.id.tab_lay03).performClick();
        idle(300);
        DiscoverFragmentMain2 d = find(main, DiscoverFragmentMain2.class);
        waitFor(() -> d.getView() != null);
        return d;
    }

    /** The fragment of that class among the activity's (and their children's) fragments. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T find(FragmentActivity a, Class<T> cls) {
        List<Fragment> todo = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.remove(0);
            if (cls.isInstance(f)) return (T) f;
            if (f.isAdded()) todo.addAll(f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** A post the author already published. */
    protected State.Post post(State.User author, String title, String rates, String... pics) {
        State.Post p = new State.Post();
        p.id = state.newId();
        p.userid = author.userid;
        p.title = title;
        p.rates = rates;
        p.time = System.currentTimeMillis() / 1000;
        for (String pic : pics) p.pics.add(server.url() + "/upload/" + pic);
        state.posts.put(p.id, p);
        return p;
    }

    protected static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The row's view holder, laid out (scrolls to it first). */
    protected static RecyclerView.ViewHolder row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idle(50); // the window's own pass first: it would lay the list out again at screen height
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) throw new AssertionError("row " + pos + " not laid out");
        return h;
    }

    /** The gift menu's cell at pos, the grid laid out on a phone-sized screen. */
    protected static View giftCell(RecyclerView grid, int pos) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static int rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a == null ? -1 : a.getCount();
    }

    /** Opens the topic list (RecommendWomenActivity page 1), checks topic "周末去哪儿" and opens it. */
    protected DisTopicActivity openTopic(State.User me, int index) {
        loginAs(me);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RecommendWomenActivity.class).putExtra("position", 1);
        RecommendWomenActivity host = Robolectric.buildActivity(RecommendWomenActivity.class, i).setup().get();
        DisTopticFragment topics = find(host, DisTopticFragment.class);
        ListView lv = topics.getView().findViewById(R.id.lv_pl);
        waitFor(() -> rows(lv) == 3);
        assertEquals(3, rows(lv));
        View row = lv.getAdapter().getView(index + lv.getHeaderViewsCount(), null, lv);
        assertEquals("周末去哪儿", ((TextView) row.findViewById(R.id.title)).getText().toString());
        lv.performItemClick(row, index + lv.getHeaderViewsCount(), index);
        return (DisTopicActivity) next(host);
    }

}
