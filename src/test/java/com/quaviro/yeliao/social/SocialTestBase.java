package com.quaviro.yeliao.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quaviro.backend.State;
import com.quaviro.yeliao.AppTestBase;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.message.view.NewsFragment;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Messages tab and social lists: a logged-in user, the tab opened from the main screen. */
public abstract class SocialTestBase extends AppTestBase {
    protected MainActivity main;

    /** Logs in (the chat stand-in starts with an empty store) and opens the messages tab. */
    protected NewsFragment openMessagesTab(State.User me) {
        main = loginAs(me);
        waitFor(() -> ("bingo" + me.userid).equals(com.netease.nimlib.NimStore.account())
                && com.netease.nimlib.NimStore.status == com.netease.nimlib.sdk.StatusCode.LOGINED);
        // the SDK stand-in lives on between tests: no chat open, no messages
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        NIMClient.getService(MsgService.class).clearMsgDatabase(true);
        // prefs live on between tests too: an ordinary user (not a goddess, as the own profile
        // stores it) on a fresh install
        com.meihu.PrefsUtils.putString("Goddesstatus", "0");
        com.meihu.PrefsUtils.putBoolean("is_hello", true);
        main.findViewById(R.id.tab_lay02).performClick();
        idle(300);
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) return (NewsFragment) f;
        }
        throw new AssertionError("messages tab not shown");
    }

    /** Plays a text from peer arriving through the chat SDK. */
    protected static void receive(State.User peer, String text) {
        try {
            Thread.sleep(5); // messages a few ms apart, so the recent list's order is defined
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        String account = "bingo" + peer.userid;
        IMMessage msg = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        msg.setFromAccount(account);
        msg.setDirect(MsgDirectionEnum.In);
        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
        idle(100);
    }

    /** Lays a list out so its rows exist, and returns the visible texts of each row. */
    protected static List<List<String>> rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = texts(list.getChildAt(i));
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }

    /** Measures and lays out a view tree at phone size so lists create their rows. */
    protected static View layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1));
        return v;
    }


    /** Clicks the view showing exactly this text under root. */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        View c = v;
        while (!c.hasOnClickListeners() && c != root && c.getParent() instanceof View) c = (View) c.getParent();
        (c.hasOnClickListeners() ? c : v).performClick();
        idle(100);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    protected static View latestDialogRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog showing");
        return d.getWindow().getDecorView();
    }

    protected static String latestToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
