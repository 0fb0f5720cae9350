/*
 * Shows a user's profile page, either one's own or another user's, chosen by comparing the "id"
 * extra with the logged-in user id. onCreate binds the views, asks InfoPresenter for the profile
 * and starts a 500 ms timer that drives the heart animation through mHandler. When the profile
 * arrives, loadUserInfo stores it, and message 1 then builds the header, the tab pager with its
 * fragments and the tab underline, in that order. mHandler carries timer ticks, follow results,
 * edit results and underline resets as message codes, and applies them to views on its thread.
 * Other users' pages offer follow, chat, voice and video call, report, block and share actions
 * that post to the server or hand off to the chat SDK, while one's own page offers editing
 * instead.
 */
package com.quaviro.yeliao.ui.user.view.info;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.bean.response.UserResponse;
import com.quaviro.yeliao.database.Entity.Userinfo;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.ui.message.view.FansFoucusActivity;
import com.quaviro.yeliao.ui.user.BigImageActivity;
import com.quaviro.yeliao.ui.user.adater.SelfMainFragmentAdapter;
import com.quaviro.yeliao.ui.user.presenter.InfoPresenter;
import com.quaviro.yeliao.ui.user.view.person.PersonEnventFragment;
import com.quaviro.yeliao.ui.user.view.person.PhotoFragment;
import com.quaviro.yeliao.ui.user.view.person.SelfInfoFragment;
import com.quaviro.yeliao.wdiget.GifView;
import com.quaviro.yeliao.wdiget.HeartView.PeriscopeLayout;
import com.quaviro.yeliao.wdiget.MyScrollView;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.quaviro.yeliao.wdiget.viewpager.CustomViewPager;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.quaviro.yeliao.wdiget.popupwindow.BottomSelectPopupWindow;
import com.meihu.ApiUrls;
import com.meihu.DensityUtils;
import com.meihu.Logger;
import com.meihu.NavItemClickListener;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.demo.session.action.AVChatAction;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 个人信息页面
 */
public class PersonInfoActivity extends UI implements View.OnClickListener, IUserInfoView, MyScrollView.OnScrollListener, ModuleProxy {

    /**
     * Request code shared by two places: the nav_tv_edit click starts EditPersonalAct for a result
     * with it, and onActivityResult only reads results that carry it.
     */
    public static final int REQUEST_CODE_EDIT = 0x02;

    private RelativeLayout top_layout;
    private RelativeLayout info_head;
    private RelativeLayout ll_tab_title;
    private LinearLayout next_nav;
    private CustomViewPager mPageVp;
    private LinearLayout tab_personal;
    private LinearLayout voice_chat;
    private LinearLayout video_chat;
    private PeriscopeLayout periscope;
    private ImageView btn_more;
    private ImageView img_btn;
    private LinearLayout voice_video_chat;
    private TextView voice_video_text;


    private TextView nav_tv_title;
    private TextView nav_tv_edit;

    private TextView tvDongtai;
    private TextView tvPersonInfo;
    private TextView tvCamera;
    private ImageView mTabLineIv;
    private TextView event_1;
    private TextView info_1;
    private TextView photo_1;
    private ImageView line_1;

    private ImageView nav_left_img;
    private RelativeLayout rl_img;
    private RoundedImageView img_personal;
    private ImageView person_vip;
    private TextView person_name;
    private LinearLayout sex_layout;
    private ImageView sex_img;
    private TextView txt_age;
    private TextView txt_lv;
    private TextView attention_count;
    private TextView fans_count;
    private LinearLayout focus_layout;
    private LinearLayout fans_layout;
    private RelativeLayout goddess_layout;
    private ImageView goddess_icon;
    private TextView goddess;
    private ImageView gy_voice;
    private GifView gy_voice_on;
    private RelativeLayout add_focus_layout;
    private TextView add_focus;


    /**
     * Display width in pixels. It stays 0 until initTabLineWidth runs at the end of startInitView,
     * so any underline calculation made before that uses 0.
     */
    private int screenWidth;

    /**
     * Index of the last page reported by onPageSelected; onPageScrolled branches on it together
     * with position, and message 1006 uses it for the resting underline position.
     */
    private int currentIndex;
    /**
     * Underline width in pixels set by initTabLineWidth; onPageScrolled and message 1006 also use
     * it in the margin term (partition - leftStartMargin) / 3.
     */
    private int leftStartMargin;

    private Context mContext;

    private MyScrollView myScrollView;

    /**
     * Header height in pixels taken from info_head's layout params in onCreate, used as the scroll
     * threshold for showing next_nav.
     */
    private float mHead;

    /**
     * Fixed at 3 and used as the divisor in the underline formulas, even when the shielded layout
     * keeps a single page.
     */
    private int tabCount = 3;

    /**
     * Pages handed to SelfMainFragmentAdapter in initFragment, in tab order enventFragment,
     * infoFragment, photoFragment, or only infoFragment in the shielded layout.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private SelfMainFragmentAdapter mFragmentAdapter;

    /**
     * infoFragment is always created by initFragment; enventFragment and photoFragment stay null
     * in the shielded layout.
     */
    private SelfInfoFragment infoFragment;
    private PersonEnventFragment enventFragment;
    private PhotoFragment photoFragment;

    /**
     * Bottom action sheet built by showDialog; each of its options cancels it before acting.
     */
    private Dialog outDialog;

    private InfoPresenter presenter;
    private LoadingDialog loadDialog;
    /**
     * Player for the voice signature. loadMedia creates a new one for each play, and onPause, the
     * gy_voice_on click and loadMedia itself stop it, release it and set this field back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Chat module container for account "bingo" + userId with this activity as its ModuleProxy;
     * the call buttons hand it to AVChatAction.
     */
    private Container container;

    /**
     * Starts empty and becomes a full URL only when the profile has a voice signature; initView
     * shows the play icon only if it contains ".mp3".
     */
    private String soundPath = "";
    /**
     * Created on first use in pickDialogPop and reused on later calls.
     */
    BottomSelectPopupWindow pickDlg = null;

    /**
     * Header backgrounds for each sex; initView indexes them with random, which onCreate sets to
     * 0, 1 or 2 because Math.random() is below 1, so (int) (Math.random() * 3) never reaches 3.
     */
    private int[] man_drawable = new int[]{R.drawable.man_bg1, R.drawable.man_bg2, R.drawable.man_bg3};
    private int[] woman_drawable = new int[]{R.drawable.woman_bj1, R.drawable.woman_bj2, R.drawable.woman_bj3};
    private int random = 0;

    private String from;
    private String userId;
    /**
     * newAge, path and nickName hold the values returned by the edit screen until mHandler
     * messages 6, 4 and 5 apply them.
     */
    private String newAge;
    /**
     * Follow state behind add_focus. initView copies it from the profile, and messages 2 and 3 set
     * it to "1" and "0" after a follow or unfollow request succeeds.
     */
    private String isFollow;
    private String path;
    private String nickName;
    /**
     * Share image address; getShareImgUrl replaces it on success, and both share buttons read it
     * at click time, so a share made before the reply uses this initial value.
     */
    private String shareUrl = "http://app.share.example";
    /**
     * Profile record, null until the runnable posted by loadUserInfo assigns it; most click paths
     * read it without a null check, so they expect the profile to have loaded.
     */
    private Userinfo userinfo;
    /**
     * Drives the heart animation: created in onCreate, cancelled and set to null in onDestroy.
     */
    private Timer timer = null;
    /**
     * classid of the last report, 1 to 5, set by the list in pickDialogPop.
     */
    private int reportId;

