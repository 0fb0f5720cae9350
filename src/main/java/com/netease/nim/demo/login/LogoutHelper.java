package com.netease.nim.demo.login;

import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * 注销：退出云信登录，清掉保存的 token（不再自动登录）和运行期缓存。
 */
public class LogoutHelper {
    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        Preferences.saveUserToken("");
        DemoCache.clear();
        LoginSyncDataStatusObserver.getInstance().reset();
    }
}
