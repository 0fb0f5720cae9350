/*
 * Receives HomePushPresenter results; loadChatList gets an empty list when the phrase body cannot
 * be parsed.
 */
package com.quaviro.yeliao.ui.newhome.view;

import com.quaviro.yeliao.bean.response.HomePushResponse;

import java.util.List;

/**
 * 首页 活跃 / 新人 列表回调
 */
public interface HomePushView {
    void loadPush(int page, HomePushResponse response);

    void loadChatList(List<String> result);

    void showError(String msg);
}
