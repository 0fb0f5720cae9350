/*
 * Settings screen with four checkboxes for notifications, folded notifications, ring and vibrate.
 * onCreate reads each saved state from UserPreferences into its checkbox. Later changes reach
 * onCheckedChanged, which writes the preference and, for ring, vibrate and folding, pushes the
 * updated StatusBarNotificationConfig to NIMClient. The master switch also toggles SDK
 * notifications and third-party push.
 */
package com.quaviro.yeliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.quaviro.yeliao.R;
import com.meihu.Logger;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushService;

/**
 * [消息提醒设置]
 */
public class MsgNotifyActivity extends UI implements CompoundButton.OnCheckedChangeListener {

    private ImageView back_btn;
    /**
     * Set true only while onCreate restores the checkboxes, so that the first change event during
     * that restore is ignored.
     */
    private boolean isFirst = false;

    // 开关云信第三方推送
    private void setMessageNotify(boolean checkState) {
        // Turns third-party push on or off; success does nothing and failure is only logged, so
        // the checkbox keeps the user's choice either way.
        Logger.getInstance().log("setMessageNotify checkState : " + checkState);
        NIMClient.getService(MixPushService.class).enable(checkState).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {
                Logger.getInstance().log("setMessageNotify code : " + code);
            }

            @Override
            public void onException(Throwable exception) {
                Logger.getInstance().log("setMessageNotify exception : " + exception);
            }

        });
    }

    private void setNotificationToggle(final boolean on) {
        UserPreferences.setNotificationToggle(on);
    }

    private void setToggleNotification(boolean checkState) {
        // The preference is written before NIMClient.toggleNotification, so if the SDK call
        // throws, the stored value has still changed and the error is only printed.
        try {
            setNotificationToggle(checkState);
            NIMClient.toggleNotification(checkState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MsgNotifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_notify);

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final CheckBox notifySwicth = findViewById(R.id.notify_switch);
        final CheckBox showMsgSwicth = findViewById(R.id.show_msg);
        final CheckBox voiceSwicth = findViewById(R.id.voice_switch);
        final CheckBox vibrateSwicth = findViewById(R.id.vibrate_switch);

        // Listeners are attached before the states are restored, so any setChecked that changes a
        // box fires onCheckedChanged, and isFirst swallows only the first such event. If
        // notification and ring are both stored on and the boxes start unchecked, the notification
        // event is skipped, but the ring event writes its preference and config again.
        isFirst = true;

        notifySwicth.setOnCheckedChangeListener(this);
        showMsgSwicth.setOnCheckedChangeListener(this);
        voiceSwicth.setOnCheckedChangeListener(this);
        vibrateSwicth.setOnCheckedChangeListener(this);

        notifySwicth.setChecked(UserPreferences.getNotificationToggle());
        showMsgSwicth.setChecked(UserPreferences.getNotificationFoldedToggle());
        voiceSwicth.setChecked(UserPreferences.getRingToggle());
        vibrateSwicth.setChecked(UserPreferences.getVibrateToggle());

        isFirst = false;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isFirst) {
            isFirst = false;
            return;
        }

        // Ring, vibrate and folding follow one order: save the flag, read the stored config,
        // change one field, save the config, then apply it to NIMClient so new notifications use
        // it.
        switch (buttonView.getId()) {
            case R.id.notify_switch:
                setToggleNotification(isChecked);
                setMessageNotify(isChecked);
                break;
            case R.id.voice_switch:
                UserPreferences.setRingToggle(isChecked);
                StatusBarNotificationConfig ring = UserPreferences.getStatusConfig();
                ring.ring = isChecked;
                UserPreferences.setStatusConfig(ring);
                NIMClient.updateStatusBarNotificationConfig(ring);
                break;
            case R.id.vibrate_switch:
                UserPreferences.setVibrateToggle(isChecked);
                StatusBarNotificationConfig vibrate = UserPreferences.getStatusConfig();
                vibrate.vibrate = isChecked;
                UserPreferences.setStatusConfig(vibrate);
                NIMClient.updateStatusBarNotificationConfig(vibrate);
                break;
            case R.id.show_msg:
                UserPreferences.setNotificationFoldedToggle(isChecked);
                UserPreferences.getStatusConfig();
                StatusBarNotificationConfig notifyCfg = UserPreferences.getStatusConfig();
                notifyCfg.notificationFolded = isChecked;
                UserPreferences.setStatusConfig(notifyCfg);
                NIMClient.updateStatusBarNotificationConfig(notifyCfg);
                break;
            default:
                break;
        }
    }
}
