// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class NimUIKit {

    public static void init(Context context) {
        NimUIKitImpl.init(context);
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        NimUIKitImpl.setUserInfoProvider(provider);
    }

    /** Opens the chat screen with this account. */
    public static void startP2PSession(Context context, String account) {
        P2PMessageActivity.start(context, account, NimUIKitImpl.getCommonP2PSessionCustomization());
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        NimUIKitImpl.setCommonP2PSessionCustomization(customization);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attach, viewHolder);
    }
}
