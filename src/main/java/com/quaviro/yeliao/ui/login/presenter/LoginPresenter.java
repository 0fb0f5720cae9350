/*
 * Runs the login screen's network flows and reports each outcome to the ILoginView: sending
 * verification codes, phone and password login, registration, password reset and third-party
 * openid login. Registration and openid login both finish by calling login. That method posts the
 * credentials, parses the LoginResponse with Gson, saves profile and system settings through
 * saveInfo, starts a gift-wall fetch and then logs in to the NIM IM service with the returned
 * account and IM token. The NIM success callback stores the IM credentials, applies the
 * notification config, starts the NERTC video-call login and tells the view login succeeded. Steps
 * share state through PrefsUtils keys such as login_cudtime, login_password and login_openid, so
 * regist depends on an earlier request having stored login_cudtime.
 */
package com.quaviro.yeliao.ui.login.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.Icon;
import com.quaviro.yeliao.bean.response.LoginResponse;
import com.quaviro.yeliao.bean.response.LoginSystemBean;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.bean.ViewurlInfo;
import com.quaviro.yeliao.ui.login.view.ILoginView;
import com.quaviro.yeliao.utils.DateUtils;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.google.gson.Gson;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall;
import com.netease.yunxin.nertc.nertcvideocall.model.UIService;
import com.netease.yunxin.nertc.nertcvideocall.model.VideoCallOptions;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view that receives results, a Gson parser used only for the login response, and a
 * Context that is only passed to the NERTC video-call setup.
 */
public class LoginPresenter {
    private ILoginView mView;
    private Gson gson;

    private Context context;

    public LoginPresenter(Context context, ILoginView view) {
        mView = view;
        this.context = context;
        gson = new Gson();
    }

    /**
     * Turns NIM message notifications on or off from the saved user preference, then applies the
     * status-bar notification config. It runs only from the NIM login success callback, after
     * DemoCache has been given the account.
     */
    private static void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // With no saved config, the DemoCache default is used and also saved, so later calls find
        // a stored config and skip this branch.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * Requests an SMS code. The type selects the endpoint: 0 for sign-up, 1 for password reset, 2
     * for binding, and any other value falls back to the sign-up endpoint. The timestamp is stored
     * under login_cudtime as well as signed, because regist later reads that stored value to build
     * its own signature.
     */
    public void getCheckNum(final int type, final String phone, String unioncode) {
        UserManager.getInstance().setAccount(phone);
        String cudTime = DateUtils.getTimestamp();
        PrefsUtils.putString("login_cudtime", cudTime);
        String url, sig;
        // The signature input is the phone, a fixed separator and the timestamp joined as one
        // string, which SignUtils.sign then turns into the sig field.
        sig = phone + "$#$66ff" + cudTime;
        switch (type) {
            case 0:
                url = ApiUrls.SEND_CODE;
                break;
            case 1:
                url = ApiUrls.SEND_RESET_CODE;
                break;
            case 2:
                url = ApiUrls.SEND_BIND_CODE;
                break;
            default:
                url = ApiUrls.SEND_CODE;
                break;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", phone);
            jsonObject.put("udid", unioncode);
            jsonObject.put("sig", SignUtils.sign(sig));
        } catch (JSONException e) {
            // Only the error is shown here; the request below is still posted with whatever fields
            // were already added.
            mView.showError(e.getMessage());
        }
        ApiClient.getInstance().post(mView, url, jsonObject, new ApiCallback() {

            @Override
            protected void onCache(String body) {

            }

            @Override
            protected void onError(String errorMsg) {
                mView.showError(errorMsg);
            }

            @Override
            protected void onSuccess(String body) {
                // The response body is not read; success only tells the view to show the code
                // step.
                mView.showCode();

            }
        });
    }

