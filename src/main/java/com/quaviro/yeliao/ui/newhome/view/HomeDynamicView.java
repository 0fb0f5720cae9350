/*
 * Declares the callbacks a feed screen receives: a page of posts, greeting phrases, the outcomes
 * of follow, like and unlock actions keyed by user id, list position or bean, a share URL, and
 * errors.
 */
package com.quaviro.yeliao.ui.newhome.view;

import com.quaviro.yeliao.bean.response.HomeDynamicResponse;
import com.quaviro.yeliao.bean.response.RecommendResponse;
import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;

import java.util.List;

/**
 * 首页 关注 / 视频 动态回调
 */
public interface HomeDynamicView {
    void loadDynamic(int page, HomeDynamicResponse response);

    void loadChatList(List<String> chatList);

    void followSuccess(String userid);

    void likeSuccess(String likeType, int position);

    void loadDefault(RecommendResponse response);

    void lockSuccess(DiscoverBean bean, int position);

    void lockError(DiscoverBean bean);

    void showShare(String url);

    void showError(String msg);
}
