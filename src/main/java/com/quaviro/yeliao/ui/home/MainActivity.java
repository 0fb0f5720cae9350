package com.quaviro.yeliao.ui.home;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.IllegalEvent;
import com.quaviro.yeliao.bean.SecurityBureauEvent;
import com.quaviro.yeliao.bean.response.HelloResponse;
import com.quaviro.yeliao.bean.response.NERTCTokenBean;
import com.quaviro.yeliao.bean.response.NoticeBean;
import com.quaviro.yeliao.net.NetBroadcastReceiver;
import com.quaviro.yeliao.ui.discover.view.DisPersonFragment;
import com.quaviro.yeliao.ui.discover.view.DiscoverFragmentMain2;
import com.quaviro.yeliao.ui.discover.view.DiscoverFragmentOther;
import com.quaviro.yeliao.ui.discover.view.PublishEventAct;
import com.quaviro.yeliao.ui.home.presenter.MainPresenter;
import com.quaviro.yeliao.ui.home.view.MainView;
import com.quaviro.yeliao.ui.message.view.NewFoucusFragment;
import com.quaviro.yeliao.ui.message.view.NewsFragment;
import com.quaviro.yeliao.ui.newhome.HomeFragment;
import com.quaviro.yeliao.ui.ranking.view.RankingHomeFragment;
import com.quaviro.yeliao.ui.recommend.fragment.PersonFragment;
import com.quaviro.yeliao.ui.recommend.fragment.VideoFragment;
import com.quaviro.yeliao.ui.user.presenter.NERTCTokenPresenter;
import com.quaviro.yeliao.ui.user.view.NoDisturbActivity;
import com.quaviro.yeliao.ui.user.view.UserFragment2;
import com.quaviro.yeliao.ui.user.view.info.NERTCTokenView;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.permission.PermissionCallback;
import com.quaviro.yeliao.utils.permission.PermissionUtils;
import com.quaviro.yeliao.wdiget.dialog.CustomDialog;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.UpdateDialog;
import com.quaviro.yeliao.wdiget.dialog.hello.HelloRecomdDialog;
import com.king.app.updater.AppUpdater;
import com.lzy.okgo.OkGo;
import com.meihu.AppCleaner;
import com.meihu.BadgeUtils;
import com.meihu.BroadcastHelper;
import com.meihu.DensityUtils;
import com.meihu.ImageLoader2;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.demo.login.LogoutHelper;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 底部菜单主类
 */
@SuppressLint({"HandlerLeak", "NewApi"})
public class MainActivity extends UI implements View.OnClickListener, MainView {
    public static boolean isMan = true;
    private RelativeLayout[] mTablay;
    private TextView[] mTabBtn;
    private TFragment mCurFragment;

    private TextView tab_menu01, tab_menu03, tab_menu04;
    private RelativeLayout unreadnum_layout;
    private TextView unread_number_tip;

    private MainPresenter mainPresenter;

    private NetBroadcastReceiver netBroadcastReceiver;

    private BroadcastReceiver receiver;//广播接收者

    private LinearLayout llPublish;

    private int[] iconRes = new int[]{R.drawable.tab_gy_no, R.drawable.tab_msg_no
            , R.drawable.tab_discover_no, R.drawable.tab_ranking_no, R.drawable.tab_self_no};

    private int[] iconResChecked = new int[]{R.drawable.tab_gy_checked, R.drawable.tab_msg_checked
            , R.drawable.tab_discover_no, R.drawable.tab_ranking_checked, R.drawable.tab_self_checked};

    private static final String EXTRA_APP_QUIT = "APP_QUIT";

    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private List<String> chatList;

    private boolean isBackTop = false;

    private ImageView ivDynamicPicture;
    private ImageView ivDynamicVoide;

    @Override
    public void back() {
        moveTaskToBack(true);
    }

    @Override
    public void left() {
        if (mCurFragment != null) {
            mCurFragment.left();
        }
    }

    @Override
    public void right() {
        if (mCurFragment != null) {
            mCurFragment.right();
        }
    }


    @Override
    public void search() {
        if (mCurFragment != null) {
            mCurFragment.search();
        }
        super.search();
    }

    @Override
    public void loginError() {
        onLogout();
    }

