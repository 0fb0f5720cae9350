/*
 * Static helpers for an Android app: a shared list of open activities that can all be finished
 * when jumping to a screen such as login, screen-size and double-click checks, a per-message chat
 * limit check that then sends the message, and network detection that can fall back to a settings
 * dialog. All state lives in static fields, so the activity list, the last click time and the one
 * current message dialog are shared across the whole app. Activities must register through
 * addActivity and leave through removeActivity for finishAllActivities and startAndFinishAll to
 * reach them.
 */
package com.quaviro.yeliao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.SystemBean;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.login.view.LoginActivity;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.MessageDialog;
import com.meihu.UserManager;
import com.meihu.PrefsUtils;
import com.netease.nim.uikit.common.util.string.MD5;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

public class AppUtils2 {

    /**
     * Registered activities in the order addActivity received them; each stays referenced here
     * until removeActivity is called.
     */
    private static ArrayList<Activity> activities = new ArrayList();
    /**
     * The dialog showMessageDialog last built; together with dialogContext it lets a second call
     * for the same context be skipped while this one is showing.
     */
    private static MessageDialog messageDialog;
    private static Context dialogContext;
    /**
     * Time in milliseconds of the last isFastClick call that was not judged a fast click.
     */
    private static long lastClickTime;
    private static AbortableFuture<LoginInfo> loginRequest;

    /**
     * 添加Activity 到容器中
     */
    public static synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 遍历所有Activity 并finish
     */
    public static void finishAllActivities() {
        finishActivities(true);
    }

    /**
     * 遍历所有Activity 并finish
     */
    public synchronized static void finishActivities(boolean i) {
        // With i false, any MainActivity is kept open and every other registered activity is
        // finished; with i true every one is finished.
        for (Activity activity : activities) {
            if ((activity instanceof MainActivity) && !i) {

            } else {
                activity.finish();
            }
        }
    }

