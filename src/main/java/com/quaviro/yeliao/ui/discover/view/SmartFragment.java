package com.quaviro.yeliao.ui.discover.view;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 放在外层 SmartRefreshLayout 里的分页碎片基类。外层页面（发现首页、首页、个人主页）持有刷新控件，
 * 把下拉刷新 / 上拉加载转交给当前页的碎片，由碎片自己请求数据并结束刷新状态。
 */
public abstract class SmartFragment extends TFragment {

    /**
     * 下拉刷新，转交自外层刷新控件。
     */
    public abstract void onRefresh(RefreshLayout refreshLayout);

    /**
     * 上拉加载更多，转交自外层刷新控件。
     */
    public abstract void onLoadMore(RefreshLayout refreshLayout);

    /**
     * 列表滚回顶部；没有列表的页面不用处理。
     */
    public void goTop() {
    }
}
