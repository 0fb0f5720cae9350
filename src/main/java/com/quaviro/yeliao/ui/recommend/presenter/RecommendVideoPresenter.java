/*
 * Loads pages of recommended videos for an IRecomVideoView, posting limit and offset with a
 * last-modify validator kept in preferences. Cache replies and errors go straight to the view. A
 * success is parsed into a RecommVideoResopnse and delivered as a list, a total and a page number.
 * The first non-empty page is also saved through CacheManager.
 */
package com.quaviro.yeliao.ui.recommend.presenter;

import android.content.Context;

import com.quaviro.yeliao.bean.response.RecommVideoResopnse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.guoYuan.bean.ManVideo;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendVideoPresenter {
    private IRecomVideoView mView;
    private Gson gson;
    private CacheManager cache;

    public RecommendVideoPresenter(Context context, IRecomVideoView view) {
        this.mView = view;
        this.gson = new Gson();
        this.cache = CacheManager.getInstance(context);
    }


    public void loadDate(final int page) {
        JSONObject args = new JSONObject();
        try {
            // Fixed page size of 20; offset is the page argument itself.
            args.put("limit", "20");
            args.put("offset", page + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().doPost(mView, ApiUrls.RECOMMEND_VIDEO, args, new ApiCallback() {

            @Override
            protected void onCache(String cache) {
                // The cached body is ignored here; showCache alone tells the view to fall back on
                // its cache.
                mView.showCache();
            }

            @Override
            protected void onError(String message) {
                mView.showError(message);
            }

            @Override
            protected void onSuccess(String result) {
                // Only the first page, the one a 304 answers, stores the validator. It is stored
                // before parsing, so it advances even if the body cannot be turned into a list.
                if (page == 0) PrefsUtils.putString(PrefsUtils.VIDEO_LAST_MODIFY, UserManager.getInstance().getLastModify());
                RecommVideoResopnse resopnse = gson.fromJson(result, RecommVideoResopnse.class);
                if (resopnse != null) {
                    List<ManVideo> list = resopnse.getList();
                    // A failing getTotal leaves total at 0 instead of dropping the page.
                    int total = 0;
                    try {
                        total = resopnse.getTotal();
                    } catch (Exception e) {
                    }
                    // Only a non-empty first page is written to the "gy_video" cache entry, so an
                    // empty or later page never replaces what was cached.
                    if (list != null && list.size() > 0) {
                        mView.loadListData(page, list, total);
                        //缓存
                        if (page == 0) cache.put("gy_video", resopnse);

                    } else if (page == 0) {
                        // An empty first page is still delivered as an empty list with its total,
                        // so the view can show no items; an empty later page is reported as an
                        // error instead.
                        mView.loadListData(page, new ArrayList<ManVideo>(), total);
                    } else {
                        mView.showError("没有数据了");
                    }
                } else {
                    // A null parse result, which Gson gives for an empty body, also reports no
                    // data.
                    mView.showError("没有数据了");
                }

            }
        }, PrefsUtils.getString(PrefsUtils.VIDEO_LAST_MODIFY, ""));

    }


}
