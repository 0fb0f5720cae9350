/*
 * Receives RadomCompletePresenter results; the gift list is never null, but may be empty.
 */
package com.quaviro.yeliao.ui.newhome.view;

import com.quaviro.yeliao.ui.user.bean.GiftBean;

import java.util.List;

/**
 * 匿名匹配 完善资料 回调
 */
public interface RadomCompleteView {
    void loadGiftList(List<GiftBean> dataList);

    void uploadSuccess();

    void showError(String msg);
}
