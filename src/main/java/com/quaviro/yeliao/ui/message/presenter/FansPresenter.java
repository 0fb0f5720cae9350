/*
 * Loads one page of a follow list from the server for the view, with an optional followed id, and
 * keeps a merged copy of all loaded pages in CacheManager under FANS_LIST. asyncGetList builds the
 * request and ApiClient.doPost runs it. The callback parses the response with Gson, hands the page
 * to IMsgView and then updates the cache. The user id stored under PrefsUtils.FANS_KEY after a
 * success is read back as doPost's last argument on the next call.
 */
package com.quaviro.yeliao.ui.message.presenter;

import android.content.Context;

import com.quaviro.yeliao.bean.response.FoucePersonResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.message.view.IMsgView;
import com.quaviro.yeliao.utils.StringUtils;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.CacheKeys;
import com.meihu.CacheManager;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝列表
 */

public class FansPresenter {

    private Gson gson;
    private IMsgView mView;
    private CacheManager cache;

    public FansPresenter(Context context, IMsgView mView) {
        this.mView = mView;
        gson = new Gson();
        cache = CacheManager.getInstance(context);
    }

    /**
     * 异步获取粉丝列表
     *
     * @param page 索引
     */
    public void asyncGetList(final int page, String followedId) {

        // offset is the page value itself, so page 2 sends offset "2" with limit "10"; followedid
        // is added only when followedId is non-empty, otherwise the body carries just these two
        // keys.
        JSONObject params = new JSONObject();
        try {
            params.put("limit", "10");
            params.put("offset", page + "");
            if (!StringUtils.isEmpty(followedId)) {
                params.put("followedid", followedId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The FANS_KEY value is read when doPost is called, before this request's onSuccess writes
        // it, so each request carries the value stored by the previous successful one.
        ApiClient.getInstance().doPost(mView, ApiUrls.FOLLOW_LIST, params, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                PrefsUtils.putString(PrefsUtils.FANS_KEY, UserManager.getInstance().getUserId());
                FoucePersonResponse followesBeans = gson.fromJson(response, FoucePersonResponse.class);
                if (followesBeans != null && followesBeans.getList() != null) {
                    int total = 0;
                    try {
                        // If getTotal throws, total stays 0 and the page is still delivered.
                        total = followesBeans.getTotal();
                    } catch (Exception e) {
                    }

                    // The view gets the page before the cache is touched, so cache handling below
                    // cannot hold back the list.
                    mView.loadListData(page, followesBeans.getList(), total);

                    FoucePersonResponse cacheFollowesBeans = null;
                    try {
                        // A failed read or a value of another type leaves this null, which is then
                        // treated as no cached list.
                        cacheFollowesBeans = (FoucePersonResponse) cache.get(CacheKeys.FANS_LIST);
                    } catch (Exception e) {
                    }

                    // Page 0 replaces the cache; a later page is appended in place to the cached
                    // list and stored again, so after pages 0, 1 and 2 of 10 items each the cache
                    // holds 30 items in load order.
                    if (page == 0) {
                        cache.put(CacheKeys.FANS_LIST, followesBeans);
                    } else {
                        if (cacheFollowesBeans != null) {
                            cacheFollowesBeans.getList().addAll(followesBeans.getList());
                            cache.put(CacheKeys.FANS_LIST, cacheFollowesBeans);
                        } else {
                            cache.put(CacheKeys.FANS_LIST, followesBeans);
                        }
                    }
                } else {
                    // A null parse result or null list shows the empty state only on page 0; on
                    // later pages nothing is shown.
                    if (page == 0) {
                        mView.showEmpty();
                    }
                }

            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String response) {
                mView.showCache();
            }

            @Override
            public void onNetError() {
                // Runs the base class handling first, then tells the view the network failed.
                super.onNetError();
                mView.showNetError();
            }
        }, PrefsUtils.getString(PrefsUtils.FANS_KEY));
    }
}
