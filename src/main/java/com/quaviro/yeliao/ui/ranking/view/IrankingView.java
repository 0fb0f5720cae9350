/*
 * Callbacks the ranking presenter invokes on its view: page data, cached response, network
 * failure, error.
 */
package com.quaviro.yeliao.ui.ranking.view;

import com.quaviro.yeliao.ui.ranking.bean.RankingListBean;

public interface IrankingView {
    void loadListData(int pageIdx, RankingListBean resList);

    void showCache();

    void showNetError();

    void showError(String error);
}
