/*
 * Builds the ranking list request, posts it through ApiClient and routes each outcome to the
 * IrankingView it was constructed with. asyncGetList assembles the JSON body; the anonymous
 * ApiCallback maps cached, error, network-failure and success results onto the matching view
 * methods. On success the body is parsed with Gson into a RankingListBean and passed on with the
 * same page index that was requested.
 */
package com.quaviro.yeliao.ui.ranking.presenter;

import android.content.Context;

import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.ranking.bean.RankingListBean;
import com.quaviro.yeliao.ui.ranking.view.IrankingView;
import com.quaviro.yeliao.utils.StringUtils;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingPresenter {
    private IrankingView mView;
    private Gson gson;
    private String period;
    private String category;

    public RankingPresenter(Context context, IrankingView view) {
        this.mView = view;
        gson = new Gson();

    }

    /**
     * page is sent unchanged as the offset value next to a fixed limit of 20; lastmodify is a
     * preferences key whose stored value goes as the last doPost argument.
     */
    public void asyncGetList(String period, String category, final int page, final String lastmodify) {
        this.category = category;
        this.period = period;
        JSONObject content = new JSONObject();
        try {
            content.put("limit", "20");
            content.put("offset", "" + page);
            // The two filters are sent together or not at all; if either is empty, neither is
            // added.
            if (!StringUtils.isEmpty(this.period) && !StringUtils.isEmpty(this.category)) {
                content.put("category", this.category);
                content.put("period", this.period);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().doPost(mView, ApiUrls.RANKING_LIST, content,
                new ApiCallback() {

                    @Override
                    protected void onCache(String jsonString) {
                        mView.showCache();
                    }

                    @Override
                    protected void onError(String error) {
                        mView.showError(error);
                    }

                    @Override
                    public void onNetError() {
                        super.onNetError();
                        mView.showNetError();
                    }

                    @Override
                    protected void onSuccess(String jsonString) {
                        // Stores the current user id under the lastmodify key before the page
                        // reaches the view.
                        PrefsUtils.putString(lastmodify,
                                UserManager.getInstance().getUserId());
                        RankingListBean mlist = gson.fromJson(jsonString, RankingListBean.class);
                        mView.loadListData(page, mlist);
                    }
                }, PrefsUtils.getString(lastmodify, ""));
    }

}
