// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.api.model.user;

/** Where the kit gets a chat account's display name and avatar; the app registers one. */
public interface IUserInfoProvider {
    String getDisplayName(String account);

    String getAvatar(String account);
}
