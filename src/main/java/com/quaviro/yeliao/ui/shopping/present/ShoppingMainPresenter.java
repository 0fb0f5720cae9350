/*
 * Fetches the shop home data for a ShoppingMainView. It posts an empty parameter object to the
 * shop-main endpoint and parses the reply into ShoppingMainBean. Success goes to showMain, and a
 * JSON parse exception or a network error goes to showError.
 */
package com.quaviro.yeliao.ui.shopping.present;

import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.shopping.bean.ShoppingMainBean;
import com.quaviro.yeliao.ui.shopping.view.ShoppingMainView;

import org.json.JSONObject;

/**
 * 商城首页数据：轮播、限时抢购、导购和主打商品。
 */
public class ShoppingMainPresenter {

    private ShoppingMainView mView;

    public ShoppingMainPresenter(ShoppingMainView view) {
        this.mView = view;
    }

    public void getMianData() {
        JSONObject params = new JSONObject();
        ApiClient.getInstance().post(mView, ApiUrls.SHOP_MAIN, params, new ApiCallback() {
            @Override
            protected void onSuccess(String data) {
                ShoppingMainBean bean;
                try {
                    bean = new Gson().fromJson(data, ShoppingMainBean.class);
                } catch (Exception e) {
                    mView.showError("数据解析失败");
                    return;
                }
                // There is no null check here, so showMain can receive null when Gson returns null
                // for empty data.
                mView.showMain(bean);
            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }
}
