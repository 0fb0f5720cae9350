/*
 * Callbacks through which a list view receives pages of chat beans with start and total, plus
 * empty, error, cache and network states, and user info keyed by item id.
 */
package com.quaviro.yeliao.ui.discover.view;

import com.quaviro.yeliao.bean.response.DisChatResponse;
import com.quaviro.yeliao.database.Entity.Userinfo;

import java.util.List;

public interface IChatView {
    void loadListData(List<DisChatResponse.ChatBean> beans, int start, int total);

    void showEmpty(int start);

    void showError(String msg);

    void showCache();

    void showNetError();


    void loadPersonInfo(String itemId, Userinfo info);
}
