/*
 * Loads the feed list for an IEventView and unlocks single entries. loadDate builds a request from
 * filters set beforehand through the four setters and posts it with the PrefsUtils value named by
 * lastmodified. It hands each page to the view and keeps the joined list in CacheManager under
 * DISCOVER_EVENT_LIST. unlock sends an entry's Rates as cost and, once the server accepts, lowers
 * the locally stored balance by the same amount.
 */
package com.quaviro.yeliao.ui.discover.presenter;

import android.content.Context;

import com.quaviro.yeliao.bean.response.DisEventResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;
import com.quaviro.yeliao.ui.discover.view.IEventView;
import com.google.gson.Gson;
import com.meihu.CacheManager;
import com.meihu.PrefsUtils;
import com.meihu.ApiUrls;
import com.meihu.UserManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventListPresenter {

    private Context mContext;
    private IEventView mView;
    private Gson gson;
    private CacheManager cache;
    private String touserid = "";// 个人动态列表 —— 他人id
    private String lastmodified = "";
    private String topicId = "";
    /**
     * search and location default to empty strings and are always put in the request; a null set
     * through the setters makes JSONObject.put drop the key instead.
     */
    private String search = "";
    private String location = "";// 详细位置

    public EventListPresenter(Context mContext, IEventView mView, String lastmodified) {
        this.mContext = mContext;
        this.mView = mView;
        this.lastmodified = lastmodified;
        gson = new Gson();
        cache = CacheManager.getInstance(mContext);
    }

    public void setTouserid(String touserid) {
        this.touserid = touserid;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }


    public void setSearch(String search) {
        this.search = search;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void loadDate(final int page) {
        JSONObject object = new JSONObject();
        try {
            // Asks for 10 items; page goes in as offset unchanged, so page 3 sends offset "3".
            object.put("limit", "10");
            object.put("offset", "" + page);
            // 查个人动态列表时传touserid，否则按话题传topicid
            if (touserid == null || "".equals(touserid)) {
                // touserid wins: when it is set, topicid is never sent, and when neither is set
                // the request carries no owner or topic filter.
                if (topicId != null && !"".equals(topicId)) {
                    object.put("topicid", topicId);
                }
            } else {
                object.put("touserid", touserid);
            }
            object.put("search", search);
            object.put("location", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().doPost(mView, ApiUrls.EVENT_LIST, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // 请求成功时候更新lastmodified的值
                PrefsUtils.putString(lastmodified, UserManager.getInstance().getUserId());

                // The lastmodified entry is already written at this point, so it is updated even
                // when the list below turns out empty.
                DisEventResponse response = gson.fromJson(result, DisEventResponse.class);
                if (response != null) {
                    List<DiscoverBean> mData = response.getList();
                    if (mData != null && mData.size() > 0) {
                        int total = 0;
                        try {
                            // total falls back to 0 if reading it throws.
                            total = response.getTotal();
                        } catch (Exception e) {
                        }
                        DisEventResponse disEventResponse = null;
                        try {
                            disEventResponse = (DisEventResponse) cache.get("DISCOVER_EVENT_LIST");
                        } catch (Exception e) {
                        }
                        // A missing or unreadable cache entry is treated like page 0, so a later
                        // page that arrives first starts the cached list with only that page.
                        if (disEventResponse == null || page == 0) {
                            cache.put("DISCOVER_EVENT_LIST", response);
                        } else {
                            // A later page is appended to the stored list; page 0 starts it again.
                            disEventResponse.getList().addAll(response.getList());
                            cache.put("DISCOVER_EVENT_LIST", disEventResponse);
                        }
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

            // Unlike ChatSpacePresenter, the message is dropped and the view's netError is called
            // instead.
            @Override
            protected void onError(String msg) {
                //失败处理
                mView.netError();
            }

            @Override
            protected void onCache(String result) {
                mView.showCache();
            }
        }, PrefsUtils.getString(lastmodified));
    }


    /**
     * Sends the poster's user id, the entry's Rates as cost and sceneid "10"; bean.getUserinfo()
     * must be non-null, or building the request throws before anything is sent.
     */
    public void unlock(final DiscoverBean bean, String id, final int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("touserid", bean.getUserinfo().getUserid());
            object.put("cost", bean.getRates());
            object.put("sceneid", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.UNLOCK, object, new ApiCallback() {

            // Recomputes the balance locally by float subtraction and stores its string form; for
            // example, "50" minus "10" stores "40.0". A non-numeric balance or rate makes
            // parseFloat throw before lockSuccess runs.
            @Override
            protected void onSuccess(String result) {
                //更新余额
                float yu = Float.parseFloat(UserManager.getInstance().getMoney()) - Float.parseFloat(bean.getRates());
                UserManager.getInstance().setMoney(yu + "");
                mView.lockSuccess(bean, position);
            }

            @Override
            protected void onError(String msg) {
                // On failure the balance is left unchanged and the view gets the bean back.
                mView.lockError(bean);
            }

            @Override
            protected void onCache(String result) {
            }
        });
    }
}