    /**
     * Opens the page for the given account id, passed as extra "id", which onCreate reads as
     * userId and compares with the logged-in id.
     */
    public static void startPersonInfoAct(Context context, String accid){
        Intent intent = new Intent(context, PersonInfoActivity.class);
        intent.putExtra("id", accid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        PrefsUtils.getString("key_person_info","");
        mContext = this;
        // userId is null when the extra is missing, and the own-page test below then takes the
        // other-user branch.
        userId = getIntent().getStringExtra("id");
        // Built before any call button can be pressed; its account id "bingo" + userId is the same
        // id the img_btn click uses to open the P2P session.
        container = new Container(this, "bingo" + userId, SessionTypeEnum.P2P, this);
        // Requests the share image URL right away with category "pic", so shareUrl can be replaced
        // before the share sheet is opened.
        getShareImgUrl(userId, "pic");
        // The presenter gets this activity as its IUserInfoView, whose callbacks here include
        // loadUserInfo, showLoadDialog and dismissLoadDialog.
        presenter = new InfoPresenter(this);
        // The loading dialog can be cancelled by the user; its cancel listener only dismisses it,
        // and initFragment also dismisses it after 5 s through message 1005.
        loadDialog = new LoadingDialog(this, R.style.DialogNoTitleStyle);
        loadDialog.setMessage("加载中");
        loadDialog.setCancelable(true);
        loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });

        random = (int) (Math.random() * 3);

        // This activity takes the scroll callbacks: onScrollchanged drives the header fade and the
        // sticky tab row, and onOverScroll switches the icon colours at the top.
        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
        myScrollView.setOnScrollListener(this);

        //导航栏
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        info_head = (RelativeLayout) findViewById(R.id.info_head);
        // Read before layout, so this is the height declared in the layout params, not a measured
        // height.
        mHead = info_head.getLayoutParams().height;
        ll_tab_title = (RelativeLayout) findViewById(R.id.ll_tab_title);
        // Stays hidden until initFragment has filled the pager.
        ll_tab_title.setVisibility(View.GONE);
        next_nav = (LinearLayout) findViewById(R.id.next_nav);

