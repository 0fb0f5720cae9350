/*
 * Callbacks DetailPresenter uses to deliver a parsed DetailBean or an error message.
 */
package com.quaviro.yeliao.ui.shopping.view;

import com.quaviro.yeliao.ui.shopping.bean.DetailBean;

/**
 * 商品详情 / 评价页的回调
 */
public interface DetailView {

    void showDetail(DetailBean bean);

    void showError(String msg);
}
