/*
 * Loads one product's data for a DetailView. Both public calls post the product id as "proid" to
 * different endpoints through the shared load method, and each reply is parsed into DetailBean and
 * handed to showDetail. A parse failure or a reported network error ends in showError instead.
 */
package com.quaviro.yeliao.ui.shopping.present;

import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.shopping.bean.DetailBean;
import com.quaviro.yeliao.ui.shopping.view.DetailView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情（商品信息、猜你喜欢、好评率）与商品评价列表。
 */
public class DetailPresenter {

    private DetailView mView;

    public DetailPresenter(DetailView view) {
        this.mView = view;
    }

    /**
     * 商品详情
     */
    public void getDetail(String productId) {
        load(ApiUrls.PRODUCT_DETAIL, productId);
    }

    /**
     * 商品评价
     */
    public void getDetailEvaluation(String productId) {
        load(ApiUrls.PRODUCT_EVALUATION, productId);
    }

    private void load(String api, String productId) {
        JSONObject params = new JSONObject();
        try {
            params.put("proid", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, api, params, new ApiCallback() {
            @Override
            protected void onSuccess(String data) {
                DetailBean bean;
                try {
                    // Gson throws on malformed JSON, and the catch turns that into the same
                    // message as a null result.
                    bean = new Gson().fromJson(data, DetailBean.class);
                } catch (Exception e) {
                    mView.showError("数据解析失败");
                    return;
                }
                // Gson yields null for empty input, so this second check keeps showDetail from
                // receiving null.
                if (bean == null) {
                    mView.showError("数据解析失败");
                    return;
                }
                mView.showDetail(bean);
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            // Cached bodies are ignored, so only onSuccess shows data.
            @Override
            protected void onCache(String body) {
            }
        });
    }
}
