package com.netease.nim.demo.contact;

import android.text.TextUtils;

import com.meihu.UserManager;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.database.Entity.Userinfo;

/**
 * 聊天里的昵称和头像：云信账号是 "bingo"+用户 id，取本地数据库里该用户的资料。
 */
public class UserInfoProvider implements IUserInfoProvider {

    @Override
    public String getDisplayName(String account) {
        Userinfo userinfo = find(account);
        return userinfo == null ? null : userinfo.getNickname();
    }

    @Override
    public String getAvatar(String account) {
        Userinfo userinfo = find(account);
        if (userinfo == null || TextUtils.isEmpty(userinfo.getIcon())) {
            return null;
        }
        return UserManager.getInstance().getImageUrl(userinfo.getIcon());
    }

    private Userinfo find(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        return DatabaseManager.getInstance().getUserinfo(account.replace("bingo", ""));
    }
}