    /**
     * 打开页面并关闭其余所有Activity
     */
    public static void startAndFinishAll(Context context, Class<? extends Activity> clz) {
        // A null context falls back to the application instance, which is not an activity, so
        // NEW_TASK is needed to start from it.
        context = null == context ? BApplication.instance : context;
        Intent intent = new Intent(context, clz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Exceptions while finishing are swallowed; the new activity has already been launched by
        // then.
        try {
            finishAllActivities();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the live list itself, so callers see later additions and removals.
     */
    public static synchronized ArrayList<Activity> getActivities() {
        return activities;
    }

    /**
     * 获取屏幕宽高
     */
    public static final Integer[] getScreenSize(Context context) {
        // A null context yields {0, 0} instead of throwing.
        Integer zero = 0;
        if (context != null) {
            DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            return new Integer[]{Integer.valueOf(width), Integer.valueOf(height)};
        } else {
            return new Integer[]{zero, zero};
        }
    }


    /**
     * 获取当前屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
    }

    /**
     * 连续点击
     */
    public static boolean isFastClick() {
        // Passing -1 makes checkFastClick compare against and update the stored lastClickTime.
        return checkFastClick(-1);
    }

    /**
     * 连续点击
     */
    public static boolean checkFastClick(long i) {
        // A positive i is used as the reference time, and then lastClickTime is never updated.
        // Example: lastClickTime 1000 and now 1500 give elapsed 500, a fast click, so true is
        // returned and 1000 is kept; at now 1900 elapsed is 900, false is returned and 1900 is
        // stored.
        long time = i <= 0 ? lastClickTime : i;
        long now = System.currentTimeMillis();
        long elapsed = now - time;
        // An elapsed time of 0 or below also counts as not fast.
        if (0 < elapsed && elapsed < 800) {
            return true;
        } else {
            if (i <= 0) {
                lastClickTime = now;
            }
            return false;
        }
    }

    /**
     * state picks the rule: "1" and "2" count sent messages against the system chattime limit, "3"
     * always blocks with a toast, and any other value sends the message unchanged.
     */
    public static void checkChatLimit(String state, Context context, IMMessage message, String content) {
        SystemBean system = DatabaseManager.getInstance().getSystem();
        String level = PrefsUtils.getString("Isvip", "0");
        // The counter stored under chat is parsed as an int, so a non-numeric stored value throws
        // before anything is sent.
        int chat = Integer.parseInt(PrefsUtils.getString("chat", "0"));
        switch (state) {
            case "1":
                //消息限制
                String isauth = PrefsUtils.getString("Isauth", "0");
                // Isvip values 1 to 4, or Isauth 1, reset the counter and skip the limit.
                if ("1".equals(level) || "2".equals(level) || "3".equals(level) || "4".equals(level)
                        || "1".equals(isauth)) {
                    PrefsUtils.putString("chat", "0");
                } else {
                    // A missing system row or a chattime of 0 means no limit. Example: chattime 5
                    // with chat 5 marks the message failed and stores 6; the counter keeps rising
                    // past the limit.
                    if (system != null && system.getChattime() != 0) {
                        if (chat >= system.getChattime()) {
                            message.setStatus(MsgStatusEnum.fail);
                            // An empty content string skips the dialog but the message still stays
                            // failed.
                            if (!"".equals(content)) {
                                DialogHelper.showDialogAuthAndVipBuy(context, content);
                            }
                        }
                    }
                    PrefsUtils.putString("chat", (chat + 1) + "");
                }

                break;
            case "2":
                //认证限制
                if ("1".equals(level) || "2".equals(level) || "3".equals(level) || "4".equals(
                        level)) {
                    PrefsUtils.putString("chat", "0");
                } else {
                    // Stored levels of 3 and above neither count nor limit the message.
                    if (Integer.parseInt(PrefsUtils.getString("level")) < 3) {
                        if (system != null && system.getChattime() != 0) {
                            if (chat >= system.getChattime()) {
                                message.setStatus(MsgStatusEnum.fail);
                                if (!"".equals(content)) {
                                    DialogHelper.showDialogAuthAndVipBuy(context, content);
                                }
                            }
                        }
                        PrefsUtils.putString("chat", (chat + 1) + "");
                    }
                }

                break;
            case "3":
                //禁言限制
                message.setStatus(MsgStatusEnum.fail);
                // A stored chatforbid text replaces the default toast text.
                String message2 = PrefsUtils.getString("chatforbid", "");
                if ("".equals(message2)) {
                    ToastUtils.show(context, "违规被禁言，请咨询在线客服！");
                } else {
                    ToastUtils.show(context, message2);
                }
                break;
            default:

                break;
        }
        // The checked message is sent; one a limit above marked failed is kept as failed.
        NIMClient.getService(MsgService.class).sendMessage(message, false);

    }

    /**
     * 去登陆页
     */
    public static void goLogin(Context context) {
        startLogin(context, false);
    }

    /**
     * 去登陆页
     */
    public static void startLogin(Context context, boolean saveInstance) {
        // Opens the login screen through startAndFinishAll, so every registered activity,
        // MainActivity included, is finished.
        startAndFinishAll(context, LoginActivity.class);
    }

    /**
     * 显示有网无网提示框
     */
    public static void showNetworkDialog(Context context) {
        // No title and no button 1 text or listener are passed; button 2 opens the system settings
        // screen.
        showMessageDialog(context, false, null, context.getString(R.string.check_connection), null, context.getString(R.string
                .menu_settings), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 获得  com.netease.nim.appKey
     *
     * @return
     */
    private static String getAppKey(Context context) {
        // A null context falls back to the one held by UserManager; any failure while reading the
        // metadata is printed and gives null.
        try {
            if (context == null) {
                context = UserManager.getInstance().context;
            }
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo app = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (app != null)
                return app.metaData.getString("com.netease.nim.appKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从容器中删掉Activity
     */
    public synchronized static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void showMessageDialog(Context context, boolean cancelable, String title,
                                         final String content, String text1, String text2, View.OnClickListener listener1,
                                         View.OnClickListener listern2) {
        // Skips while a dialog built for this same context is still showing, so repeated calls
        // don't stack dialogs.
        if (messageDialog != null && messageDialog.isShowing() && dialogContext == context && context != null) {
            return;
        }

        // Skips when the context is an activity that is already finishing.
        if (context instanceof Activity && (context == null || ((Activity) context).isFinishing())) {
            return;
        }

        messageDialog = new MessageDialog(context, cancelable);
        if (!TextUtils.isEmpty(title))
            messageDialog.setTitle(title);
        messageDialog.setMessage(content);
        if (!TextUtils.isEmpty(text1))
            messageDialog.setBtn1Text(text1);
        messageDialog.setBtn1ClickListener(listener1);
        // An empty text2 hides button 2 and leaves listern2 unset.
        if (TextUtils.isEmpty(text2)) {
            messageDialog.setBtn2Visible(false);
        } else {
            messageDialog.setBtn2Visible(true);
            messageDialog.setBtn2Text(text2);
            messageDialog.setBtn2ClickListener(listern2);
        }
        messageDialog.show();
        // Recorded only after show, so the skip check above compares against the context actually
        // used.
        dialogContext = context;
    }

    private String getmd5(String value) {
        boolean enable = false;
        String appKey = getAppKey(UserManager.getInstance().context);
        // Only for these two app key values is the input replaced by its MD5 string; any other
        // key, or a null key, returns the value as given.
        if ("YOUR_NIM_APP_KEY_1".equals(appKey) || "YOUR_NIM_APP_KEY_2".equals(appKey)) {
            enable = true;
        }

        if (enable) {
            value = MD5.getStringMD5(value);
        }
        return value;
    }

    /**
     * 是否含有可用网络
     */
    public static boolean hasNetwork(final Context context) {
        return checkNetwork(context, true);
    }

    /**
     * 是否含有可用网络
     */
    public static boolean checkNetwork(final Context context, boolean showDialog) {
        // Returns true as soon as any network reports CONNECTED; a missing service or list counts
        // as no network.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] infos = connectivity.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Only when showDialog is true does a missing network also open the settings prompt.
        if (showDialog)
            // 显示有无网络的Dialog
            showNetworkDialog(context);

        return false;
    }


}
