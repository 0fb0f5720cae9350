/*
 * Screen for do-not-disturb, chat background and push switches, plus a password gate for teen mode
 * on some channels. onCreate restores checkbox states, may show a password dialog, and fetches the
 * user's push flag on a background thread. Changes go to onCheckedChanged. The do-not-disturb box
 * asks the push SDK for an all-day quiet window and saves it locally on success. Both
 * do-not-disturb boxes upload a push status to the server, and an error rolls the second box back.
 */
package com.quaviro.yeliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.CommonResponse;
import com.quaviro.yeliao.bean.response.UserResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.SetPasswordDialog;
import com.lzy.okgo.OkGo;
import com.meihu.UserManager;
import com.meihu.PrefsUtils;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.demo.login.LogoutHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [消息通知]
 */

public class NoDisturbActivity extends UI implements CompoundButton.OnCheckedChangeListener {
    private static final int TAG_NO_DISTURB = 1;

    public static final int NO_DISTURB_REQ = 1;
    public static final String EXTRA_CONFIG = "EXTRA_CONFIG";
    public static final String EXTRA_ISCHECKED = "EXTRA_ISCHECKED";
    public static final String EXTRA_START_TIME = "EXTRA_START_TIME";
    public static final String EXTRA_END_TIME = "EXTRA_END_TIME";
    private static final String EXTRA_TIME = "EXTRA_TIME";

    private ImageView back_btn;
    private CheckBox no_disturb;//云信全局免打扰
    private CheckBox toggleBg;
    private CheckBox noDisturb2;
    /**
     * Last do-not-disturb state accepted by the SDK; a failed request restores the checkbox to it.
     */
    private boolean ischecked = false;//云信全局免打扰设置

    private CustomAlertDialog alertDialog;
    private SetPasswordDialog passwordDialog1;
    private SetPasswordDialog passwordDialog2;
    private SetPasswordDialog passwordDialog3;
    private SetPasswordDialog passwordDialog4;

