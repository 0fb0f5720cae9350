/*
 * Settings screen that sends each row tap to a sub-screen, a dialog or an in-app web page, and
 * handles cache clearing and logout. onCreate stores the context, gets the CacheManager and reads
 * version info, then initView finds the rows and registers this activity as their shared click
 * listener. initView also adjusts labels and visibility from stored preferences, channel values
 * and the user's sex. onClick dispatches by view id, and the clear-cache and logout paths build
 * the dialogs held in outDialog and alertDialog. onDestroy cancels OkGo requests tagged with this
 * activity and dismisses whichever dialog is still showing.
 */
package com.quaviro.yeliao.ui.user.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.permission.PermissionCallback;
import com.quaviro.yeliao.utils.permission.PermissionUtils;
import com.quaviro.yeliao.wdiget.dialog.SeSettingDialog;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.demo.login.LogoutHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingActivity extends UI implements View.OnClickListener{

    private ImageView back_btn;
    private RelativeLayout rlPhoto;
    private RelativeLayout rlVideo;
    private RelativeLayout face_men;
    private Context context;
    /**
     * Clear-cache confirmation dialog, rebuilt by each showDialog call; onClick checks it to avoid
     * stacking a second one, and onDestroy dismisses it if still showing.
     */
    private Dialog outDialog;
    /**
     * Obtained in onCreate from the stored context and cleared by the confirm button in
     * showDialog, so showDialog must not run before onCreate.
     */
    private CacheManager cache;
    private RelativeLayout rlHelp;
    /**
     * Logout confirmation, replaced on every logout() call and dismissed in onDestroy if it is
     * still on screen.
     */
    private CustomAlertDialog alertDialog;

    private RelativeLayout rlSdklist;
    private RelativeLayout rlInfolist;

    /**
     * Filled by getAppVersionInfo during onCreate; both keep their defaults, 0 and an empty
     * string, if the package lookup fails.
     */
    private int versionCode = 0;
    private String versionName = "";
    private TextView purse_txt;
    private TextView beauty_line;
    private LinearLayout zifeiSetting;
    private TextView addressTxt;


    /**
     * Must run after setContentView in onCreate, because every findViewById here would otherwise
     * return null and the setOnClickListener calls would throw.
     */
    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        RelativeLayout rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);

        RelativeLayout rl_never = (RelativeLayout) findViewById(R.id.rl_never);
        RelativeLayout rl_cache = (RelativeLayout) findViewById(R.id.rl_cache);
        RelativeLayout rl_private = (RelativeLayout) findViewById(R.id.rl_private);
        RelativeLayout rl_blake = (RelativeLayout) findViewById(R.id.rl_blake);

        RelativeLayout rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        RelativeLayout rl_out = (RelativeLayout) findViewById(R.id.rl_out);
        face_men = (RelativeLayout) findViewById(R.id.face_men);

        back_btn.setOnClickListener(this);
        rl_msg.setOnClickListener(this);
        rl_never.setOnClickListener(this);
        rl_cache.setOnClickListener(this);
        rl_private.setOnClickListener(this);
        rl_blake.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_out.setOnClickListener(this);
        face_men.setOnClickListener(this);

        purse_txt = findViewById(R.id.purse_txt);
        // The label is replaced only when the stored "shield" value is exactly "0" and the channel
        // name is one of three listed values; otherwise the layout text stays. equals is called on
        // the literals, so a null preference or channel just fails the test.
        if("0".equals(PrefsUtils.getString("shield"))) {
            String channel = BApplication.channelName;
            if("oppo".equals(channel) || "vivo".equals(channel) || "xiaomi".equals(channel)) {
                purse_txt.setText("青少年模式");
            }
        }

        beauty_line = findViewById(R.id.beauty_line);
        zifeiSetting = findViewById(R.id.zifei_setting);

        rlPhoto = (RelativeLayout) findViewById(R.id.rl_photo);
        rlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        rlPhoto.setOnClickListener(this);
        rlVideo.setOnClickListener(this);

        // equals is called on getSex()'s result, so it must not be null here; only the value "1"
        // shows the zifei_setting block, and any other value hides it.
        if (UserManager.getInstance().getSex().equals("1")) {
            zifeiSetting.setVisibility(View.VISIBLE);
        } else {
            zifeiSetting.setVisibility(View.GONE);
        }
        addressTxt = findViewById(R.id.address_txt);
        // Label override tied to one fixed channel code; any other code keeps the layout's text.
        if (BApplication.channelCode == 2000) {
            addressTxt.setText("联系我们");
        }

        rlHelp = (RelativeLayout) findViewById(R.id.rl_help);
        rlHelp.setOnClickListener(this);
        rlSdklist = findViewById(R.id.rl_sdklist);
        rlSdklist.setOnClickListener(this);
        rlInfolist = findViewById(R.id.rl_infolist);
        rlInfolist.setOnClickListener(this);
    }

    /**
     * The LOGOUT request is sent only after the user confirms in the dialog. onCache does nothing,
     * and onError still logs out locally, so a failed request does not keep the user signed in.
     */
    private void logout() {
        // A fresh dialog is built on every tap and kept in the field so onDestroy can dismiss it.
        alertDialog = new CustomAlertDialog(UserSettingActivity.this);
        alertDialog.setTitle("退出登录吗？");
        alertDialog.addItem("退出", new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                // The body carries the stored userid and the fixed category "userinfo"; a
                // JSONException only prints its trace, so the post still goes out with whatever
                // fields were already set.
                JSONObject req = new JSONObject();
                try {
                    req.put("userid", PrefsUtils.getString("userid"));
                    req.put("category", "userinfo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiClient.getInstance().post(UserSettingActivity.this, ApiUrls.LOGOUT, req, new ApiCallback() {
                    @Override
                    protected void onSuccess(String result) {
                        LogoutHelper.logout();
                        AppUtils2.goLogin(UserSettingActivity.this);
                    }

                    @Override
                    protected void onCache(String result) {

                    }

                    @Override
                    protected void onError(String error) {
                        LogoutHelper.logout();
                        AppUtils2.goLogin(UserSettingActivity.this);
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Adds no extras or flags, so the screen needs no input; callers should pass an Activity,
     * since starting from another context type needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获取当前应用版本的版本号
     */
    public void getAppVersionInfo() {
        PackageManager packageManager = getPackageManager();
        try {
            // Looks up this app's own package with no flags; versionName gets a "V" prefix, so
            // "1.2.3" is stored as "V1.2.3".
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = "V" + packageInfo.versionName;
            Logger.getInstance().debug("-- versionCode : " + versionCode + "  --  versionName : " + versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every row wired in initView lands here; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_msg:
                MsgNotifyActivity.start(this);
                break;
            case R.id.rl_never:
                NoDisturbActivity.start(this);
                break;
            case R.id.rl_cache:
                // A new clear-cache dialog opens only when none is currently showing.
                if (outDialog == null || !outDialog.isShowing()) {
                    showDialog();
                }
                break;
            case R.id.rl_private:
                PersonalPrivateActivity.start(this);
                break;
            case R.id.rl_blake:
                BlackListActivity.start(this);
                break;
            case R.id.rl_about:
                AboutUsActivity.start(this);
                break;
            case R.id.rl_out:
                logout();
                break;
            case R.id.face_men:

                // Storage and camera permissions are asked for together; FaceActivity opens only
                // from permissionGranted, and a denial leaves the screen unchanged.
                String[] requestPermissions = new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };
                String title = AppUtils.getAppName(UserSettingActivity.this);
                PermissionUtils.PermissionTip tip = new PermissionUtils.PermissionTip("相机存储与拍摄权限","提示",title + "需要使用相机存储权限与拍摄权限，以便正常使用美颜设置与保存功能。","取消","设置");
                PermissionUtils.requestPermissions(UserSettingActivity.this, new PermissionCallback() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        FaceActivity.start(UserSettingActivity.this);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                    }
                },requestPermissions, true,tip);
                break;
            case R.id.rl_photo:
                // The two media rows open the same dialog and differ only in the string passed,
                // "sephoto" here and "sevideo" below.
                new SeSettingDialog(UserSettingActivity.this,"sephoto").show();
                break;
            case R.id.rl_video:
                new SeSettingDialog(UserSettingActivity.this,"sevideo").show();
                break;
            case R.id.rl_help:
                // sid is SignUtils.sign over a '#'-joined string keyed by the stored Token; e.g.
                // user id 5, account a, version 1.0, channel code 7 and app name x give
                // "5#a#Android#1.0#7#x". The Token and sid then become query parameters on the
                // stored host's /setting/ page, with a built-in host used when none is stored.
                String sid = SignUtils.sign(UserManager.getInstance().getUserId() + "#" + UserManager.getInstance().getAccount() + "#Android#" + AppUtils.getVersionName(UserSettingActivity.this) + "#" + BApplication.channelCode + "#" +BApplication.appName,PrefsUtils.getString("Token"));
                HelpActivity.start(this, "权限设置", PrefsUtils.getString("host", "https://app.host.example") + "/setting/?token=" + PrefsUtils.getString("Token") + "&sid=" + sid);
                break;
            case R.id.rl_sdklist:
                // Both privacy-list pages share the path /privacyxy/ plus the app name and differ
                // only in the fragment, #sdklist or #infolist.
                HelpActivity.start(this, "SDK共享清单", PrefsUtils.getString("host", "https://app.host.example") + "/privacyxy/" + BApplication.appName + "/#sdklist");
                break;
            case R.id.rl_infolist:
                HelpActivity.start(this, "信息收集清单", PrefsUtils.getString("host", "https://app.host.example") + "/privacyxy/" + BApplication.appName + "/#infolist");
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context must be set before CacheManager.getInstance and showDialog, which both read
        // it.
        context = this;
        setContentView(R.layout.activity_user_setting);
        cache = CacheManager.getInstance(context);
        getAppVersionInfo();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy so no dialog window or tagged request outlives the
        // activity.
        OkGo.getInstance().cancelTag(this);
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (null != outDialog && outDialog.isShowing()) {
            outDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Returns early when the activity is finishing, because a dialog cannot be shown on a window
     * that is being torn down.
     */
    public void showDialog() {
        if (isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_do_make_sure, null);

        outDialog.setContentView(view);
        TextView cancle = (TextView)view.findViewById(R.id.btn_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no stored data is touched.
                outDialog.cancel();
            }
        });
        TextView btn_ok = (TextView)view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first; the clearing below then runs synchronously on the UI
                // thread within this click.
                outDialog.cancel();
                // Clears the stamps the cached lists were fetched with, and the lists. The session
                // ("Token", "userid") and the settings stay.
                for (String key : new String[]{PrefsUtils.KEY_PERSON_LIST, PrefsUtils.PREF_KEY, PrefsUtils.EVENT_CACHE_KEY,
                        PrefsUtils.KEY_EVENT_LIST, PrefsUtils.giftListKey, PrefsUtils.GIFT_LIST_TAG, PrefsUtils.GIFT_LIST_CACHE_KEY,
                        PrefsUtils.SHOP_LIST_CACHE_KEY, PrefsUtils.KEY_TOPIC_LIST, PrefsUtils.VIDEO_LAST_MODIFY,
                        PrefsUtils.KEY_RECHARGE_LIST, PrefsUtils.RECHARGE_KEY, PrefsUtils.KEY_PRODUCT_CACHE,
                        PrefsUtils.FOCUS_KEY, PrefsUtils.FANS_KEY, PrefsUtils.CHAT_SPACE_TYPE}) {
                    // Each key is overwritten with an empty string rather than removed.
                    PrefsUtils.putString(key, "");
                }
                // CacheManager's own store is cleared after the preference keys.
                cache.clear();
            }
        });
        // Neither an outside tap nor the back key closes it, so it ends only through one of its
        // two buttons.
        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }


}
