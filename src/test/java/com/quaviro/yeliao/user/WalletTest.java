/*
 * Robolectric tests of the men's and women's wallets and of the points detail list, all fed by the
 * backend state. The wallets are launched with zero amounts in their intent extras, so the values
 * they show and store can only come from the server. Each button is then clicked, and startedBy
 * returns the intent whose class is checked. The detail test fills the ledger with rows for two
 * users and checks paging by 20, a retry after a failed page and filtering by month.
 */
package com.quaviro.yeliao.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meihu.PrefsUtils;
import com.meihu.ApiUrls;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.guoYuan.view.DrawMoneyActivity;
import com.quaviro.yeliao.ui.guoYuan.view.InvitationActivity;
import com.quaviro.yeliao.ui.pay.view.OpenSpecialRightAct;
import com.quaviro.yeliao.ui.pay.view.RechargeMoneyAct2;
import com.quaviro.yeliao.ui.user.view.EarnMoneyActivity2;
import com.quaviro.yeliao.ui.user.view.PointDetailActivity;
import com.quaviro.yeliao.ui.user.view.PurseManActivity;
import com.quaviro.yeliao.ui.user.view.PurseWomanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class WalletTest extends AppTestBase {

    /**
     * Builds the activity with the given intent and runs it through setup, so it is created,
     * started and resumed before use.
     */
    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Clicks a view and returns the intent it started, or null if none. Each call takes that
     * intent off the queue, so checks must follow click order.
     */
    static Intent startedBy(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 3: the men's wallet reads balance and points from the server; its buttons open their screens. */
    @Test
    public void manWalletShowsServerBalanceAndOpensItsScreens() {
        State.User me = user("13800000031", "老张", "1");
        me.coins = 300;
        me.profile.put("Point", "40");
        loginAs(me);
        // Zero money and points are passed in so that 300.0 and 40.0 on screen can only come from
        // the server read.
        Intent i = new Intent().putExtra("sex", "1").putExtra("money", 0f).putExtra("point", 0f);
        PurseManActivity purse = launch(PurseManActivity.class, i);
        waitFor(() -> text(purse, R.id.tv_money).equals("300.0"));
        assertEquals("300.0", text(purse, R.id.tv_money));
        assertEquals("40.0", text(purse, R.id.tv_point));
        // The balance read is also saved as money in the preferences, the value the user tab
        // shows.
        assertEquals("300.0", PrefsUtils.getString("money"));
        assertEquals(PointDetailActivity.class.getName(), startedBy(purse, R.id.consume_detail).getComponent().getClassName());
        assertEquals(EarnMoneyActivity2.class.getName(), startedBy(purse, R.id.btn_pay).getComponent().getClassName());
        Intent recharge = startedBy(purse, R.id.rl_gong);
        assertEquals(RechargeMoneyAct2.class.getName(), recharge.getComponent().getClassName());
        // Recharge from the men's wallet carries category 1.
        assertEquals("1", recharge.getStringExtra("category"));
        assertEquals(DrawMoneyActivity.class.getName(), startedBy(purse, R.id.btn_change).getComponent().getClassName());
    }

    /** Job 3: the women's wallet reads balance, points and income; its buttons open their screens. */
    @Test
    public void womanWalletShowsIncomeAndOpensItsScreens() {
        State.User me = user("13800000032", "小芳", "2");
        me.coins = 50;
        me.profile.put("Point", "8");
        me.profile.put("Income", "120");
        loginAs(me);
        Intent i = new Intent().putExtra("sex", "2").putExtra("money", 0f).putExtra("integral", 0f).putExtra("income", 0f);
        PurseWomanActivity purse = launch(PurseWomanActivity.class, i);
        // The women's wallet shows whole numbers such as 120 and 50, while the men's wallet shows
        // 300.0.
        waitFor(() -> text(purse, R.id.mymoney).equals("120"));
        assertEquals("50", text(purse, R.id.myglod));
        assertEquals("8", text(purse, R.id.mypoint));
        assertEquals("120", PrefsUtils.getString("income"));
        assertEquals(RechargeMoneyAct2.class.getName(), startedBy(purse, R.id.recharge).getComponent().getClassName());
        assertEquals(DrawMoneyActivity.class.getName(), startedBy(purse, R.id.withdraw).getComponent().getClassName());
        assertEquals(PointDetailActivity.class.getName(), startedBy(purse, R.id.pointDetail).getComponent().getClassName());
        Intent vip = startedBy(purse, R.id.open_privilege);
        assertEquals(OpenSpecialRightAct.class.getName(), vip.getComponent().getClassName());
        // The privilege screen is opened with way 2.
        assertEquals("2", vip.getStringExtra("way"));
        assertEquals(InvitationActivity.class.getName(), startedBy(purse, R.id.invitaion).getComponent().getClassName());
    }

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter.
     * Unwrapping it makes getCount the number of data rows only.
     */
    private static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Adds one gift-income ledger row for u at when. The date is formatted as yyyy-MM-dd HH:mm:ss
     * in Locale.US, so its digits stay ASCII whatever the default locale is.
     */
    private void row(State.User u, Date when, String number) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("userid", u.userid);
        r.put("Title", "礼物收入");
        r.put("Number", number);
        r.put("Named", "收到礼物");
        r.put("Datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(when));
        r.put("Explain", "");
        r.put("Paystatus", "1");
        state.ledger.add(r);
    }

    /** Job 4: points detail, all months then by month, 20 rows a page. */
    @Test
    public void pointDetailPagesAndFiltersByMonth() {
        State.User me = user("13800000033", "小琴", "2");
        State.User other = user("13800000034", "路人", "1");
        // The day is fixed at 10 before stepping back a month, so the rows fall on a mid-month day
        // of the previous month whatever today is.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 10);
        lastMonth.add(Calendar.MONTH, -1);
        // Three rows last month, 22 this month and one for another user: the list for me has 25
        // rows, the first page shows 20, and the other user's row must never appear.
        for (int i = 0; i < 3; i++) row(me, lastMonth.getTime(), "+" + i);
        for (int i = 0; i < 22; i++) row(me, new Date(), "+" + (10 + i));
        row(other, new Date(), "+99");
        loginAs(me);
        PointDetailActivity detail = launch(PointDetailActivity.class, new Intent());
        ListView list = detail.findViewById(R.id.listview);
        waitFor(() -> rows(list).getCount() == 20);
        assertEquals(20, rows(list).getCount());
        // a page that fails to load is asked for again, not skipped
        failOnce(ApiUrls.pointDetail, 1);
        detail.onLoadMore();
        settle();
        detail.onLoadMore();
        waitFor(() -> rows(list).getCount() == 25);
        assertEquals(25, rows(list).getCount());

        // The second date tab keeps only last month's 3 rows, and the menu label takes that tab's
        // text.
        detail.findViewById(R.id.date_title02).performClick();
        waitFor(() -> rows(list).getCount() == 3);
        assertEquals(3, rows(list).getCount());
        assertEquals(text(detail, R.id.date_title02), text(detail, R.id.menu_text));
    }
}
