/*
 * Runs one runtime-permission request for a caller and reports the outcome through a
 * PermissionCallback fetched from PermissionUtils by the "key" extra. onCreate reads the
 * permission array, key and optional tip, then checkPermissions either reports success at once or
 * shows a hint dialog whose button starts the system request. onRequestPermissionsResult then
 * reports success, reports denial, or offers the app settings screen; after a trip to settings,
 * onResume re-checks and reports. Every report goes through notifyGranted or notifyDenied, and
 * both finish the activity.
 */
package com.quaviro.yeliao.utils.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.wdiget.dialog.HintDialog;
import com.meihu.PrefsUtils;

import java.io.Serializable;

/**
 * 权限申请Activity，接收 (key,permission,@nullable tip) 三个参数
 */
public class PermissionActivity extends AppCompatActivity {

    private boolean showTip;//是否显示默认
    private String callbackKey;//回调key
    private String[] permissions;//权限数组
    /**
     * Dialog text. It comes from the "tip" extra, or is built from the default strings below when
     * that extra is absent.
     */
    private PermissionUtils.PermissionTip tip;
    private final String defaultTitle = "帮助";
    private final String defaultContent = "";
    private final String negativeText = "取消";
    private final String positiveText = "设置";
    private final String emptyText = "";
    /**
     * Ties the system's answer to the request made in checkPermissions; results carrying any other
     * code are ignored.
     */
    private static final int REQUEST_CODE = 64;
    /**
     * Set when the settings dialog sends the user to the app details screen. onResume clears it
     * before re-checking, so only the first resume after that trip reports a result.
     */
    private boolean openedSettings;//已跳转到设置页


    private void notifyDenied() {
        StringBuilder deniedPermissionStr = new StringBuilder();
        // For each permission still denied, stores the current time under a per-permission key,
        // but only when PermissionUtils says it was not requested before.
        for (String deniedPermission : PermissionUtils.findDeniedPermissions(this, permissions)) {
            deniedPermissionStr.append(deniedPermission + "\r\n");
            if (!PermissionUtils.hasRequestedBefore(deniedPermission)) {
                long nowTime = System.currentTimeMillis();
                PrefsUtils.putLong("permission_last_time_" + deniedPermission, nowTime);
            }
        }
        String channelName = BApplication.channelName;

        PermissionCallback callback = PermissionUtils.takeCallback(callbackKey);
        // The callback receives the whole requested array, not only the denied entries. finish
        // runs whether or not a callback was found.
        if (callback != null) callback.permissionDenied(permissions);
        finish();
    }

    private void notifyGranted() {
        PermissionCallback callback = PermissionUtils.takeCallback(callbackKey);
        if (callback != null) callback.permissionGranted(permissions);
        finish();
    }

    private void checkPermissions() {
        boolean grantAll = true;
        for (String perm : permissions) {
            // Stops at the first denied permission, so only one dialog appears. Its button asks
            // the system for the full array again.
            if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_DENIED) {
                grantAll = false;
                new HintDialog(this).setTitle("权限申请").setContent(tip.content)
                        .setButton("确定").setClickItemListener(new HintDialog.ClickItemListener() {
                    @Override
                    public void cancel() {
                        notifyDenied();
                    }

                    @Override
                    public void ok() {
                        ActivityCompat.requestPermissions(PermissionActivity.this, permissions, REQUEST_CODE);
                    }
                }).show();
                break;
            }
        }
        // grantAll stays true only when nothing was denied. Success is then reported without any
        // dialog.
        if (grantAll) notifyGranted();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "permission" extra, the activity closes and no callback is called.
        if (getIntent() == null || !getIntent().hasExtra("permission")) {
            finish();
            return;
        }
        permissions = getIntent().getStringArrayExtra("permission");
        callbackKey = getIntent().getStringExtra("key");
        showTip = getIntent().getBooleanExtra("showTip", true);
        Serializable serializableExtra = getIntent().getSerializableExtra("tip");
        if (serializableExtra == null) {
            tip = new PermissionUtils.PermissionTip(defaultContent, defaultTitle, emptyText, negativeText, positiveText);
        } else {
            tip = (PermissionUtils.PermissionTip) serializableExtra;
        }


        //先做权限校验
        checkPermissions();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (openedSettings) {
            openedSettings = false;
            boolean grantAll = true;
            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_DENIED) {
                    grantAll = false;
                    break;
                }
            }
            if (grantAll) notifyGranted();
            else notifyDenied();
        }
    }


    @Override
    protected void onDestroy() {
        // Calls takeCallback with the same key that the notify methods use and ignores the result.
        // This also runs when the activity closes without either notify path.
        PermissionUtils.takeCallback(callbackKey);
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE) {
            boolean grantAll = true;
            // Only the first denied entry decides the outcome, because of the break below. If none
            // is denied, the loop ends with grantAll true and success is reported.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    grantAll = false;
                    // True when the user denied but the system may still ask again, so denial is
                    // reported directly. False, as after a permanent refusal, leads to the
                    // settings offer.
                    if(ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i])){
                        notifyDenied();
                    }else {
                        String channelName = BApplication.channelName;
                        // For three channel names the settings dialog is skipped and denial is
                        // reported at once. Two of them are skipped only when the "shield"
                        // preference is "1", the third always.
                        if ((("huawei".equals(channelName) || "rongyao".equals(channelName)) && PrefsUtils.getString("shield").equals("1")) || "liqu".equals(BApplication.channelName)) {
                            notifyDenied();
                        } else {
                            // Empty tip fields fall back to a fixed title and empty content.
                            new HintDialog(this).setTitle(TextUtils.isEmpty(tip.title)?"帮助":tip.title).setContent(TextUtils.isEmpty(tip.content)?"":tip.content)
                                    .setButton("取消", "去授权").setClickItemListener(new HintDialog.ClickItemListener() {
                                @Override
                                public void cancel() {
                                    notifyDenied();
                                }

                                @Override
                                public void ok() {
                                    // This opens the app details screen. The permissions are
                                    // checked again in onResume when the user comes back.
                                    openedSettings = true;
                                    Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    localIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                    startActivity(localIntent);
                                }
                            }).show();
                        }
                    }
                    break;
                }
            }
            if (grantAll) notifyGranted();
        }
    }
}
