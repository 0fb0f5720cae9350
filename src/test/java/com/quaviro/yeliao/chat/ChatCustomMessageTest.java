/*
 * Checks that system-text, graphic and product attachments received from the peer show in the chat
 * list, and that tapping each one opens its screen. Messages enter through receive, the list is
 * laid out so its rows bind, and rows 0, 1 and 2 follow the order the messages arrived in.
 * nextScreen takes each started activity in turn, and the product's send button is checked through
 * the messages stored in the "bingo2" session.
 */
package com.quaviro.yeliao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quaviro.backend.State;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.message.GraphicAttachment;
import com.quaviro.yeliao.ui.message.ProductAttachment;
import com.quaviro.yeliao.ui.message.SystemTextAttachment;

import org.junit.Test;

import java.util.List;

/** Job 8: system-text, graphic and product messages show, and their taps open what they name. */
public class ChatCustomMessageTest extends ChatTestBase {

    /**
     * The intent is removed as it is read, so each call names the next screen started. The regex
     * strips everything up to the last dot, for example ".ui.PersonActivity" becomes
     * "PersonActivity".
     */
    private String nextScreen() {
        return shadowOf(chat).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void showsAndOpensCustomMessages() {
        State.User me = user("13800000081", "阿明", "2");
        State.User her = user("13800000082", "小红", "1");
        openChat(me, her);

        SystemTextAttachment sys = new SystemTextAttachment();
        sys.setMsg("通知：小红赞了你的动态");
        sys.setName("小红");
        // fromid uses the same "bingo" plus user id account that receive sends from.
        sys.setFromid("bingo" + her.userid);
        sys.setTime(String.valueOf(System.currentTimeMillis()));
        receive(her, null, sys);
        GraphicAttachment graphic = new GraphicAttachment();
        graphic.setMsg("商城上新啦");
        graphic.setImage("");
        graphic.setTarget("bingo://ui_shoping");
        receive(her, null, graphic);
        ProductAttachment product = new ProductAttachment();
        product.setProductId("301");
        product.setProductName("香薰蜡烛");
        product.setProductPic("");
        product.setProductPrice("59");
        product.setProductOldPrice("99");
        product.setIsShow("1");
        receive(her, null, product);

        List<String> shown = chatTexts();
        // "¥99" is the product's old price as displayed. The message text of the assertion prints
        // every shown string if this fails.
        assertTrue(shown.toString(), shown.contains("通知") && shown.contains("通知：小红赞了你的动态")
                && shown.contains("商城上新啦") && shown.contains("香薰蜡烛") && shown.contains("¥99"));

        // The list only binds its rows after a measure and layout pass, so the rows are read from
        // the laid-out view.
        ViewGroup list = (ViewGroup) layout(chat.findViewById(R.id.messageListView));
        // the sender's name in a system text opens her profile
        TextView body = list.getChildAt(0).findViewById(R.id.nim_message_item_text_body);
        ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class)[0].onClick(body);
        assertEquals("PersonActivity", nextScreen());
        // the graphic opens its target
        list.getChildAt(1).findViewById(R.id.system_msg_image).performClick();
        assertEquals("ShoppingMainActivity", nextScreen());
        // the product card opens the product; its send button hands it to the service account
        list.getChildAt(2).findViewById(R.id.rl_product).performClick();
        assertEquals("DetailMainActivity", nextScreen());
        list.getChildAt(2).findViewById(R.id.tv_send_product).performClick();
        // The product card's send button puts the product into the "bingo2" P2P session, and its
        // first message is read there.
        List<IMMessage> toService = NIMClient.getService(MsgService.class).queryMessageListBlock("bingo2", SessionTypeEnum.P2P);
        assertEquals("301", ((ProductAttachment) toService.get(0).getAttachment()).getProductId());
        // The received card had isShow "1", but the copy sent on is expected to carry "0".
        assertEquals("0", ((ProductAttachment) toService.get(0).getAttachment()).getIsShow());
        assertEquals(2, NIMClient.getService(MsgService.class).queryMessageListBlock("bingo" + her.userid, SessionTypeEnum.P2P).size());
    }
}
