/*
 * Shows one user's profile page. The page has a header filled from a server user record, a tabbed
 * pager of fragments, and actions to follow, greet, chat, call, send gifts, report, block and
 * share. onCreate reads the target id and sets isSelf by comparing it with the stored "userid"
 * preference; only then does it run findView, which builds the fragments and picks the controls
 * the viewer sees, and initData, which prepares the chat container, the heart timer and the
 * greeting phrases. The header stays empty until loadUserInfo receives a UserResponse; it stores
 * userinfo and isFollow, which several click handlers read and return early without, and it
 * dismisses the loading dialog opened in onCreate. A Timer posts message 0 to mHandler every half
 * second to float hearts, and mHandler also applies results returned from the edit screen on the
 * main thread.
 */
package com.quaviro.yeliao.ui.user.view.person;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.UserResponse;
import com.quaviro.yeliao.database.Entity.Userinfo;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.adapter.ComFragmentAdapter;
import com.quaviro.yeliao.ui.discover.view.SmartFragment;
import com.quaviro.yeliao.ui.user.BigImageActivity;
import com.quaviro.yeliao.ui.user.view.info.EditPersonalAct;
import com.quaviro.yeliao.ui.user.view.info.GoddessApplyActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessGradeActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessTurnActivity;
import com.quaviro.yeliao.ui.user.view.info.SendGiftActivity;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.GifView;
import com.quaviro.yeliao.wdiget.HeartView.PeriscopeLayout;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.quaviro.yeliao.wdiget.dialog.PersonHiDialog;
import com.quaviro.yeliao.wdiget.popupwindow.BottomSelectPopupWindow;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.DensityUtils;
import com.meihu.Logger;
import com.meihu.NavItemClickListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.UserManager;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.demo.session.action.AVChatAction;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 个人资料页面
 */
public class PersonActivity extends UI implements ModuleProxy, View.OnClickListener, OnRefreshLoadMoreListener {

    private ImageView navLeftImg;
    private ImageView btnMore;
    private TextView navTvEdit;
    private AppBarLayout appbar;
    private RelativeLayout rlImg;
    private RoundedImageView imgPersonal;
    /**
     * fansFocusLayout and fansLayout are only looked up where shown here; focusLayout gets its
     * click listener in loadUserInfo, and only when the profile belongs to the signed-in user.
     */
    private LinearLayout fansFocusLayout, fansLayout, focusLayout,llMenu;
    private TextView attentionCount, fansCount, personName, txtAge, txtLv, txtId, addFocus, tvEdit;
    private ImageView ivParallax, imgBtn, sexImg,personVip;
    private LinearLayout sexLayout;
    private RelativeLayout addFocusLayout;
    private TabLayout tabIndicator;
    private ViewPager viewpager;
    private SmartRefreshLayout refreshLayout;
    private ImageView gyVoice;
    private View menuLine;

    private PeriscopeLayout periscope;
    /**
     * shareDialog, outDialog and pickDlg are kept as fields so that onDestroy can dismiss
     * whichever one is still showing.
     */
    private Dialog shareDialog;
    private Dialog outDialog;
    /**
     * Started in initData and cancelled in onDestroy; it drives the heart animation through task
     * and mHandler.
     */
    private Timer timer;
    private LinearLayout llNetError;
    /**
     * Index 0, 1 or 2, chosen once in initData; it picks the header background from man_drawable
     * or woman_drawable and is saved to preferences under a key for that sex.
     */
    private int random;

    /**
     * Both arrays need exactly three entries, because random can be 0, 1 or 2; a shorter array
     * would throw ArrayIndexOutOfBoundsException in loadUserInfo.
     */
    private int[] man_drawable = {R.drawable.man_bg1, R.drawable.man_bg2, R.drawable.man_bg3};
    private int[] woman_drawable = {R.drawable.woman_bj1, R.drawable.woman_bj2, R.drawable.woman_bj3};

    private List<SmartFragment> fragmentList;
    private List<String> titleList;
    /**
     * Request code used when nav_tv_edit opens EditPersonalAct for a result; onActivityResult
     * reacts only to this code.
     */
    public static final int REQUEST_CODE_EDIT = 0x02;
    private ComFragmentAdapter pagerAdapter;
    private GifView gyVoiceOn;
    private String shareUrl;
    private BottomSelectPopupWindow pickDlg;
    /**
     * Report class sent to the server, from 1 to 5; pickDialogPop sets it from the chosen row.
     */
    private int reportId;
    /**
     * path, nickName and newAge hold the values returned from the edit screen until mHandler
     * messages 4, 5 and 6 show them.
     */
    private String path;
    private String nickName;
    private String newAge;
    private String userId;//用户id
    /**
     * Decided in onCreate before findView runs, because findView reads it to fill the fragment
     * arguments and to set which controls are visible.
     */
    private boolean isSelf = false;// 是否为本人账号
    private PersonEnventFragment enventFragment;
    private SelfInfoFragment infoFragment;
    private PhotoFragment photoFragment;
    private ImageView goddessIcon;
    private Userinfo userinfo;
    private RelativeLayout goddessLayout;
    private TextView goddess;
    private LinearLayout ll1;
    private TextView tvGoHi, tvGoChat, tvGoAudio, tvGoVideo;
    private List<String> chatList;
    private PersonHiDialog hiDialog;
    /**
     * Single-chat container addressed to "bingo" plus userId, with this activity as its
     * ModuleProxy; the audio and video call actions are bound to it.
     */
    private Container p2pContainer;
    /**
     * Holds the last ViewPager scroll state (idle, dragging or settling), written by the page
     * change listener in findView.
     */
    public int crollState;
    /**
     * Follow state from the server. Only "0" counts as not followed: a click on add_focus follows
     * on "0" and unfollows on any other value.
     */
    private String isFollow;

