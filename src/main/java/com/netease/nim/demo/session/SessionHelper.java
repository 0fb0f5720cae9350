/*
 * Wires chat features into the IM UIKit. init registers four things: the parser that turns custom
 * message JSON into attachment objects, the user info source, one view holder per attachment
 * class, and the panel actions shared by every one-to-one chat. The panel customization is built
 * once on first use and kept in a static field, so later calls reuse the same action list.
 * startP2PSession opens a chat and may first fire a profile broadcast before handing off to the
 * UIKit.
 */
package com.netease.nim.demo.session;

import android.content.Context;

import com.meihu.BroadcastHelper;
import com.netease.nim.demo.contact.UserInfoProvider;
import com.netease.nim.demo.session.action.AVChatAction;
import com.netease.nim.demo.session.action.ChatHiAction;
import com.netease.nim.demo.session.action.EarnAction;
import com.netease.nim.demo.session.action.GiftAction;
import com.netease.nim.demo.session.action.ShopAction;
import com.netease.nim.demo.session.extension.CustomAttachParser;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderEarn;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderGift;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderGraphic;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderProduct;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderSystemText;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.quaviro.yeliao.ui.message.EarnAttachment;
import com.quaviro.yeliao.ui.message.GiftAttachment;
import com.quaviro.yeliao.ui.message.GraphicAttachment;
import com.quaviro.yeliao.ui.message.ProductAttachment;
import com.quaviro.yeliao.ui.message.SystemTextAttachment;

import java.util.ArrayList;

/**
 * 会话相关：自定义消息的解析器和显示，单聊界面的功能面板，打开单聊。
 */
public class SessionHelper {

    /**
     * Null until getP2pCustomization first runs; after that the same instance is handed to every
     * one-to-one session.
     */
    private static SessionCustomization p2pCustomization;

    /**
     * 注册自定义消息解析器、各自定义消息的 ViewHolder、用户资料来源和单聊的功能面板。
     * 在 NIMClient.init 与 NimUIKit.init 之后调用。
     */
    public static void init() {
        // The parser is registered first because the view holders registered below are looked up
        // by the attachment class it produces.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.setUserInfoProvider(new UserInfoProvider());
        registerViewHolders();
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());
    }

    /**
     * 打开与 account 的单聊。同时通知主界面去取对方资料（存入数据库和 chatuser_* 偏好），
     * 功能面板里的礼物、通话、赚佣金都要用到。
     */
    public static void startP2PSession(Context context, String account) {
        // The null check keeps startsWith from throwing. replace strips every occurrence of the
        // prefix, so "bingo123" is broadcast as "123". An account without the prefix only opens
        // the chat.
        if (account != null && account.startsWith("bingo")) {
            BroadcastHelper.from(context).sendBroadcast("userinfo", account.replace("bingo", ""));
        }
        NimUIKit.startP2PSession(context, account);
    }

    private static void registerViewHolders() {
        // Each attachment class is paired with the view holder that draws it, keyed by the classes
        // CustomAttachParser creates.
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(SystemTextAttachment.class, MsgViewHolderSystemText.class);
        NimUIKit.registerMsgItemViewHolder(GraphicAttachment.class, MsgViewHolderGraphic.class);
        NimUIKit.registerMsgItemViewHolder(EarnAttachment.class, MsgViewHolderEarn.class);
        NimUIKit.registerMsgItemViewHolder(ProductAttachment.class, MsgViewHolderProduct.class);
    }

    private static SessionCustomization getP2pCustomization() {
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization();
            ArrayList<BaseAction> actions = new ArrayList<>();
            actions.add(new GiftAction());
            // Audio and video share one action class and differ only in the channel type value
            // passed in.
            actions.add(new AVChatAction(ChannelType.AUDIO.getValue()));
            actions.add(new AVChatAction(ChannelType.VIDEO.getValue()));
            actions.add(new ChatHiAction());
            actions.add(new EarnAction());
            actions.add(new ShopAction());
            p2pCustomization.actions = actions;
        }
        return p2pCustomization;
    }
}
