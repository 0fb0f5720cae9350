/*
 * Queries today's used match counts and the anonymous-profile status, and passes the results to a
 * HomeView. Both methods post through ApiClient and report request failures through showError.
 */
package com.quaviro.yeliao.ui.newhome.presenter;

import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.newhome.view.HomeView;
import com.meihu.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：电话匹配 / 匿名匹配 的当日次数与匿名资料状态
 */
public class HomePresenter {

    private HomeView mView;

    public HomePresenter(HomeView view) {
        this.mView = view;
    }

    /**
     * 查询当日已用次数。请求 {"type":type}，返回 {"Vip":"yes|no","Count":n}，
     * 原样带着 type 回到 loadCount。
     */
    public void getCallCount(final String type) {
        JSONObject object = new JSONObject();
        try {
            // The same type is captured and echoed to loadCount, so the view can have "call" and
            // "friend" queries in flight together and still tell the replies apart.
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(mView, ApiUrls.HOME_CALL_COUNT, object, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString yields "" when Vip is missing, so the view sees "" rather than
                    // null; a missing Count becomes 0.
                    String yes = jsonObject.optString("Vip");
                    int count = jsonObject.optInt("Count", 0);
                    mView.loadCount(type, yes, count);
                } catch (JSONException e) {
                    // A body that is not a JSON object reaches the view as this fixed message
                    // instead of a loadCount call.
                    mView.showError("数据异常");
                }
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

    /**
     * 匿名匹配资料是否已完善，返回 "yes" 表示已完善
     */
    public void getFriendStatus() {
        ApiClient.getInstance().post(mView, ApiUrls.FRIEND_STATUS, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // The raw body is passed through unparsed, and the view does the comparison
                // itself.
                mView.loadFriendStatus(result);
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
