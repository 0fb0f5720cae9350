/*
 * Implemented by the screen that HomeLikePresenter drives; page echoes the requested page.
 */
package com.quaviro.yeliao.ui.newhome.view;

import com.quaviro.yeliao.bean.response.HomeLikeResponse;

/**
 * 首页 点聊 回调
 */
public interface HomeLikeView {
    void loadData(int page, HomeLikeResponse response);

    void loadAbility(String abilityJson);

    void showError(String msg);
}