    /**
     * Builds the login request in one of two forms. Phone and password are added only when both
     * are non-empty, and openid only when it is non-empty, so an openid call with empty phone and
     * password sends just the openid. The password is encoded from its UTF-8 bytes and stored as
     * login_password before the request is sent.
     */
    public void login(String phone, String password, String openid) {
        if (mView == null)
            return;
        PrefsUtils.putString("login_cudtime", DateUtils.getTimestamp());

        JSONObject jsonObject = new JSONObject();
        try {
            if (!StringUtils.isEmpty(phone)
                    && !StringUtils.isEmpty(password)) {
                UserManager.getInstance().setAccount(phone);
                password = SignUtils.encode(password.getBytes(StandardCharsets.UTF_8));
                PrefsUtils.putString("login_password", password);
                jsonObject.put("user", phone);
                jsonObject.put("upwd", password);
            }
            if (!StringUtils.isEmpty(openid)) {
                jsonObject.put("openid", openid);
            }
        } catch (JSONException e1) {
            if (null != mView) {
                mView.showError("请重新输入");
                mView.dismissLoading();
            }
            return;
        }
        ApiClient.getInstance().post(mView, ApiUrls.LOGIN, jsonObject, new ApiCallback() {

            @Override
            protected void onCache(String body) {

            }

            @Override
            protected void onError(String errorMsg) {

                if (null != mView) {
                    mView.showError(errorMsg);
                    mView.dismissLoading();
                }
            }

            @Override
            protected void onSuccess(String body) {
                try {
                    // PrefsUtils.clear runs before the body is parsed, so it takes effect even
                    // when parsing fails or the view has gone away.
                    PrefsUtils.clear();
                    LoginResponse loginResponse = gson.fromJson(body, LoginResponse.class);
                    if (loginResponse == null) {
                        if (null != mView) {
                            mView.showError("请重新登录");
                            mView.dismissLoading();
                        }
                        return;
                    }
                    // If the view has been released, nothing is saved and no IM login is started.
                    if (null == mView) {
                        return;
                    }
                    // saveInfo completes its synchronous commit and database writes before the IM
                    // login starts. getGiftWall runs as a separate request whose result does not
                    // block login.
                    saveInfo(loginResponse);
                    getGiftWall();
                    LoginInfo loginInfo = new LoginInfo(loginResponse.getAccid(), loginResponse.getImToken());
                    loginYunXin(loginInfo);
                } catch (Exception e) {
                    if (null != mView) {
                        mView.showError("登录解析失败");
                        mView.dismissLoading();
                    }
                }
            }
        });
    }

