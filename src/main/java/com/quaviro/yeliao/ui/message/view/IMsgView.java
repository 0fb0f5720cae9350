/*
 * Callbacks through which a presenter pushes list pages, cached data, empty, error and network
 * states to a view.
 */
package com.quaviro.yeliao.ui.message.view;

import com.quaviro.yeliao.ui.message.bean.FoucusBean;

import java.util.List;

public interface IMsgView {
    void showCache();

    void loadListData(int page, List<FoucusBean> beanList, int totalCount);

    void showNetError();

    void showEmpty();

    void showError(String message);

    void setAlisaSuccess(int position);
}
