/*
 * Robolectric tests of user-side rules. They cover which wallet the user tab opens for a given sex
 * and how it re-reads the stored coins, and that phone verification with a wrong SMS code leaves
 * the auth state unset both locally and on the server. They also cover the gates in front of
 * withdrawal and a daily gift task that pays out once. Each test builds users in the backend
 * state, signs one in, drives the screens by clicks and waits on toasts, preferences or the state
 * for asynchronous results.
 */
package com.quaviro.yeliao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.guoYuan.view.DrawMoneyActivity;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.user.view.EarnMoneyActivity2;
import com.quaviro.yeliao.ui.user.view.FaceVerifyActivity;
import com.quaviro.yeliao.ui.user.view.PurseWomanActivity;
import com.quaviro.yeliao.ui.user.view.info.AuthActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserRulesTest extends AppTestBase {

    /**
     * Reads the current text of a TextView by id. Inside waitFor it is read afresh on each poll.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The tab picks the women's wallet for sex "1" and shows the coins again when it is shown again (onBaseRefresh). */
    @Test
    public void userTabWalletBySexAndRefresh() {
        State.User me = user("13800000061", "小丽", "1");
        MainActivity main = loginAs(me);
        main.findViewById(R.id.tab_lay05).performClick();
        // Lookups go through the root view of rl_purse so they reach the whole tab layout and not
        // only the activity's own views.
        View tab = main.findViewById(R.id.rl_purse).getRootView();
        tab.findViewById(R.id.rl_purse).performClick();
        Intent wallet = shadowOf(main).getNextStartedActivity();
        assertEquals(PurseWomanActivity.class.getName(), wallet.getComponent().getClassName());
        // For sex "1" the tab opens the women's wallet and passes the sex on as an extra.
        assertEquals("1", wallet.getStringExtra("sex"));

        PrefsUtils.putString("money", "300.0"); // what the wallet stored after reading the balance
        // Switching to another tab and back makes the user tab show again, which must re-read the
        // stored money and show it with its 金币 prefix.
        main.findViewById(R.id.tab_lay01).performClick();
        main.findViewById(R.id.tab_lay05).performClick();
        idle(300);
        assertEquals("金币: 300.0", ((TextView) tab.findViewById(R.id.txt_money)).getText().toString());
    }

    /** A wrong code is refused by the server: Isauth stays unset here and there. */
    @Test
    public void verificationWithWrongCodeIsRefused() {
        State.User me = user("13800000062", "小白", "2");
        loginAs(me);
        // Camera and storage permissions are granted so the photo step can start without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AuthActivity auth = start(AuthActivity.class);
        ((EditText) auth.findViewById(R.id.et_phone)).setText("13900000062");
        auth.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> state.smsCode("13900000062") != null);
        // The wrong code always differs from the one sent: 000000, unless that is the real code,
        // in which case 111111.
        String wrong = state.smsCode("13900000062").equals("000000") ? "111111" : "000000";
        ((EditText) auth.findViewById(R.id.et_chek)).setText(wrong);
        auth.findViewById(R.id.btn_ok).performClick();
        // Submitting before a photo is taken is stopped on the client with its own toast, so the
        // code is not sent yet.
        assertEquals("您还没有拍照！", ShadowToast.getTextOfLatestToast());

        auth.findViewById(R.id.img_personal).performClick();
        // The capture intent is kept so its result can be delivered back to AuthActivity by hand
        // with receiveResult.
        Intent faceIntent = shadowOf(auth).peekNextStartedActivityForResult().intent;
        FaceVerifyActivity face = (FaceVerifyActivity) next(auth);
        face.findViewById(R.id.btn_take).performClick();
        shadowOf(auth).receiveResult(faceIntent, Activity.RESULT_OK, shadowOf(face).getResultIntent());
        // With the photo in place the code reaches the server, which refuses it. Isauth stays 0
        // locally and unset on the server, and the success layout stays hidden.
        auth.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("0", PrefsUtils.getString("Isauth"));
        assertNull(me.profile.get("Isauth"));
        assertEquals(View.GONE, auth.findViewById(R.id.success_layout).getVisibility());
    }

    /** Withdraw gates: unverified goes to verification, under review is told so, too little income offers no amount. */
    @Test
    public void withdrawGates() {
        State.User me = user("13800000063", "小黑", "2");
        // Income 3 is too little to withdraw, so the tips show and the amount list stays hidden.
        me.profile.put("Income", "3");
        loginAs(me);
        DrawMoneyActivity draw = start(DrawMoneyActivity.class);
        waitFor(() -> draw.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, draw.findViewById(R.id.recyclerview).getVisibility());

        pauseRealTime(850); // the log-in tap was under 800 ms ago
        draw.findViewById(R.id.btn_ok).performClick();
        // For an unverified user the dialog's ok button leads on to AuthActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(draw).getNextStartedActivity().getComponent().getClassName());

        // Isauth 2 marks the profile as under review. The withdraw tap then only shows the review
        // toast: no withdrawal is recorded and income stays 3.
        PrefsUtils.putString("Isauth", "2");
        pauseRealTime(850); // the button ignores a second tap within 800 ms
        draw.findViewById(R.id.btn_ok).performClick();
        assertEquals("您的资料正在审核中，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, state.withdrawals.size());
        assertEquals("3", me.profile.get("Income"));
    }

    /** A daily task reaches its target (5 gifts), is claimed once for 10 coins, then shows as claimed. */
    @Test
    public void dailyGiftTaskClaimedOnce() {
        State.User me = user("13800000064", "小蓝", "1");
        State.User her = user("13800000065", "小绿", "2");
        // Five gifts from me to her meet the daily gift target, so the task button reads 领取 once
        // the screen loads.
        for (int i = 0; i < 5; i++) {
            State.SentGift g = new State.SentGift();
            g.from = me.userid;
            g.to = her.userid;
            g.giftid = "1";
            state.sentGifts.add(g);
        }
        loginAs(me);
        EarnMoneyActivity2 earn = start(EarnMoneyActivity2.class);
        waitFor(() -> text(earn, R.id.tv_gift).equals("领取"));
        assertEquals(View.GONE, earn.findViewById(R.id.tv_gift_hint).getVisibility());
        earn.findViewById(R.id.btn_gift).performClick();
        waitFor(() -> text(earn, R.id.tv_gift).equals("已领取"));
        // Claiming pays 10 coins. A second tap after 500 ms of idle time leaves the coins at 10,
        // so the task pays only once.
        assertEquals(10, me.coins);
        earn.findViewById(R.id.btn_gift).performClick();
        idle(500);
        assertEquals(10, me.coins);
        assertEquals("前往", text(earn, R.id.btn_dynamic));
    }
}
