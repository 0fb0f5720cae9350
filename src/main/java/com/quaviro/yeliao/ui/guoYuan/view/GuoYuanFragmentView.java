/*
 * Callbacks through which the fragment receives full page data, single-section lists and network
 * failures.
 */
package com.quaviro.yeliao.ui.guoYuan.view;

import com.quaviro.yeliao.ui.guoYuan.bean.HomeBean;

import java.util.List;

public interface GuoYuanFragmentView {

    void netError();

    void initData(HomeBean bean);

    void showNetError();

    void updataData(String label, List bean);
}
