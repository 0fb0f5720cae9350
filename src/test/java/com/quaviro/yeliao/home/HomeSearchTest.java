/*
 * Exercises home search from the home fragment's search bar. A city is picked from a picker window
 * and text from an edit dialog, and the result must be the one matching user. That user is then
 * followed, and after a reset the search returns all three other users. The typed text must land
 * in search history, which can be reused and deleted. windowView reaches views in any attached
 * window, such as popups that ShadowDialog.getLatestDialog does not return.
 */
package com.quaviro.yeliao.home;

import static com.quaviro.yeliao.home.HomeTabTest.frag;
import static com.quaviro.yeliao.home.HomeTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.newhome.HomeFragment;
import com.quaviro.yeliao.ui.newhome.HomeSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class HomeSearchTest extends AppTestBase {

    /** A view of the newest window (dialog, popup) that has the id. */
    static View windowView(int id) {
        // WindowManagerGlobal is a hidden platform class, so it is reached by reflection. Any
        // reflection failure becomes an AssertionError.
        try {
            Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
            Object g = wmg.getMethod("getInstance").invoke(null);
            String[] names = (String[]) wmg.getMethod("getViewRootNames").invoke(g);
            // Roots are walked from the last name to the first, so the newest window wins when
            // several hold the id.
            for (int i = names.length - 1; i >= 0; i--) {
                View v = ((View) wmg.getMethod("getRootView", String.class).invoke(g, names[i])).findViewById(id);
                if (v != null) return v;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no window shows the view");
    }

    @Test
    public void advancedSearchByCityAndTextKeepsAndClearsHistory() {
        State.User me = user("13800000001", "阿强", "2");
        State.User amy = user("13800000002", "小美", "1");
        State.User may = user("13800000003", "小美美", "1");
        user("13800000004", "林林", "1");
        amy.profile.put("City", "广东省 深圳市");
        may.profile.put("City", "北京市");
        MainActivity main = loginAs(me);
        frag(main.getSupportFragmentManager(), HomeFragment.class).getView().findViewById(R.id.ll_search).performClick();
        Activity search = next(main);
        assertTrue(search instanceof HomeSearchActivity);

        // city from the picker, text from the edit dialog
        search.findViewById(R.id.rl_city).performClick();
        // Confirming the picker with its default selection gives "广东省 深圳市", the city set on the
        // first woman.
        windowView(R.id.btn_myinfo_sure).performClick();
        assertEquals("广东省 深圳市", ((TextView) search.findViewById(R.id.tv_city)).getText().toString());
        search.findViewById(R.id.rl_other).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit)).setText("小美");
        edit.findViewById(R.id.tv_submit).performClick();
        // City "广东省 深圳市" plus text "小美" leaves one user. "小美美" matches the text but lives in
        // "北京市", and "林林" matches neither.
        search.findViewById(R.id.tv_submit).performClick();

        RecyclerView result = search.findViewById(R.id.recyclerview);
        waitFor(() -> result.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.fl_list).getVisibility());
        List<List<String>> rows = rows(result);
        assertEquals(1, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("小美"));

        // follow from the result row
        result.getChildAt(0).findViewById(R.id.tv_follow).performClick();
        waitFor(() -> state.follows.contains(me.userid + ">" + amy.userid));
        assertTrue(state.follows.contains(me.userid + ">" + amy.userid));

        // 在线 (nobody is), then 重置: the next search filters by nothing
        search.findViewById(R.id.rb_online).performClick();
        search.findViewById(R.id.tv_reset).performClick();
        search.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> result.getAdapter().getItemCount() == 3);
        assertEquals(3, result.getAdapter().getItemCount());

        // the text is kept in the search history; deleting the entry clears it
        assertEquals("小美", DatabaseManager.getInstance().getSearchHistory().get(0).getHistory());
        search.finish();
        // A new search screen reads the saved history.
        HomeSearchActivity again = start(HomeSearchActivity.class);
        RecyclerView history = again.findViewById(R.id.recyclerview_history);
        rows = rows(history);
        assertEquals(1, rows.size());
        history.getChildAt(0).findViewById(R.id.rl_item).performClick();
        // Tapping a history entry fills tv_other with its text.
        assertEquals("小美", ((TextView) again.findViewById(R.id.tv_other)).getText().toString());
        history.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Deleting the entry removes it from the database and from the list adapter.
        assertEquals(0, DatabaseManager.getInstance().getSearchHistory().size());
        assertEquals(0, history.getAdapter().getItemCount());
    }
}
