/*
 * Loads pages of visitor records for IFeetView and keeps a running copy in CacheManager under
 * CacheKeys.FEET. Page 0 replaces the cached response, and each later page is appended to the
 * cached list, so the cache grows with the pages loaded. The lastmodified string given at
 * construction is used as a preferences key, and the value stored under it is passed to doPost.
 */
package com.quaviro.yeliao.ui.user.presenter;

import android.content.Context;

import com.quaviro.yeliao.bean.response.FeetResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.bean.FeetBean;
import com.quaviro.yeliao.ui.user.view.IFeetView;
import com.quaviro.yeliao.utils.StringUtils;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.CacheKeys;
import com.meihu.CacheManager;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnFeetPresenter {
    private String lastmodified = "";

    private Gson gson;
    private CacheManager cache;
    private IFeetView mView;

    public OnFeetPresenter(Context context, IFeetView view, String lastmodified) {
        this.mView = view;
        // lastmodified holds a key name, not a timestamp: it is looked up in preferences on each
        // load.
        this.lastmodified = lastmodified;
        this.gson = new Gson();
        this.cache = CacheManager.getInstance(context);
    }

    public void loadDate(final int page, String visitedid) {
        JSONObject params = new JSONObject();
        try {
            params.put("limit", "20");
            params.put("offset", String.valueOf(page));
            // visitedid is added only when non-empty, so an empty one is left out of the request.
            if (!StringUtils.isEmpty(visitedid)) {
                params.put("visitedid", visitedid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The extra last argument is the preference value read under lastmodified, defaulting to
        // an empty string.
        ApiClient.getInstance().doPost(mView, ApiUrls.FEET, params, new ApiCallback() {
            @Override
            protected void onCache(String json) {
                mView.showCache();
            }

            @Override
            protected void onSuccess(String json) {
                PrefsUtils.getString(lastmodified, UserManager.getInstance().getUserId());
                FeetResponse res = gson.fromJson(json, FeetResponse.class);
                if (res != null) {
                    List<FeetBean> list = res.getList();
                    if (list != null && list.size() > 0) {
                        mView.loadListData(page, res);
                        // For example, page 0 with 20 items stores 20; page 1 with 20 more appends
                        // to give 40 in the cache; reloading page 0 resets it to 20.
                        if (page == 0) {
                            cache.put(CacheKeys.FEET, res);
                        } else {
                            FeetResponse cacheRes = null;
                            try {
                                // A failed or wrong-type cache read is swallowed and treated as no
                                // cache.
                                cacheRes = (FeetResponse) cache.get(CacheKeys.FEET);
                            } catch (Exception e) {
                            }
                            // append the new page to the cached list, or start a new cache entry
                            if (cacheRes != null) {
                                cacheRes.getList().addAll(res.getList());
                                cache.put(CacheKeys.FEET, cacheRes);
                            } else {
                                cache.put(CacheKeys.FEET, res);
                            }
                        }
                    } else {
                        // An empty list or a null parse sends an empty error string to the view
                        // and leaves the cache untouched.
                        mView.showError("");
                    }
                } else {
                    mView.showError("");
                }
            }

            @Override
            protected void onError(String error) {
                mView.showError(error);
            }
        }, PrefsUtils.getString(lastmodified, ""));
    }
}
