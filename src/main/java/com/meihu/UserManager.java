package com.meihu;

import android.content.Context;

import com.quaviro.yeliao.BApplication;

/**
 * 当前登录用户的信息，存放在 prefs 中；也保存正在聊天或通话的对方信息（chatuser_*）。
 */
public class UserManager {
    private static UserManager instance;

    public Context context;
    /** 最近收到 / 发出的消息 uuid */
    public String lastMessageUuid;
    public String lastSentMessageId;
    public boolean isServiceChat;

    private String lastModify = "";

    private UserManager(Context context) {
        this.context = context;
    }

    public static synchronized UserManager getInstance() {
        if (instance == null || instance.context != BApplication.appContext) {
            instance = new UserManager(BApplication.appContext);
        }
        return instance;
    }

    public String getUserId() {
        return PrefsUtils.getString("userid");
    }

    public String getToken() {
        return PrefsUtils.getString("Token");
    }

    /** 登录账号（手机号） */
    public String getAccount() {
        return PrefsUtils.getString("login_phone");
    }

    public void setAccount(String account) {
        PrefsUtils.putString("login_phone", account);
    }

    public String getNickname() {
        return PrefsUtils.getString("login_nickname");
    }

    public String getSex() {
        return PrefsUtils.getString("sex");
    }

    public String getDeviceId() {
        return PrefsUtils.getString("udid");
    }

    /** 服务器下发的实名认证开关，"1" 为开启 */
    public String getRealNameAuthSwitch() {
        return PrefsUtils.getString("realname_switch", "0");
    }

    /** 金币余额，数字字符串 */
    public String getMoney() {
        return PrefsUtils.getString("money", "0");
    }

    public void setMoney(String money) {
        PrefsUtils.putString("money", money);
    }

    /**
     * 服务器返回的相对路径拼上服务器地址；已是完整地址的原样返回。
     */
    public String getImageUrl(String path) {
        if (path == null || path.length() == 0 || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        String host = PrefsUtils.getString("host");
        return path.startsWith("/") ? host + path : host + "/" + path;
    }

    public void setLatitude(double latitude) {
        PrefsUtils.putString("latitude", String.valueOf(latitude));
    }

    public void setLongitude(double longitude) {
        PrefsUtils.putString("longitude", String.valueOf(longitude));
    }

    public double getLatitude() {
        return parse(PrefsUtils.getString("latitude", "0"));
    }

    public double getLongitude() {
        return parse(PrefsUtils.getString("longitude", "0"));
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setCity(String city) {
        PrefsUtils.putString("locationcity", city);
    }

    /** 城市·区·街道 */
    public void setAddress(String address) {
        PrefsUtils.putString("location", address);
    }

    public String getLocation() {
        return PrefsUtils.getString("location");
    }

    /** 保存将要聊天 / 通话的对方：音视频开关与价格、性别、金币 */
    public void saveChatUser(String userid, String audioStatus, String audioRate, String videoStatus,
                             String videoRate, String sex, String money) {
        PrefsUtils.putString("chatuser_userid", userid);
        PrefsUtils.putString("chatuser_audio_status", audioStatus);
        PrefsUtils.putString("chatuser_audio_rate", audioRate);
        PrefsUtils.putString("chatuser_video_status", videoStatus);
        PrefsUtils.putString("chatuser_video_rate", videoRate);
        PrefsUtils.putString("chatuser_sex", sex);
        PrefsUtils.putString("chatuser_money", money);
    }

    /** 接口 304 时返回的 Last-Modified */
    public void saveLastModified(String lastModified) {
        this.lastModify = lastModified;
    }

    public String getLastModify() {
        return lastModify;
    }
}
