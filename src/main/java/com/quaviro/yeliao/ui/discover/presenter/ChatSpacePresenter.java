/*
 * Loads chat-space data for an IChatView. getChatPersonInfo fetches a single user's profile, and
 * loadListDate fetches a paged, filtered list; setSelectCondition stores the filters and then
 * calls loadListDate. List results go to the view one page at a time, while the accumulated list
 * is kept in CacheManager under DISCOVER_CHAT_LIST. The lastmodified string names a PrefsUtils
 * entry that each successful list load writes and the next list request sends.
 */
package com.quaviro.yeliao.ui.discover.presenter;

import android.content.Context;

import com.quaviro.yeliao.bean.response.DisChatResponse;
import com.quaviro.yeliao.bean.response.UserResponse;
import com.quaviro.yeliao.database.Entity.Userinfo;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.view.IChatView;
import com.quaviro.yeliao.utils.StringUtils;
import com.google.gson.Gson;
import com.meihu.CacheManager;
import com.meihu.PrefsUtils;
import com.meihu.ApiUrls;
import com.meihu.UserManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSpacePresenter {
    private IChatView mView;
    /**
     * Name of the PrefsUtils entry, not a time value: loadListDate stores the user id under it on
     * success and passes PrefsUtils.getString of it to doPost.
     */
    private String lastmodified = "";
    /**
     * Filters kept between calls. loadListDate sends each one only when StringUtils.isEmpty
     * reports it non-empty, so a filter set once stays in force for later pages until
     * setSelectCondition replaces it.
     */
    private String goddessType;
    private String type;
    private String ability;
    private String location;
    private Gson gson;
    private CacheManager cache;

    public ChatSpacePresenter(Context mContext, IChatView mView, String lastmodified) {
        this.mView = mView;
        this.lastmodified = lastmodified;
        gson = new Gson();
        cache = CacheManager.getInstance(mContext);
    }


    /**
     * Sends userid and category userinfo to USER_INFO and hands the parsed Userinfo to the view
     * with the caller's action unchanged; a null response or missing userinfo ends with no view
     * call.
     */
    public void getChatPersonInfo(final String action, String touserid) {
        JSONObject object = new JSONObject();

        try {
            object.put("userid", touserid);
            object.put("category", "userinfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.USER_INFO, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                UserResponse response = gson.fromJson(result, UserResponse.class);
                if (response != null) {
                    if (response.getUserinfo() != null) {
                        Userinfo user = response.getUserinfo();
                        mView.loadPersonInfo(action, user);
                    }
                }
            }

            @Override
            protected void onError(String msg) {
                // Ignores msg and shows a fixed try-again-later text.
                mView.showError("请稍后再试试");

            }

            @Override
            protected void onCache(String result) {

            }

        });
    }


    /**
     * page is sent as offset without scaling, so page 2 sends offset "2" with limit "20".
     */
    public void loadListDate(final int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("limit", "20");
            jsonObject.put("offset", String.valueOf(page));
            if (!StringUtils.isEmpty(goddessType)) {
                jsonObject.put("category", goddessType);
            }
            if (!StringUtils.isEmpty(type)) {
                jsonObject.put("type", type);
            }
            if (!StringUtils.isEmpty(ability)) {
                jsonObject.put("ability", ability);
            }
            if (!StringUtils.isEmpty(location)) {
                jsonObject.put("location", location);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().doPost(mView, ApiUrls.CHAT_LIST, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // 从新请求数据的时候更新lastModified的值
                PrefsUtils.putString(lastmodified, UserManager.getInstance().getUserId());

                DisChatResponse response = gson.fromJson(result, DisChatResponse.class);
                if (response != null) {
                    List<DisChatResponse.ChatBean> mData = response.getList();
                    // A null or empty list leaves the cache untouched and only calls showEmpty
                    // with the page.
                    if (mData != null && mData.size() > 0) {
                        int total = 0;
                        try {
                            // total stays 0 if reading it throws, so the view still receives the
                            // page.
                            total = response.getTotal();

                        } catch (Exception e) {
                        }
                        DisChatResponse disTopicResponse = null;
                        try {
                            disTopicResponse = (DisChatResponse) cache.get("DISCOVER_CHAT_LIST");
                        } catch (Exception e) {
                        }
                        // A failed or wrongly typed cache read counts as absent, so the fresh
                        // response replaces it even on a later page.
                        if (disTopicResponse == null || page == 0) {
                            cache.put("DISCOVER_CHAT_LIST", response);
                        } else {
                            // A later page is appended to the stored list; page 0 starts it again.
                            disTopicResponse.getList().addAll(response.getList());
                            cache.put("DISCOVER_CHAT_LIST", disTopicResponse);
                        }
                        // The view gets only this page's items, not the accumulated cached list.
                        mView.loadListData(mData, page, total);
                    } else {
                        mView.showEmpty(page);
                    }
                } else {
                    mView.showEmpty(page);
                }
            }

            @Override
            public void onNetError() {
                super.onNetError();
                mView.showNetError();
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String result) {
                mView.showCache();
            }

        }, PrefsUtils.getString(lastmodified));
    }


    /**
     * Stores all four filters, including null or empty ones that clear earlier values, then loads
     * the given page with them.
     */
    public void setSelectCondition(String GoddessType, String Type, String Ability, String Location, int page) {
        goddessType = GoddessType;
        type = Type;
        ability = Ability;
        location = Location;
        loadListDate(page);
    }
}
