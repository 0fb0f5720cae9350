/*
 * Callbacks ShoppingMainPresenter uses to deliver the parsed home-page bean or an error message.
 */
package com.quaviro.yeliao.ui.shopping.view;

import com.quaviro.yeliao.ui.shopping.bean.ShoppingMainBean;

/**
 * 商城首页的回调
 */
public interface ShoppingMainView {

    void showMain(ShoppingMainBean bean);

    void showError(String msg);
}
