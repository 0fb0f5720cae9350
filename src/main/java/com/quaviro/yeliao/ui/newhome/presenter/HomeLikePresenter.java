/*
 * Fetches the skill-filtered user list and the skill categories for the home chat tab, and hands
 * the results to a HomeLikeView. Each method builds a JSON body and posts it through the shared
 * ApiClient, passing the view as the first argument. Results come back through the view's
 * loadData, loadAbility or showError. getAbility also writes the category text to preferences
 * under key_chat_ability, so it can be read later without a request.
 */
package com.quaviro.yeliao.ui.newhome.presenter;

import com.quaviro.yeliao.bean.response.HomeLikeResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.newhome.view.HomeLikeView;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 点聊：按技能筛选的用户列表，以及技能分类
 */
public class HomeLikePresenter {

    private HomeLikeView mView;
    /**
     * One Gson instance, reused for every list response this presenter parses.
     */
    private Gson gson;

    public HomeLikePresenter(HomeLikeView view) {
        this.mView = view;
        gson = new Gson();
    }

    /**
     * 每页 20 条；ability 为空表示不限
     */
    public void loadData(final int page, String ability) {
        JSONObject object = new JSONObject();
        try {
            object.put("limit", "20");
            // The page number is sent unchanged as the offset string, so page 2 sends offset "2"
            // with limit "20".
            object.put("offset", "" + page);
            // A null ability is sent as an empty string instead of leaving the key out.
            object.put("ability", ability == null ? "" : ability);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.HOME_LIKE, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // If Gson throws, or returns null as it does for an empty body, the view still
                // gets an empty HomeLikeResponse, so loadData never receives null.
                HomeLikeResponse response = null;
                try {
                    response = gson.fromJson(result, HomeLikeResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response == null) {
                    response = new HomeLikeResponse();
                }
                // page is the final parameter captured from the request, so the view can match
                // each reply to the page it asked for.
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

    /**
     * 技能分类，返回中的 "ability" 记入 key_chat_ability
     */
    public void getAbility() {
        JSONObject object = new JSONObject();
        try {
            object.put("userid", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.CHAT_ABILITY, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString gives "" when the key is absent, and gives the JSON text when the
                    // value is a nested object or array.
                    String abilityJson = jsonObject.optString("ability");
                    // The cache is written before the view callback. A body that is not a JSON
                    // object throws before this line, so neither the cache nor the view is
                    // touched.
                    PrefsUtils.putString("key_chat_ability", abilityJson);
                    mView.loadAbility(abilityJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
