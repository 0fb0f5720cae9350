/*
 * View callbacks for loading recommended people: a cache signal, an error message, or a page
 * number with its parsed response.
 */
package com.quaviro.yeliao.ui.recommend.presenter;

import com.quaviro.yeliao.bean.response.CardPersonResponse;

public interface IRecomPersonView {
    /**
     * 显示缓存
     */
    void showCache();

    /**
     * 显示错误
     *
     * @param message
     */
    void showError(String message);

    /**
     * 加载产品
     *
     * @param products
     */
    void loadProducts(int page, CardPersonResponse products);
}
