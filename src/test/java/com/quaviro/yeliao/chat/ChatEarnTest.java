/*
 * Checks the paid offer from both sides. She is logged in, picks a package in the panel's dialog
 * and sends it, and the last message in his session carries EarnAttachment porid "101". The chat
 * is then torn down and reopened as him, the same attachment is replayed as arriving from her, and
 * paying from its card ends in a failure toast.
 */
package com.quaviro.yeliao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.EarnAttachment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 3: a paid offer sent from the panel; the receiver's card pays through billing, which answers unpaid. */
public class ChatEarnTest extends ChatTestBase {

    @Test
    public void sendsOfferAndPayingItFails() {
        State.User her = user("13800000031", "小红", "1");
        // The sender's profile has Isauth set to "1" before she logs in.
        her.profile.put("Isauth", "1");
        State.User him = user("13800000032", "阿明", "2");
        openChat(her, him);
        waitForPeerInDb(him);

        clickAction("赚佣金");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's view tree is laid out first so its option text can be found and clicked.
        clickText(layout(dialog.getWindow().getDecorView()), "对方充值¥6");
        dialog.findViewById(R.id.btn_send).performClick();
        // The idle gives the send time to reach the SDK's local store before it is queried.
        idle(200);

        List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessageListBlock("bingo" + him.userid, SessionTypeEnum.P2P);
        IMMessage offer = sent.get(sent.size() - 1);
        assertEquals("赚佣金", offer.getContent());
        EarnAttachment attachment = (EarnAttachment) offer.getAttachment();
        assertEquals("101", attachment.getPorid());
        // The first chat is torn down through its controller before the second one opens. openChat
        // then logs in again, because the user id changes.
        chatController.pause().stop().destroy();

        // he gets the offer: its card shows the package, and paying it takes Alipay, which answers unpaid
        openChat(him, her);
        receive(her, "赚佣金", attachment);
        List<String> shown = chatTexts();
        // The received card is expected to show both "60" and "¥6".
        assertTrue(shown.toString(), shown.contains("60") && shown.contains("¥6"));
        chat.findViewById(R.id.rl_alipay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
