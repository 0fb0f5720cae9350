/*
 * Covers the earning, withdrawal and real-name screens against the backend state. Each test seeds
 * a user's profile and records, logs in, starts a screen and checks its texts, the intents it
 * starts and the server fields that change. The text helper reads a TextView by id, and layout
 * sizes a RecyclerView at 1080 by 2000 so its rows exist and can be clicked. The withdrawal checks
 * are derived from the moneyrate pref, which defaults to 50 when unset.
 */
package com.quaviro.yeliao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meihu.PrefsUtils;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.guoYuan.view.DrawMoneyActivity;
import com.quaviro.yeliao.ui.guoYuan.view.InvitationActivity;
import com.quaviro.yeliao.ui.pay.view.RechargeMoneyAct2;
import com.quaviro.yeliao.ui.user.view.EarnMoneyActivity2;
import com.quaviro.yeliao.ui.user.view.FaceVerifyActivity;
import com.quaviro.yeliao.ui.user.view.info.AuthActivity;
import com.quaviro.yeliao.ui.user.view.photo.PhotoGridActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EarnWithdrawAuthTest extends AppTestBase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A fixed exact size makes the recycler bind rows, so child 0 exists.
     */
    static void layout(RecyclerView r) {
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 2000);
    }

    /** Job 5: the task list and its states; claiming raises coins on the server; "go" opens its screen. */
    @Test
    public void earnTasksClaimAndGo() {
        State.User me = user("13800000041", "小月", "2");
        // An Isauth of "1" puts the verification task in its claimable state.
        me.profile.put("Isauth", "1");
        State.User him = user("13800000042", "阿星", "1");
        // With two gifts already sent, the gift hint asks for three more.
        for (int i = 0; i < 2; i++) {
            State.SentGift g = new State.SentGift();
            g.from = me.userid;
            g.to = him.userid;
            g.giftid = "1";
            state.sentGifts.add(g);
        }
        loginAs(me);
        EarnMoneyActivity2 earn = start(EarnMoneyActivity2.class);
        // Waits for the task states to load from the server.
        waitFor(() -> text(earn, R.id.btn_auth).equals("领取"));
        assertEquals("领取", text(earn, R.id.btn_auth));
        assertEquals("前往", text(earn, R.id.btn_photo));
        assertEquals("还差3个礼物", text(earn, R.id.tv_gift_hint));

        earn.findViewById(R.id.btn_auth).performClick();
        // Claiming hides the verification row, and the server adds 20 coins.
        waitFor(() -> earn.findViewById(R.id.rl_auth).getVisibility() == View.GONE);
        assertEquals(20, me.coins);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        earn.findViewById(R.id.btn_photo).performClick();
        Intent photos = shadowOf(earn).getNextStartedActivity();
        assertEquals(PhotoGridActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(me.userid, photos.getStringExtra("userId"));
        earn.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(earn).getNextStartedActivity();
        assertEquals(RechargeMoneyAct2.class.getName(), pay.getComponent().getClassName());
        // The pay task opens recharge with category "1".
        assertEquals("1", pay.getStringExtra("category"));
    }

    /** Job 6: withdraw income to Alipay, then pick the saved payee; invite page and its share panel. */
    @Test
    public void withdrawWithSavedPayeeAndInvite() {
        State.User me = user("13800000043", "小雨", "2");
        me.profile.put("Isauth", "1");
        me.profile.put("Income", "125");
        loginAs(me);
        DrawMoneyActivity draw = start(DrawMoneyActivity.class);
        RecyclerView amounts = draw.findViewById(R.id.recyclerview);
        waitFor(() -> amounts.getAdapter() != null);
        // Integer division gives the number of amount rows: with income 125 and rate 50, 125 / 50
        // = 2 rows.
        int rate = Integer.parseInt(PrefsUtils.getString("moneyrate", "50"));
        assertEquals(125 / rate, amounts.getAdapter().getItemCount());
        layout(amounts);
        // The first row is one rate's worth of money.
        amounts.getChildAt(0).performClick();
        ((EditText) draw.findViewById(R.id.zhifubao_account)).setText("yu@example.com");
        ((EditText) draw.findViewById(R.id.zhifubao_name)).setText("王小雨");
        ((EditText) draw.findViewById(R.id.mobile_phone)).setText("13800000043");
        // Taps within 800 ms of the previous one are ignored, so 850 ms of real time must pass
        // before OK counts.
        pauseRealTime(850); // the log-in tap was under 800 ms ago
        draw.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> draw.findViewById(R.id.draw_success_layout).getVisibility() == View.VISIBLE);
        // With rate 50 the screen shows "50元", and income drops from 125 to 75.
        assertEquals(rate + "元", text(draw, R.id.success_money));
        assertEquals(String.valueOf(125 - rate), me.profile.get("Income"));
        assertEquals(1, state.withdrawals.size());

        // A new screen lists the payee saved by the first withdrawal in its history dialog.
        DrawMoneyActivity again = start(DrawMoneyActivity.class);
        again.findViewById(R.id.iv_history).performClick();
        Dialog history = ShadowDialog.getLatestDialog();
        RecyclerView payees = history.findViewById(R.id.recycler);
        layout(payees);
        payees.getChildAt(0).performClick();
        assertEquals("yu@example.com", ((EditText) again.findViewById(R.id.zhifubao_account)).getText().toString());
        assertEquals("王小雨", ((EditText) again.findViewById(R.id.zhifubao_name)).getText().toString());

        InvitationActivity invite = start(InvitationActivity.class);
        WebView web = invite.findViewById(R.id.webview);
        // The invite page loads the server's invite view with the user's token.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/inviteview/?token=" + me.token));
        // The page's custom-scheme link is handled by the client and opens the share panel.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bingo://ui_girlshare");
        waitFor(() -> invite.findViewById(R.id.ll_share).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.ll_share).getVisibility());
        // the QR code is saved to the photo album
        invite.findViewById(R.id.invitation_qrcode).performClick();
        // Saving the QR code inserts a row into the external images store.
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(invite.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    /** Job 7: real-name verification: phone code, face photo, submit; Isauth becomes "2". */
    @Test
    public void realNameVerification() {
        State.User me = user("13800000044", "小青", "2");
        loginAs(me);
        // The storage and camera permissions are granted so the photo and face steps go ahead
        // without prompting.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AuthActivity auth = start(AuthActivity.class);
        ((EditText) auth.findViewById(R.id.et_phone)).setText("13900000044");
        auth.findViewById(R.id.tv_get_code).performClick();
        // The code is stored on the server, read back here and typed into the form.
        waitFor(() -> state.smsCode("13900000044") != null);
        ((EditText) auth.findViewById(R.id.et_chek)).setText(state.smsCode("13900000044"));

        auth.findViewById(R.id.img_personal).performClick();
        // peek keeps the request's intent, which is needed to route the face screen's result back
        // to it.
        Intent faceIntent = shadowOf(auth).peekNextStartedActivityForResult().intent;
        FaceVerifyActivity face = (FaceVerifyActivity) next(auth);
        face.findViewById(R.id.btn_take).performClick();
        // The face screen's result intent is delivered to the verification screen as the answer to
        // that request.
        shadowOf(auth).receiveResult(faceIntent, Activity.RESULT_OK, shadowOf(face).getResultIntent());

        auth.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "2".equals(PrefsUtils.getString("Isauth")));
        assertEquals("2", PrefsUtils.getString("Isauth"));
        assertEquals("2", me.profile.get("Isauth"));
        assertEquals(View.VISIBLE, auth.findViewById(R.id.success_layout).getVisibility());
        // Submitting also binds the new phone and consumes its SMS code.
        assertEquals("1", me.profile.get("Isbind"));
        assertNull(state.smsCode("13900000044"));
    }
}
