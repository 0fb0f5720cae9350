package com.quaviro.yeliao.ui.newhome.view;

import com.quaviro.yeliao.bean.response.FindMatchResponse;

import java.util.Map;

/**
 * 匿名匹配 标签选择 回调
 */
public interface RadomLabelView {
    /**
     * 两个 map 均为 标签id -> 标签名
     */
    void loadLabel(Map<String, String> keyPreferenceMap, Map<String, String> keyHobbyMap);

    void loadFindMatch(FindMatchResponse findMatchResponse);

    void showError(String msg);
}
