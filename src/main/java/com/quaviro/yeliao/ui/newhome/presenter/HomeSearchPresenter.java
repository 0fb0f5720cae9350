/*
 * Runs the advanced user search and follows users from its results, reporting to a HomeSearchView.
 * search copies its arguments into one JSON body and maps the reply to a SearchResponse. follow
 * posts a single user id and echoes back the row position, so the view can update that row.
 */
package com.quaviro.yeliao.ui.newhome.presenter;

import com.quaviro.yeliao.bean.response.SearchResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.newhome.view.HomeSearchView;
import com.google.gson.Gson;
import com.meihu.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高级搜索
 */
public class HomeSearchPresenter {

    private HomeSearchView mView;
    private Gson gson;

    public HomeSearchPresenter(HomeSearchView view) {
        this.mView = view;
        gson = new Gson();
    }

    /**
     * rate 形如 "min$max"；richer 为 money|reward|all；online 为 yes|all；city 如 "广东省 深圳市"；
     * other 为 ID/昵称等关键字。每页 20 条。
     */
    public void search(String rate, String richer, String online, String city, String other, int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("rate", rate);
            object.put("richer", richer);
            object.put("online", online);
            object.put("city", city);
            // other goes out under the key "search", not "other".
            object.put("search", other);
            // Page size is fixed at 20, and page goes out unchanged as the offset.
            object.put("limit", "20");
            object.put("offset", "" + page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.HOME_SEARCH, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // A parse failure or an empty body gives the view an empty SearchResponse. No page
                // number is passed back with it, unlike the other list presenters here, so the
                // view keeps track of which page it requested.
                SearchResponse response = null;
                try {
                    response = gson.fromJson(result, SearchResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response == null) {
                    response = new SearchResponse();
                }
                mView.loadSearch(response);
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

    /**
     * position 为列表位置，成功后原样交回 followSuccess
     */
    public void follow(final int position, String userid) {
        JSONObject object = new JSONObject();
        try {
            // The target user's id is sent under the key followedid.
            object.put("followedid", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.FOLLOW, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // The response body is ignored, so any successful reply counts as a completed
                // follow.
                mView.followSuccess(position);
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