    /**
     * Shows a one-item dialog whose confirm logs out and opens login, which is how teen-mode
     * changes take effect.
     */
    private void relogin(String s) {
        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitle(s);
        alertDialog.addItem("确定", new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                LogoutHelper.logout();
                AppUtils2.goLogin(NoDisturbActivity.this);
            }
        });
        alertDialog.show();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NoDisturbActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_no_disturb);

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        no_disturb = findViewById(R.id.no_disturb);
        noDisturb2 = findViewById(R.id.no_disturb2);
        toggleBg = findViewById(R.id.toggle_bg);
        // Restored before the listener is attached, so this does not write the preference back; a
        // missing value counts as on.
        toggleBg.setChecked(PrefsUtils.getBoolean("chat_bg", true));

        String channelCode = BApplication.channelName;
        // The dialog appears only for these three channel names and only when the stored "shield"
        // value is "0"; it cannot be dismissed, and cancel closes the screen.
        if (("oppo".equals(channelCode) || "vivo".equals(channelCode) || "xiaomi".equals(channelCode))) {
            if (PrefsUtils.getString("shield").equals("0")) {
                passwordDialog1 = new SetPasswordDialog(this);
                passwordDialog1.setCancelable(false);
                passwordDialog1.setClickItemListener(new SetPasswordDialog.ClickItemListener() {
                    @Override
                    public void cancel() {
                        finish();
                    }

                    @Override
                    public void ok(String password) {
                        String savePassword = PrefsUtils.getString("teenager_password");
                        int count = PrefsUtils.getInt("password_count", 0);
                        // With no saved password, the entered one becomes the password and teen
                        // mode is switched on.
                        if ("".equals(savePassword)) {
                            PrefsUtils.putString("teenager_password", password);
                            if (!"".equals(PrefsUtils.getString("teenager_password"))) {
                                PrefsUtils.putString("teenagerchat_switch", "ok");
                                relogin("开启青少年模式需要重启才能生效");
                                passwordDialog1.dismiss();
                            }
                        } else {
                            if (password.equals(savePassword)) {
                                count = count + 1;
                                PrefsUtils.putInt("password_count", count);
                                // Each correct entry bumps the counter, and its parity picks the
                                // mode: from 0 the first match gives 1, which is odd and turns it
                                // off; the next gives 2, which is even and turns it on. These
                                // setChecked calls run after the listeners are attached, so they
                                // also save chat_bg and upload a push status.
                                if ((count & 1) == 0) {
                                    toggleBg.setChecked(true);
                                    noDisturb2.setChecked(true);
                                    PrefsUtils.putString("teenagerchat_switch", "ok");
                                    relogin("开启青少年模式需要重启才能生效");
                                } else {
                                    toggleBg.setChecked(false);
                                    noDisturb2.setChecked(false);
                                    PrefsUtils.putString("teenagerchat_switch", "no");
                                    relogin("关闭青少年模式需要重启才能生效");
                                }
                                passwordDialog1.dismiss();
                            } else {
                                // A wrong password leaves the dialog open for another try.
                                ToastUtils.show(NoDisturbActivity.this, "密码不对,请重新输入");
                            }
                        }
                    }
                });
                passwordDialog1.show();
            }
        }

        toggleBg.setOnCheckedChangeListener(this);
        no_disturb.setOnCheckedChangeListener(this);
        noDisturb2.setOnCheckedChangeListener(this);

        // The config's downTimeToggle is overwritten by the stored down-time flag on the following
        // lines, so only that flag decides the box.
        StatusBarNotificationConfig messageConfig = UserPreferences.getStatusConfig();
        if (messageConfig != null) {
            ischecked = messageConfig.downTimeToggle;
        }
        ischecked = UserPreferences.getDownTimeToggle();
        Logger.getInstance().log("onCreate ischecked : " + ischecked);
        // The listener is already attached, so if this changes the box, onCheckedChanged sends a
        // do-not-disturb request and a push-status upload.
        no_disturb.setChecked(ischecked);

        final JSONObject obj = new JSONObject();
        try {
            obj.put("userid", UserManager.getInstance().getUserId());
            obj.put("mode", "userinfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The user-info request runs synchronously on a worker thread, and its result is applied
        // on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonResponse response = ApiClient.getInstance().postForResult(NoDisturbActivity.this, ApiUrls.userInfoUrl, obj, new CommonResponse<UserResponse>() {
                });
                // Stays "1" when the request fails or its status is not "200". "1" leaves the
                // second box unchecked, anything else checks it, and a resulting change uploads
                // the matching pustatus.
                String ispush = "1";
                if (response != null) {
                    if (response.getStatus().equals("200")) {
                        UserResponse userResponse = (UserResponse) response.getValues();
                        ispush = userResponse.getUserinfo().getIspush();
                    }
                }

                final String finalIspush1 = ispush;
                NoDisturbActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalIspush1.equals("1")) {
                            noDisturb2.setChecked(false);
                        } else {
                            noDisturb2.setChecked(true);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sets the box back to the given state; the listener stays attached, so a real change fires
     * onCheckedChanged and sends a new request.
     */
    private void resetFail(boolean isChecked) {
        no_disturb.setChecked(isChecked);
    }

    /**
     * Stores the flag, writes a config with a fixed 00:00–23:59 window and applies it to
     * NIMClient; it reads ischecked, so setNoDisturbReq sets that first.
     */
    private void saveStatusConfig() {
        UserPreferences.setDownTimeToggle(ischecked);
        StatusBarNotificationConfig messageConfig = UserPreferences.getStatusConfig();
        // 消息通知模式

        messageConfig.downTimeToggle = ischecked;
        messageConfig.downTimeBegin = "00:00";
        messageConfig.downTimeEnd = "23:59";
        UserPreferences.setStatusConfig(messageConfig);
        NIMClient.updateStatusBarNotificationConfig(messageConfig);

    }

    /**
     * 设置免打扰状态请求
     */
    private void setNoDisturbReq(final boolean checked, String start, String end) {

        // On success the requested state is recorded and persisted; on failure the old ischecked
        // is passed, reverting the box; an exception changes nothing.
        NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(checked, start, end)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        ischecked = checked;
                        saveStatusConfig();
                    }

                    @Override
                    public void onFailed(int code) {
                        resetFail(ischecked);
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    // 是否免打扰开关的监听器
    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.toggle_bg:
                // setChecked with the value the box already has fires no further event, so this
                // does not loop.
                PrefsUtils.putBoolean("chat_bg", isChecked);
                toggleBg.setChecked(isChecked);
                break;
            case R.id.no_disturb:
                // No break follows, so a do-not-disturb change also runs the push-status upload
                // below.
                setNoDisturbReq(isChecked, "00:00", "23:59");
            case R.id.no_disturb2:
                final String pustatus;
                // The upload is the inverse of the box: checked sends "0" and unchecked sends "1",
                // the same coding that onCreate reads from ispush.
                if (isChecked) {
                    pustatus = "0";
                } else {
                    pustatus = "1";
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("pustatus", pustatus);
                ApiClient.getInstance().upload(this, ApiUrls.pushStatusUrl, map, "", new ApiCallback() {
                    @Override
                    protected void onSuccess(String response) {
                    }

                    @Override
                    protected void onCache(String response) {
                    }

                    @Override
                    protected void onError(String error) {
                        ToastUtils.show(NoDisturbActivity.this, "请检查网络");
                        // The listener is detached while the second box is flipped back, so the
                        // rollback does not upload again; for a change that came from the first
                        // box, this still flips the second one.
                        noDisturb2.setOnCheckedChangeListener(null);
                        noDisturb2.setChecked(!isChecked);
                        noDisturb2.setOnCheckedChangeListener(NoDisturbActivity.this);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity before it is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

}
