package com.netease.nim.demo.login;

import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.meihu.PrefsUtils;

/**
 * 注销：退出云信登录，清掉保存的 token 和会话（Token、im_token、httpid，下次启动进登录页）和运行期缓存。
 */
public class LogoutHelper {
    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        Preferences.saveUserToken("");
        PrefsUtils.clear();
        DemoCache.clear();
        LoginSyncDataStatusObserver.getInstance().reset();
    }
}