    /**
     * Writes the login response into one SharedPreferences editor and commits it once. If any step
     * before commit throws, commit is skipped and none of the editor's writes are saved. The
     * database writes for system and notice data run afterwards either way.
     */
    private void saveInfo(LoginResponse loginResponse) {
        LoginResponse.UserinfoBean userinfoBean = loginResponse.getUserinfo();
        try {
            SharedPreferences.Editor edit = PrefsUtils.getPreferences().edit();
            edit.putString("httpid", loginResponse.getUserid());
            String token = loginResponse.getToken();
            edit.putString("Token", token);

            edit.putString("im_token", loginResponse.getImToken());
            // A null unicode throws here, so the outer catch shows the error and nothing from this
            // editor is committed.
            String unicode = loginResponse.getUnicode().trim();
            // Failures from encrypt are swallowed, including a token shorter than 16 characters,
            // which makes substring throw. In that case token keeps the raw server token.
            try {
                // The first 16 characters of the token are the third argument to encrypt, and only
                // the first 49 characters of the result are kept.
                token = SignUtils.encrypt(unicode, token.trim(), token.substring(0, 16).trim()).toString().substring(0, 49);
            } catch (Exception e) {

            }

            // The length check matters on the fallback path: a 60-character raw token is stored as
            // its first 49 characters, while a 30-character one is stored unchanged.
            edit.putString("login_unicode", token.length() > 49 ? token.substring(0, 49) : token);
            // String.replace removes every occurrence, so an accid of "bingo123" is stored as
            // userid "123".
            edit.putString("userid", loginResponse.getAccid().replace("bingo", ""));
            if (null != userinfoBean) {
                edit.putString("login_icon", userinfoBean.getIcon());
                edit.putString("login_nickname", userinfoBean.getNickname());
                edit.putString("sex", userinfoBean.getSex());
                edit.putString("isfull", userinfoBean.getIsok());
                edit.putString("isbind", userinfoBean.getIsbind());
                edit.putString("Isauth", userinfoBean.getIsauth());
                edit.putString("Isvip", userinfoBean.getIsvip());
                edit.putString("vipexpired", userinfoBean.getVipexpired());
                // Appending + "" stores each value in its string form, so a level of 5 is stored
                // as "5".
                edit.putString("level", userinfoBean.getLevel() + "");
                edit.putString("age", userinfoBean.getAge() + "");
                edit.putString("chat", userinfoBean.getChat() + "");
                edit.putString("goddesability", userinfoBean.getGoddesability() + "");
                edit.putString("Secretphoto", userinfoBean.getSecretphoto());
                edit.putString("Secretvideo", userinfoBean.getSecretvideo());
                edit.putString("Vorates", userinfoBean.getVorates());
                edit.putString("Vostatus", userinfoBean.getVostatus());
                edit.putString("Virates", userinfoBean.getVirates());
                edit.putString("Vistatus", userinfoBean.getVistatus());
                edit.putString("chatstatus", userinfoBean.getChatstatus());
                edit.putString("chatforbid", userinfoBean.getChatforbid());
                edit.putString("point", userinfoBean.getPoint());
                edit.putString("Goddess", userinfoBean.getGoddess());
                edit.putString("Goddessval", userinfoBean.getGoddessval());
                edit.putString("Goddesstatus", userinfoBean.getGoddesstatus());
            }

            LoginSystemBean loginSystemBean = loginResponse.getSystem();
            if (null != loginSystemBean) {
                edit.putString("shield", loginSystemBean.getShield());
                edit.putString("wxappid", loginSystemBean.getWxappid());
                edit.putString("putgift", loginSystemBean.getPutgift());
                edit.putString("putshop", loginSystemBean.getPutshop());
                // getQuietly is used without a null check; a missing quietly block throws, and
                // then nothing from this editor is committed.
                edit.putString("quietly_news", loginSystemBean.getQuietly().getNews() + "");
                edit.putString("quietly_photo", loginSystemBean.getQuietly().getPhoto() + "");
                edit.putString("chattime", loginSystemBean.getChattime() + "");
                edit.putString("ordertime", loginSystemBean.getOrdertime() + "");
                LoginSystemBean.CheckkeyBean checkkey = loginSystemBean.getCheckkey();
                // ischeck is true only when the status is exactly "0"; any other status stores
                // false. A missing checkkey throws before anything is committed.
                if (checkkey.getStatus()
                        .equals("0")) {
                    edit.putBoolean("ischeck", true);
                } else {
                    edit.putBoolean("ischeck", false);
                }
                edit.putString("secretid", checkkey.getSecretid());
                edit.putString("businessid_text", checkkey.getTextid());
                edit.putString("businessid_image", checkkey.getImageid());
                edit.putString("secretkey", checkkey.getSecretkey());
                edit.putString("newstatus", checkkey.getNewstatus());
                edit.putString("chattips", loginSystemBean.getChattips());
                edit.putString("goddesspower", loginSystemBean.getGoddesspower());
                edit.putString("goddessown", loginSystemBean.getGoddessown());
                edit.putString("moneyrate", loginSystemBean.getMoneyrate());
                edit.putString("beauty", loginSystemBean.getBeauty());
                edit.putString("2", loginSystemBean.getVidecode());
            }
            Icon icon = loginResponse.getIcon();
            // All five tab keys are written on both branches, with empty strings when the icon
            // block is missing, so values from an earlier login are always overwritten.
            if (null != icon) {

                edit.putString("tab1", icon.getOne());
                edit.putString("tab2", icon.getTwo());
                edit.putString("tab3", icon.getThree());
                edit.putString("tab4", icon.getFour());

                edit.putString("tab5", icon.getFive());
            } else {
                edit.putString("tab1", "");
                edit.putString("tab2", "");
                edit.putString("tab3", "");
                edit.putString("tab4", "");

                edit.putString("tab5", "");
            }
            // commit writes synchronously, so these values are saved before loginYunXin runs.
            edit.commit();
        } catch (Exception ex) {
            mView.showError(ex.getMessage());
            mView.dismissLoading();
        }
        // These database calls sit outside the try block, so they run even after a failed commit,
        // and their exceptions reach the catch in login.
        if (null != loginResponse.getSystem()) {
            DatabaseManager.getInstance().saveSystem(loginResponse.getSystem());
        }
        // A missing notice removes the stored one, so a notice from an earlier login does not
        // remain.
        if (null != loginResponse.getNotice()) {
            DatabaseManager.getInstance().saveNotice(loginResponse.getNotice());
        } else {
            DatabaseManager.getInstance().removeNotice();
        }

    }

