/*
 * Callbacks through which a list view receives pages of person beans with start and total, plus
 * empty, cache and network-error states.
 */
package com.quaviro.yeliao.ui.discover.view;

import com.quaviro.yeliao.bean.response.DisPersonResponse;

import java.util.List;

public interface IPersonView {
    void loadListData(List<DisPersonResponse.PersonBean> event, int start, int total);

    void showEmpty(int start);

    void showNetError();

    void showCache();

    void netError();
}
