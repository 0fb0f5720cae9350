package com.quaviro.yeliao.ui.newhome.view;

/**
 * 首页：电话匹配 / 匿名匹配 次数与状态回调
 */
public interface HomeView {
    /**
     * type 为 "call" 或 "friend"；yes 为 "yes" 表示特权会员；count 为当日已用次数
     */
    void loadCount(String type, String yes, int count);

    void loadFriendStatus(String friend);

    void showError(String msg);
}
