/*
 * Runs at launch, picks the next screen, then closes itself. onCreate hides the system bars,
 * raises the main-task launching flag, repairs the stored host and calls init. If any stored
 * credential is empty, init shows a first-install consent dialog or posts a delayed move to login.
 * Otherwise init registers onlineObserver with the IM auth service, and each status it reports
 * chooses login, the profile-completion screen or the main screen. One Handler holds the pending
 * delayed move, which the observer replaces, while onDestroy unregisters the observer, drops the
 * pending move and lowers the launching flag.
 */
package com.quaviro.yeliao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.login.view.CompleteInfoActivity;
import com.quaviro.yeliao.ui.login.view.LoginActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.dialog.FirstInstallDialog;
import com.meihu.PrefsUtils;
import com.mob.MobSDK;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

public class LoadingActivity extends UI implements SceneRestorable {
    /**
     * Built on the main thread with the activity, so posted moves run on the UI thread; init and
     * onlineObserver share it.
     */
    private Handler handler = new Handler();
    /**
     * Kept as a field so onDestroy can dismiss the dialog if it is still on screen.
     */
    private FirstInstallDialog installDialog;
    /**
     * Registered only when all three stored credentials exist; the same instance is passed to
     * unregister in onDestroy.
     */
    private Observer<StatusCode> onlineObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            // Once a branch has closed this screen, later statuses move nothing.
            if (LoadingActivity.this.isFinishing()) {
                return;
            }
            // A login reports several statuses in a row; the latest one replaces the pending move.
            handler.removeCallbacksAndMessages(null);
            switch (statusCode) {
                // These five statuses all end the session: stored prefs are cleared and login
                // opens after 1000 ms.
                case KICKOUT://被踢 直接跑回登录页
                case KICK_BY_OTHER_CLIENT:
                case FORBIDDEN:
                case VER_ERROR:
                case PWD_ERROR:
                    // Runs at once, before the delay, so it still happens if onDestroy removes the
                    // posted move.
                    PrefsUtils.clear();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginActivity.start(LoadingActivity.this);
                            LoadingActivity.this.finish();
                        }
                    }, 1000);
                    break;
                default:
                    // The two channel branches skip the completion screen. The last branch opens
                    // the completion screen and closes this activity.
                    if (PrefsUtils.getString("isfull").equals("0")) {//信息不全
                        // Needs one of the two channel names and "shield" equal to "1"; either
                        // channel with any other "shield" value falls through to the completion
                        // screen.
                        if (("huawei".equals(BApplication.channelName) || "rongyao".equals(BApplication.channelName)) && PrefsUtils.getString("shield").equals("1")) {
                            MainActivity.start(LoadingActivity.this);
                            LoadingActivity.this.finish();
                        }else if ("liqu".equals(BApplication.channelName)){
                            MainActivity.start(LoadingActivity.this);
                            LoadingActivity.this.finish();
                        }else {
                            //跳转完善资料页
                            CompleteInfoActivity.start(LoadingActivity.this);
                            LoadingActivity.this.finish();
                        }
                    } else {
                        // If a newer status arrives within these 1000 ms, the removal at the top
                        // of onEvent cancels this move.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.start(LoadingActivity.this);
                                LoadingActivity.this.finish();
                            }
                        }, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Reads the three stored credentials. Route depends on all three being non-empty and, if not,
     * on the first-install flag.
     */
    private void init() {
        // Must run before any read below.
        PrefsUtils.init();
        String im_token = PrefsUtils.getString("im_token");
        String token = PrefsUtils.getString("Token");
        String httpid = PrefsUtils.getString("httpid");
        // A missing value in any one of the three sends the user to consent or login, never to the
        // status observer.
        if (StringUtils.isEmpty(im_token) || StringUtils.isEmpty(token) || StringUtils.isEmpty(httpid)) {
            // Defaults to true, so on a fresh install the dialog is shown. Cancel writes true
            // again so it returns on the next launch; ok writes false.
            if (PrefsUtils.getBoolean("first_install", true)) {
                installDialog = new FirstInstallDialog(this);
                installDialog.show();
                // Back and outside taps are disabled, so the dialog leaves only through cancel or
                // ok.
                installDialog.setCancelable(false);
                installDialog.setCanceledOnTouchOutside(false);
                installDialog.setClickItemListener(new FirstInstallDialog.ClickItemListener() {
                    @Override
                    public void cancel() {
                        PrefsUtils.putBoolean("first_install", true);
                        installDialog.dismiss();
                        LoadingActivity.this.finish();
                    }

                    @Override
                    public void ok() {
                        // The grant result is reported before the application's initSdks runs, and
                        // the flag is flipped to false only afterwards.
                        MobSDK.submitPolicyGrantResult(true, null);
                        ((BApplication) getApplication()).initSdks();
                        PrefsUtils.putBoolean("first_install", false);
                        LoginActivity.start(LoadingActivity.this);
                        LoadingActivity.this.finish();
                    }
                });
            } else {
                // Later launches without credentials pause 1000 ms on the loading layout before
                // login.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginActivity.start(LoadingActivity.this);
                        LoadingActivity.this.finish();
                    }
                }, 1000);
            }
        } else {
            // true registers; onDestroy passes false to unregister.
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineObserver, true);
        }
    }

    /**
     * Starts this screen with no extras or flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoadingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Below API 12 no flags are set. For example, API 16 gets hide and fullscreen only, while API
     * 21 also gets immersive sticky.
     */
    protected void hideBottomUIMenu() {
        int sdk_int = Build.VERSION.SDK_INT;
        // API 12–18 use plain hide flags. API 19+ use immersive sticky so the bars hide again after a
        // swipe.
        if (sdk_int > 11 && sdk_int < 19) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        // Raised here and lowered in onDestroy, bracketing this screen's life.
        DemoCache.setMainTaskLaunching(true);
        setContentView(R.layout.loading_activity);
        // Only the stored pref is repaired; the local host value is not reused here.
        String host = PrefsUtils.getString("host", "https://app.service.example");
        if (!host.startsWith("http")){
            PrefsUtils.putString("host","https://app.service.example");
        }
        // Runs after the layout is set and the host pref is checked.
        init();
        if (BApplication.restoreSceneId.equals("")) {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window goes away avoids a leaked-window error.
        if (null != installDialog && installDialog.isShowing()) {
            installDialog.dismiss();
        }
        // Unregisters the observer and drops pending moves, so no delayed Runnable opens a screen
        // after this activity is gone.
        try {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineObserver, false);
            handler.removeCallbacksAndMessages(null);
            DemoCache.setMainTaskLaunching(false);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onReturnSceneData(Scene scene) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the new intent, which is then handed to the link SDK.
        super.onNewIntent(intent);
        setIntent(intent);
        MobLink.updateNewIntent(getIntent(), this);
    }
}
