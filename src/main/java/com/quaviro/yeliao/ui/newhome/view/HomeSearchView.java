/*
 * Receives HomeSearchPresenter results: a page of search results, or the position of a followed
 * row.
 */
package com.quaviro.yeliao.ui.newhome.view;

import com.quaviro.yeliao.bean.response.SearchResponse;

/**
 * 高级搜索 回调
 */
public interface HomeSearchView {
    void loadSearch(SearchResponse searchResponse);

    /**
     * tag 为关注时传入的列表位置
     */
    void followSuccess(int tag);

    void showError(String message);
}
