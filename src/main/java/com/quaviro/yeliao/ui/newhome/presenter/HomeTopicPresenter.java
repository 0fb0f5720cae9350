/*
 * Loads pages of home topics and passes each one to a HomeTopicView, together with the page that
 * was requested.
 */
package com.quaviro.yeliao.ui.newhome.presenter;

import com.quaviro.yeliao.bean.response.TopicResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.newhome.view.HomeTopicView;
import com.google.gson.Gson;
import com.meihu.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 话题 列表
 */
public class HomeTopicPresenter {

    private HomeTopicView mView;
    private Gson gson;

    public HomeTopicPresenter(HomeTopicView view) {
        this.mView = view;
        gson = new Gson();
    }

    /**
     * 每页 10 条，offset 与发现页话题一致按数字发送
     */
    public void loadData(final int page) {
        JSONObject object = new JSONObject();
        try {
            // offset is put as a JSON number while limit stays the string "10"; page 3 therefore
            // sends offset 3 and limit "10".
            object.put("offset", page);
            object.put("limit", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.TOPIC_LIST_URL, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // A parse failure or an empty body yields an empty TopicResponse, so loadData
                // never receives null.
                TopicResponse response = null;
                try {
                    response = gson.fromJson(result, TopicResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response == null) {
                    response = new TopicResponse();
                }
                // The captured page is echoed back so the view can match the reply to its request.
                mView.loadData(page, response);
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }
}