    @Override
    public void showNotice(final NoticeBean notice) {
        String version = notice.getVersion();
        String localVersion = "V" + AppUtils.getVersionName(this);
        if (StringUtils.isEmpty(version) || localVersion.equals(version)) {
            final String url = notice.getTarget() + "";
            builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(notice.getTitle() + "")
                    .setMessage(notice.getMessgae() + "")
                    .setPositiveButton(notice.getButton() + "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StringUtils.openUrl(MainActivity.this, url);
                        }
                    }).show();
        } else {
            if (notice.getForce() != null && notice.getMessgae() != null) {
                showUpdate(notice.getForce(), notice.getMessgae(), notice.getMode(), notice.getUrl());
            }
        }
    }

    @Override
    public void showHello(HelloResponse response) {
        if (isFinishing()) {
            return;
        }
        if (response != null) {
            if (helloDialog == null) {
                helloDialog = new HelloRecomdDialog(this, response, chatList);
                helloDialog.setOnItemClick(new HelloRecomdDialog.OnItemClick() {
                    @Override
                    public void change() {
                        mainPresenter.getHello();
                    }

                    @Override
                    public void send(List<String> sendCheck, String info) {
                        mainPresenter.sendHello(sendCheck, info);
                        helloDialog.dismiss();
                    }
                });
                helloDialog.show();
            } else {
                if (helloDialog != null && helloDialog.isShowing()) {
                    helloDialog.changeList(response);
                } else {
                    helloDialog.show();
                }
            }
        }

    }

    @Override
    public void getHelloCount(String response) {
        int count = Integer.parseInt(response);
        if (PrefsUtils.getString("Isvip", "0").equals("3") || PrefsUtils.getString("Isvip", "0").equals("4")) {
            if (count < 5) {
                mainPresenter.getChatData();
            } else {
                PrefsUtils.putBoolean("is_hello", false);
            }
        } else {
            if (count < 2) {
                mainPresenter.getChatData();
            } else {
                PrefsUtils.putBoolean("is_hello", false);
            }
        }
    }

    @Override
    public void loadChatList(List<String> chatList) {
        this.chatList = chatList;
        mainPresenter.getHello();
    }

    @Override
    public void sendHelloSuccess() {
        ToastUtils.showCenter(this, "发送成功");
    }

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cust_main);
        if (StringUtils.isEmpty(PrefsUtils.getString("userid")) ||
                StringUtils.isEmpty(PrefsUtils.getString("im_token"))) {
            onLogout();
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        CrashReport.setUserId(PrefsUtils.getString("userid"));
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        mLoader = new ImageLoader2(this);

        if ("1".equals(PrefsUtils.getString("shield"))) {
            iconRes[0] = R.drawable.tab_gy_no_;
            iconRes[1] = R.drawable.tab_msg_no_;
            iconRes[2] = R.drawable.tab_discover_no_;
            iconRes[3] = R.drawable.tab_ranking_no_;
            iconRes[4] = R.drawable.tab_self_no_;

            iconResChecked[0] = R.drawable.tab_gy_checked_;
            iconResChecked[1] = R.drawable.tab_msg_checked_;
            iconResChecked[2] = R.drawable.tab_discover_checked_;
            iconResChecked[3] = R.drawable.tab_ranking_checked_;
            iconResChecked[4] = R.drawable.tab_self_checked_;

            if (BApplication.channelCode == 2000 || BApplication.channelCode == 2005) {
                iconRes[2] = R.drawable.tab_gc_n;
                iconResChecked[2] = R.drawable.tab_gc_s;
            }
        }

        // 网易token
        nertcTokenPresenter = new NERTCTokenPresenter();
        registerAuthObservers(true);
        mContext = this;
        activity = this;
        initData();
        initViews();
        registerReceiver();
        jumpManager();

        if ("huawei".equals(BApplication.channelName) || "rongyao".equals(BApplication.channelName)) {
            PrefsUtils.getString("shield").equals("1");
        }
        onParseIntent();

        // sync
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {
                syncPushNoDisturb(UserPreferences.getStatusConfig());
                DialogMaker.dismissProgressDialog();
            }
        });
        Logger.getInstance().log("sync completed = " + syncCompleted);
        if (!syncCompleted) {
            DialogMaker.showProgressDialog(this, getString(R.string.prepare_data)).setCanceledOnTouchOutside(false);
        } else {
            syncPushNoDisturb(UserPreferences.getStatusConfig());
        }

        NoDisturbConfig noDisturbConfig = NIMClient.getService(MixPushService.class).getPushNoDisturbConfig();
        Logger.getInstance().log("noDisturbConfig.isOpen()：" + noDisturbConfig.isOpen());
        if (noDisturbConfig.isOpen()) {
            noDisturbConfig.setOpen(false);
        }

        mainPresenter = new MainPresenter(this, this);
        mainPresenter.getPersonInfo();
        mainPresenter.getRechargeList();
        mainPresenter.getNewNotice();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        if (!sdf.format(new Date()).equals(PrefsUtils.getString("say_hello", ""))) {
            PrefsUtils.putString("say_hello", sdf.format(new Date()));
            if (!PrefsUtils.getString("shield").equals("1")) {
                if (!"xiaomi".equals(BApplication.channelName)) {
                    mainPresenter.getHelloCount();
                }
            }
            PrefsUtils.putBoolean("earn_share", false);
        }
        //更新个人信息广播接收者
        BroadcastHelper.getInstance(this).register("update_info", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mainPresenter.getPersonInfo();
            }
        });
        BroadcastHelper.getInstance(this).register("userinfo", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String id = intent.getStringExtra("String");
                if (!StringUtils.isEmpty(id)) {
                    mainPresenter.getOtherPersonInfo(id);
                }
            }
        });

        BroadcastHelper.getInstance(this).register("loginYX", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mainPresenter.loginYX();
            }
        });
        if ("oppo".equals(BApplication.channelName)) {
            if (PrefsUtils.getString("shield").equals("1")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogTeenager = CustomDialog.ShowDialogTeenager(MainActivity.this, new CustomDialog.DialogItemClickListener() {
                            @Override
                            public void confirm(String item) {
                                if (item.equals(MainActivity.this.getResources().getString(R.string.set_teenager))) {
                                    NoDisturbActivity.start(MainActivity.this);
                                }
                            }
                        });
                    }
                }, 1000);
            }
        }
    }


    /**
     * 检测是否在通知栏开启过滤通知
     */
    private void syncPushNoDisturb(StatusBarNotificationConfig config) {
        if (!NIMClient.getService(MixPushService.class).isPushNoDisturbConfigExist()) {
            if (config.downTimeToggle) {
                NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(config.downTimeToggle, config.downTimeBegin, config.downTimeEnd);
            }
        }
        Logger.getInstance().log("免打扰" + config.downTimeToggle);
    }


    private void initData() {
        if (PrefsUtils.getString("sex", "1").equals("1")) {
            isMan = false;
        } else {
            isMan = true;
        }
    }


    private AlertDialog.Builder builder;
    private Dialog dialogTeenager;


    public String[] changeTab() {
        String tab1 = PrefsUtils.getString("tab1");
        String tab2 = PrefsUtils.getString("tab2");
        String tab3 = PrefsUtils.getString("tab3");
        String tab4 = PrefsUtils.getString("tab4");
        String tab5 = PrefsUtils.getString("tab5");
        String name1 = UserManager.getInstance().getImageUrl(tab1);
        String name2 = UserManager.getInstance().getImageUrl(tab2);
        String name3 = UserManager.getInstance().getImageUrl(tab3);
        String name4 = UserManager.getInstance().getImageUrl(tab4);
        String name5 = UserManager.getInstance().getImageUrl(tab5);
        return new String[]{name1, name2, name3, name4, name5};
    }

    private static Context mContext;
    public static Activity activity;

    private ImageLoader2 mLoader;
    private UpdateDialog updateDialog;

    private HelloRecomdDialog helloDialog;
    private HelloRecomdDialog helloRecomdDialog;

    private int[] mTabIconIds = {R.id.tab_icon01, R.id.tab_icon02,
            R.id.tab_icon03, R.id.tab_icon04, R.id.tab_icon05};
    private ImageView[] mTabIcon;

    private int[] mTabBtnIds = {R.id.tab_menu01, R.id.tab_menu02,
            R.id.tab_menu03, R.id.tab_menu04, R.id.tab_menu05};

    private int[] mTablayIds = {R.id.tab_lay01, R.id.tab_lay02,
            R.id.tab_lay03, R.id.tab_lay04, R.id.tab_lay05};

    private FragmentManager mFragmentManager;

    private TFragment[] fragments;

    class TabListener implements View.OnClickListener {
        int index;

        public TabListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            Logger.getInstance().log("TabListener: " + index);
            if (index == 2 && fragments[2] instanceof DiscoverFragmentMain2) {
                if (((DiscoverFragmentMain2) fragments[2]).disPersonFragment != null){
                    ((DiscoverFragmentMain2) fragments[2]).disPersonFragment.isPageOnScreen = true;
                }
            } else if (fragments[2] instanceof DiscoverFragmentMain2) {
                if (((DiscoverFragmentMain2) fragments[2]).disPersonFragment != null){
                    ((DiscoverFragmentMain2) fragments[2]).disPersonFragment.isPageOnScreen = false;
                }
            } else if (index == 2 && fragments[2] instanceof DiscoverFragmentOther) {
                if (((DiscoverFragmentOther) fragments[2]).disPersonFragment != null){
                    ((DiscoverFragmentOther) fragments[2]).disPersonFragment.isPageOnScreen = true;
                }
            } else if (fragments[2] instanceof DiscoverFragmentOther) {
                if (((DiscoverFragmentOther) fragments[2]).disPersonFragment != null){
                    ((DiscoverFragmentOther) fragments[2]).disPersonFragment.isPageOnScreen = false;
                }
            }
            showTab(index);
        }
    }

    private void initTab() {
        if (isHaveTabIcon()) {
            for (int i = 0; i < mTabIconIds.length; i++) {
                mTabIcon[i] = (ImageView) getViewById(mTabIconIds[i]);
                if (i == 2) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mTabIcon[i].getLayoutParams());
                    layoutParams.setMargins(0, DensityUtils.dp2px(1.5f), 0, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.height = DensityUtils.dp2px(35);
                    layoutParams.width = DensityUtils.dp2px(56);
                    mTabIcon[i].setLayoutParams(layoutParams);
                    mTabBtn[i] = (TextView) getViewById(mTabBtnIds[i]);
                    mTablay[i] = (RelativeLayout) getViewById(mTablayIds[i]);
                    mTablay[i].setOnClickListener(new TabListener(i));
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mTabIcon[i].getLayoutParams());
                    layoutParams.setMargins(0, DensityUtils.dp2px(2), 0, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.height = DensityUtils.dp2px(33);
                    layoutParams.width = DensityUtils.dp2px(27);
                    mTabIcon[i].setLayoutParams(layoutParams);
                    mTabBtn[i] = (TextView) getViewById(mTabBtnIds[i]);
                    mTablay[i] = (RelativeLayout) getViewById(mTablayIds[i]);
                    mTablay[i].setOnClickListener(new TabListener(i));
                }
            }
        } else {
            for (int i = 0; i < mTabIconIds.length; i++) {
                mTabIcon[i] = (ImageView) getViewById(mTabIconIds[i]);
                if (i == 2) {
                    //动态调顶
                    if (PrefsUtils.getString("shield").equals("1")) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mTabIcon[i].getLayoutParams());
                        layoutParams.setMargins(DensityUtils.dp2px(10), DensityUtils.dp2px(15), DensityUtils.dp2px(10), 0);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.width = DensityUtils.dp2px(22);
                        layoutParams.height = DensityUtils.dp2px(19);
                        mTabIcon[i].setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mTabIcon[i].getLayoutParams());
                        layoutParams.setMargins(0, DensityUtils.dp2px(1.6f), 0, 0);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.height = DensityUtils.dp2px(35);
                        layoutParams.width = DensityUtils.dp2px(56);
                        mTabIcon[i].setLayoutParams(layoutParams);
                    }
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mTabIcon[i].getLayoutParams());
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    if (i == 1) {
                        layoutParams.setMargins(0, DensityUtils.dp2px(11), 0, 0);
                        layoutParams.width = DensityUtils.dp2px(22);
                        layoutParams.height = DensityUtils.dp2px(19);
                    } else if (i == 3) {
                        layoutParams.setMargins(0, DensityUtils.dp2px(10), 0, 0);
                        layoutParams.height = DensityUtils.dp2px(23);
                        layoutParams.width = DensityUtils.dp2px(20);
                    } else if (i == 4) {
                        layoutParams.setMargins(0, DensityUtils.dp2px(10), 0, 0);
                        layoutParams.width = DensityUtils.dp2px(20.5f);
                        layoutParams.height = DensityUtils.dp2px(22);
                    } else {
                        layoutParams.setMargins(0, DensityUtils.dp2px(10), 0, 0);
                        layoutParams.height = DensityUtils.dp2px(21);
                        layoutParams.width = DensityUtils.dp2px(20.5f);
                    }
                    mTabIcon[i].setLayoutParams(layoutParams);
                }
                mTabBtn[i] = (TextView) getViewById(mTabBtnIds[i]);
                mTablay[i] = (RelativeLayout) getViewById(mTablayIds[i]);
                mTablay[i].setOnClickListener(new TabListener(i));
            }
        }


        showTab(0);
    }

    public static boolean isHaveTabIcon() {
        String temp = PrefsUtils.getString("tab1");
        if (!StringUtils.isEmpty(temp)) {
            return true;
        }
        return false;
    }

    private void initViews() {
        tab_menu01 = (TextView) findViewById(R.id.tab_menu01);
        tab_menu03 = (TextView) findViewById(R.id.tab_menu03);
        tab_menu04 = (TextView) findViewById(R.id.tab_menu04);
        unreadnum_layout = (RelativeLayout) findViewById(R.id.unreadnum_layout);
        unread_number_tip = (TextView) findViewById(R.id.unread_number_tip);
        llPublish = findViewById(R.id.ll_publish);
        ivDynamicPicture = findViewById(R.id.iv_dynamic_picture);
        ivDynamicVoide = findViewById(R.id.iv_dynamic_voide);

        mFragmentManager = getSupportFragmentManager();
        if (mFragmentManager.getFragments() != null && mFragmentManager.getFragments().size() != 0) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            for (Fragment fragment : mFragmentManager.getFragments()) {
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                }
            }
            fragmentTransaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }
        fragments = new TFragment[mTabIconIds.length];
        fragments[0] = new HomeFragment();
        fragments[1] = new NewsFragment();
        fragments[2] = new DiscoverFragmentMain2();
        fragments[3] = new RankingHomeFragment();
        fragments[4] = new UserFragment2();
        if ("1".equals(PrefsUtils.getString("shield"))
                || "ok".equals(PrefsUtils.getString("teenagerchat_switch"))) {
            fragments[0] = new NewFoucusFragment();
            fragments[2] = new VideoFragment();
            fragments[3] = new PersonFragment();
            tab_menu01.setText("关注");
            tab_menu03.setText("视频");
            tab_menu04.setText("活跃");
            tab_menu03.setVisibility(View.VISIBLE);
            if (BApplication.channelCode == 2000 || BApplication.channelCode == 2005 || BApplication.channelCode == 2006 || BApplication.channelCode == 2001) {
                fragments[2] = new DisPersonFragment();
                tab_menu03.setText("广场");
            }
        }

        mTabIcon = new ImageView[mTabIconIds.length];
        mTabBtn = new TextView[mTabIconIds.length];
        mTablay = new RelativeLayout[mTabIconIds.length];
        initTab();
        ivDynamicPicture.setOnClickListener(this);
        ivDynamicVoide.setOnClickListener(this);
    }

    private boolean isPublish;
    private int previousTabIndex = -1;

    public void showTab(int i) {
        if (i != 2) {
            showTabAnim(i);
        }
        if (i == 2 && previousTabIndex == 2) {
            if (fragments[i] instanceof DiscoverFragmentMain2) {
                if (((DiscoverFragmentMain2) fragments[i]).getPageCurrentItem() == 1) {
                    if (isPublish) {
                        llPublish.setVisibility(View.GONE);
                    } else {
                        llPublish.setVisibility(View.VISIBLE);
                    }
                    isPublish = !isPublish;
                } else {
                    isPublish = false;
                    llPublish.setVisibility(View.GONE);
                }
            }
        } else {
            isPublish = false;
            llPublish.setVisibility(View.GONE);
        }
        for (int idx = 0; idx < mTabIconIds.length; idx++) {
            if (idx == i) {
                showFragment(fragments[idx]);
                mTabBtn[idx].setTextColor(getResources().getColor(
                        R.color.gg_titile));
                if (isHaveTabIcon()) {
                    String[] names = changeTab();
                    mLoader.load(names[idx], mTabIcon[idx]);
                } else {
                    mTabIcon[idx].setImageResource(iconResChecked[idx]);
                }
                ///回到顶部
                if (idx == 0 && isBackTop && fragments[idx] instanceof HomeFragment) {
                    ((HomeFragment) fragments[idx]).goTop();
                    isBackTop = false;
                    mTabIcon[0].setImageResource(R.drawable.tab_gy_checked);
                    mTabBtn[0].setText(getResources().getString(R.string.tab_01));
                }
            } else {
                hideFragment(fragments[idx]);
                mTabBtn[idx].setTextColor(getResources().getColor(R.color.gg_99));
                if (isHaveTabIcon()) {
                    String[] names = changeTab();
                    mLoader.load(names[idx], mTabIcon[idx]);
                } else {
                    mTabIcon[idx].setImageResource(iconRes[idx]);
                    if (!PrefsUtils.getString("shield").equals("1")) {
                        mTabBtn[0].setText(getResources().getString(R.string.tab_01));
                    }
                }
            }
        }

        previousTabIndex = i;
    }

    public void showBackTop(boolean isBackTop) {
        if (this.isBackTop != isBackTop) {
            this.isBackTop = isBackTop;
            if (isBackTop) {
                mTabIcon[0].setImageResource(R.drawable.tab_back);
                mTabBtn[0].setText("回顶部");
            } else {
                mTabIcon[0].setImageResource(R.drawable.tab_gy_checked);
                mTabBtn[0].setText(getResources().getString(R.string.tab_01));
            }
        }
    }

    @SuppressLint("NewApi")
    private void showTabAnim(int i) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mTablay[i], "scaleX", 1.0F, 1.1F),
                ObjectAnimator.ofFloat(mTablay[i], "scaleY", 1.0F, 1.1f));
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mTablay[i], "scaleX", 1.1F, 1.0F),
                ObjectAnimator.ofFloat(mTablay[i], "scaleY", 1.1f, 1.0f));
        animatorSet.start();
    }

    private void hideFragment(TFragment fragment) {
        if (!fragment.isAdded()) {
            return;
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (!fragment.isHidden()) {
            fragmentTransaction.hide(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }


    public void runto(int index, int indexItem) {
        showTab(index);
        if (mCurFragment instanceof DiscoverFragmentMain2) {
            ((DiscoverFragmentMain2) mCurFragment).setPageCurrentItem(indexItem);
        }
        if (mCurFragment instanceof NewsFragment) {
            ((NewsFragment) mCurFragment).setPageCurrentItem(indexItem);
        }
    }

    private NERTCTokenPresenter nertcTokenPresenter;

    private void registerReceiver() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //2.注册广播
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            netBroadcastReceiver = new NetBroadcastReceiver();
            registerReceiver(netBroadcastReceiver, intentFilter);
        }

        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                String SYSTEM_REASON = "reason";
                String SYSTEM_HOME_KEY = "homekey";
                String SYSTEM_HOME_KEY_LONG = "recentapps";

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals("cn.ddhl.cust.ACTION_MAIN_TAB_SWITCH")) {
                        int number = intent.getIntExtra("KEY_MAIN_TAB_SWITCH_NUM", 0);
                        Intent intentMain2 = new Intent(MainActivity.this, MainActivity.class);
                        intentMain2.putExtra("tab_num", number);
                        startActivity(intentMain2);
                    } else if (action.equals("com.quaviro.yeliao.USER_LOGIN_AGAIN")) {
                        initTab();
                    } else if (action.equals("com.quaviro.yeliao.ACTION_UNREAD_NUMBER")) {
                        int unReadNum = intent.getIntExtra("unreadnumber", 0);
                        Logger.getInstance().log("红点显示 unReadNum：" + unReadNum);
                        if (unReadNum != 0) {
                            if (unReadNum > 99) {
                                unread_number_tip.setText("99");
                            } else {
                                unread_number_tip.setText(unReadNum + "");
                            }
                            //设置应用桌面角标


                            if (unReadNum > 0) {
                                BadgeUtils.setBadgeCount(MainActivity.this, unReadNum);
                            }
                        }
                        setUnreadnum_layout(unReadNum);
                    } else if (action.equals("com.and.go.show")) {
                        Logger.getInstance().log("ACTION_GO_SHOW : " + intent.getStringExtra("index"));
                        int tabNum = 2;
                        if (intent.getStringExtra("index") != null) {
                            tabNum = Integer.parseInt(intent.getStringExtra("index"));
                        }
                        int childTab = 2;
                        if (intent.getStringExtra("indexItem") != null) {
                            childTab = Integer.parseInt(intent.getStringExtra("indexItem"));
                        }
                        showTab(tabNum);
                        Logger.getInstance().log("GO_SHOW_childTab:" + intent.getStringExtra("indexItem"));
                        if (fragments[2] instanceof DiscoverFragmentMain2) {
                            ((DiscoverFragmentMain2) fragments[2]).setPageCurrentItem(childTab);
                        } else if (fragments[2] instanceof DiscoverFragmentOther) {
                            if (childTab == 0) {
                                childTab = 1;
                            }
                            ((DiscoverFragmentOther) fragments[2]).setPageCurrentItem((childTab - 1));
                        }
                    } else if (action.equals("com.and.go.chat")) {
                        Logger.getInstance().log("textAttachment.getTarget : " + "ACTION_GO_CHAT");
                        int tabNum = 2;
                        if (intent.getStringExtra("index") != null) {
                            tabNum = Integer.parseInt(intent.getStringExtra("index"));
                        }

                        int childTab = 2;
                        if (intent.getStringExtra("indexItem") != null) {
                            childTab = Integer.parseInt(intent.getStringExtra("indexItem"));
                        }

                        showTab(tabNum);
                        Logger.getInstance().log("GO_CHAT_childTab:" + intent.getStringExtra("indexItem"));
                        if (fragments[2] instanceof DiscoverFragmentMain2) {
                            ((DiscoverFragmentMain2) fragments[2]).setPageCurrentItem(childTab);
                        } else if (fragments[2] instanceof DiscoverFragmentOther) {
                            if (childTab == 0) {
                                childTab = 1;
                            }
                            ((DiscoverFragmentOther) fragments[2]).setPageCurrentItem((childTab - 1));
                        }
                    } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                        String reason = intent.getStringExtra(SYSTEM_REASON);
                        if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {//短按Home键

                        } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {//长按Home键 或者 activity切换键
                        }
                    } else if (action.equals("com.quaviro.yeliao.foucus")) {
                        runto(1, 1);
                    } else if (action.equals("com.quaviro.yeliao.fans")) {
                        runto(1, 2);
                    }
                }
            };
        }
        //广播过滤器 Action
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction("cn.ddhl.cust.ACTION_MAIN_TAB_SWITCH");
        filter.addAction("com.quaviro.yeliao.USER_LOGIN_AGAIN");
        filter.addAction("com.quaviro.yeliao.ACTION_UNREAD_NUMBER");
        filter.addAction("com.and.go.show");
        filter.addAction("com.and.go.chat");
        filter.addAction("com.quaviro.yeliao.relogin");
        filter.addAction("com.quaviro.yeliao.foucus");
        filter.addAction("com.quaviro.yeliao.fans");
        registerReceiver(receiver, filter);

        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    /**
     * 更新提示
     */
    private void showUpdate(final String canCancel, final String tips, final String mode, final String url) {
        updateDialog = new UpdateDialog(this);
        updateDialog.setCanCancel(canCancel);
        updateDialog.setTvMessage(tips);
        updateDialog.setClickItemListener(new UpdateDialog.ClickItemListener() {
            @Override
            public void ok() {
                if (mode.equals("0")) {
                    try {
                        Uri uri = Uri.parse("market://details?id=com.quaviro.yeliao");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainActivity.this.startActivity(intent);
                        }
                    } catch (Exception e) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }
                } else {
                    new AppUpdater(MainActivity.this, url).start();
                    ToastUtils.show(MainActivity.this, "正在后台下载最新版本…");
                    updateDialog.dismiss();
                }
            }
        });
        updateDialog.show();
    }

    private void requestBasicPermission() {
        String[] basicPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        //文件读写权限
        String appName = AppUtils.getAppName(this);
        PermissionUtils.PermissionTip tip = new PermissionUtils.PermissionTip("存储权限", "提示", appName + "需要使用存储权限，以帮您缓存在" + appName + "中照片，视频等内容，节省流量。", "取消", "设置");
        PermissionUtils.requestPermissions(this, new PermissionCallback() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {

            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {

            }
        }, basicPermissions, true, tip);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        jumpManager();
    }

    private void jumpManager() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int tabNum = bundle.getInt("tab_num", -1);
            if (tabNum != -1) {
                showTab(tabNum);
            }
        }

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if (messages != null && messages.size() > 0) {
                IMMessage message = messages.get(0);
                intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                switch (message.getSessionType()) {
                    case P2P:
                        NimUIKit.startP2PSession(this, message.getSessionId());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void showFragment(final TFragment fragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_lay, fragment);
        }
        if (fragment.isHidden()) {
            fragmentTransaction.show(fragment);
            fragment.onBaseRefresh();
        }
        fragmentTransaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
        mCurFragment = fragment;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 远程执行该Activity
     */
    public static void startrun(Context context, int index, int indexItem) {
        //run
        Intent newIntent = new Intent(context, MainActivity.class);
        context.startActivity(newIntent);

        //send broadcast to tell me to do this task...
        Logger.getInstance().log("tab:" + index + ",childTab:" + indexItem);
        Intent intent = new Intent("com.and.go.show");
        intent.putExtra("index", "" + index);
        intent.putExtra("indexItem", "" + indexItem);
        context.sendBroadcast(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_dynamic_picture:
            PublishEventAct.start(MainActivity.this, "1", null);
            break;
        case R.id.iv_dynamic_voide:
            PublishEventAct.start(MainActivity.this, "2", null);
            break;
        default:
            break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);//通过tag可以取消指定的请求。
        if (builder != null) {
            builder.create().dismiss();
        }
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (helloRecomdDialog != null && helloRecomdDialog.isShowing()) {
            helloRecomdDialog.dismiss();
        }
        helloRecomdDialog = null;
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = null;

        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        EventBus.getDefault().unregister(this);

        BroadcastHelper.getInstance(this).unregister("update_info");
        BroadcastHelper.getInstance(this).unregister("userinfo");
        BroadcastHelper.getInstance(this).unregister("loginYX");
        DialogHelper.dismissDialog();

        super.onDestroy();
        // 清理缓存
        AppCleaner.getInstance().clearCache();
        MobclickAgent.onKillProcess(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.getInstance().log("-----------------MainActivity- onStop()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        int newCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        if (newCount != 0) {
            if (newCount > 99) {
                unread_number_tip.setText("99");
            } else {
                unread_number_tip.setText(newCount + "");
            }
        }
        setUnreadnum_layout(newCount);
        //设置应用桌面角标
        BadgeUtils.setBadgeCount(this, newCount);
    }

    /**
     * 根据未读消息数判断是否显示红点
     */
    private void setUnreadnum_layout(int number) {
        if (number == 0) {
            unreadnum_layout.setVisibility(View.GONE);
        } else {
            tab_menu03.setVisibility(View.VISIBLE);
            unreadnum_layout.setVisibility(View.VISIBLE);
            if ("1".equals(PrefsUtils.getString("shield"))) {
                unreadnum_layout.setVisibility(View.GONE);
                tab_menu03.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏发布控件
     */
    public void hidePublish() {
        isPublish = false;
        if (llPublish != null) {
            llPublish.setVisibility(View.GONE);
        }
    }

    private void kickOut(StatusCode code) {
        try {
            ToastUtils.show(this, getResources().getString(R.string.kick_out));
        } catch (IllegalStateException e) {
        }
        onLogout();
    }

    private void onLogout() {
        LogoutHelper.logout();
        AppUtils2.goLogin(this);
        finish();
    }

    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode p) {
            if (p.wontAutoLogin()) {
                kickOut(p);
            } else {
                if (p == StatusCode.NET_BROKEN) {
                    if (BApplication.startedActivityCount > 0) {
                        ToastUtils.show(MainActivity.this, "当前网络质量差");
                    }
                }
            }
        }
    };

    Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    for (IMMessage message : messages) {
                        if (message.getSessionId().equals("bingo3")) {//如果是是系统人员发来的
                            if (message.getContent() != null) {
                                if (message.getContent().startsWith("http")) {
                                    Logger.getInstance().log("base : " + message.getContent());
                                    PrefsUtils.putString("host", message.getContent());
                                    ToastUtils.showLong(mContext, "请下拉列表刷新试试！如不行找客服");
                                    NIMClient.getService(MsgService.class).deleteRecentContact2("bingo3", SessionTypeEnum.P2P);
                                    NIMClient.getService(MsgService.class).deleteRoamingRecentContact("bingo3", SessionTypeEnum.P2P);
                                } else {
                                    if ("violation#blackScreen".equals(message.getContent())) {
                                        //动态屏蔽
                                        EventBus.getDefault().post(new IllegalEvent());
                                    }
                                }
                            }
                        } else {
                            if (mCurFragment instanceof NewsFragment) return;
                            Intent intent = new Intent();
                            intent.setAction("com.quaviro.yeliao.receivemsg");
                            intent.putExtra("message", message);
                            //发送广播
                            sendBroadcast(intent);
                        }
                    }
                }
            };

    private void registerAuthObservers(boolean register) {
        if (register) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
        } else {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        }
        // 网易视频多人
        NERTCVideoCall.sharedInstance().setTokenService((uid, callback) -> {
            PrefsUtils.putString("nertc_video_id", uid + "");
            // 获取网易 Token
            String uuid = uid + "";//需要获取的userUuid
            nertcTokenPresenter.getToken(uuid, new NERTCTokenView() {
                @Override
                public void onSuccess(NERTCTokenBean beanMsg) {
                    // 由于非SDK线程调用，需要切换到SDK线程回调
                    new Handler(getMainLooper()).post(() -> {
                        callback.onSuccess(beanMsg.getToken());
                    });
                }
            });
        });
    }


    /**
     * 解析启动Intent中的跳转信息
     */
    @SuppressLint("NewApi")
    private void onParseIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            if (getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") instanceof IMMessage) {
                IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                switch (message.getSessionType()) {
                    case P2P:
                        SessionHelper.startP2PSession(this, message.getSessionId());
                        break;
                    default:
                        break;
                }
            }
        } else if (intent.hasExtra(EXTRA_APP_QUIT)) {
            onLogout();
            return;
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                SessionHelper.startP2PSession(this, account);
            }
        }
    }

    //EventBus 处理指定线程EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SecurityBureauEvent securityBureauEvent) {
        if (securityBureauEvent.getCode() == 0) {
            //退出
            nertcTokenPresenter.exitSecurityBureau(PrefsUtils.getString("nertc_channelName"));
        } else {
            //添加
            nertcTokenPresenter.addSecurityBureau(PrefsUtils.getString("nertc_video_id"), PrefsUtils.getString("nertc_channelName"));
        }
    }

}
