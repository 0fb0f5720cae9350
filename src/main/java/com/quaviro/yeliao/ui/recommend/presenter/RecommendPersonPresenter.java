/*
 * Builds a paged request for recommended people and routes the ApiClient response to an
 * IRecomPersonView. loadDate posts limit and offset along with the validator stored in
 * preferences. A cache reply only triggers showCache, and an error passes its message through. A
 * success is parsed with the shared Gson into a CardPersonResponse, which goes to loadProducts
 * with the page number.
 */
package com.quaviro.yeliao.ui.recommend.presenter;

import android.content.Context;

import com.quaviro.yeliao.bean.response.CardPersonResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPersonPresenter {
    private IRecomPersonView mView;
    private final Gson gson;

    public RecommendPersonPresenter(Context context, IRecomPersonView view) {
        this.mView = view;
        gson = new Gson();
    }


    /**
     * Requests one page of 20 people. lastmodify is a preferences key, not a value: its stored
     * value is sent as the cache validator, and a first page's success overwrites it with the
     * user's current last-modify value.
     */
    public void loadDate(final int page, final String lastmodify) {
        JSONObject args = new JSONObject();
        try {
            // Page size is fixed at 20, and offset carries page as given, not page times 20; a
            // JSONException here is only printed and the request still goes out.
            args.put("limit", "20");
            args.put("offset", page + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().doPost(mView, ApiUrls.RECOMMEND_PERSON, args, new ApiCallback() {

            @Override
            protected void onCache(String cache) {
                // The cached body is not passed on; showCache alone tells the view to use what it
                // holds.
                mView.showCache();
            }

            @Override
            protected void onError(String message) {
                mView.showError(message);
            }

            @Override
            protected void onSuccess(String result) {
                if (page == 0) PrefsUtils.putString(lastmodify, UserManager.getInstance().getLastModify());
                CardPersonResponse resopnse = gson.fromJson(result, CardPersonResponse.class);

                mView.loadProducts(page, resopnse);

            }
        }, PrefsUtils.getString(lastmodify, ""));
    }


}
