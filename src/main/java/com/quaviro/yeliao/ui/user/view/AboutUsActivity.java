package com.quaviro.yeliao.ui.user.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.Notice;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.LogoutDialog;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.netease.nim.uikit.common.activity.UI;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutUsActivity extends UI implements View.OnClickListener {

    private ImageView back_btn;
    private ImageView iv_icon;
    private TextView txt_version;
    private TextView copyright;

    private RelativeLayout rl_update;
    private int versionCode = 0;
    private String versionName = "";
    private WebView webView;
    private TextView navTvTitle;
    private RelativeLayout rlReadme;
    private RelativeLayout rlReadme2;
    private TextView tvEmail;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    private void upgradeApp(final Notice notice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AboutUsActivity.this);
        builder.setTitle(notice.getTitle());
        builder.setMessage(notice.getMessgae());
        builder.setPositiveButton("马上升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                try {
                    String pkg = "com.quaviro.yeliao";
                    if (TextUtils.isEmpty(pkg)) {
                        return;
                    }
                    String marketPkg = "market://details?id=" + pkg;
                    Uri uri = Uri.parse(marketPkg);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (!TextUtils.isEmpty(""))
                        intent.setPackage("");
                    // NEW_TASK lets the store open in its own task; if no app handles the URI,
                    // startActivity throws and the exception is only printed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                builder.create().dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Reads the installed package's version and shows it with a "V" prefix, so versionName 1.2.0
     * appears as V1.2.0. txt_version must be bound before this runs, which is why onCreate calls
     * it after that findViewById.
     */
    public void getAppVersionInfo() {
        PackageManager manager = AboutUsActivity.this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(AboutUsActivity.this.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = "V" + info.versionName;
            txt_version.setText(versionName);
            Logger.getInstance().log("-- versionCode : " + versionCode + "  --  versionName : " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private LogoutDialog logoutDialog;

    /**
     * Only a stored notice whose title is exactly "升级通知" opens the upgrade dialog; any other
     * notice, or none, shows nothing.
     */
    public void getUpgradeInfo() {
        Notice notice = DatabaseManager.getInstance().getNotice();
        if (notice != null && notice.getTitle().equals("升级通知")) {
            upgradeApp(notice);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_logout: {
                // The dialog is kept in a field so that onDestroy can dismiss it if the activity
                // closes while it is showing.
                logoutDialog = new LogoutDialog(this);
                logoutDialog.setOnItemClick(new LogoutDialog.OnItemClick() {
                    @Override
                    public void logout() {
                        // The logout request carries no body. Success and failure both close the
                        // dialog; success also shows a message that the request was accepted and
                        // awaits support staff.
                        ApiClient.getInstance().post(AboutUsActivity.this, ApiUrls.logout, null,
                                new ApiCallback() {
                                    @Override
                                    protected void onError(String message) {
                                        ToastUtils.show(AboutUsActivity.this, message);
                                        logoutDialog.dismiss();
                                    }

                                    @Override
                                    protected void onCache(String resultStr) {

                                    }

                                    @Override
                                    protected void onSuccess(String resultStr) {
                                        ToastUtils.show(AboutUsActivity.this, "申请成功，等待客服处理");
                                        logoutDialog.dismiss();
                                    }
                                });
                    }
                });
                logoutDialog.show();
            }
            break;
            case R.id.rl_readme:
                // On the meizu channel with the "shield" preference set to "1", ReadMeActivity
                // shows the agreement locally, with the "private" extra true here and false for
                // the user agreement; otherwise HelpActivity loads a web page under the stored
                // host.
                if (BApplication.channelName.equals("meizu") && PrefsUtils.getString("shield").equals("1")) {
                    Intent intent = new Intent(AboutUsActivity.this, ReadMeActivity.class);
                    intent.putExtra("private", true);
                    startActivity(intent);
                } else {
                    // The URL is host + "/privacyxy/" + appName + "/?channeid=" + channelCode. For
                    // example, appName "a" and code 2000 give <host>/privacyxy/a/?channeid=2000. A
                    // stored "host" preference takes precedence over the default.
                    HelpActivity.start(AboutUsActivity.this, "隐私协议", PrefsUtils.getString("host", "https://host.example") + "/privacyxy/" + BApplication.appName + "/" + "?channeid=" + BApplication.channelCode);
                }
                break;
            case R.id.rl_readme2:
                if (BApplication.channelName.equals("meizu") && PrefsUtils.getString("shield").equals("1")) {
                    Intent intent = new Intent(AboutUsActivity.this, ReadMeActivity.class);
                    intent.putExtra("private", false);
                    startActivity(intent);
                } else {
                    // Unlike the privacy link, the user agreement URL carries no channel
                    // parameter: <host>/registexy/<appName>/.
                    HelpActivity.start(AboutUsActivity.this, "用户协议", PrefsUtils.getString("host", "https://host.example") + "/registexy/" + BApplication.appName + "/");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_about_us);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        txt_version = (TextView) findViewById(R.id.txt_version);

        copyright = (TextView) findViewById(R.id.copyright);
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        copyright.setText("Copyright" + "©" + "" + format.format(new Date()).toString());

        rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        rl_update.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();

        iv_icon = findViewById(R.id.img_1);
        iv_icon.setOnClickListener(this);

        getAppVersionInfo();

        navTvTitle = (TextView) findViewById(R.id.nav_tv_title);
        tvEmail = (TextView) findViewById(R.id.tv_email);

        // Channel code 2000 retitles the screen to "联系我们" and reveals the email line; other
        // channels leave both as the layout sets them.
        if (BApplication.channelCode == 2000) {
            navTvTitle.setText("联系我们");
            tvEmail.setVisibility(View.VISIBLE);
        }

        rlReadme = (RelativeLayout) findViewById(R.id.rl_readme);
        rlReadme.setVisibility(View.VISIBLE);
        rlReadme.setOnClickListener(this);

        rlReadme2 = (RelativeLayout) findViewById(R.id.rl_readme2);
        rlReadme2.setVisibility(View.VISIBLE);
        rlReadme2.setOnClickListener(this);
        RelativeLayout rlLogout = (RelativeLayout) findViewById(R.id.rl_logout);
        rlLogout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity, then dismisses a visible logout dialog
        // so that its window does not outlive the activity.
        OkGo.getInstance().cancelTag(this);
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
