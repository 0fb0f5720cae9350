/*
 * View callbacks for loading recommended videos: a cache signal, an error message, or a page's
 * videos with the page number and total count.
 */
package com.quaviro.yeliao.ui.recommend.presenter;

import com.quaviro.yeliao.ui.guoYuan.bean.ManVideo;

import java.util.List;

public interface IRecomVideoView {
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
     * 加载列表数据
     *
     * @param products
     */
    void loadListData(int page, List<ManVideo> products, int total);
}
