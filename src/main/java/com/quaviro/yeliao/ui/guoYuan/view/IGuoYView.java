/*
 * View contract a screen implements to receive a page of card data, an error message, or GmanInfo.
 */
package com.quaviro.yeliao.ui.guoYuan.view;

import com.quaviro.yeliao.bean.response.CardPersonResponse;
import com.quaviro.yeliao.ui.guoYuan.bean.GmanInfo;

public interface IGuoYView {

    void loadProducts(int page, CardPersonResponse cardPersonResponse);

    void showError(String error);

    void listData(GmanInfo gManInfo);
}