    /**
     * 打开个人资料
     */
    public static void startPersonInfoAct(Context context, String userId) {
        // The user id travels as the "id" extra, which onCreate reads; with no "position" extra,
        // onCreate opens tab index 1.
        Intent intent = new Intent(context, PersonActivity.class);
        intent.putExtra("id", userId);
        context.startActivity(intent);
    }

    /**
     * 打开个人资料，并定位到指定页
     */
    public static void startPersonInfoAct(Context context, String userId, int position) {
        // position is a tab index into the pager. In the single-tab layout, ViewPager clamps any
        // higher index to the last page, which is 0.
        Intent intent = new Intent(context, PersonActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * The order is required: isSelf must be known before findView, and findView must create
     * viewpager before initData and setCurrentItem use it. The loading dialog shown last is closed
     * by loadUserInfo, showNetError or onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        userId = getIntent().getStringExtra("id");
        // getStringExtra returns null when the "id" extra is missing, and equals would then throw;
        // both start methods always set it.
        if (userId.equals(PrefsUtils.getString("userid"))) {
            isSelf = true;
        }
        findView();
        initData();
        // This overrides the tab chosen inside findView, so the caller's position wins; without
        // the extra it is 1.
        int position = getIntent().getIntExtra("position", 1);
        viewpager.setCurrentItem(position);
        LoadingDialog.show(this);
    }

    /**
     * Looks up the views, wires the click listeners, builds the fragment pager, and sets
     * visibility for the owner's view or a visitor's view.
     */
    private void findView() {
        ivParallax = findViewById(R.id.iv_parallax);
        refreshLayout = findViewById(R.id.refreshLayout);
        appbar = findViewById(R.id.appbar);
        navLeftImg = findViewById(R.id.nav_left_img);
        btnMore = findViewById(R.id.btn_more);
        navTvEdit = findViewById(R.id.nav_tv_edit);

        rlImg = findViewById(R.id.rl_img);
        imgPersonal = findViewById(R.id.img_personal);
        // The radius is large enough to round the avatar fully, and CENTER_CROP fills the square
        // before it is clipped.
        imgPersonal.setCornerRadius(DensityUtils.dp2px(86.0F));
        imgPersonal.setScaleType(ImageView.ScaleType.CENTER_CROP);
        personVip =  findViewById(R.id.person_vip);

        goddessLayout = findViewById(R.id.goddess_layout);
        goddessIcon = findViewById(R.id.goddess_icon);
        goddess = findViewById(R.id.goddess);

        ll1 = findViewById(R.id.ll_1);

        personName = findViewById(R.id.person_name);
        sexLayout = findViewById(R.id.sex_layout);
        sexImg = findViewById(R.id.sex_img);
        txtAge = findViewById(R.id.txt_age);
        txtLv = findViewById(R.id.txt_lv);
        txtId = findViewById(R.id.txt_id);
        fansFocusLayout = findViewById(R.id.fans_focus_layout);

        focusLayout = findViewById(R.id.focus_layout);
        attentionCount = findViewById(R.id.attention_count);
        gyVoiceOn = findViewById(R.id.gy_voice_on);
        gyVoice = findViewById(R.id.gy_voice);

        fansLayout = findViewById(R.id.fans_layout);
        fansCount = findViewById(R.id.fans_count);
        addFocusLayout = findViewById(R.id.add_focus_layout);
        addFocus = findViewById(R.id.add_focus);

        tabIndicator = findViewById(R.id.tab_indicator);
        viewpager = findViewById(R.id.viewpager);
        imgBtn = findViewById(R.id.img_btn);
        periscope = findViewById(R.id.periscope);

        menuLine = findViewById(R.id.menu_line);
        llMenu = findViewById(R.id.ll_menu);
        tvEdit = findViewById(R.id.tv_edit);
        tvGoHi = findViewById(R.id.tv_go_hi);
        tvGoChat = findViewById(R.id.tv_go_chat);
        tvGoAudio = findViewById(R.id.tv_go_audio);
        tvGoVideo = findViewById(R.id.tv_go_video);
        llNetError = findViewById(R.id.ll_net_error);

        tvGoHi.setOnClickListener(this);
        tvGoChat.setOnClickListener(this);
        tvGoAudio.setOnClickListener(this);
        tvGoVideo.setOnClickListener(this);


        // fragmentList and titleList are built in parallel, so a title sits at the same index as
        // its fragment; the adapter relies on the two lists matching.
        fragmentList = new ArrayList<SmartFragment>();
        titleList = new ArrayList<String>();

        // All three fragments share one Bundle: "info_userId" names the profile, and "info_from"
        // is "1" on one's own profile and "2" otherwise.
        Bundle bundle = new Bundle();
        bundle.putString("info_userId", userId);
        if(isSelf){
            bundle.putString("info_from","1");
        }else{
            bundle.putString("info_from","2");
        }
        enventFragment = new PersonEnventFragment();
        infoFragment = new SelfInfoFragment();
        photoFragment = new PhotoFragment();
        enventFragment.setArguments(bundle);
        infoFragment.setArguments(bundle);
        photoFragment.setArguments(bundle);

        int code = BApplication.channelCode;
        // With one of these three channel codes and the "shield" preference set to "1", only the
        // info fragment is added, the tab strip is hidden and the video-call button is hidden. Any
        // other channel, or shield not "1", gets all three tabs.
        if ((code == 2005 || code == 2000 || code == 2001) && "1".equals(PrefsUtils.getString("shield"))) {
            //隐藏动态和相册
            fragmentList.add(infoFragment);
            tabIndicator.setVisibility(View.GONE);
            titleList.add("个人资料");
            tvGoVideo.setVisibility(View.GONE);
        } else {
            fragmentList.add(enventFragment);
            fragmentList.add(infoFragment);
            fragmentList.add(photoFragment);
            titleList.add("动态");
            titleList.add("个人资料");
            titleList.add("相册");
            tabIndicator.setVisibility(View.VISIBLE);
        }

        // The adapter is built once per activity instance from the lists filled just above.
        if (pagerAdapter == null) {
            pagerAdapter = new ComFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        }
        viewpager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three pages alive, so switching tabs does not recreate them or
        // lose their loaded data.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the scroll state is recorded; the other two callbacks do nothing.
                crollState = state;
            }
        });
        // Tab labels come from the adapter's titles, so this must come after setAdapter.
        tabIndicator.setupWithViewPager(viewpager);

        // When shield is "1", the pager opens on page 0 and load-more is turned off; otherwise it
        // opens on page 1, the info tab. onCreate may change this again.
        if ("1".equals(PrefsUtils.getString("shield"))) {
            viewpager.setCurrentItem(0);
            refreshLayout.setEnableLoadMore(false);
        } else {
            viewpager.setCurrentItem(1);
        }


        // The owner sees the edit entries; a visitor sees the follow button, the gift button,
        // hearts, the action menu and the more button.
        if (isSelf) {
            llMenu.setVisibility(View.GONE);
            tvEdit.setVisibility(View.VISIBLE);
            addFocusLayout.setVisibility(View.GONE);
            imgBtn.setVisibility(View.GONE);
            periscope.setVisibility(View.GONE);
            navTvEdit.setVisibility(View.VISIBLE);
            btnMore.setVisibility(View.GONE);
        } else {
            llMenu.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.GONE);
            addFocusLayout.setVisibility(View.VISIBLE);
            imgBtn.setVisibility(View.VISIBLE);
            periscope.setVisibility(View.VISIBLE);
            navTvEdit.setVisibility(View.GONE);
            btnMore.setVisibility(View.VISIBLE);
        }



        // Shield hides the gift button even for visitors, so this check must run after the isSelf
        // branch that shows it.
        if("1".equals(PrefsUtils.getString("shield"))){
            imgBtn.setVisibility(View.GONE);
        }


        refreshLayout.setOnRefreshLoadMoreListener(this);
        navLeftImg.setOnClickListener(this);
        imgBtn.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        navTvEdit.setOnClickListener(this);
        addFocus.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        // verticalOffset is zero when the app bar is fully expanded and grows negative as it
        // collapses, so the background image moves up with it; for example, -120 shifts it up 120
        // px.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                ivParallax.setTranslationY(verticalOffset);
            }
        });
    }

    /**
     * Page 1 in the three-tab layout is the info tab, which has nothing more to load, so the
     * footer finishes at once. Other pages turn load-more back on and pass the call to the
     * fragment at the current index.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (viewpager.getCurrentItem() == 1) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setEnableLoadMore(true);
            pagerAdapter.fragments.get(viewpager.getCurrentItem()).onLoadMore(refreshLayout);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh is passed to whichever fragment is showing, so each tab refreshes its
        // own content.
        pagerAdapter.fragments.get(viewpager.getCurrentItem()).onRefresh(refreshLayout);
    }

    /**
     * Sets up the call container, the heart timer and the greeting phrase list used by the hi
     * dialog.
     */
    private void initData() {
        p2pContainer = new Container(this, "bingo" + userId, SessionTypeEnum.P2P, this);

        // Math.random() is in [0, 1), so the product is below 3 and the cast gives 0, 1 or 2; for
        // example, 0.72 * 3 = 2.16 gives 2.
        random = (int) (Math.random() * 3);
        timer = new Timer();
        // The first run is 500 ms after start and then every 500 ms; each run posts message 0
        // after a further 500 ms delay, so hearts appear about once every half second.
        timer.schedule(task, 500, 500);

        chatList = new ArrayList<>();
        // The phrases are cached as the raw JSON object from the server. Each key's value becomes
        // one phrase. A parse failure leaves the list empty; the network fetch runs only when
        // nothing is cached.
        String s = PrefsUtils.getString("key_chat_chat_hi");
        if (!StringUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                Iterator<String> temp = jsonObject.keys();
                while (temp.hasNext()) {
                    String value = jsonObject.optString(temp.next());
                    chatList.add(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getChatData();
        }


    }

    /**
     * Runs on the Timer's background thread, so it only posts to mHandler, which was created on
     * the main thread and there touches the views. A TimerTask can be scheduled only once, so it
     * is used by this activity alone.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            mHandler.sendEmptyMessageDelayed(0, 500);
        }
    };


    /**
     * 添加关注
     */
    private void onTakeCare(String userId) {
        // Sends {"followedid": userId} to the follow endpoint; on success the local fan count
        // rises by one, for example "12" becomes 13. An exception while building the request shows
        // the same failure toast as a network error.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("followedid", userId);
            Logger.getInstance().log("关注 :" + jsonObject.toString());
            ApiClient.getInstance().post(PersonActivity.this, ApiUrls.FOLLOW, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String e) {
                    ToastUtils.show(PersonActivity.this, "关注失败！");
                }

                @Override
                protected void onCache(String cache) {
                }

                @Override
                protected void onSuccess(String response) {
                    // isFollow is updated first, so the next click on add_focus takes the unfollow
                    // branch.
                    isFollow = "1";
                    // The count is derived from the fans value of userinfo, which follow and
                    // unfollow keep current. getFans() must be a numeric string for parseInt.
                    int iNum = Integer.parseInt(userinfo.getFans()) + 1;
                    fansCount.setText(iNum + "");
                    userinfo.setFans(iNum + "");

                    addFocus.setText("已关注");
                    ToastUtils.show(PersonActivity.this, "关注成功！");
                }
            });
        } catch (Exception e) {
            ToastUtils.show(this, "关注失败！");
        }
    }

    /**
     * 取消关注
     */
    private void cancleTakeCare(String userId) {
        // Mirrors onTakeCare against the cancel endpoint. On success it lowers the fan count by
        // one, for example "13" becomes 12, and resets the button text. The update is skipped if
        // the profile has not loaded.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("followedid", userId);
            Logger.getInstance().log("取消关注 :" + jsonObject.toString());
            ApiClient.getInstance().post(PersonActivity.this, ApiUrls.CANCEL_FOLLOW, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String e) {
                    ToastUtils.show(PersonActivity.this, "取消关注失败！");
                }

                @Override
                protected void onCache(String cache) {
                }

                @Override
                protected void onSuccess(String response) {
                    if (userinfo != null) {
                        isFollow = "0";
                        int iNum = Integer.parseInt(userinfo.getFans()) - 1;
                        fansCount.setText(iNum + "");
                        userinfo.setFans(iNum + "");
                        addFocus.setText("+ 关注");
                        ToastUtils.show(PersonActivity.this, "取消关注成功！");
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 举报
     */
    private void reportPeople(String touserid, String classid) {
        // Posts the reported user id and the report class as strings; classid is "1" to "5" from
        // pickDialogPop.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("touserid", touserid);
            jsonObject.put("classid", classid);
            ApiClient.getInstance().post(PersonActivity.this, ApiUrls.REPORT, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String e) {
                    ToastUtils.show(PersonActivity.this, "举报失败！");
                }

                @Override
                protected void onCache(String cache) {
                }

                @Override
                protected void onSuccess(String response) {
                    ToastUtils.show(PersonActivity.this, "举报成功！");
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 拉黑
     */
    private void pullIntoBlack(String userId) {
        // Posts the target id to the block endpoint. Only a toast reports the result; no page
        // state changes here.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("touserid", userId);
            ApiClient.getInstance().post(PersonActivity.this, ApiUrls.PULL_BLACK, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String e) {
                    ToastUtils.show(PersonActivity.this, "拉黑失败！");
                }

                @Override
                protected void onCache(String cache) {
                }

                @Override
                protected void onSuccess(String response) {
                    ToastUtils.show(PersonActivity.this, "拉黑成功！");
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Opens BigImageActivity with the image URL and the on-screen bounds of the tapped view;
     * overridePendingTransition(0, 0) removes the default window animation between the two
     * screens.
     */
    public void onOnclickGift(String giftUrl, int locationX, int locationY, int width, int height) {
        Logger.getInstance().log("  url：" + giftUrl + " location1:" + locationX + " location2:" + locationY + " width:" + width + " height:" + height);
        Intent intent = new Intent(this, BigImageActivity.class);
        intent.putExtra("giftUrl", giftUrl);
        intent.putExtra("locationX", locationX);
        intent.putExtra("locationY", locationY);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        // Clicks from every view that registered this listener come through one switch on the view
        // id. Branches that need the profile return early while userinfo is null.
        switch (view.getId()) {
            case R.id.img_personal://大图
                if (userinfo == null) {
                    return;
                }
                // getLocationOnScreen fills location with the x and y of the avatar's top-left
                // corner, which, together with its size, go to the large-image screen.
                int[] location = new int[2];
                imgPersonal.getLocationOnScreen(location);
                int width = imgPersonal.getWidth();
                int height = imgPersonal.getHeight();
                onOnclickGift(UserManager.getInstance().getImageUrl(userinfo.getIcon()), location[0], location[1], width, height);
                break;
            case R.id.nav_left_img:
                finish();
                break;
            case R.id.nav_tv_edit:
                startActivityForResult(new Intent(this,EditPersonalAct.class),REQUEST_CODE_EDIT);
                break;
            case R.id.img_btn://送礼
                if (userinfo == null) {
                    return;
                }
                String imgUrl = UserManager.getInstance().getImageUrl(userinfo.getIcon());
                // The second argument is "1" when viewing one's own profile and "2" otherwise; the
                // avatar URL is built the same way as for the header image.
                SendGiftActivity.startSendGiftAct(this, isSelf ? "1" : "2", userinfo.getUserid(), userinfo.getNickname(), userinfo.getSex(), imgUrl, "1", "");
                break;
            case R.id.tv_go_hi://打招呼
                if (userinfo == null) {
                    return;
                }
                // A new dialog is made on each tap, using the phrases gathered in initData or
                // getChatData; the chosen phrase goes to sendHiMessage.
                hiDialog = new PersonHiDialog(this, chatList, userinfo.getNickname(), userinfo.getIcon());
                hiDialog.setOnItemClick(new PersonHiDialog.OnItemClick() {
                    @Override
                    public void send(String msg) {
                        sendHiMessage(msg); //发送招呼消息
                    }
                });
                hiDialog.show();
                break;
            case R.id.tv_go_chat://聊天
                // The chat session uses the same "bingo" plus userId account as p2pContainer and
                // sendHiMessage.
                SessionHelper.startP2PSession(this, "bingo" + userId);
                break;
            case R.id.tv_go_audio://语音通话
                if (userinfo == null) {
                    return;
                }
                // The callee's audio and video status, rates, sex and money are stored in
                // UserManager before the call action starts.
                UserManager.getInstance().saveChatUser(userId, userinfo.getVostatus(), userinfo.getVorates(), userinfo.getVistatus(), userinfo.getVirates(), userinfo.getSex(), userinfo.getMoney());

                // Index 0 and p2pContainer must be set before onClick, which starts the call
                // toward the container's account.
                AVChatAction action = new AVChatAction(ChannelType.AUDIO.getValue());
                action.setIndex(0);
                action.setContainer(p2pContainer);
                action.onClick();
                break;
            case R.id.tv_go_video://视频通话
                if (userinfo == null) {
                    return;
                }
                UserManager.getInstance().saveChatUser(userId, userinfo.getVostatus(), userinfo.getVorates(), userinfo.getVistatus(), userinfo.getVirates(), userinfo.getSex(), userinfo.getMoney());

                AVChatAction action2 = new AVChatAction(ChannelType.VIDEO.getValue());
                action2.setIndex(0);
                action2.setContainer(p2pContainer);
                action2.onClick();
                break;
            case R.id.btn_more:
                showDialog();
                break;
            case R.id.add_focus: //添加、取消关注
                // Only "0" follows; any other value of isFollow unfollows, and each request's
                // success handler flips isFollow.
                if ("0".equals(isFollow)) {
                    onTakeCare(userId);
                } else {
                    cancleTakeCare(userId);
                }
                break;
            case R.id.fans_layout:
                // When shield is "1", the fans entry does nothing. Otherwise the page sends a
                // broadcast with this action string through the context held by UserManager and
                // closes.
                if ("1".equals(PrefsUtils.getString("shield"))) {
                    break;
                }
                Intent intent = new Intent("com.quaviro.yeliao.fans");
                UserManager.getInstance().context.sendBroadcast(intent);
                finish();
                break;
            case R.id.tv_edit:
                // The editor opens without a request code and this page finishes, so
                // onActivityResult is not involved on this path, unlike nav_tv_edit.
                EditPersonalAct.startEditPersonalAct(this);
                finish();
                break;

            case R.id.focus_layout:
                // focus_layout only gets this listener in loadUserInfo on the signed-in user's own
                // profile.
                if ("1".equals(PrefsUtils.getString("shield"))) {
                    break;
                }
                Intent intent1 = new Intent("com.quaviro.yeliao.foucus");
                UserManager.getInstance().context.sendBroadcast(intent1);
                finish();
                break;
            case R.id.goddess_layout:
                if(userinfo==null){
                    return;
                }

                // Only the owner can act. A goddess value that is set and not "0" opens the grade
                // page; otherwise a "Goddesstatus" preference of "1" opens the apply page, and
                // anything else opens the turn page.
                if (isSelf) {
                    if (userinfo.getGoddess() != null && !"0".equals(userinfo.getGoddess())) {
                        GoddessGradeActivity.start(this);
                    } else {
                        if ("1".equals(PrefsUtils.getString("Goddesstatus"))) {
                            GoddessApplyActivity.start(this);
                        } else {
                            GoddessTurnActivity.start(this);
                        }
                    }
                }
                break;


        }

    }

    /**
     * 编辑资料返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each non-empty extra from the editor is stored in a field and then shown through its own
        // handler message: 4 for the avatar path, 5 for the nickname and 6 for the age. Missing
        // extras leave the header as it is.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT) {
            if (data != null) {
                path = data.getStringExtra("img_header");
                if (!StringUtils.isEmpty(path)) {
                    mHandler.sendEmptyMessage(4);
                }

                nickName = data.getStringExtra("nick_name");
                if (!StringUtils.isEmpty(nickName)) {
                    mHandler.sendEmptyMessage(5);
                }

                newAge = data.getStringExtra("update_age");
                if (!StringUtils.isEmpty(newAge)) {
                    mHandler.sendEmptyMessage(6);
                }
            }
        }
    }

    /**
     * 获取分享图
     * userid 被分享人id
     */
    public void getShareImgUrl(String userid, String category) {
        // The response body is treated as an image path, expanded to a full URL by UserManager,
        // and saved in shareUrl before the share dialog opens; on error nothing is shown.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userid);
            jsonObject.put("category", category);
            ApiClient.getInstance().post(this, ApiUrls.SHARE_IMG, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String e) {
                }

                @Override
                protected void onCache(String cache) {
                }

                @Override
                protected void onSuccess(String response) {
                    shareUrl = UserManager.getInstance().getImageUrl(response);
                    showShareDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo(UserResponse response) {
        // Fills the header from the server record and closes the loading dialog. A status of "1"
        // shows a ban toast and closes the page first, so nothing below runs in that case.
        llNetError.setVisibility(View.GONE);
        userinfo = response.getUserinfo();
        if (userinfo.getStatus().equals("1")) {
            ToastUtils.show(this, "此账号严重违规，已被系统封停");
            this.finish();
            return;
        }


        // The button text follows the server's flag: "0" shows the follow label and any other
        // value shows the followed label.
        isFollow = userinfo.getIsfollow();
        if ("0".equals(isFollow)) {
            addFocus.setText("+ 关注");
        } else {
            addFocus.setText("已关注");
        }

        String personUrl = UserManager.getInstance().getImageUrl(userinfo.getIcon());
        Logger.getInstance().log(userId + "  personUrl : " + personUrl);
        ImageLoader.getInstance().displayImage(personUrl, imgPersonal);
        // The avatar only becomes tappable here, after userinfo exists.
        imgPersonal.setOnClickListener(this);

        // isvip "1" to "4" pick a badge image, from silver up to the last badge; any other value,
        // including null, hides the badge.
        String isvip = userinfo.getIsvip();
        if("1".equals(isvip)){
            personVip.setImageResource(R.drawable.img_silver_right);
        }else if("2".equals(isvip)){
            personVip.setImageResource(R.drawable.img_gold_right);
        }else if("3".equals(isvip)){
            personVip.setImageResource(R.drawable.img_diamond_right);
        }else if("4".equals(isvip)){
            personVip.setImageResource(R.drawable.icon_mvp);
        }else{
            personVip.setVisibility(View.GONE);
        }

        personName.setText(userinfo.getNickname());
        txtAge.setText(userinfo.getAge());


        // Sex "1" gets the female background, colours and icon; any other value gets the male set.
        // The random index is saved under a separate preference key for each sex.
        if ("1".equals(userinfo.getSex())) {
            PrefsUtils.putInt("key_myself_women", random);
            ivParallax.setImageResource(woman_drawable[random]);
            rlImg.setBackgroundResource(R.drawable.abc_oval_gg_pink);
            sexImg.setImageResource(R.drawable.icon_gender_women);
            sexLayout.setBackgroundResource(R.drawable.woman_age_bg);
        } else {
            PrefsUtils.putInt("key_myself_men", random);
            ivParallax.setBackgroundResource(man_drawable[random]);
            rlImg.setBackgroundResource(R.drawable.abc_oval_gg_blue);
            sexImg.setImageResource(R.drawable.icon_gender_men);
            sexLayout.setBackgroundResource(R.drawable.man_age_bg);
        }


        // Follow and fan counts are shown as given; onTakeCare and cancleTakeCare later parse the
        // fans value as an integer.
        txtLv.setText("LV." + userinfo.getLevel());
        txtId.setText("ID:" + userinfo.getUserid());
        attentionCount.setText(userinfo.getFollow());
        fansCount.setText(userinfo.getFans());


        // The focus entry is wired only when this profile belongs to the user id held by
        // UserManager.
        if (userId.equals(UserManager.getInstance().getUserId())) {
            focusLayout.setOnClickListener(this);
            focusLayout.setOnClickListener(this);
        }


        goddessLayout.setVisibility(View.VISIBLE);
        goddessLayout.setOnClickListener(this);
        // Goddess badges apply only when sex is "1" and goddess is set: values "1" to "5" map to
        // five tiers. Another value shows the become-goddess entry to the owner and hides the row
        // for visitors; for other sexes the row is hidden.
        if (userinfo.getGoddess() != null && userinfo.getSex().equals("1")) {
            if (userinfo.getGoddess().equals("1")) {
                goddessIcon.setImageResource(R.drawable.ordinary_goddess);
                goddess.setText("普通女神");
            } else if (userinfo.getGoddess().equals("2")) {
                goddessIcon.setImageResource(R.drawable.copper_goddess);
                goddess.setText("铜牌女神");
            } else if (userinfo.getGoddess().equals("3")) {
                goddessIcon.setImageResource(R.drawable.silver_goddess);
                goddess.setText("银牌女神");
            } else if (userinfo.getGoddess().equals("4")) {
                goddessIcon.setImageResource(R.drawable.gold_goddess);
                goddess.setText("金牌女神");
            } else if (userinfo.getGoddess().equals("5")) {
                goddessIcon.setImageResource(R.drawable.crown_goddess);
                goddess.setText("皇冠女神");
            } else {
                if (isSelf) {
                    goddessIcon.setImageResource(R.drawable.become_goddess);
                    goddess.setText("成为女神");
                } else {
                    goddessLayout.setVisibility(View.GONE);
                }
            }
        } else {
            goddessLayout.setVisibility(View.GONE);
        }


        // A visitor sees the audio or video button only when the matching status is "0". The owner
        // instead sees the completion ratio in the edit label.
        if (!isSelf) {
            if ("0".equals(userinfo.getVostatus())) {
                tvGoAudio.setVisibility(View.VISIBLE);
            } else {
                tvGoAudio.setVisibility(View.GONE);
            }

            if ("0".equals(userinfo.getVistatus())) {
                tvGoVideo.setVisibility(View.VISIBLE);
            } else {
                tvGoVideo.setVisibility(View.GONE);
            }
        } else {
            tvEdit.setText("编辑资料（" + userinfo.getCompletratio() + "）");
        }


        // This check runs after the video status branch above so that, for these channels with
        // shield on, the video button stays hidden even when the status is "0".
        int code = BApplication.channelCode;
        if ((code == 2005 || code == 2000 || code == 2001) && "1".equals(PrefsUtils.getString("shield"))) {
            tvGoVideo.setVisibility(View.GONE);
        }
        LoadingDialog.dismiss(this);
    }

    /**
     * Cleanup order: OkGo requests tagged with this activity are cancelled, the timer and task are
     * stopped so no new heart messages are posted, open dialogs are closed, and pending handler
     * messages are cleared so none reach the destroyed views.
     */
    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (hiDialog != null && hiDialog.isShowing()) {
            hiDialog.dismiss();
        }
        if (pickDlg != null && pickDlg.isShowing()) {
            pickDlg.dismiss();
        }
        if (outDialog != null && outDialog.isShowing()) {
            outDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        mHandler.removeCallbacksAndMessages(null);
        // The heart layout is cleared only when it reports itself activated.
        if (periscope != null && periscope.isActivated()) {
            periscope.removeAllViews();
            periscope.clearAnimation();
            periscope = null;
        }

        // Clears the image loader's memory cache for the whole app, not only the images of this
        // page.
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }

    /**
     * Called through the ModuleProxy role and by sendHiMessage. It adds push content, records the
     * message UUID in UserManager, then sends with the resend flag false; the false return is
     * fixed.
     */
    @Override
    public boolean sendMessage(IMMessage msg) {
        appendPushConfig(msg);
        UserManager.getInstance().lastMessageUuid = msg.getUuid();
        NIMClient.getService(MsgService.class).sendMessage(msg, false);
        return false;
    }

    /**
     * This page has no message list or input panel, so these ModuleProxy callbacks do nothing and
     * long-click is reported as off.
     */
    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void shouldCollapseInputPanel() {
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    /**
     * 举报 等菜单列表
     */
    public void showDialog() {
        // Returns early while finishing so no dialog is attached to a window that is going away. A
        // new bottom dialog is built on each call and kept in outDialog.
        if (isFinishing()) {
            return;
        }
        outDialog = new Dialog(this, R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_do_choose, null);
        outDialog.setContentView(view);
        RelativeLayout cancelBtn2 = view.findViewById(R.id.rl_report);
        // Report closes this menu and opens the reason picker; block closes it and sends the block
        // request at once.
        cancelBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                pickDialogPop();
            }
        });

        RelativeLayout cancelBtn1 = view.findViewById(R.id.rl_black);
        cancelBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                pullIntoBlack(userId);
            }
        });

        RelativeLayout rlShare = view.findViewById(R.id.rl_share);
        // The share row is hidden when shield is "1"; otherwise sharing first fetches the image
        // URL, and the share dialog opens from that request's success callback.
        if ("1".equals(PrefsUtils.getString("shield"))) {
            rlShare.setVisibility(View.GONE);
        } else {
            rlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getShareImgUrl(userId, "pic");
                    outDialog.cancel();
                }
            });
        }

        outDialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is
        // canceled when touched outside the window's
        // bounds. If setting to true, the dialog
        // is set to be cancelable if not already set.
        outDialog.setCancelable(true); // Sets whether this dialog is cancelable
        // or not. Default is true.
        WindowManager.LayoutParams params = outDialog.getWindow().getAttributes();
        // Full width and content height, set before the gravity and animation below, so the menu
        // shows as a bottom sheet sliding in with the mystyle animation.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        outDialog.getWindow().setAttributes(params);

        // / 设置显示动画
        Window window = outDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        outDialog.show();
    }


    /**
     * 分享到
     */
    public void showShareDialog() {
        // Expects shareUrl to have been set by getShareImgUrl, which calls this method from its
        // success callback. Each target shares that image with umShareListener reporting the
        // outcome.
        if (isFinishing()) {
            return;
        }
        shareDialog = new Dialog(this, R.style.MyDialog);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_do_share, null);
        shareDialog.setContentView(view);
        RelativeLayout wx = view.findViewById(R.id.rl_wx);
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is trimmed before UMImage loads it, so stray whitespace in the server
                // path does not break the download.
                UMImage image = new UMImage(PersonActivity.this, shareUrl.trim());//网络图片
                new ShareAction(PersonActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(image)
                        .setCallback(umShareListener)
                        .share();
                shareDialog.cancel();
            }
        });

        RelativeLayout friend = view.findViewById(R.id.wchat_group_layout);
        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMImage image = new UMImage(PersonActivity.this, shareUrl.trim());//网络图片
                // The only difference from the row above is the WEIXIN_CIRCLE platform, which
                // posts to the moments feed instead of a single chat.
                new ShareAction(PersonActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(image)
                        .setCallback(umShareListener)
                        .share();
                shareDialog.cancel();
            }
        });

        shareDialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is
        // canceled when touched outside the window's
        // bounds. If setting to true, the dialog
        // is set to be cancelable if not already set.
        shareDialog.setCancelable(true); // Sets whether this dialog is cancelable
        // or not. Default is true.
        WindowManager.LayoutParams params = shareDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.getWindow().setAttributes(params);

        // / 设置显示动画
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        shareDialog.show();
    }

    /**
     * Shared by both share targets; result, error and cancel each show a toast and log, and start
     * does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(PersonActivity.this, "分享成功");
            Logger.getInstance().log("分享成功 platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(PersonActivity.this, "分享失败");
            if (t != null) {
                Logger.getInstance().log("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(PersonActivity.this, "分享取消");
            Logger.getInstance().log("onCancel  分享取消");
        }
    };


    /**
     * 举报弹框
     */
    public void pickDialogPop() {
        // The picker is built on first use and reused afterwards, so the listener keeps the userId
        // of this page. Rows 0 to 3 map to report classes 1 to 4, and any other row maps to 5.
        if (pickDlg == null) {
            String[] reportItems = new String[]{"广告欺骗", "淫秽色情", "骚扰谩骂", "反动政治", "其他内容"};
            pickDlg = new BottomSelectPopupWindow(this, reportItems, "选择举报的原因：");
            pickDlg.setOnItemClickListener(new NavItemClickListener() {
                @Override
                public void onItemClick(View contentLayout, View view, int position) {
                    if (position == 0) {
                        reportId = 1;
                        reportPeople(userId, "" + reportId);
                    } else if (position == 1) {
                        reportId = 2;
                        reportPeople(userId, "" + reportId);
                    } else if (position == 2) {
                        reportId = 3;
                        reportPeople(userId, "" + reportId);
                    } else if (position == 3) {
                        reportId = 4;
                        reportPeople(userId, "" + reportId);
                    } else {
                        reportId = 5;
                        reportPeople(userId, "" + reportId);
                    }
                }
            });
        }
        // Anchored at the bottom of the window, using rlImg only as the view that supplies the
        // window token.
        pickDlg.showAtLocation(rlImg, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Created on the main thread, so messages from the Timer thread and from onActivityResult run
     * here, where views may be changed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Hearts appear only for visitors with shield not "1"; the null check covers
                    // messages handled after onDestroy clears periscope.
                    if (!isSelf && !"1".equals(PrefsUtils.getString("shield"))) {
                        if (periscope != null) {
                            periscope.addHeart();
                        }
                    }
                    break;

                case 1:
                    break;
                case 2:
                    isFollow = "1";
                    int iNum = Integer.parseInt(userinfo.getFans()) + 1;
                    fansCount.setText(iNum + "");
                    addFocus.setText("已关注");
                    ToastUtils.show(PersonActivity.this, "关注成功！");
                    break;
                case 3:
                    isFollow = "0";
                    fansCount.setText(userinfo.getFans());
                    addFocus.setText("+ 关注");
                    ToastUtils.show(PersonActivity.this, "取消关注成功！");
                    break;
                // Messages 4 to 6 read path, nickName and newAge, so those fields must be set
                // before the message is sent, as onActivityResult does.
                case 4:
                    ImageLoader.getInstance().displayImage(path, imgPersonal);
                    break;
                case 5:
                    personName.setText(nickName);
                    break;
                case 6:
                    txtAge.setText(newAge);
                    break;
            }
        }
    };

    /**
     * 添加定制推送字段
     */
    private void appendPushConfig(IMMessage message) {
        // The push text and payload are filled only when the UIKit has a custom provider;
        // otherwise the message is left as it is.
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }

    private void sendHiMessage(String msg) {
        // The recipient is the same "bingo" plus userId account used for chat and calls.
        IMMessage textMessage = MessageBuilder.createTextMessage(
                "bingo" + userId, // 聊天对象的 ID，如果是单聊，为用户帐号，如果是群聊，为群组 ID
                SessionTypeEnum.P2P, // 聊天类型，单聊或群组
                msg);

        // The path depends on the sender's own "sex" preference. "1" and "2" go through
        // AppUtils2.checkChatLimit with types "1" and "2"; any other value uses type "3" when
        // "chatstatus" is "1", and otherwise sends directly and reports success.
        if (PrefsUtils.getString("sex").equals("1")) {
            AppUtils2.checkChatLimit("1", this, textMessage, "需认证或开通任意特权,才可免费畅聊");
        } else if (PrefsUtils.getString("sex").equals("2")) {
            AppUtils2.checkChatLimit("2", this, textMessage, "");
        } else {
            if ("1".equals(PrefsUtils.getString("chatstatus"))) {
                AppUtils2.checkChatLimit("3", this, textMessage, "");
            } else {
                sendMessage(textMessage);
                ToastUtils.showLong(this, "发送成功");
            }
        }
    }

    /**
     * Fetches the greeting phrases with an empty JSON body and adds each value of the returned
     * object to chatList; errors are ignored and the list stays empty.
     */
    private void getChatData() {
        ApiClient.getInstance().post(this, ApiUrls.CHAT_HI_LIST, new JSONObject(), new ApiCallback() {
            @Override
            protected void onError(String e) {

            }

            @Override
            protected void onCache(String cache) {

            }

            @Override
            protected void onSuccess(String response) {
                try {
                    // The raw response is cached once it parses, so later opens read it at
                    // initData instead of calling the network again.
                    JSONObject jsonObject = new JSONObject(response);
                    Iterator<String> temp = jsonObject.keys();
                    while (temp.hasNext()) {
                        String value = jsonObject.optString(temp.next());
                        chatList.add(value);
                    }
                    PrefsUtils.putString("key_chat_chat_hi", response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the loading dialog and shows the error layout; tapping the error layout opens a
     * single chat with the "bingo2" account rather than reloading.
     */
    public void showNetError() {
        LoadingDialog.dismiss(this);
        llNetError.setVisibility(View.VISIBLE);
        llNetError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(PersonActivity.this, "bingo2");
            }
        });
    }
}
