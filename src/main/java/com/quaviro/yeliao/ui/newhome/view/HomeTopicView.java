/*
 * Receives HomeTopicPresenter pages; response is never null, and page echoes the request.
 */
package com.quaviro.yeliao.ui.newhome.view;

import com.quaviro.yeliao.bean.response.TopicResponse;

/**
 * 首页 话题 回调
 */
public interface HomeTopicView {
    void loadData(int page, TopicResponse topicResponse);

    void showError(String message);
}
