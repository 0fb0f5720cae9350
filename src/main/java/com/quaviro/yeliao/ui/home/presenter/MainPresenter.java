package com.quaviro.yeliao.ui.home.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.bean.response.HelloResponse;
import com.quaviro.yeliao.bean.response.NoticeBean;
import com.quaviro.yeliao.bean.response.UserResponse;
import com.quaviro.yeliao.database.Entity.Notice;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.home.view.MainView;
import com.quaviro.yeliao.ui.user.presenter.InfoPresenter;
import com.quaviro.yeliao.ui.user.view.info.IUserInfoView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 主界面：个人资料刷新、充值列表预取、公告、每日一键打招呼、云信重登。
 * 打招呼的请求与 NewsFragment 中的相同（HELLO_COUNT / CHAT_HI / HELLO_RECOMMEND / SEND_HELLO），
 * 用户资料走 InfoPresenter.getOtherPersonInfo（写数据库，自己的资料同步到偏好）。
 */
public class MainPresenter {
    private Context context;
    private MainView mView;
    private InfoPresenter infoPresenter;

    public MainPresenter(Context context, MainView view) {
        this.context = context;
        this.mView = view;
        // 资料只在后台刷新，界面不需要回调
        this.infoPresenter = new InfoPresenter(new IUserInfoView() {
            @Override
            public void showLoadDialog() {
            }

            @Override
            public void dismissLoadDialog() {
            }

            @Override
            public void showNetError() {
            }

            @Override
            public void loadUserInfo(UserResponse userInfo) {
                // 对方的资料（打开单聊时取）同时存为 chatuser_*，聊天面板的通话要用
                com.quaviro.yeliao.database.Entity.Userinfo u = userInfo.getUserinfo();
                if (!PrefsUtils.getString("userid").equals(u.getUserid())) {
                    com.meihu.UserManager.getInstance().saveChatUser(u.getUserid(), u.getVostatus(), u.getVorates(),
                            u.getVistatus(), u.getVirates(), u.getSex(), u.getMoney());
                    // 对方私密照片、视频的查看价格，聊天里解锁时按它收费
                    PrefsUtils.putString("chatuser_secretphoto", u.getSecretphoto());
                    PrefsUtils.putString("chatuser_secretvideo", u.getSecretvideo());
                }
            }

            @Override
            public void checkNewVersions() {
            }

            @Override
            public void showError(String message) {
                Logger.getInstance().error("getOtherPersonInfo error :" + message);
            }
        });
    }

    /** 刷新自己的资料 */
    public void getPersonInfo() {
        getOtherPersonInfo(PrefsUtils.getString("userid"));
    }

    /** 拉取某个用户资料并更新数据库 */
    public void getOtherPersonInfo(String userid) {
        infoPresenter.getOtherPersonInfo(userid, null);
    }

    /** 预取充值列表（与充值弹窗同一类别 "1"），和充值页一样缓存到 "RECHATGE"，金币不足弹窗从这里读 */
    public void getRechargeList() {
        JSONObject params = new JSONObject();
        try {
            params.put("category", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(context, ApiUrls.RECHARGE_LIST, params, new ApiCallback() {
            @Override
            protected void onSuccess(String json) {
                try {
                    JSONArray array = new JSONObject(json).optJSONArray("Productlist");
                    if (array != null) {
                        CacheManager.getInstance(context).putJSONArray("RECHATGE", array);
                    }
                } catch (JSONException e) {
                    Logger.getInstance().error("getRechargeList parse :" + e.getMessage());
                }
            }

            @Override
            protected void onError(String msg) {
                Logger.getInstance().error("getRechargeList onError :" + msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    /** 登录时下发并保存的公告 */
    public void getNewNotice() {
        String json = PrefsUtils.getString("notice_json");
        if (!json.isEmpty() && mView != null) {
            mView.showNotice(new Gson().fromJson(json, NoticeBean.class));
            return;
        }
        Notice notice = DatabaseManager.getInstance().getNotice();
        if (notice != null && mView != null) {
            mView.showNotice(new NoticeBean(notice.getTitle(), notice.getMessgae(), notice.getButton(), notice.getTarget()));
        }
    }

    /** 今天已打招呼的次数，服务器返回整数 */
    public void getHelloCount() {
        ApiClient.getInstance().post(context, ApiUrls.HELLO_COUNT, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String json) {
                if (mView != null) {
                    mView.getHelloCount(json);
                }
            }

            @Override
            protected void onError(String msg) {
                Logger.getInstance().error("getHelloCount onError :" + msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    /** 招呼语：返回对象的每个值是一条招呼语，原文缓存到 "key_chat_chat_hi" */
    public void getChatData() {
        ApiClient.getInstance().post(context, ApiUrls.CHAT_HI, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String json) {
                List<String> chatList = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(json);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        chatList.add(object.optString(keys.next()));
                    }
                    PrefsUtils.putString("key_chat_chat_hi", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mView != null) {
                    mView.loadChatList(chatList);
                }
            }

            @Override
            protected void onError(String msg) {
                Logger.getInstance().error("getChatData onError :" + msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    /** 推荐打招呼的用户 */
    public void getHello() {
        ApiClient.getInstance().post(context, ApiUrls.HELLO_RECOMMEND, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String json) {
                if (json == null) return;
                try {
                    HelloResponse response = new Gson().fromJson(json, HelloResponse.class);
                    if (mView != null) {
                        mView.showHello(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(String msg) {
                Logger.getInstance().error("getHello onError :" + msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    /** 打招呼：tolist 为 id 数组的文本，例如 ["a","b"] */
    public void sendHello(List<String> data, String message) {
        JSONObject object = new JSONObject();
        String ids = "[";
        for (String id : data) {
            ids += "\"" + id + "\",";
        }
        if (ids.contains(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        ids += "]";
        try {
            object.put("tolist", ids);
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(context, ApiUrls.SEND_HELLO, object, new ApiCallback() {
            @Override
            protected void onSuccess(String json) {
                if (mView != null) {
                    mView.sendHelloSuccess();
                }
            }

            @Override
            protected void onError(String msg) {
                Logger.getInstance().error("sendHello onError :" + msg);
            }

            @Override
            protected void onCache(String body) {
            }
        });
    }

    /** 用保存的账号（"bingo" + userid）和 im_token 重新登录云信，失败时回到登录页 */
    public void loginYX() {
        LoginInfo loginInfo = new LoginInfo("bingo" + PrefsUtils.getString("userid"), PrefsUtils.getString("im_token"));
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                PrefsUtils.putString("im_token", param.getToken());
            }

            @Override
            public void onFailed(int code) {
                if (mView != null) {
                    mView.loginError();
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (mView != null) {
                    mView.loginError();
                }
            }
        });
    }
}
