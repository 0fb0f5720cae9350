/*
 * Loads one page of people matching filters held on the presenter, posts the request, and passes
 * the parsed page to the view while keeping a merged copy in the shared cache. asyncGetList and
 * getinitList first set the filter fields and then call loadDate, which sends only the fields that
 * are non-empty. Filters stay set between calls until one of these methods overwrites them. The
 * lastmodified string is used as a preference key: the value stored under it goes out with each
 * request, and a successful response writes the current user id under it.
 */
package com.quaviro.yeliao.ui.discover.presenter;

import android.content.Context;

import com.quaviro.yeliao.bean.response.DisPersonResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.view.IPersonView;
import com.quaviro.yeliao.utils.StringUtils;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonListPresenter {
    private IPersonView mView;
    private Context mContext;
    private String mSext = "";
    private String mTime = "";
    private String mCity = "";
    private String mProv = "";
    private String mLocation = "";
    /**
     * Holds a preference key, not a stored value; both the read in loadDate and the write in
     * onSuccess use it.
     */
    private String lastmodified = "";
    private String userid = "";
    private String search = "";
    private String rates = "";
    private Gson gson;
    private CacheManager cache;

    public PersonListPresenter(Context mContext, IPersonView view, String lastmodified) {
        this.mContext = mContext;
        this.mView = view;
        this.lastmodified = lastmodified;
        gson = new Gson();
        cache = CacheManager.getInstance(this.mContext);
    }

    /**
     * The events argument becomes the request offset. The search filter is left as it is, so a
     * term set by getinitList still goes out with these filters.
     */
    public void asyncGetList(String sext, String time, String city, String prov, String location,String userid,  int events) {
        mSext = sext;
        mTime = time;
        this.mCity = city;
        this.mProv = prov;
        this.mLocation = location;
        this.userid = userid;
        loadDate(events);
    }

    /**
     * Clears sex, time, city, province and user id, so the request carries only search, location
     * and any non-empty rates.
     */
    public void getinitList(String search,String location,int events){
        this.search = search;
        this.mLocation = location;
        this.mSext = "";
        this.mTime = "";
        this.mCity = "";
        this.mProv = "";
        this.userid = "";
        loadDate(events);
    }


    /**
     * Example: getinitList("abc", "x", 0) sends offset "0", limit "18", location "x" and search
     * "abc". Offset and limit go out as strings, and a fixed page size of 18 is asked for.
     */
    public void loadDate(final int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", page + "");
            jsonObject.put("limit", "18");
            if (!StringUtils.isEmpty(mSext)) {
                jsonObject.put("sex", mSext);
            }
            if (!StringUtils.isEmpty(mTime)) {
                jsonObject.put("time", mTime);
            }
            if (!StringUtils.isEmpty(mCity)) {
                jsonObject.put("city", mCity);
            }
            if (!StringUtils.isEmpty(mProv)) {
                // The province value goes out under the key "authen", not "prov".
                jsonObject.put("authen", mProv);
            }
            if (!StringUtils.isEmpty(mLocation)) {
                jsonObject.put("location", mLocation);
            }
            if (!StringUtils.isEmpty(userid)) {
                jsonObject.put("userid", userid);
            }
            if (!StringUtils.isEmpty(search)) {
                jsonObject.put("search", search);
            }
            if (!StringUtils.isEmpty(rates)) {
                jsonObject.put("rates", rates);
            }
        } catch (JSONException e) {
            // If a put fails, the keys added before it stay in the object and the request is still
            // sent.
            e.printStackTrace();
        }
        // The last argument is the value currently stored under the lastmodified key.
        ApiClient.getInstance().doPost(mView, ApiUrls.PERSON_LIST_URL, jsonObject, new ApiCallback() {
            @Override
            protected void onCache(String data) {
                mView.showCache();
            }

            @Override
            protected void onSuccess(String data) {
                // The key is written before parsing, so it is updated even when the page turns out
                // to be empty.
                PrefsUtils.putString(lastmodified, UserManager.getInstance().getUserId());
                DisPersonResponse response = gson.fromJson(data, DisPersonResponse.class);
                if (response != null) {
                    List<DisPersonResponse.PersonBean> list = response.getList();
                    if (list != null && list.size() > 0) {
                        int total = 0;
                        try {
                            // If reading the total throws, the view gets 0.
                            total = response.getTotal();
                        } catch (Exception e) {
                        }
                        // Append the new page to the cached list, or start the cache with it
                        DisPersonResponse personResponse = null;
                        try {
                            personResponse = (DisPersonResponse) cache.get("DISCOVER_PERSON_LIST");
                        } catch (Exception e) {
                        }
                        // Page 0, or a cache entry that is missing or can't be read as this type,
                        // replaces the cached list with this page alone.
                        if (personResponse == null || page == 0) {
                            cache.put("DISCOVER_PERSON_LIST", response);
                        } else {
                            // Each later non-empty page is added to the cached list; page 0
                            // starts it again.
                            personResponse.getList().addAll(response.getList());
                            cache.put("DISCOVER_PERSON_LIST", personResponse);
                        }
                        // The view gets only the newly loaded page, not the merged list kept in
                        // the cache.
                        mView.loadListData(list, page, total);
                    } else {
                        // An empty list and a null list are both reported as empty for this page.
                        mView.showEmpty(page);
                    }
                } else {
                    mView.showEmpty(page);
                }
            }

            @Override
            protected void onError(String msg) {
                // A server-side error is shown through netError, while a transport failure goes to
                // showNetError below.
                mView.netError();
            }

            @Override
            public void onNetError() {
                // The base handling runs first, then the view is told.
                super.onNetError();
                mView.showNetError();
            }
        }, PrefsUtils.getString(lastmodified));
    }

}
