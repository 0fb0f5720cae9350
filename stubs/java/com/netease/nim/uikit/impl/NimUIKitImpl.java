// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

/** The kit's state: context, providers, the P2P session customization and the view holders per attachment type. */
public final class NimUIKitImpl {
    private static Context context;
    /**
     * There is no setter for this provider here, so it always stays null, while the kit offers
     * setCustomPushContentProvider.
     */
    private static CustomPushContentProvider customPushContentProvider;
    private static IUserInfoProvider userInfoProvider;
    private static SessionCustomization commonP2PSessionCustomization;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus(true);
    }

    public static Context getContext() {
        return context;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** The holder registered for this attachment's class (or a superclass of it), or null. */
    public static Class<? extends MsgViewHolderBase> getViewHolder(MsgAttachment attachment) {
        if (attachment == null) {
            return null;
        }
        Class<?> c = attachment.getClass();
        while (c != null) {
            Class<? extends MsgViewHolderBase> h = viewHolders.get(c);
            if (h != null) {
                return h;
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
