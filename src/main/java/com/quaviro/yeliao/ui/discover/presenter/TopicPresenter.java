/*
 * Loads pages of topics ten at a time with no filters and hands each non-empty page to the view.
 * Each such page is also merged into the cache under "DISCOVER_TOPIC_LIST", following the same
 * rules as the person list. The lastmodified preference key is read for each request and written
 * with the current user id on success. Only server errors are forwarded to the view; network
 * failures go to the base callback's handling alone, since onNetError is not overridden.
 */
package com.quaviro.yeliao.ui.discover.presenter;

import android.content.Context;

import com.quaviro.yeliao.bean.response.TopicResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.bean.TopicInfo;
import com.quaviro.yeliao.ui.discover.view.ITopicView;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicPresenter {
    private ITopicView mView;
    private Gson gson;
    private CacheManager cache;
    /**
     * Holds a preference key, not a timestamp value.
     */
    private String lastmodified = "";

    public TopicPresenter(Context context, ITopicView iTopicView, String lastmodified) {
        this.mView = iTopicView;
        this.lastmodified = lastmodified;
        cache = CacheManager.getInstance(context);
        gson = new Gson();
    }

    public void loadDate(final int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The offset goes out as a number while the limit goes out as the string "10".
            jsonObject.put("offset", page);
            jsonObject.put("limit", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The last argument is the value stored under the lastmodified key.
        ApiClient.getInstance().doPost(mView, ApiUrls.TOPIC_LIST_URL, jsonObject, new ApiCallback() {
            @Override
            protected void onCache(String data) {
                mView.showCache();
            }

            @Override
            protected void onSuccess(String data) {
                // Written before the body is parsed, so an empty page still updates it.
                PrefsUtils.putString(lastmodified, UserManager.getInstance().getUserId());
                TopicResponse topicResponse = gson.fromJson(data, TopicResponse.class);
                if (topicResponse != null) {
                    List<TopicInfo> topicInfos = topicResponse.getList();
                    if (topicInfos != null && topicInfos.size() > 0) {
                        int total = 0;
                        try {
                            // If reading the total throws, the view gets 0.
                            total = topicResponse.getTotal();
                        } catch (Exception e) {
                        }
                        // Append the new page to the cached list, or start the cache with it
                        TopicResponse tr = null;
                        try {
                            tr = (TopicResponse) cache.get("DISCOVER_TOPIC_LIST");
                        } catch (Exception e) {
                        }
                        // Page 0, or a cache entry that is missing or unreadable, starts the
                        // cached list over with this page.
                        if (tr==null || page == 0){
                            cache.put("DISCOVER_TOPIC_LIST",topicResponse);
                        }else{
                            // Each later non-empty page is added to the cached list; page 0
                            // starts it again.
                            tr.getList().addAll(topicResponse.getList());
                            cache.put("DISCOVER_TOPIC_LIST",tr);
                        }
                        // Only the new page goes to the view; the cache keeps the merged list.
                        mView.loadListData(topicInfos, page, total);
                    } else {
                        mView.showEmpty(page);
                    }
                } else {
                    mView.showEmpty(page);
                }
            }

            @Override
            protected void onError(String msg) {
                // The server's message is passed to the view as it is.
                mView.showError(msg);
            }
        }, PrefsUtils.getString(lastmodified));
    }
}
