/*
 * Fetches two data sets for an IGuoYView and shares one Gson instance between them. loadMainDate
 * posts empty parameters to GMAN_INFO, and it calls listData only when the parsed GmanInfo is
 * non-null; errors are ignored. loadProducts requests one page of the card list and either returns
 * it together with the page number or passes the error message to showError.
 */
package com.quaviro.yeliao.ui.guoYuan.presenter;

import com.quaviro.yeliao.bean.response.CardPersonResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.guoYuan.bean.GmanInfo;
import com.quaviro.yeliao.ui.guoYuan.view.IGuoYView;
import com.google.gson.Gson;
import com.meihu.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class GuoyuanPresenter {

    private IGuoYView mView;
    private Gson gson;
    public GuoyuanPresenter(IGuoYView mIGuoyuanView) {
        this.mView = mIGuoyuanView;
        gson = new Gson();
    }

    public void loadMainDate() {
        JSONObject params = new JSONObject();
        ApiClient.getInstance().post(mView, ApiUrls.GMAN_INFO, params, new ApiCallback() {
            @Override
            protected void onSuccess(String o) {
                // Gson returns null for an empty body, and the null check keeps that case away
                // from the view.
                GmanInfo gmanInfo = gson.fromJson(o, GmanInfo.class);
                if (gmanInfo != null) {
                    mView.listData(gmanInfo);
                }
            }

            @Override
            protected void onCache(String cacheT) {

            }

            @Override
            protected void onError(String errMsg) {

            }
        });

    }

    public void loadProducts(final int page) {
        JSONObject params = new JSONObject();
        try {
            params.put("limit","20");
            // offset carries the raw page argument, not page times limit. For example, page 2
            // sends offset "2" and limit "20".
            params.put("offset",""+page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.CARD_PERSON_LIST, params, new ApiCallback() {
            @Override
            protected void onError(String errMsg) {
                mView.showError(errMsg);
            }

            @Override
            protected void onSuccess(String o) {
                CardPersonResponse response = gson.fromJson(o, CardPersonResponse.class);
                // The requested page is passed back with the response, so the view can tell which
                // request this result belongs to.
                mView.loadProducts(page, response);
            }

            @Override
            protected void onCache(String cacheT) {

            }
        });
    }

}
