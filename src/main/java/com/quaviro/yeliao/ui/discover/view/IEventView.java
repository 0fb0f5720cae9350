/*
 * Callbacks through which a list view receives pages of DiscoverBean items, empty, cache and
 * network-error states, and the result of a lock request for an item.
 */
package com.quaviro.yeliao.ui.discover.view;

import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;

import java.util.List;

public interface IEventView {
    void loadListData(List<DiscoverBean> event, int start, int total);

    void showEmpty(int start);

    void showNetError();

    void showCache();

    void netError();

    void lockError(DiscoverBean items);

    void lockSuccess(DiscoverBean info, int optPositon);
}