    /**
     * 保存登录信息
     */
    private void saveLoginInfo(final String account, final String token) {
        // Stores the NIM account and token in the Preferences store used by the NIM UI modules,
        // separate from PrefsUtils.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Logs in to NIM with the account and IM token from the login response. On success it stores
     * the credentials, sets up notifications and the video-call module, then reports success to
     * the view. On failure the view gets the NIM code or exception message, and the preferences
     * written by saveInfo stay in place.
     */
    public void loginYunXin(final LoginInfo loginInfo) {
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // The token NIM returns overwrites the im_token value written by saveInfo.
                PrefsUtils.putString("im_token", param.getToken());
                saveLoginInfo(param.getAccount(), param.getToken());
                // 初始化消息提醒
                DemoCache.setAccount(param.getAccount());
                initNotificationConfig();


                // The video-call login runs asynchronously, and its failure callbacks do nothing,
                // so a failure there does not stop the app login.
                NERTCVideoCall.sharedInstance().login(param.getAccount(), param.getToken(), new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // The app key and call UI are set up only after the video-call login
                        // succeeds. Both one-to-one audio and video map to AVChatActivity, group
                        // video has no screen (null), and one drawable serves as both notification
                        // icons.
                        NERTCVideoCall.sharedInstance().setupAppKey(context, "YOUR_NERTC_APP_KEY", new VideoCallOptions(null,new UIService() {
                            @Override
                            public Class getOneToOneAudioChat() {
                                return AVChatActivity.class;
                            }

                            @Override
                            public Class getOneToOneVideoChat() {
                                return AVChatActivity.class;
                            }

                            @Override
                            public Class getGroupVideoChat() {
                                return null;
                            }

                            @Override
                            public int getNotificationIcon() {
                                return R.drawable.jpush_notification_icon;
                            }

                            @Override
                            public int getNotificationSmallIcon() {
                                return  R.drawable.jpush_notification_icon;
                            }

                            @Override
                            public void startContactSelector(Context context, String account, List<String> list, int i) {

                            }
                        },null));
                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
                // showSuccess runs as soon as the NERTC login has been started, without waiting
                // for its result.
                mView.showSuccess();

            }

            @Override
            public void onFailed(int code) {
                mView.showError("im error:" + code);
                mView.dismissLoading();

            }

            @Override
            public void onException(Throwable exception) {
                mView.showError("im error:" + exception.getMessage());
                mView.dismissLoading();
            }
        });
    }

    /**
     * Resets the password with an SMS code. It stores the timestamp and the phone, clears
     * login_openid, and signs the account with the timestamp. The password is encoded with
     * getBytes() using the platform default charset. On success the encoded password is saved
     * under login_password.
     */
    public void findNewPsw(String udid, String account, String checkNum, String psw) {

        try {
            String cuddltime = DateUtils.getTimestamp();
            PrefsUtils.putString("login_cudtime", cuddltime);
            PrefsUtils.putString("login_phone", account);
            PrefsUtils.putString("login_openid", "");
            String sig = account + "*@#&QEW976*" + cuddltime;
            JSONObject j = new JSONObject();
            j.put("user", account);
            j.put("code", checkNum);
            // A null psw throws here and is caught below, which shows the reset-failure message.
            j.put("upwd", SignUtils.encode(psw.getBytes()));
            j.put("udid", udid);
            j.put("sig", SignUtils.sign(sig));
            ApiClient.getInstance().post(mView, ApiUrls.FIND_PASSWORD, j, new ApiCallback() {

                @Override
                protected void onError(String errorMsg) {
                    mView.showError(errorMsg);
                    mView.dismissLoading();
                }

                @Override
                protected void onSuccess(String body) {
                    PrefsUtils.putString("login_password", SignUtils.encode(psw.getBytes()));
                    mView.showSuccess();
                }

                @Override
                protected void onCache(String body) {

                }
            });
        } catch (Exception e) {
            mView.showError("找回密码失败");
            e.printStackTrace();
        }


    }

    /**
     * Registers an account through a multipart upload whose file field is "pic". It reads the
     * saved city and coordinates, defaulting to "" and "0". The signature reuses the login_cudtime
     * stored by an earlier request, usually getCheckNum, rather than a new timestamp.
     */
    public void regist(String udid, String account, String psw, String code) {
        UserManager.getInstance().setAccount(account);
        String locationcity = PrefsUtils.getString("locationcity", "");
        String longitude = PrefsUtils.getString("longitude", "0");
        String latitude = PrefsUtils.getString("latitude", "0");
        // The coordinates are joined with "$", so a longitude of "116.4" and a latitude of "39.9"
        // become "116.4$39.9".
        String ll = longitude + "$" + latitude;
        String password = SignUtils.encode(psw.getBytes());
        String cuuddtime = PrefsUtils.getString("login_cudtime");
        String sig = account + "*#&QEWR123CZ*" + cuuddtime;
        Map<String, String> param = new HashMap<>();
        param.put("udid", udid);
        param.put("location", locationcity);
        param.put("lnglat", ll);
        param.put("user", account);
        param.put("upwd", password);
        param.put("code", code);
        param.put("sig", SignUtils.sign(sig));
        // The stvalue field is sent only when a restore scene id has been set on the application.
        if (!TextUtils.isEmpty(BApplication.restoreSceneId)) {
            param.put("stvalue", BApplication.restoreSceneId);
        }
        ApiClient.getInstance().upload(mView, ApiUrls.REGISTER, param, "pic", new ApiCallback() {
            @Override
            protected void onCache(String body) {

            }

            @Override
            protected void onError(String errorMsg) {
                mView.showError(errorMsg);
                mView.dismissLoading();
            }

            @Override
            protected void onSuccess(String body) {
                // The plain password is passed on because login encodes it itself; passing the
                // encoded value would encode it twice.
                login(account, psw, "");

            }
        });
    }

    /**
     * Sends a third-party openid login or registration. Before posting, it clears login_phone and
     * login_password and stores the openid, so the saved login method matches this flow.
     */
    public void openidLogin(String udid, String openid, String openidtype, String gender, String nickname) {

        String location = PrefsUtils.getString("locationcity", "");
        String longtitude = PrefsUtils.getString("longitude", "0");
        String latitude = PrefsUtils.getString("latitude", "0");
        String lnglat = longtitude + "$" + latitude;
        PrefsUtils.putString("login_cudtime", DateUtils.getTimestamp());
        JSONObject j = new JSONObject();
        try {
            j.put("udid", udid);
            j.put("openid", openid);
            j.put("openidtype", openidtype);
            j.put("gender", gender);
            j.put("location", location);
            j.put("lnglat", lnglat);
            j.put("nickname", nickname);

            if (!TextUtils.isEmpty(BApplication.restoreSceneId)) {
                j.put("stvalue", BApplication.restoreSceneId);
            }
        } catch (JSONException e) {
            // The error is shown, but the request below is still posted.
            mView.showError("授权错误");
        }
        PrefsUtils.putString("login_phone", "");
        PrefsUtils.putString("login_password", "");
        PrefsUtils.putString("login_openid", openid);
        ApiClient.getInstance().post(mView, ApiUrls.OPENID_LOGIN, j, new ApiCallback() {
            @Override
            protected void onCache(String body) {

            }

            @Override
            protected void onError(String errorMsg) {
                mView.showError(errorMsg);
                mView.dismissLoading();
                // On failure the stored openid is cleared, so no openid remains saved for a login
                // that did not succeed.
                PrefsUtils.putString("login_openid", "");
            }

            @Override
            protected void onSuccess(String body) {
                // Empty phone and password skip the credential branch in login, so only the openid
                // is sent to the login endpoint.
                login("", "", openid);

            }
        });
    }

    /**
     * Fetches gift-wall data with an empty request body, and ignores any error. On success the
     * Giftwall array is stored under GIFTWALL as a JSON string, and a ViewurlInfo built from the
     * Viewurl object is stored under BANNER.
     */
    public void getGiftWall() {
        ApiClient.getInstance().post(mView, ApiUrls.GIFT_WALL, new JSONObject(), new ApiCallback() {
            @Override
            protected void onCache(String body) {
            }

            @Override
            protected void onError(String errorMsg) {
            }

            @Override
            protected void onSuccess(String body) {
                // This response is parsed with fastjson, unlike the Gson parsing in login.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(body);
                String jsonString = JSON.toJSONString(jsonObject.getJSONArray("Giftwall"));
                CacheManager.getInstance(BApplication.appContext).put("GIFTWALL", jsonString);

                // height, status, title and url are copied one by one from the Viewurl object into
                // the ViewurlInfo that is cached for the banner.
                com.alibaba.fastjson.JSONObject viewurl = jsonObject.getJSONObject("Viewurl");
                ViewurlInfo viewurlInfo = new ViewurlInfo();
                viewurlInfo.setHeight(viewurl.getString("height"));
                viewurlInfo.setStatus(viewurl.getString("status"));
                viewurlInfo.setTitle(viewurl.getString("title"));
                viewurlInfo.setUrl(viewurl.getString("url"));
                CacheManager.getInstance(BApplication.appContext).put("BANNER", viewurlInfo);
            }
        });
    }
}
