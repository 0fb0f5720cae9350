/*
 * Checks the rules that decide when a payment result, an order or an evaluation counts, by driving
 * real activities against the backend state provided by AppTestBase. Each test logs in a user made
 * through user(), opens a screen with PayTest.launch, clicks its views, and then checks the latest
 * toast along with the orders or evaluations held in state.
 */
package com.quaviro.yeliao.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meihu.UserManager;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.pay.view.RechargeMoneyAct2;
import com.quaviro.yeliao.ui.shopping.CommitOrderActivity;
import com.quaviro.yeliao.ui.shopping.PublishEvaActivity;
import com.quaviro.yeliao.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayRulesTest extends AppTestBase {

    /** Only a test gives a paid answer: WeChat's success refreshes the balance from the server; a cancel changes nothing. */
    @Test
    public void wechatAnswersPaidOnlyFromTheTest() {
        State.User me = user("13800000071", "阿诚", "1");
        // A starting balance of 10, so the later 70 can only come from the value changed on the
        // server.
        me.coins = 10;
        loginAs(me);
        RechargeMoneyAct2 top = PayTest.launch(RechargeMoneyAct2.class, new Intent().putExtra("category", "1"));
        ListView list = top.findViewById(R.id.list);
        // Polls until the four packages served by the backend are listed.
        waitFor(() -> PayTest.count(list) == 4);
        // radioButton2 selects WeChat; in PayTest an order placed after this click carries method
        // "weixin".
        top.findViewById(R.id.radioButton2).performClick();
        top.findViewById(R.id.btn_ok).performClick();
        // The order is counted in the server's state, not on screen.
        waitFor(() -> state.orders.size() == 1);
        settle(); // the answer reaches the screen, which then hands its handler to WeChat's entry
        idle(500);

        PayResp cancel = new PayResp();
        // -2 is the WeChat SDK's user-cancel code, which must produce the cancel toast.
        cancel.errCode = -2;
        // get() without setup() skips the lifecycle, so only onResp is exercised, on a bare
        // instance.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).get();
        entry.onResp(cancel);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

        top.findViewById(R.id.btn_ok).performClick();
        // A second click creates a second order instead of reusing the cancelled one.
        waitFor(() -> state.orders.size() == 2);
        settle();
        idle(500);
        me.coins = 70; // the server credited the order after the provider's notice
        PayResp paid = new PayResp();
        // errCode 0 is the SDK's success code.
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).get().onResp(paid);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        TextView count = top.findViewById(R.id.money_count);
        // The screen shows the balance with one decimal, so the server's 70 appears as "70.0";
        // waiting is needed because the refresh is a request that completes later.
        waitFor(() -> "70.0".equals(count.getText().toString()));
        assertEquals("70.0", count.getText().toString());
        // UserManager must hold the same refreshed value as the screen.
        assertEquals("70.0", UserManager.getInstance().getMoney());
    }

    /** An order needs a receiver: no address, no order; the address form refuses a bad phone. */
    @Test
    public void orderNeedsAValidAddress() {
        State.User me = user("13800000072", "阿东", "1");
        loginAs(me);
        // Product extras as the detail screen would pass them; this user has no address yet, so
        // commit must stop at the address check.
        Intent ci = new Intent().putExtra("productid", "302").putExtra("proUrl", "").putExtra("proname", "情侣马克杯")
                .putExtra("proprice", "39").putExtra("prooldprice", "69").putExtra("model", "标准款").putExtra("num", "2").putExtra("express", "0");
        CommitOrderActivity commit = PayTest.launch(CommitOrderActivity.class, ci);
        commit.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写你的收货地址", ShadowToast.getTextOfLatestToast());

        commit.findViewById(R.id.rl_address).performClick();
        Dialog addr = ShadowDialog.getLatestDialog();
        ((EditText) addr.findViewById(R.id.et_name)).setText("阿东");
        ((EditText) addr.findViewById(R.id.et_phone)).setText("12345");
        // A five-digit phone is refused with a toast, so no address is saved and the next commit
        // still has none.
        addr.findViewById(R.id.tv_done).performClick();
        assertEquals("请填写有效手机号", ShadowToast.getTextOfLatestToast());
        commit.findViewById(R.id.tv_commit).performClick();
        // The pause gives any request time to reach the server before asserting that no order
        // exists.
        idle(500);
        assertEquals(0, state.orders.size());
    }

    /** An evaluation needs text; the anonymous switch is sent. */
    @Test
    public void evaluationNeedsTextAndSendsAnonymous() {
        State.User me = user("13800000073", "阿南", "2");
        loginAs(me);
        PublishEvaActivity eva = PayTest.launch(PublishEvaActivity.class, new Intent().putExtra("proid", "303"));
        // Publishing with empty text stops at the toast.
        eva.findViewById(R.id.publish).performClick();
        assertEquals("您还没有填写评价", ShadowToast.getTextOfLatestToast());
        // Waits so a request, if one were sent, would already be stored before the count is
        // checked.
        idle(300);
        assertEquals(0, state.evaluations.size());

        ((EditText) eva.findViewById(R.id.ed_content)).setText("包装很好");
        // Tapping tv_hide switches anonymous on; it is sent as "1".
        eva.findViewById(R.id.tv_hide).performClick();
        eva.findViewById(R.id.publish).performClick();
        waitFor(() -> state.evaluations.size() == 1);
        assertEquals("1", state.evaluations.get(0).get("anonymous"));
        // No star was tapped, so the grade sent is the screen's default of "5".
        assertEquals("5", state.evaluations.get(0).get("grade"));
        // With no picture chosen, pics arrives as an empty string.
        assertTrue(state.evaluations.get(0).get("pics").isEmpty());
    }
}
