/*
 * Loads pages of the follow list into the view and renames a followed user. asyncGetList posts
 * limit and offset through ApiClient.doPost, and its callback parses the response with Gson,
 * passes the page to IMsgView and keeps all loaded pages merged in CacheManager under FOCUS_LIST.
 * The user id saved under PrefsUtils.FOCUS_KEY on success is read as doPost's last argument on the
 * next call. setAlisa posts the new alias and reports the list position back on success.
 */
package com.quaviro.yeliao.ui.message.presenter;

import android.content.Context;

import com.quaviro.yeliao.bean.response.FoucePersonResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.message.view.IMsgView;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.CacheKeys;
import com.meihu.CacheManager;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的人
 */

public class FoucusPresenter {

    private Gson gson;
    private IMsgView mView;
    private CacheManager cache;

    public FoucusPresenter(Context context, IMsgView mView) {
        this.mView = mView;
        gson = new Gson();
        cache = CacheManager.getInstance(context);
    }

    /**
     * 异步获取关注列表
     *
     * @param page 索引
     */
    public void asyncGetList(final int page) {
        // Unlike FansPresenter, no followedid is sent; offset is the page number as given, so page
        // 1 sends offset "1" with limit "10".
        JSONObject params = new JSONObject();
        try {
            params.put("limit", "10");
            params.put("offset", page + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // FOCUS_KEY is read now, before this request's onSuccess stores the current user id, so
        // each request uses the value left by the previous successful one.
        ApiClient.getInstance().doPost(mView, ApiUrls.FOLLOW_LIST, params, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                PrefsUtils.putString(PrefsUtils.FOCUS_KEY, UserManager.getInstance().getUserId());
                FoucePersonResponse followesBeans = gson.fromJson(response, FoucePersonResponse.class);
                if (followesBeans != null && followesBeans.getList() != null) {
                    int total = 0;
                    try {
                        // total stays 0 if getTotal throws; the page is still shown.
                        total = followesBeans.getTotal();
                    } catch (Exception e) {
                    }

                    mView.loadListData(page, followesBeans.getList(), total);

                    FoucePersonResponse cacheFollowesBeans = null;
                    try {
                        // A failed read or a wrong type leaves this null and is handled as an
                        // empty cache.
                        cacheFollowesBeans = (FoucePersonResponse) cache.get(CacheKeys.FOCUS_LIST);
                    } catch (Exception e) {
                    }

                    // Page 0 resets the cache to this page; other pages are appended to the cached
                    // list in place and re-stored, or stored alone when nothing was cached, so
                    // pages 0 and 1 of 10 items give 20 cached items.
                    if (page == 0) {
                        cache.put(CacheKeys.FOCUS_LIST, followesBeans);
                    } else {
                        if (cacheFollowesBeans != null) {
                            cacheFollowesBeans.getList().addAll(followesBeans.getList());
                            cache.put(CacheKeys.FOCUS_LIST, cacheFollowesBeans);
                        } else {
                            cache.put(CacheKeys.FOCUS_LIST, followesBeans);
                        }
                    }
                } else {
                    // Only a null result or null list on page 0 reaches the empty state; later
                    // pages end silently.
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
                super.onNetError();
                mView.showNetError();
            }
        }, PrefsUtils.getString(PrefsUtils.FOCUS_KEY));
    }

    /**
     * 异步设置备注名
     *
     * @param position   索引
     * @param followedId 关注的人id
     * @param aliasName  备注名
     */
    public void setAlisa(int position, String followedId, String aliasName) {
        // Both keys go in one JSON body; a JSONException is only printed and the request is still
        // sent with whatever was put.
        JSONObject obj = new JSONObject();
        try {
            obj.put("followedid", followedId);
            obj.put("aliasname", aliasName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses post rather than doPost and passes no cache key; the caller's position is echoed to
        // setAlisaSuccess so the view can update that row, and cached responses are ignored.
        ApiClient.getInstance().post(mView, ApiUrls.ALIAS_UPDATE, obj, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                mView.setAlisaSuccess(position);
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String response) {

            }
        });
    }

}
