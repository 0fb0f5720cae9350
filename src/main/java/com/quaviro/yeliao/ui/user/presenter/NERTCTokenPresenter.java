/*
 * Wraps three requests: fetching a NERTC token for a user, parsed with Gson and handed to the
 * caller's view, and reporting the join and exit of a channel to the ADD_SECURITY_BUREAU and
 * EXIT_SECURITY_BUREAU endpoints. The two report methods post under string tags instead of a view,
 * and only log results, errors and cached replies through Logger under one tag. The presenter
 * holds no view, so getToken takes its view on each call.
 */
package com.quaviro.yeliao.ui.user.presenter;

import com.quaviro.yeliao.bean.response.NERTCTokenBean;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.view.info.NERTCTokenView;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.Logger;

import org.json.JSONObject;

public class NERTCTokenPresenter {
    private Gson gson;

    public NERTCTokenPresenter() {
        this.gson = new Gson();
    }

    /**
     * Only a non-null parsed token reaches view.onSuccess; errors, cached replies and network
     * failures make no call to the view.
     */
    public void getToken(String userid, NERTCTokenView view) {
        try {
            JSONObject params = new JSONObject();
            params.put("userid", userid);
            ApiClient.getInstance().post(view, ApiUrls.NERTC_TOKEN, params, new ApiCallback() {

                @Override
                protected void onSuccess(String json) {
                    NERTCTokenBean bean = gson.fromJson(json, NERTCTokenBean.class);
                    if (bean != null) {
                        view.onSuccess(bean);
                    }
                }

                @Override
                protected void onError(String error) {
                }

                @Override
                protected void onCache(String json) {
                }

                @Override
                public void onNetError() {
                    super.onNetError();
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * 加入房间后，会给安全局报备一次
     *
     * @param guid        作为 userid 上报
     * @param channelname 通道名称
     */
    public void addSecurityBureau(String guid, String channelname) {
        // The early return needs both values empty; if only one is empty the report is still sent,
        // for example guid "" with channel "room1" posts userid "".
        if (guid.isEmpty() && channelname.isEmpty()) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("userid", guid);
            params.put("channelname", channelname);
            // A plain string tag stands where getToken passes a view.
            ApiClient.getInstance().post("addSecurityBureau", ApiUrls.ADD_SECURITY_BUREAU, params, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    Logger.getInstance().info("TAGTAGTAG", result);
                }

                @Override
                protected void onError(String error) {
                    Logger.getInstance().info("TAGTAGTAG", error);
                }

                @Override
                protected void onCache(String json) {
                    // Cached replies are logged the same way as live ones.
                    Logger.getInstance().info("TAGTAGTAG", json);
                }

                @Override
                public void onNetError() {
                    super.onNetError();
                }
            });
        } catch (Exception e) {
            // Failures while building or starting the report are printed and logged, never
            // rethrown.
            e.printStackTrace();
            Logger.getInstance().info("TAGTAGTAG", e.toString());
        }
    }

    /**
     * 离开直播间的时候退出报备信息
     *
     * @param channelname 通道名称
     */

    public void exitSecurityBureau(String channelname) {
        // An empty channel name returns before any request is built.
        if (channelname.isEmpty()) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("channelname", channelname);
            // Only channelname is sent on exit, unlike the join report, which also sends userid.
            ApiClient.getInstance().post("exitSecurityBureau", ApiUrls.EXIT_SECURITY_BUREAU, params, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    Logger.getInstance().info("TAGTAGTAG", result);
                }

                @Override
                protected void onError(String error) {
                    Logger.getInstance().info("TAGTAGTAG", error);
                }

                @Override
                protected void onCache(String json) {
                    Logger.getInstance().info("TAGTAGTAG", json);
                }

                @Override
                public void onNetError() {
                    super.onNetError();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().info("TAGTAGTAG", e.toString());
        }
    }
}
