/*
 * Callbacks through which a list view receives pages of TopicInfo with start and total, plus
 * empty, error and cache states.
 */
package com.quaviro.yeliao.ui.discover.view;

import com.quaviro.yeliao.ui.discover.bean.TopicInfo;

import java.util.List;

public interface ITopicView {
    void loadListData(List<TopicInfo> topicInfos, int start, int total);

    void showEmpty(int start);

    void showError(String message);

    void showCache();
}