        //动态，个人资料，相册
        mPageVp = (CustomViewPager) findViewById(R.id.id_page_vp);
        mPageVp.setFocusable(false);
        tab_personal = (LinearLayout) findViewById(R.id.tab_personal);
        voice_chat = (LinearLayout) findViewById(R.id.voice_chat);
        video_chat = (LinearLayout) findViewById(R.id.video_chat);
        voice_video_chat = (LinearLayout) findViewById(R.id.voice_video_chat);
        voice_video_text = (TextView) findViewById(R.id.voice_video_text);
        voice_chat.setOnClickListener(this);
        video_chat.setOnClickListener(this);
        voice_video_chat.setOnClickListener(this);
        img_btn = (ImageView) findViewById(R.id.img_btn);
        img_btn.setOnClickListener(this);
        periscope = (PeriscopeLayout) findViewById(R.id.periscope);
        // Visible by default; the branch below hides it again on one's own page.
        periscope.setVisibility(View.VISIBLE);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);
        nav_tv_title = (TextView) findViewById(R.id.nav_tv_title);
        nav_tv_edit = (TextView) findViewById(R.id.nav_tv_edit);
        nav_tv_edit.setOnClickListener(this);

        //动态，个人信息，相册
        tvDongtai = (TextView) findViewById(R.id.tv_tab_1);
        tvPersonInfo = (TextView) findViewById(R.id.tv_tab_2);
        tvCamera = (TextView) findViewById(R.id.tv_tab_3);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        event_1 = (TextView) findViewById(R.id.event_1);
        info_1 = (TextView) findViewById(R.id.info_1);
        photo_1 = (TextView) findViewById(R.id.photo_1);
        line_1 = (ImageView) findViewById(R.id.line_1);

        //个人信息
        nav_left_img = (ImageView) findViewById(R.id.nav_left_img);
        nav_left_img.setOnClickListener(this);
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        img_personal = (RoundedImageView) findViewById(R.id.img_personal);
        img_personal.setCornerRadius(DensityUtils.dp2px(86));
        img_personal.setScaleType(ImageView.ScaleType.CENTER_CROP);
        person_vip = (ImageView) findViewById(R.id.person_vip);
        person_name = (TextView) findViewById(R.id.person_name);
        sex_layout = (LinearLayout) findViewById(R.id.sex_layout);
        sex_img = (ImageView) findViewById(R.id.sex_img);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_lv = (TextView) findViewById(R.id.txt_lv);
        attention_count = (TextView) findViewById(R.id.attention_count);
        fans_count = (TextView) findViewById(R.id.fans_count);
        focus_layout = (LinearLayout) findViewById(R.id.focus_layout);
        fans_layout = (LinearLayout) findViewById(R.id.fans_layout);
        goddess_layout = (RelativeLayout) findViewById(R.id.goddess_layout);
        goddess_icon = (ImageView) findViewById(R.id.goddess_icon);
        goddess = (TextView) findViewById(R.id.goddess);
        gy_voice = (ImageView) findViewById(R.id.gy_voice);
        gy_voice_on = (GifView) findViewById(R.id.gy_voice_on);

        add_focus_layout = (RelativeLayout) findViewById(R.id.add_focus_layout);
        add_focus = (TextView) findViewById(R.id.add_focus);
        add_focus.setOnClickListener(this);

        //判断当前页面是否是个人页面
        Logger.getInstance().log("userId : " + userId + "   Configuration:" + UserManager.getInstance().getUserId() );
        // from is "1" when userId equals the logged-in user id and "2" otherwise. The fragments receive it as
        // "info_from", and initView and the heart animation depend on it.
        if(userId != null && UserManager.getInstance().getUserId().equals(userId)) {
            from = "1";
            voice_chat.setVisibility(View.GONE);
            video_chat.setVisibility(View.GONE);
            voice_video_chat.setVisibility(View.GONE);
            add_focus_layout.setVisibility(View.GONE);
            img_btn.setVisibility(View.GONE);
            periscope.setVisibility(View.GONE);
            nav_tv_edit.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
        } else {
            from = "2";
            img_btn.setVisibility(View.VISIBLE);
            periscope.setVisibility(View.VISIBLE);
            add_focus_layout.setVisibility(View.VISIBLE);
            nav_tv_edit.setVisibility(View.GONE);
            btn_more.setVisibility(View.VISIBLE);
        }
        // Every 500 ms, starting after 500 ms, task sends message 0 from the timer thread, and
        // mHandler adds a heart on its own thread, only on another user's page and outside the
        // shielded mode.
        timer = new Timer();
        timer.schedule(task, 500, 500);
        // Only requests the profile; the rest of the page is built after loadUserInfo delivers it.
        initData();

        // Built here because onStart, which runs after onCreate, connects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * ModuleProxy callback through which the container can send a message: it adds push content,
     * records the uuid, sends with false as the second argument and returns false.
     */
    @Override
    public boolean sendMessage(IMMessage imMessage) {
        appendPushConfig(imMessage);
        // The message uuid is stored in UserManager.lastMessageUuid before sending.
        UserManager.getInstance().lastMessageUuid = imMessage.getUuid();
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
        return false;
    }

    /**
     * When the UI kit has no custom push content provider, the message keeps its own push content
     * and payload.
     */
    private void appendPushConfig(IMMessage imMessage) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(imMessage);
            Map<String, Object> payload = customConfig.getPushPayload(imMessage);
            imMessage.setPushContent(content);
            imMessage.setPushPayload(payload);
        }
    }

    /**
     * The ModuleProxy callbacks below do nothing, and isLongClickEnabled reports false.
     */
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

    @Override
    public void onItemFooterClick(IMMessage iMessage) {

    }

    /**
     * On one's own page the avatar is reloaded from pref "login_icon" on every resume, so an
     * avatar changed elsewhere appears without reloading the profile.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowPersonalPage");

        if(img_personal != null && userId.equals(UserManager.getInstance().getUserId())) {
            String personUrl = UserManager.getInstance().getImageUrl(PrefsUtils.getString("login_icon"));
            ImageLoader.getInstance().displayImage(personUrl, img_personal);
        }
    }

    /**
     * Leaving the page stops and releases any voice playback and restores the play icon; the next
     * tap on gy_voice builds a new player through loadMedia.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowPersonalPage");
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            gy_voice.setVisibility(View.VISIBLE);
            gy_voice_on.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the presenter for the profile of userId with null as the second argument; loadUserInfo
     * is the view callback that takes a loaded profile and sends message 1.
     */
    private void initData() {
        presenter.getOtherPersonInfo(userId, null);
    }

    /**
     * Runs from message 1 once userinfo is set: the header first, then the pages and their
     * listeners, and last screenWidth and leftStartMargin for the underline.
     */
    private void startInitView() {
        initView();
        initFragment();
        initTabLineWidth();
    }

    private void initView() {
        // Nothing runs when userinfo is null, and the catch-all means an exception stops filling
        // the header at that point and leaves the remaining views as they are.
        try {
            if (userinfo != null){
                isFollow = userinfo.getIsfollow();
                // Only "0" counts as not followed; any other value, including null, shows the
                // followed label.
                if ("0".equals(isFollow)){
                    add_focus.setText("+ 关注");
                } else {
                    add_focus.setText("已关注");
                }
                nav_tv_title.setText(userinfo.getNickname());
                // The title starts fully transparent and fades in as the page scrolls, through
                // onScrollchanged.
                nav_tv_title.setTextColor(Color.argb((int)0, 0, 0, 0));
                tvDongtai.setText("动态");
                tvPersonInfo.setText("个人资料");
                tvCamera.setText("相册");
                String personUrl = UserManager.getInstance().getImageUrl(userinfo.getIcon());
                Logger.getInstance().log(userId + "  personUrl : " + personUrl);
                ImageLoader.getInstance().displayImage(personUrl, img_personal);
                img_personal.setOnClickListener(this);
                String isVip = userinfo.getIsvip();
                Logger.getInstance().log("Isvip ----------- : " + isVip);
                // VIP badge from getIsvip: "1" to "4" each select a drawable, and any other value
                // hides the badge.
                if ("1".equals(isVip)){
                    person_vip.setImageResource(R.drawable.img_silver_right);
                } else if ("2".equals(isVip)){
                    person_vip.setImageResource(R.drawable.img_gold_right);
                } else if ("3".equals(isVip)){
                    person_vip.setImageResource(R.drawable.img_diamond_right);
                } else if ("4".equals(isVip)){
                    person_vip.setImageResource(R.drawable.icon_mvp);
                } else {
                    person_vip.setVisibility(View.GONE);
                }
                person_name.setText(userinfo.getNickname());
                txt_age.setText(userinfo.getAge());
                // Sex "1" uses woman_drawable with pink styling and any other value uses
                // man_drawable with blue; the random index from onCreate is stored under
                // key_myself_women or key_myself_men.
                if ("1".equals(userinfo.getSex())){
                    PrefsUtils.putInt("key_myself_women", random);

                    info_head.setBackgroundResource(woman_drawable[random]);
                    rl_img.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img.setImageResource(R.drawable.img_women_age);
                    sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    PrefsUtils.putInt("key_myself_men", random);

                    info_head.setBackgroundResource(man_drawable[random]);
                    rl_img.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                    sex_img.setImageResource(R.drawable.img_men_age);
                    sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                // Level is shown as "LV." followed by the raw string, and the follow and fan
                // counts are shown as the raw strings from the profile.
                txt_lv.setText("LV." + userinfo.getLevel());
                attention_count.setText(userinfo.getFollow());
                fans_count.setText(userinfo.getFans());
                // The follow and fan counts open their lists only on one's own page; on other
                // pages these layouts get no listener.
                if (userId.equals(UserManager.getInstance().getUserId())){
                    focus_layout.setOnClickListener(this);
                    fans_layout.setOnClickListener(this);
                }
                // The goddess row is made visible and clickable for every profile first; the
                // branches below may hide it again, and onClick reacts only on one's own page.
                goddess_layout.setVisibility(View.VISIBLE);
                goddess_layout.setOnClickListener(this);
                // On one's own page with sex "1", a grade "1" to "5" shows its badge and label and
                // any other grade shows become_goddess with 成为女神; sex "2" hides the row. If
                // getGoddess is null, the row keeps its layout defaults unless sex is "2".
                if (userinfo.getUserid().equals(UserManager.getInstance().getUserId())){
                    if (userinfo.getGoddess() != null && userinfo.getSex().equals("1")){
                        if (userinfo.getGoddess().equals("1")){
                            goddess_icon.setImageResource(R.drawable.ordinary_goddess);
                            goddess.setText("普通女神");
                        } else if (userinfo.getGoddess().equals("2")){
                            goddess_icon.setImageResource(R.drawable.copper_goddess);
                            goddess.setText("铜牌女神");
                        } else if (userinfo.getGoddess().equals("3")){
                            goddess_icon.setImageResource(R.drawable.silver_goddess);
                            goddess.setText("银牌女神");
                        } else if (userinfo.getGoddess().equals("4")){
                            goddess_icon.setImageResource(R.drawable.gold_goddess);
                            goddess.setText("金牌女神");
                        } else if (userinfo.getGoddess().equals("5")){
                            goddess_icon.setImageResource(R.drawable.crown_goddess);
                            goddess.setText("皇冠女神");
                        } else {
                            goddess_icon.setImageResource(R.drawable.become_goddess);
                            goddess.setText("成为女神");
                        }
                    }
                    if (userinfo.getSex().equals("2")){
                        goddess_layout.setVisibility(View.GONE);
                    }
                } else {
                    // On another user's page, sex "2" hides the row, grades "1" to "5" show a
                    // badge, any other grade hides it, and a null grade leaves it visible and
                    // unchanged.
                    if (userinfo.getSex().equals("2")){
                        goddess_layout.setVisibility(View.GONE);
                    } else {
                        if (userinfo.getGoddess() != null){
                            if (userinfo.getGoddess().equals("1")){
                                goddess_icon.setImageResource(R.drawable.ordinary_goddess);
                                goddess.setText("普通女神");
                            } else if (userinfo.getGoddess().equals("2")){
                                goddess_icon.setImageResource(R.drawable.copper_goddess);
                                goddess.setText("铜牌女神");
                            } else if (userinfo.getGoddess().equals("3")){
                                goddess_icon.setImageResource(R.drawable.silver_goddess);
                                goddess.setText("银牌女神");
                            } else if (userinfo.getGoddess().equals("4")){
                                goddess_icon.setImageResource(R.drawable.gold_goddess);
                                goddess.setText("金牌女神");
                            } else if (userinfo.getGoddess().equals("5")){
                                goddess_icon.setImageResource(R.drawable.crown_goddess);
                                goddess.setText("皇冠女神");
                            } else {
                                goddess_layout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                // A non-empty voice signature becomes a full URL through getImageUrl; otherwise
                // soundPath keeps its empty default.
                if (userinfo.getVoicesign() != null && !"".equals(userinfo.getVoicesign())) {
                    soundPath = UserManager.getInstance().getImageUrl(userinfo.getVoicesign());
                }
                // Only a URL containing ".mp3" shows the play icon; the GIF view gy_voice_on stays
                // hidden until loadMedia swaps the two.
                if (!soundPath.contains(".mp3")) {
                    gy_voice.setVisibility(View.GONE);
                    gy_voice_on.setVisibility(View.GONE);
                } else {
                    gy_voice.setVisibility(View.VISIBLE);
                    gy_voice_on.setMovieResource(R.drawable.play_h);
                    gy_voice_on.setVisibility(View.GONE);
                }
                gy_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap restarts playback from the beginning with a new player.
                        loadMedia(soundPath);
                    }
                });

                gy_voice_on.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops and releases the player on the handler thread and swaps the icons
                        // back; a tap with no player does nothing.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaPlayer != null) {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.pause();
                                    }
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    gy_voice.setVisibility(View.VISIBLE);
                                    gy_voice_on.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });

                // The three tab labels and their copies event_1, info_1 and photo_1 switch pages
                // and send the fragment handlers the same codes that onPageSelected sends for that
                // page, so on a real page change each code arrives twice.
                tvDongtai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPageVp.setCurrentItem(0);
                        enventFragment.mHandler.sendEmptyMessageDelayed(1, 200);
                        infoFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                    }
                });
                tvPersonInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPageVp.setCurrentItem(1);
                        if (enventFragment != null) {
                            enventFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        }
                        if (infoFragment != null) {
                            infoFragment.mHandler.sendEmptyMessageDelayed(3, 200);
                        }
                    }
                });
                tvCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Queued before the page switch, so message 1006 sets the underline to the
                        // resting spot for currentIndex only after this click handler returns.
                        mHandler.sendEmptyMessage(1006);
                        mPageVp.setCurrentItem(2);
                        enventFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        infoFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                    }
                });

                event_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPageVp.setCurrentItem(0);
                        enventFragment.mHandler.sendEmptyMessageDelayed(1, 200);
                        infoFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                    }
                });
                info_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPageVp.setCurrentItem(1);
                        if (enventFragment != null) {
                            enventFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        }
                        if (infoFragment != null) {
                            infoFragment.mHandler.sendEmptyMessageDelayed(3, 200);
                        }
                    }
                });
                photo_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mHandler.sendEmptyMessage(1006);
                        mPageVp.setCurrentItem(2);
                        enventFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        infoFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                    }
                });

                Logger.getInstance().log("usetinfo : " + userinfo.toString());
                // Call buttons for another user from getVostatus and getVistatus: both "0" shows
                // separate voice and video buttons, both "1" shows none, and any other mix shows
                // the combined button. Its label says voice when the voice status is "0", else
                // video when the video status is "0", and otherwise keeps the layout text.
                if ("2".equals(from)){ //非本人
                    if ("0".equals(userinfo.getVostatus()) && "0".equals(userinfo.getVistatus())){
                        voice_chat.setVisibility(View.VISIBLE);
                        video_chat.setVisibility(View.VISIBLE);
                        voice_video_chat.setVisibility(View.GONE);
                    }else if("1".equals(userinfo.getVostatus()) && "1".equals(userinfo.getVistatus())){
                        voice_chat.setVisibility(View.GONE);
                        video_chat.setVisibility(View.GONE);
                        voice_video_chat.setVisibility(View.GONE);
                    }else {
                        voice_video_chat.setVisibility(View.VISIBLE);
                        voice_chat.setVisibility(View.GONE);
                        video_chat.setVisibility(View.GONE);
                        if ("0".equals(userinfo.getVostatus())) {
                            voice_video_text.setText("语音聊天");
                        } else if ("0".equals(userinfo.getVistatus())) {
                            voice_video_text.setText("视频聊天");
                        }
                    }

                }

            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Message 1005 dismisses the loading dialog 5 s after the pages are set up, unless the
     * activity is finishing by then.
     */
    private void initFragment(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()){
                    mHandler.sendEmptyMessage(1005);
                }
            }
        }, 5 * 1000);
        //个人资料
        infoFragment = new SelfInfoFragment();
        // Each page gets its own arguments Bundle with from under info_from and userId under
        // info_userId.
        Bundle bundle = new Bundle();
        bundle.putString("info_from", from);
        bundle.putString("info_userId", userId);
        infoFragment.setArguments(bundle);

        // When BApplication.channelCode is 2005 or 2000 and the shield flag is "1", only the info fragment is added and
        // the extra tabs and underline are hidden. The same test guards next_nav, the fans and
        // focus screens, and the heart animation.
        if ((BApplication.channelCode == 2005 || BApplication.channelCode == 2000) && "1".equals(PrefsUtils.getString("shield"))){ //屏蔽
            next_nav.setVisibility(View.GONE);
            mFragmentList.add(infoFragment);

            tvDongtai.setVisibility(View.GONE);
            tvCamera.setVisibility(View.GONE);
            mTabLineIv.setVisibility(View.GONE);
        } else {
            //动态
            enventFragment = new PersonEnventFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("info_from", from);
            bundle2.putString("info_userId", userId);
            Logger.getInstance().log("PersoInfoAct  userId : " + userId);
            enventFragment.setArguments(bundle2);
            //相册
            photoFragment = new PhotoFragment();
            Bundle bundle3 = new Bundle();
            bundle3.putString("info_from", from);
            bundle3.putString("info_userId", userId);
            photoFragment.setArguments(bundle3);
            mFragmentList.add(enventFragment);
            mFragmentList.add(infoFragment);
            mFragmentList.add(photoFragment);
        }
        // The tab row stays hidden from onCreate until the pages exist.
        ll_tab_title.setVisibility(View.VISIBLE);

        // The list order fixes page indexes 0, 1 and 2, which the tab click handlers and
        // onPageSelected both assume.
        mFragmentAdapter = new SelfMainFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.getInstance().log("currentIndex : " + currentIndex + "   state: " + state );
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Both underlines, mTabLineIv and line_1, get the same margin in every branch
                // below.
                LinearLayout.LayoutParams mTabLineLp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                LinearLayout.LayoutParams line1Lp = (LinearLayout.LayoutParams) line_1.getLayoutParams();
                Logger.getInstance().log("currentIndex : " + currentIndex + "   position: " + position + "  offset1:"+positionOffset);
                // Worked example with screenWidth 1080, DensityUtils.dp2px(6) = 18, DensityUtils.dp2px(
                // 8) = 24 and leftStartMargin 257: partition = (1080 - 36) / 3 = 348, and (348 -
                // 257) / 3 = 30 in integer division.
                int partition = (int) ((screenWidth*1.0 - DensityUtils.dp2px(6) *2)/tabCount);
                // Forward-drag margin. With the numbers in the example above, currentIndex 0 and
                // positionOffset 0.5, it is 0.5 * 360 + 0 + 24 + 30 = 234 px; it is 54 at offset 0
                // and 414 at offset 1.
                int leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3) + DensityUtils.dp2px(8) + (partition-leftStartMargin)/3);
                // Backward-drag margin. With currentIndex 1 and positionOffset 0.5, it is -180 +
                // 360 + 30 - 8 = 202 px; at offset 1 it reaches 382, which is the value message
                // 1006 gives for index 1.
                int leftMargin1 = (int) (- (1 - positionOffset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3) + (partition-leftStartMargin)/3 - DensityUtils.dp2px(8)/3);
                // Other combinations of currentIndex and position leave both margins as they were.
                if (currentIndex == 0 && position == 0) {   //0->1
                    mTabLineLp.leftMargin = leftMargin;
                    line1Lp.leftMargin = leftMargin;
                } else if (currentIndex == 1 && position == 0) {    //1->0
                    mTabLineLp.leftMargin = leftMargin1;
                    line1Lp.leftMargin = leftMargin1;
                } else if (currentIndex == 1 && position == 1) {  //1->2
                    mTabLineLp.leftMargin = leftMargin;
                    line1Lp.leftMargin = leftMargin;
                } else if (currentIndex == 2 && position == 1) { //2->1
                    mTabLineLp.leftMargin = leftMargin1;
                    line1Lp.leftMargin = leftMargin1;
                }
                mTabLineIv.setLayoutParams(mTabLineLp);
                line_1.setLayoutParams(line1Lp);
            }

            @Override
            public void onPageSelected(int position) {
                //重置颜色
                Logger.getInstance().log("onPageSelected  position: " + position );
                // Page 0 sends 1 to the dynamic fragment and 2 to the info fragment, page 1 sends
                // 2 and 3, and page 2 sends 2 to both; the selected label and its copy take
                // R.color.gg_titile and the rest #6c6c6c.
                switch (position) {
                    case 0:
                        enventFragment.mHandler.sendEmptyMessageDelayed(1, 200);
                        infoFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        tvDongtai.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvPersonInfo.setTextColor(Color.parseColor("#6c6c6c"));
                        tvCamera.setTextColor(Color.parseColor("#6c6c6c"));
                        event_1.setTextColor(getResources().getColor(R.color.gg_titile));
                        info_1.setTextColor(Color.parseColor("#6c6c6c"));
                        photo_1.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                    case 1:
                        enventFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        infoFragment.mHandler.sendEmptyMessageDelayed(3, 200);
                        tvDongtai.setTextColor(Color.parseColor("#6c6c6c"));
                        tvPersonInfo.setTextColor(getResources().getColor(R.color.gg_titile));
                        tvCamera.setTextColor(Color.parseColor("#6c6c6c"));
                        event_1.setTextColor(Color.parseColor("#6c6c6c"));
                        info_1.setTextColor(getResources().getColor(R.color.gg_titile));
                        photo_1.setTextColor(Color.parseColor("#6c6c6c"));
                        break;
                    case 2:
                        enventFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        infoFragment.mHandler.sendEmptyMessageDelayed(2, 300);
                        tvDongtai.setTextColor(Color.parseColor("#6c6c6c"));
                        tvPersonInfo.setTextColor(Color.parseColor("#6c6c6c"));
                        tvCamera.setTextColor(getResources().getColor(R.color.gg_titile));
                        event_1.setTextColor(Color.parseColor("#6c6c6c"));
                        info_1.setTextColor(Color.parseColor("#6c6c6c"));
                        photo_1.setTextColor(getResources().getColor(R.color.gg_titile));
                        break;
                    default:
                        break;
                }
                // Updated after the labels, so onPageScrolled and message 1006 see the newly
                // selected page from here on.
                currentIndex = position;
            }
        });
        // Opens on the info page; in the shielded layout the single page makes ViewPager clamp
        // this to 0.
        mPageVp.setCurrentItem(1);
        // The dynamic fragment gets code 2 after 1000 ms, the same code it receives whenever
        // another tab is selected.
        if (enventFragment != null) {
            enventFragment.mHandler.sendEmptyMessageDelayed(2,1000);
        }

        Logger.getInstance().log("564  mPageVp.getCurrentItem() : " + mPageVp.getCurrentItem() + "  from : " + from);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().log(" requestCode : " + requestCode);
        Logger.getInstance().log(" resultCode : " + resultCode);
        // Any result for REQUEST_CODE_EDIT that carries data is applied, whatever the resultCode;
        // results for other request codes are ignored.
        if (requestCode == REQUEST_CODE_EDIT && data != null) {
            path = data.getStringExtra("img_header");
            // Each returned field updates its own view only when it is not empty, so a partial
            // result still applies the fields it has.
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
    /**
     * Cancelling the timer stops new message-0 ticks. Messages already queued in mHandler can
     * still arrive, which is why the 1005 runnable checks isFinishing. The periscope is cleared
     * only while isActivated() is true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clearMemoryCache();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (periscope != null && periscope.isActivated()) {
            periscope.removeAllViews();
            periscope.clearAnimation();
            periscope = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_personal:
                // The avatar's position on screen and its size are passed on to BigImageActivity
                // through onOnclickGift.
                int location[] = new int[2];
                img_personal.getLocationOnScreen(location);
                int width = img_personal.getWidth();
                int height = img_personal.getHeight();
                // One's own avatar is read from pref "login_icon" and other users' from the loaded
                // record. Both go through getImageUrl before display.
                if (userinfo.getUserid().equals(UserManager.getInstance().getUserId())){
                    String personUrl = PrefsUtils.getString("login_icon");
                    onOnclickGift(UserManager.getInstance().getImageUrl(personUrl), location[0], location[1], width, height);
                }else {
                    onOnclickGift(UserManager.getInstance().getImageUrl(userinfo.getIcon()), location[0], location[1], width, height);
                }
                break;
            case R.id.nav_left_img:
                back();
                break;
            case R.id.voice_chat:
                // Before a call, the locally stored user for userId is saved by saveChatUser
                // when one exists.
                final Map<String, String> map = new HashMap<>();
                map.put("accid", "bingo" + userId);
                // The local database may have no record for userId; then nothing is saved and the
                // call still starts.
                Userinfo user = DatabaseManager.getInstance().getUserinfo(userId);
                if (user != null){
                    UserManager.getInstance().saveChatUser(userId, user.getVostatus(), user.getVorates(), user.getVistatus(), user.getVirates(), user.getSex(), user.getMoney());
                }
                AVChatAction action = new AVChatAction(AVChatType.AUDIO);
                action.setIndex(0);
                action.setContainer(container);
                action.onClick();
                break;
            case R.id.video_chat:
                final Map<String, String> maps = new HashMap<>();
                maps.put("accid", "bingo" + userId);
                Userinfo user2 = DatabaseManager.getInstance().getUserinfo(userId);
                if (user2 != null){
                    UserManager.getInstance().saveChatUser(userId, user2.getVostatus(), user2.getVorates(), user2.getVistatus(), user2.getVirates(), user2.getSex(), user2.getMoney());
                }
                AVChatAction action2 = new AVChatAction(AVChatType.VIDEO);
                action2.setIndex(0);
                action2.setContainer(container);
                action2.onClick();
                break;

            case R.id.voice_video_chat:
                // Saves the same call data as the other call buttons, then starts an audio call if
                // getVostatus is "0", else a video call if getVistatus is "0"; with neither, the
                // tap does nothing. The statuses come from the loaded profile, the saved values
                // from the local record.
                Userinfo usr = DatabaseManager.getInstance().getUserinfo(userId);
                if (usr != null){
                    UserManager.getInstance().saveChatUser(userId, usr.getVostatus(), usr.getVorates(), usr.getVistatus(), usr.getVirates(), usr.getSex(), usr.getMoney());
                }
                if ("0".equals(userinfo.getVostatus())){
                    AVChatAction audioAction = new AVChatAction(AVChatType.AUDIO);
                    audioAction.setIndex(0);
                    audioAction.setContainer(container);
                    audioAction.onClick();
                } else if ("0".equals(userinfo.getVistatus())){
                    AVChatAction videoAction = new AVChatAction(AVChatType.VIDEO);
                    videoAction.setIndex(0);
                    videoAction.setContainer(container);
                    videoAction.onClick();
                }
                break;
            case R.id.goddess_layout:
                // Reacts only on one's own page: a grade other than null or "0" opens
                // GoddessGradeActivity; otherwise pref Goddesstatus "1" opens
                // GoddessApplyActivity, any other non-null value opens GoddessTurnActivity, and
                // null does nothing.
                if (userinfo.getUserid().equals(UserManager.getInstance().getUserId())){
                    if (userinfo.getGoddess() != null && !"0".equals(userinfo.getGoddess())){
                        GoddessGradeActivity.start(this);
                    } else { //未成为女神
                        String loginData = PrefsUtils.getString("Goddesstatus");
                        if (loginData != null){
                            if ("1".equals(loginData)){
                                GoddessApplyActivity.start(this);
                            } else {
                                GoddessTurnActivity.start(this);
                            }
                        }
                    }
                }

                break;
            case R.id.focus_layout:
                // In shielded mode the tap is dropped; otherwise focus_layout passes 0 and
                // fans_layout passes 1 to FansFoucusActivity.
                if ((BApplication.channelCode == 2005 || BApplication.channelCode == 2000) && "1".equals(PrefsUtils.getString("shield"))){ //屏蔽
                    return;
                }
                FansFoucusActivity.startFansFoucusActivity(PersonInfoActivity.this, 0);
                break;
            case R.id.fans_layout:
                if ((BApplication.channelCode == 2005 || BApplication.channelCode == 2000) && "1".equals(PrefsUtils.getString("shield"))){ //屏蔽
                    return;
                }
                FansFoucusActivity.startFansFoucusActivity(PersonInfoActivity.this, 1);
                break;
            case R.id.add_focus: //"+ 关注"  "已关注"
                // Chooses by isFollow as last set by initView or by messages 2 and 3: "0" sends a
                // follow request, and any other value, including null before the profile loads,
                // sends an unfollow request.
                if ("0".equals(isFollow)){
                    onTakeCare(userId);
                } else {
                    cancleTakeCare(userId);
                }
                break;
            case R.id.btn_more:
                showDialog();
                break;
            case R.id.nav_tv_edit:
                // Starts the editor for a result; onActivityResult applies the avatar, nickname
                // and age it returns.
                Intent personInfo = new Intent(PersonInfoActivity.this, EditPersonalAct.class);
                startActivityForResult(personInfo, REQUEST_CODE_EDIT);
                break;
            case R.id.img_btn:
                // Opens the P2P chat only after the profile has loaded, saving the profile's call
                // statuses, rates, sex and money first.
                if (userinfo != null){
                    UserManager.getInstance().saveChatUser(userId, userinfo.getVostatus(), userinfo.getVorates(), userinfo.getVistatus(), userinfo.getVirates(), userinfo.getSex(), userinfo.getMoney());
                    SessionHelper.startP2PSession(this, "bingo" + userId);
                }
                break;
        }
    }

    /**
     * Passes the image URL and the source view's screen x, y, width and height to BigImageActivity
     * as extras, and overridePendingTransition(0, 0) turns off the default window transition.
     */
    public void onOnclickGift(String giftUrl, int location1, int location2, int width, int height) {
        Logger.getInstance().log("  url：" + giftUrl + " location1:" + location1 + " location2:" + location2 + " width:" + width + " height:" + height);
        Intent intent = new Intent(this, BigImageActivity.class);
        intent.putExtra("giftUrl", giftUrl);
        intent.putExtra("locationX", location1);
        intent.putExtra("locationY", location2);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private void initTabLineWidth() {
        final DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams mTabLineLp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        //计算TabLine宽度,需要控制tab宽度
        leftStartMargin = (int) ((screenWidth*1.0 - DensityUtils.dp2px(30)*2)/(tabCount*1.5-1));
        // Worked width: with screenWidth 1080 and DensityUtils.dp2px(30) = 90, (1080 - 180) / (3 *
        // 1.5 - 1) = 900 / 3.5, which truncates to 257.
        mTabLineLp.width = leftStartMargin;
        mTabLineIv.setLayoutParams(mTabLineLp);
        // After this call line_1 holds the same params object as mTabLineIv, so the
        // getLayoutParams below returns that object, and later margin changes reach both views
        // through it.
        line_1.setLayoutParams(mTabLineLp);

        LinearLayout.LayoutParams mTabLineLp1 = (LinearLayout.LayoutParams) line_1.getLayoutParams();
        mTabLineLp1.width = leftStartMargin;
        line_1.setLayoutParams(mTabLineLp1);
    }

    /**
     * Sets all six tab labels to #6c6c6c and logs the current page and from.
     */
    private void resetTextView(int position, int tabCount) {
        tvDongtai.setTextColor(Color.parseColor("#6c6c6c"));
        tvPersonInfo.setTextColor(Color.parseColor("#6c6c6c"));
        tvCamera.setTextColor(Color.parseColor("#6c6c6c"));
        event_1.setTextColor(Color.parseColor("#6c6c6c"));
        info_1.setTextColor(Color.parseColor("#6c6c6c"));
        photo_1.setTextColor(Color.parseColor("#6c6c6c"));
        Logger.getInstance().log("695  mPageVp.getCurrentItem() : " + mPageVp.getCurrentItem() + "  from : " + from);
    }

    @Override
    public void onScrollchanged(int y, int oldy) {
        // Both scroll directions apply the same rule, and an event where y equals oldy changes
        // nothing.
        if (y > oldy) {
            // The sticky tab row appears once the scroll passes the header height minus
            // DensityUtils.dp2px(50). mHead is read from layout params, so info_head needs a fixed
            // height: MATCH_PARENT and WRAP_CONTENT would give negative values here.
            if (y >= mHead - DensityUtils.dp2px(50)) {
                if ((BApplication.channelCode == 2005 || BApplication.channelCode == 2000) && "1".equals(PrefsUtils.getString("shield"))){ //屏蔽
                    next_nav.setVisibility(View.GONE);
                } else {
                    next_nav.setVisibility(View.VISIBLE);
                }

            } else {
                next_nav.setVisibility(View.GONE);
            }

            // Header fade: alpha = clamp(y / 700, 0, 1) * 255, so y 350 gives 0.5 and alpha 127
            // for the white bar and the title text, and any y from 700 on is fully opaque.
            float value = (float) (y * 1.0 / 700);
            if (value > 1) {
                value = 1;
            }

            if (value <= 0) {
                value = 0;
            }

            int aI = (int) (value * 255);
            top_layout.setBackgroundColor(Color.argb(aI, 255, 255, 255));
            nav_tv_title.setTextColor(Color.argb(aI, 0, 0, 0));
        } else if (y < oldy) {

            if (y >= mHead - DensityUtils.dp2px(50)) {
                if ((BApplication.channelCode == 2005 || BApplication.channelCode == 2000) && "1".equals(PrefsUtils.getString("shield"))){ //屏蔽
                    next_nav.setVisibility(View.GONE);
                } else {
                    next_nav.setVisibility(View.VISIBLE);
                }
            } else {
                next_nav.setVisibility(View.GONE);
            }
            float value = (float) (y * 1.0 / 700);
            if (value > 1) {
                value = 1;
            }

            if (value <= 0) {
                value = 0;
            }

            int aI = (int) (value * 255);
            top_layout.setBackgroundColor(Color.argb(aI, 255, 255, 255));
            nav_tv_title.setTextColor(Color.argb(aI, 0, 0, 0));
        }
    }

    /**
     * At the very top (y 0) the edit text is white and the back icon is userinfo_back_icon; any
     * other position switches to black text and back_btn.
     */
    @Override
    public void onOverScroll(int y) {
        if (y == 0) {
            nav_tv_edit.setTextColor(Color.WHITE);
            nav_left_img.setImageResource(R.drawable.userinfo_back_icon);
        } else {
            nav_tv_edit.setTextColor(Color.BLACK);
            nav_left_img.setImageResource(R.drawable.back_btn);
        }
    }

    public void onTouchUp() {

    }

    public void onTouchDown() {

    }

    @Override
    public void showError(String err) {

    }

    /**
     * View callback for the loaded profile: hides the loading dialog, then on the handler thread
     * stores userinfo and sends message 1, so startInitView runs only after the assignment.
     */
    @Override
    public void loadUserInfo(final UserResponse loginInfo) {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                PersonInfoActivity.this.userinfo = loginInfo.getUserinfo();
                Logger.getInstance().log("userinfo:" + userinfo.toString());
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void showLoadDialog() {
        loadDialog.show();
    }

    @Override
    public void dismissLoadDialog() {
        loadDialog.dismiss();
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void checkNewVersions() {
    }

    /**
     * Builds a new player for each play: an existing player is stopped and released first, then
     * the URL is prepared asynchronously and started once prepared. On completion the player stops
     * and is released and the icons flip back. An exception, for example from setDataSource, is
     * printed and leaves the icons as they were.
     */
    public void loadMedia(String mp3Url) {
        try {
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mediaPlayer.stop();
                    }
                } catch (IllegalStateException e) {
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mp3Url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.pause();
                        }
                        mp.stop();
                        mp.release();
                        gy_voice.setVisibility(View.VISIBLE);
                        gy_voice_on.setVisibility(View.GONE);
                    }
                }
            });
            // The GIF icon appears as soon as preparation starts, before any sound plays.
            gy_voice_on.setVisibility(View.VISIBLE);
            gy_voice.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts followedid to ApiUrls.FOLLOW. On success it raises the follow count and sends message
     * 2; a server error toasts the server text, and a network or JSON failure toasts the fixed
     * failure text.
     */
    private void onTakeCare(String userId){
        final Context context = this;
        try {
            JSONObject param = new JSONObject();
            param.put("followedid", userId);
            Logger.getInstance().log("关注 :" + param.toString());
            ApiClient.getInstance().post(this, ApiUrls.FOLLOW, param, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    // Raises the locally kept count under "follow_count" by one. cancleTakeCare lowers it by
                    // one.
                    int subCount = PrefsUtils.getInt("follow_count", 0);
                    PrefsUtils.putInt("follow_count", (subCount + 1));
                    // The button text and fan count are updated by message 2 on the handler
                    // thread, not inside the network callback.
                    mHandler.sendEmptyMessage(2);
                    ToastUtils.show(context, "关注成功！");
                }

                @Override
                protected void onError(String errorMsg) {
                    Logger.getInstance().log("关注 errorMsg:" + errorMsg);
                    ToastUtils.show(context, errorMsg);
                }

                @Override
                public void onNetError() {
                    ToastUtils.show(context, "关注失败！");
                }

                @Override
                protected void onCache(String body) {
                }
            });

        } catch (Exception e) {
            ToastUtils.show(mContext, "关注失败！");
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of onTakeCare for ApiUrls.CANCEL_FOLLOW: success sends message 3 and lowers
     * follow_count by one, so a stored 0 becomes -1.
     */
    private void cancleTakeCare(String userId){
        try {
            JSONObject param = new JSONObject();
            param.put("followedid", userId);
            Logger.getInstance().log("取消关注 :" + param.toString());
            ApiClient.getInstance().post(this, ApiUrls.CANCEL_FOLLOW, param, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    final Context context = PersonInfoActivity.this;
                    int subCount =  PrefsUtils.getInt("follow_count",0) - 1;
                    mHandler.sendEmptyMessage(3);
                    ToastUtils.show(context, "取消关注成功！");
                    PrefsUtils.putInt("follow_count", subCount);
                }

                @Override
                protected void onError(String errorMsg) {
                    Logger.getInstance().log("取消关注 errorMsg:" + errorMsg);
                    ToastUtils.show(mContext, errorMsg);
                }

                @Override
                public void onNetError() {
                    final Context context = PersonInfoActivity.this;
                    ToastUtils.show(context, "取消关注失败！");
                }

                @Override
                protected void onCache(String body) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler created with the activity on the main thread, so timer ticks and network callbacks
     * reach the views through it on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Holds the last fan count computed by messages 2 and 3.
        private int fans;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Heart tick from the timer: adds a heart only on another user's page and outside
                // shielded mode.
                case 0: //刷新飘心动画
                    if ("2".equals(from)) {
                        if ((BApplication.channelCode == 2005 || BApplication.channelCode == 2000) && "1".equals(PrefsUtils.getString("shield"))){ //屏蔽
                            break;
                        } else {
                            periscope.addHeart();
                        }
                    }
                    break;
                // Profile loaded: builds the page.
                case 1: //开始
                    startInitView();
                    break;
                case 2://已关注
                    isFollow = "1";
                    // getFans() must be a decimal integer string. When the page opened unfollowed,
                    // the shown count is the loaded value plus one, so repeated follows never add
                    // up; for example, "12" shows 13. Otherwise the loaded count already included
                    // the viewer.
                    if ("0".equals(userinfo.getIsfollow())) {
                        fans = Integer.parseInt(userinfo.getFans()) + 1;
                        fans_count.setText("" + fans);
                    } else {
                        fans_count.setText(userinfo.getFans());
                    }
                    add_focus.setText("已关注");
                    break;
                case 3://取消关注
                    isFollow = "0";
                    // Restores the loaded text when the page opened unfollowed, so following and
                    // then unfollowing shows the original count again. Otherwise the loaded count
                    // included the viewer, so one is subtracted.
                    if ("0".equals(userinfo.getIsfollow())) {
                        fans_count.setText(userinfo.getFans());
                    } else {
                        fans = Integer.parseInt(userinfo.getFans()) - 1;
                        fans_count.setText("" + fans);
                    }
                    add_focus.setText("+ 关注");
                    break;
                case 4: //头像
                    // Shows the path returned by the editor as it is, without passing it through
                    // getImageUrl.
                    ImageLoader.getInstance().displayImage(path, img_personal);
                    break;
                case 5: //昵称
                    person_name.setText(nickName);
                    nav_tv_title.setText(nickName);
                    break;
                case 6: //年龄
                    txt_age.setText(newAge);
                    break;
                // Also reached through the 5 s delay set in initFragment.
                case 1005://加载对话框消除
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    break;
                case 1006://tab动画
                    // Returns early if either underline view is missing.
                    if (mTabLineIv == null  || line_1 == null){
                        return;
                    }
                    LinearLayout.LayoutParams mTabLineLp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                    LinearLayout.LayoutParams line1Lp = (LinearLayout.LayoutParams) line_1.getLayoutParams();
                    int leftMargin = 0;
                    int partition = (int) ((screenWidth*1.0 - DensityUtils.dp2px(6) *2)/tabCount);
                    float offset = 0;
                   // With offset fixed at 0 this is the resting margin: currentIndex *
                   // (screenWidth / 3) + (partition - leftStartMargin) / 3 - DensityUtils.dp2px(8) /
                   // 3. With the numbers above and currentIndex 2, that is 720 + 30 - 8 = 742 px.
                   leftMargin  = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3) + (partition-leftStartMargin)/3 - DensityUtils.dp2px(8)/3);
                    mTabLineLp.leftMargin = leftMargin;
                    line1Lp.leftMargin = leftMargin;
                    mTabLineIv.setLayoutParams(mTabLineLp);
                    line_1.setLayoutParams(line1Lp);
                    break;

            }
        }
    };

    /**
     * Runs on the Timer's own thread, so it only sends message 0 and leaves all view work to
     * mHandler.
     */
    TimerTask task = new TimerTask(){
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };


    /**
     * App indexing client built in onCreate, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;

    /**
     * Posts touserid to ApiUrls.PULL_BLACK with no confirmation step and only toasts the outcome;
     * the page stays as it is.
     */
    private void pullIntoBlack(String userId){
        try {
            JSONObject param = new JSONObject();
            param.put("touserid", userId);
            ApiClient.getInstance().post(this, ApiUrls.PULL_BLACK, param, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    final Context context = PersonInfoActivity.this;
                    ToastUtils.show(context, "拉黑成功！");
                }

                @Override
                protected void onError(String errorMsg) {
                    ToastUtils.show(mContext, errorMsg);
                }

                @Override
                public void onNetError() {
                    final Context context = PersonInfoActivity.this;
                    ToastUtils.show(context, "拉黑失败！");
                }

                @Override
                protected void onCache(String body) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts touserid and the reason classid, a string from "1" to "5" chosen in pickDialogPop, to
     * ApiUrls.REPORT and toasts the outcome.
     */
    private void reportPeople(String userId, String id){
        try {
            JSONObject param = new JSONObject();
            param.put("touserid", userId);
            param.put("classid", id);
            ApiClient.getInstance().post(this, ApiUrls.REPORT, param, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    final Context context = PersonInfoActivity.this;
                    ToastUtils.show(context, "举报成功！");
                }

                @Override
                protected void onError(String errorMsg) {
                    ToastUtils.show(mContext, errorMsg);
                }

                @Override
                public void onNetError() {
                    final Context context = PersonInfoActivity.this;
                    ToastUtils.show(context, "举报失败！");
                }

                @Override
                protected void onCache(String body) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new bottom sheet from dialog_do_choose on each call, and does nothing while
     * finishing; report opens the reason picker, block posts at once, and share opens
     * showShareDialog.
     */
    public void showDialog() {
        if (!PersonInfoActivity.this.isFinishing()) {
            outDialog = new Dialog(PersonInfoActivity.this, R.style.dialog);

            View inflater = LayoutInflater.from(PersonInfoActivity.this).inflate(R.layout.dialog_do_choose, null);
            outDialog.setContentView(inflater);

            RelativeLayout rl_report = (RelativeLayout) inflater.findViewById(R.id.rl_report);
            rl_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outDialog.cancel();

                    pickDialogPop();
                }
            });
            RelativeLayout rl_black = (RelativeLayout) inflater.findViewById(R.id.rl_black);
            rl_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outDialog.cancel();

                    pullIntoBlack(userId);
                }
            });

            RelativeLayout rl_share = (RelativeLayout) inflater.findViewById(R.id.rl_share);
            rl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outDialog.cancel();

                    showShareDialog();

                }
            });
            outDialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is  canceled when touched outside the window's bounds. If setting to true, the dialog is set to be cancelable if not already set.

            outDialog.setCancelable(true); // Sets whether this dialog is cancelable with the BACK key.
            // Full width and content height, placed at the bottom with R.style.mystyle window
            // animations.
            WindowManager.LayoutParams layoutParams = outDialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // FILL_PARENT = match_parent , FILL_PARENT is deprecated.
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            outDialog.getWindow().setAttributes(layoutParams);

            Window window = outDialog.getWindow();
            window.setGravity(Gravity.BOTTOM); // 此处可设置 dialog 显示的位置.（默认居中）
            window.setWindowAnimations(R.style.mystyle);  // add a popup animation.(添加弹出的动画)

            outDialog.show();

        }

    }

    /**
     * 获取详情分享图片地址
     *
     * @param category
     */
    public void getShareImgUrl(String objectid, String category) {
        // The reply body goes through getImageUrl into shareUrl; server errors are only logged and
        // network failures ignored, so shareUrl keeps its earlier value.
        try {
            JSONObject param = new JSONObject();
            param.put("userid", objectid);
            param.put("category", category);
            ApiClient.getInstance().post(this, ApiUrls.SHARE_IMG, param, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    shareUrl = UserManager.getInstance().getImageUrl(result);
                    Logger.getInstance().log("getShareImgUrl  onSuccess  result : " + shareUrl);
                }

                @Override
                protected void onError(String errorMsg) {
                    Logger.getInstance().debug( "getShareImgUrl  errorMsg : " + errorMsg);

                }

                @Override
                public void onNetError() {
                }

                @Override
                protected void onCache(String body) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two share targets, SHARE_MEDIA.WEIXIN and SHARE_MEDIA.WEIXIN_CIRCLE, each share shareUrl
     * trimmed as an image and report to umShareListener; the sheet closes after the share is
     * started.
     */
    public void showShareDialog() {
        if (!PersonInfoActivity.this.isFinishing()) {
            final Dialog shareDialog = new Dialog(PersonInfoActivity.this, R.style.dialog);

            View inflater = LayoutInflater.from(PersonInfoActivity.this).inflate(R.layout.dialog_do_share, null);
            shareDialog.setContentView(inflater);

            RelativeLayout rl_wx = (RelativeLayout) inflater.findViewById(R.id.rl_wx);
            rl_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UMImage image = new UMImage(PersonInfoActivity.this, shareUrl.trim());
                    new ShareAction(PersonInfoActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                    shareDialog.cancel();
                }
            });
            RelativeLayout wchat_group_layout = (RelativeLayout) inflater.findViewById(R.id.wchat_group_layout);
            wchat_group_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UMImage image = new UMImage(PersonInfoActivity.this, shareUrl.trim());
                    new ShareAction(PersonInfoActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                    shareDialog.cancel();

                }
            });
            shareDialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is  canceled when touched outside the window's bounds. If setting to true, the dialog is set to be cancelable if not already set.
            shareDialog.setCancelable(true); // Sets whether this dialog is cancelable with the BACK key.
            WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; // FILL_PARENT = match_parent , FILL_PARENT is deprecated.
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            shareDialog.getWindow().setAttributes(layoutParams);

            Window window = shareDialog.getWindow();
            window.setGravity(Gravity.BOTTOM); // 此处可设置 dialog 显示的位置.（默认居中）
            window.setWindowAnimations(R.style.mystyle);  // add a popup animation.(添加弹出的动画)
            shareDialog.show();

        }

    }

    /**
     * Share outcomes only toast and log; a failure also logs the throwable's message when one is
     * given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(mContext, "分享成功");
            Logger.getInstance().log("分享成功 platform" + platform);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(mContext, "分享失败");
            if (t != null) {
                Logger.getInstance().log( "throw:" + t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(mContext, "分享取消");
            Logger.getInstance().log("onCancel  分享取消" );
        }
    };

    /**
     * 选择举报理由弹框
     */
    public void pickDialogPop() {
        // The popup and its listener are built once; later calls only show it again at the bottom,
        // with rl_img as the anchor view.
        if (pickDlg == null) {
            pickDlg = new BottomSelectPopupWindow(this, new String[]{"广告欺骗", "淫秽色情", "骚扰谩骂", "反动政治", "其他内容"}, "选择举报的原因：");
            pickDlg.setOnItemClickListener(new NavItemClickListener() {
                @Override
                public void onItemClick(View view, View v, int position) {
                    // Positions 0 to 3 map to classid 1 to 4, and any other position maps to 5,
                    // the last of the five listed reasons.
                    if (position == 0) {
                        reportId = 1;
                        reportPeople(userId, reportId + "");
                    } else if (position == 1) {
                        reportId = 2;
                        reportPeople(userId, reportId + "");
                    } else if (position == 2) {
                        reportId = 3;
                        reportPeople(userId, reportId + "");
                    } else if (position == 3) {
                        reportId = 4;
                        reportPeople(userId, reportId + "");
                    } else {
                        reportId = 5;
                        reportPeople(userId, reportId + "");
                    }
                }
            });
        }
        // 显示窗口
        pickDlg.showAtLocation(rl_img,
                Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置

    }

    /**
     * Describes a view action on this page for app indexing; onStart reports it as started and
     * onStop as ended.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("PersonInfo Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * connect runs before the start call, and onStop ends the action before disconnecting, so both
     * indexing calls happen while the client is connected.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
