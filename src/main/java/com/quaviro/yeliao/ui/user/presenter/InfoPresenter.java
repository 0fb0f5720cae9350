/*
 * Fetches user data for IUserInfoView: checkNewVersions posts a touserid and reports success only
 * when the reply's code is 0, and getOtherPersonInfo loads a profile, saves it to the local
 * database and, when it belongs to the logged-in user, copies key fields into shared preferences.
 * Both methods open a load dialog first; the onError, non-zero code and thrown-exception paths
 * close it, while success paths do not close it here.
 */
package com.quaviro.yeliao.ui.user.presenter;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.bean.response.UserResponse;
import com.quaviro.yeliao.database.Entity.Userinfo;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.view.info.IUserInfoView;
import com.quaviro.yeliao.utils.StringUtils;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.PrefsUtils;

import org.json.JSONObject;

public class InfoPresenter {
    private Gson gson;
    /**
     * mView has package access and is not final; the callbacks read it when the reply arrives.
     */
    IUserInfoView mView;

    public InfoPresenter(IUserInfoView mView) {
        this.mView = mView;
        this.gson = new Gson();
    }


    public void checkNewVersions(String touserid) {
        try {
            mView.showLoadDialog();
            JSONObject params = new JSONObject();
            params.put("touserid", touserid);
            ApiClient.getInstance().post(mView, ApiUrls.CHECK_VERSION, params, new ApiCallback() {
                @Override
                protected void onSuccess(String json) {
                    // The raw reply is parsed with fastjson rather than Gson, to read only code
                    // and msg.
                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(json);
                    int code = obj.getInteger("code");
                    String msg = obj.getString("msg");
                    // code 0 means accepted; any other value shows msg, for example code 1 with
                    // msg shown as the error text.
                    if (code == 0) {
                        if (mView != null) {
                            mView.checkNewVersions();
                        }
                    } else {
                        if (mView != null) {
                            mView.dismissLoadDialog();//用来取消动画
                            mView.showError(msg);
                        }
                    }
                }

                @Override
                protected void onError(String error) {
                    mView.dismissLoadDialog();//用来取消动画
                    mView.showError(error);
                }

                @Override
                protected void onCache(String json) {

                }

                // Network failures run the base handler first, then showNetError; the load dialog
                // is not dismissed on this path.
                @Override
                public void onNetError() {
                    super.onNetError();
                    mView.showNetError();
                }
            });
        } catch (Exception e) {
            // Failures while building params or starting the request end here, shown as a fixed
            // label plus the exception message.
            mView.dismissLoadDialog();//用来取消动画
            mView.showError("失败:" + e.getMessage());
        }
    }

    public void getOtherPersonInfo(String userid, String mode) {
        try {
            mView.showLoadDialog();
            JSONObject params = new JSONObject();
            params.put("userid", userid);
            // mode is sent only when non-empty, so null and "" both leave it out of the request.
            if (!StringUtils.isEmpty(mode))
                params.put("mode", mode);
            ApiClient.getInstance().post(mView, ApiUrls.USER_INFO, params, new ApiCallback() {
                @Override
                protected void onSuccess(String json) {
                    UserResponse uRes = gson.fromJson(json, UserResponse.class);
                    // A null reply or one without userinfo is ignored: no view call is made and
                    // the dialog is not dismissed.
                    if (uRes != null && uRes.getUserinfo() != null) {
                        // The database is updated for every user fetched, own or not, before the
                        // own-user check.
                        Userinfo user = uRes.getUserinfo();
                        //更新数据库数据
                        DatabaseManager.getInstance().saveUserinfo(user);
                        //如果是自己的信息就及时更新到SP
                        if (PrefsUtils.getString("userid").equals(user.getUserid())) {
                            // The edits below replace the stored login nickname, icon, money,
                            // auth, vip and goddess values with the fetched ones.
                            SharedPreferences.Editor editor = PrefsUtils.getPreferences().edit();
                            editor.putString("login_nickname", user.getNickname());
                            editor.putString("login_icon", user.getIcon());
                            editor.putString("money", user.getMoney());
                            editor.putString("Isauth", user.getIsauth());
                            editor.putString("Isvip", user.getIsvip());
                            editor.putString("vipexpired", user.getVipexpired());
                            editor.putString("Goddess", user.getGoddess());
                            editor.putString("Goddesstatus", user.getGoddesstatus());
                            editor.putString("Goddessval", user.getGoddessval());
                            // commit writes all nine keys at once and synchronously, before the
                            // view is updated.
                            editor.commit();
                        }
                        // loadUserInfo receives the full response, not just the saved Userinfo.
                        if (mView != null) {
                            mView.loadUserInfo(uRes);
                        }
                    }
                }

                @Override
                protected void onError(String error) {
                    mView.dismissLoadDialog();//用来取消动画
                    mView.showError(error);
                }

                @Override
                protected void onCache(String json) {
                }

                @Override
                public void onNetError() {
                    super.onNetError();
                    mView.showNetError();
                }
            });
        } catch (Exception e) {
            mView.dismissLoadDialog();//用来取消动画
            mView.showError("失败:" + e.getMessage());
        }
    }
}
