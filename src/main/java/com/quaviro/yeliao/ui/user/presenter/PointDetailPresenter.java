/*
 * Loads one page of point-detail records for a month and passes the parsed PointDetailResponse,
 * with the page number it was asked for, to an IPointDetailView; failures go to showError.
 */
package com.quaviro.yeliao.ui.user.presenter;

import android.content.Context;

import com.quaviro.yeliao.bean.response.PointDetailResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.view.IPointDetailView;
import com.google.gson.Gson;
import com.meihu.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class PointDetailPresenter {
    private IPointDetailView mView;
    private Gson gson;

    public PointDetailPresenter(Context context, IPointDetailView mView) {
        this.mView = mView;
        gson = new Gson();
    }

    public void loadDate(final int page, String month) {
        JSONObject params = new JSONObject();
        try {
            params.put("limit", "20");
            // Page size is fixed at 20 and offset carries the page value as given, so page 2 sends
            // limit "20" and offset "2"; a null month is sent as an empty string.
            params.put("offset", String.valueOf(page));
            params.put("month", month == null ? "" : month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.pointDetail, params, new ApiCallback() {
            @Override
            protected void onError(String message) {
                mView.showError(message);
            }

            @Override
            protected void onCache(String resultStr) {

            }

            @Override
            protected void onSuccess(String resultStr) {
                PointDetailResponse response = gson.fromJson(resultStr, PointDetailResponse.class);
                // Gson returns null for an empty body, and such a reply is dropped without any
                // view call.
                if (response != null) {
                    mView.loadListData(page, response);
                }
            }
        });
    }
}
