// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.impl.NimUIKitImpl;

public class UserInfoHelper {

    /** The name the app's provider gives, or the account itself. */
    public static String getUserDisplayName(String account) {
        IUserInfoProvider provider = NimUIKitImpl.getUserInfoProvider();
        String name = provider == null ? null : provider.getDisplayName(account);
        return TextUtils.isEmpty(name) ? account : name;
    }

    /** The avatar URL the app's provider gives, or null. */
    public static String getAvatar(String account) {
        IUserInfoProvider provider = NimUIKitImpl.getUserInfoProvider();
        return provider == null ? null : provider.getAvatar(account);
    }
}
