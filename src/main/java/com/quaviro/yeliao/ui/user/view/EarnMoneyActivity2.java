/*
 * Shows a screen of beginner and daily tasks on which the user claims rewards. onResume and
 * pull-to-refresh call initData, whose response gives each task a status code; showNewWithStatus
 * and showDayWithStatus turn that code into a go, claim or claimed label and style. onClick sends
 * taps to clickWithStatus, which reads the label back: go opens the task's screen through
 * doSomething, and claim posts the category through getMoney, which reloads the list on success.
 * getShareImgUrl loads the share text and link read by the share dialog, and a successful share
 * sets the earn_share preference that the share row checks.
 */
package com.quaviro.yeliao.ui.user.view;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.view.PublishEventAct;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.pay.view.RechargeMoneyAct2;
import com.quaviro.yeliao.ui.user.bean.TaskListBean;
import com.quaviro.yeliao.ui.user.view.info.EditPersonalAct;
import com.quaviro.yeliao.ui.user.view.info.AuthActivity;
import com.quaviro.yeliao.ui.user.view.photo.PhotoGridActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.VerticalSwipeRefreshLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves every task button. The view id decides which task a click is for, and
 * the label left by the last task-list response decides what the click does.
 */
public class EarnMoneyActivity2 extends UI implements View.OnClickListener {
    private ImageView backBtn;
    private VerticalSwipeRefreshLayout refreshLayout;
    private ScrollView scrollView;
    private LinearLayout llNew;

    private RelativeLayout rlAuth;
    private TextView btnAuth;
    private RelativeLayout rlPhoto;
    private TextView btnPhoto;
    private RelativeLayout rlPay;
    private TextView btnPay;
    private RelativeLayout rlRecorder;
    private TextView btnRecorder;
    private RelativeLayout rlSign;
    private TextView btnSign;

    private RelativeLayout rlDynamic;
    private TextView btnDynamic;
    private RelativeLayout rlGift;
    private LinearLayout btnGift;
    private TextView tvGift;
    private TextView tvGiftHint;
    private RelativeLayout rlChatAudio;
    private LinearLayout btnChatAudio;
    private TextView tvAudio;
    private TextView tvAudioHint;
    private RelativeLayout rlChatVideo;
    private LinearLayout btnChatVideo;
    private TextView tvVideo;
    private TextView tvVideoHint;
    private RelativeLayout rlShare;
    private TextView btnShare;

    // 发布
    private Dialog publishDialog;

    /**
     * Kept as a field, like the publish dialog, so that onDestroy can dismiss whichever dialog is
     * still showing and drop the reference.
     */
    private Dialog shareDialog;
    /**
     * Default share link and text. getShareImgUrl replaces both when its response contains "http".
     * The share dialog reads them when a target is tapped, so a response that arrives late still
     * reaches later shares.
     */
    private String shareUrl = "https://app.share.example";
    private String shareContent = "十点聊天，一切将在这里发生。";

    /**
     * Starts the screen with a plain intent and no extras; everything it shows comes from
     * preferences and the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EarnMoneyActivity2.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView runs, because findView looks up every view from
        // it.
        setContentView(R.layout.activity_earn_money2);
        findView();
        // Fetches the share text and link once per creation, using the stored user id and the
        // fixed category "text". A failure is only logged and the defaults stay in place.
        getShareImgUrl("" + PrefsUtils.getString("userid"), "text");
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity, then dismisses each dialog that is
        // still showing so no window outlives the activity, and clears both references.
        OkGo.getInstance().cancelTag(this);
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = null;
        if (publishDialog != null && publishDialog.isShowing()) {
            publishDialog.dismiss();
        }
        publishDialog = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();//相关sdk调用
        // Ends the analytics page span that onResume opens under the same page name, so the two
        // calls must stay paired.
        MobclickAgent.onPageEnd("EarnCoinsPage");
    }

    @Override
    protected void onResume() {
        super.onResume();//相关sdk调用
        MobclickAgent.onPageStart("EarnCoinsPage");
        // Reloads the task list on every resume, so a task finished on another screen shows its
        // new status when the user comes back.
        initData();
    }

    /**
     * Binds every row and button, registers this activity as their click listener and applies
     * visibility rules from stored flags. It runs once, from onCreate.
     */
    private void findView() {
        backBtn = findViewById(R.id.back_btn);

        refreshLayout = findViewById(R.id.refreshLayout);
        scrollView = findViewById(R.id.scrollview);

        llNew = findViewById(R.id.ll_new);

        rlAuth = findViewById(R.id.rl_auth);
        btnAuth = findViewById(R.id.btn_auth);
        rlPhoto = findViewById(R.id.rl_photo);
        btnPhoto = findViewById(R.id.btn_photo);
        rlPay = findViewById(R.id.rl_pay);
        btnPay = findViewById(R.id.btn_pay);
        rlRecorder = findViewById(R.id.rl_recorder);
        btnRecorder = findViewById(R.id.btn_recorder);
        rlSign = findViewById(R.id.rl_sign);
        btnSign = findViewById(R.id.btn_sign);

        rlDynamic = findViewById(R.id.rl_dynamic);
        btnDynamic = findViewById(R.id.btn_dynamic);
        rlGift = findViewById(R.id.rl_gift);
        btnGift = findViewById(R.id.btn_gift);
        tvGift = findViewById(R.id.tv_gift);
        tvGiftHint = findViewById(R.id.tv_gift_hint);
        rlChatAudio = findViewById(R.id.rl_chat_audio);
        btnChatAudio = findViewById(R.id.btn_chat_audio);
        tvAudio = findViewById(R.id.tv_audio);
        tvAudioHint = findViewById(R.id.tv_audio_hint);
        rlChatVideo = findViewById(R.id.rl_chat_video);
        btnChatVideo = findViewById(R.id.btn_chat_video);
        tvVideo = findViewById(R.id.tv_video);
        tvVideoHint = findViewById(R.id.tv_video_hint);
        rlShare = findViewById(R.id.rl_share);
        btnShare = findViewById(R.id.btn_share);

        backBtn.setOnClickListener(this);
        btnAuth.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnRecorder.setOnClickListener(this);
        btnSign.setOnClickListener(this);
        btnDynamic.setOnClickListener(this);
        // The gift, audio and video entries register their LinearLayout containers. Their labels
        // live in the inner TextViews tvGift, tvAudio and tvVideo, which onClick reads.
        btnGift.setOnClickListener(this);
        btnChatAudio.setOnClickListener(this);
        btnChatVideo.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        refreshLayout.setScrollUpChild(scrollView);
        // Pull-to-refresh reuses initData, and both of initData's result callbacks stop the
        // spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // A stored shield value of "1" hides both chat rows; any other value, or none, shows them.
        if ("1".equals(PrefsUtils.getString("shield"))) {
            rlChatAudio.setVisibility(View.GONE);
            rlChatVideo.setVisibility(View.GONE);
        } else {
            rlChatAudio.setVisibility(View.VISIBLE);
            rlChatVideo.setVisibility(View.VISIBLE);
        }
        // For the liqu channel the authentication row is hidden at start.
        if ("liqu".equals(BApplication.channelName)) {
            rlAuth.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case passes the label as it is shown, together with a category string that
        // clickWithStatus hands to doSomething or getMoney. "video" is the authentication task and
        // "vedio" is the video chat task, so the two strings must stay distinct.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_auth:
                clickWithStatus(btnAuth.getText().toString(), "video");
                break;
            case R.id.btn_photo:
                clickWithStatus(btnPhoto.getText().toString(), "photo");
                break;
            case R.id.btn_pay:
                clickWithStatus(btnPay.getText().toString(), "onepay");
                break;
            case R.id.btn_recorder:
                clickWithStatus(btnRecorder.getText().toString(), "voice");
                break;
            case R.id.btn_sign:
                clickWithStatus(btnSign.getText().toString(), "txt");
                break;
            case R.id.btn_dynamic:
                clickWithStatus(btnDynamic.getText().toString(), "news");
                break;
            case R.id.btn_gift:
                clickWithStatus(tvGift.getText().toString(), "gift");
                break;
            case R.id.btn_chat_audio:
                clickWithStatus(tvAudio.getText().toString(), "audio");
                break;
            case R.id.btn_chat_video:
                clickWithStatus(tvVideo.getText().toString(), "vedio");
                break;
            // The share button ignores its label. It always opens the invite URI through
            // StringUtils.openUrl and closes this screen, so it never reaches clickWithStatus.
            case R.id.btn_share:
                StringUtils.openUrl(this, "bingo://ui_invite");
                finish();
                break;
        }
    }

    /**
     * Dispatches on the label text: the go label opens the task's screen and the claim label asks
     * for the reward. Any other text, such as claimed or the layout's own text before the first
     * load, makes the tap do nothing. Example: once initData sets btnPay to the claim label, a tap
     * posts the category onepay.
     */
    private void clickWithStatus(String desc, String param) {
        switch (desc) {
            case "前往":
                doSomething(param);
                break;
            case "领取":
                getMoney(param);
                break;
        }
    }

    /**
     * Sends the category as the only field of the body to the reward endpoint. If building the
     * body fails, the error is printed and the request is still sent.
     */
    private void getMoney(String param) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("category", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().post(this, ApiUrls.RECEIVE_TASK_REWARD, jo, new ApiCallback() {
            @Override
            protected void onError(String errorMsg) {
                // On failure the server message is added to the toast and no label changes, so the
                // user can tap claim again.
                ToastUtils.show(EarnMoneyActivity2.this, "领取失败" + errorMsg);
            }

            @Override
            protected void onSuccess(String s) {
                ToastUtils.show(EarnMoneyActivity2.this, "领取成功");
                // Reloads the task list so the claimed daily task shows claimed, or the claimed
                // beginner row is hidden.
                initData();
            }

            @Override
            protected void onCache(String s) {
            }
        });
    }

    /**
     * Opens the place where the named task can be done. The voice and txt tasks both open the
     * personal edit screen. gift, audio and vedio call MainActivity.startrun with index 1 for gift
     * and 2 for both chat tasks, then close this screen.
     */
    private void doSomething(String param) {
        switch (param) {
            case "video"://认证
                // Isauth defaults to "0" when unset. "0" and "3" open AuthActivity, "2" only shows
                // an in-progress toast, and any other value hides the row. Example: with Isauth
                // "1", a go tap hides the authentication row.
                String isauth = PrefsUtils.getString("Isauth", "0");
                if ("0".equals(isauth) || "3".equals(isauth)) {
                    startActivity(new Intent(EarnMoneyActivity2.this, AuthActivity.class));
                } else if ("2".equals(isauth)) {
                    ToastUtils.show(EarnMoneyActivity2.this, "认证中...");
                } else {
                    rlAuth.setVisibility(View.GONE);
                }
                break;

            case "photo":
                // 管理照片
                Intent intent = new Intent(EarnMoneyActivity2.this, PhotoGridActivity.class);
                // Passes the current user's id as the userId extra.
                intent.putExtra("userId", UserManager.getInstance().getUserId());
                startActivity(intent);
                break;

            case "onepay":
                RechargeMoneyAct2.start(EarnMoneyActivity2.this, "1");
                break;

            case "voice":
                EditPersonalAct.startEditPersonalAct(this);
                break;

            case "txt":
                EditPersonalAct.startEditPersonalAct(this);
                break;

            case "news":
                showPublishChoose(EarnMoneyActivity2.this);
                break;

            case "gift":
                MainActivity.startrun(EarnMoneyActivity2.this, 1, 0);
                finish();
                break;

            case "audio":
                MainActivity.startrun(EarnMoneyActivity2.this, 2, 0);
                finish();
                break;

            case "vedio":
                MainActivity.startrun(EarnMoneyActivity2.this, 2, 0);
                finish();
                break;
            case "share":
                showShareDialog();
                break;
        }
    }

    /**
     * Posts an empty JSON body to the task list endpoint. Resume, pull-to-refresh, a successful
     * claim and a successful share all call it. Each response only sets labels and visibility, so
     * when calls overlap, the last response to arrive decides what is shown.
     */
    private void initData() {
        JSONObject jo = new JSONObject();
        ApiClient.getInstance().post(this, ApiUrls.TASK_LIST, jo, new ApiCallback() {
            @Override
            protected void onError(String errorMsg) {
                ToastUtils.show(EarnMoneyActivity2.this, "" + errorMsg);
                // The spinner is stopped on both outcomes, so a failed pull-to-refresh does not
                // leave it spinning.
                refreshLayout.setRefreshing(false);
            }

            @Override
            protected void onSuccess(String response) {
                refreshLayout.setRefreshing(false);
                // An empty response leaves the screen as it was.
                if (!StringUtils.isEmpty(response)) {
                    TaskListBean taskListBean = new Gson().fromJson(response, TaskListBean.class);
                    if (taskListBean != null) {
                        TaskListBean.NewBean newBean = taskListBean.getNewX();
                        if (newBean != null) {
                            String video = newBean.getVideo(); // 视频认证
                            String photo = newBean.getPhoto();
                            String onepay = newBean.getOnepay();
                            String voice = newBean.getVoice();
                            String txt = newBean.getTxt();

                            // Each beginner status is "0" for go, "2" for claim or "1" for
                            // claimed. When all five are "1", the whole beginner block is hidden.
                            // Otherwise each row is styled on its own, and showNewWithStatus hides
                            // any row whose task is claimed.
                            if (video.equals("1") && photo.equals("1") &&
                                    onepay.equals("1") && voice.equals("1") &&
                                    txt.equals("1")) {
                                // 新手任务全部完成
                                llNew.setVisibility(View.GONE);
                            } else {
                                showNewWithStatus(video, rlAuth, btnAuth);
                                showNewWithStatus(photo, rlPhoto, btnPhoto);
                                showNewWithStatus(onepay, rlPay, btnPay);
                                showNewWithStatus(voice, rlRecorder, btnRecorder);
                                showNewWithStatus(txt, rlSign, btnSign);
                            }
                        } else {
                            // A response with no beginner section also hides the block.
                            llNew.setVisibility(View.GONE);
                        }

                        TaskListBean.DayBean dayBean = taskListBean.getDay();
                        if (dayBean != null) {
                            String news = dayBean.getNews();// 动态
                            // Each daily value packs a status and a progress count joined by "$".
                            // The dollar sign is escaped because split takes a regex. Example:
                            // "0$3" becomes ["0", "3"], meaning go with 3 done.
                            String[] newsArr = news.split("\\$");
                            showDayWithStatus(newsArr, "news");

                            String gift = dayBean.getGift();// 礼物
                            String[] giftArr = gift.split("\\$");
                            showDayWithStatus(giftArr, "gift");

                            String voice = dayBean.getVoice();// 语音
                            String[] audioArr = voice.split("\\$");
                            showDayWithStatus(audioArr, "audio");

                            String video = dayBean.getVideo();// 视频
                            String[] vedioArr = video.split("\\$");
                            showDayWithStatus(vedioArr, "vedio");

                            String share = dayBean.getShare();// 分享
                            String[] shareArr = share.split("\\$");
                            // The share row's state depends on both this server status and the
                            // local earn_share flag.
                            showDayWithStatus(shareArr, "share");
                        }
                    }
                }
            }

            @Override
            protected void onCache(String s) {
            }
        });
    }

    /**
     * Maps the source name to an index from 0 to 4, then styles that row from status[0]. "0" sets
     * the go label. "2" sets the claim label with R.color.gg_titile and the earn_buk background.
     * "1" sets the claimed label with R.color.gg_99 and earn_buk_hui. An unknown source keeps the
     * index at -1 and changes nothing, and any other status[0] leaves the row as it was.
     */
    private void showDayWithStatus(String[] status, String source) {
        int source_code = -1;
        switch (source) {
            case "news":
                source_code = 0;
                break;
            case "gift":
                source_code = 1;
                break;
            case "audio":
                source_code = 2;
                break;
            case "vedio":
                source_code = 3;
                break;
            case "share":
                source_code = 4;
                break;
        }
        switch (source_code) {
            case 0:
                // 动态
                if (status[0].equals("0")) {
                    // 前往
                    btnDynamic.setText("前往");
                } else if (status[0].equals("2")) {
                    // 领取
                    btnDynamic.setText("领取");
                    // Only the claim and claimed states set colour and background. In the go state
                    // the label alone changes, and the rest keeps whatever an earlier call set.
                    btnDynamic.setTextColor(this.getResources().getColor(R.color.gg_titile));
                    btnDynamic.setBackgroundResource(R.drawable.earn_buk);
                } else if (status[0].equals("1")) {
                    // 已领取
                    btnDynamic.setText("已领取");
                    btnDynamic.setTextColor(this.getResources().getColor(R.color.gg_99));
                    btnDynamic.setBackgroundResource(R.drawable.earn_buk_hui);
                }
                break;
            case 1:
                // 礼物
                if (status[0].equals("0")) {
                    // 前往
                    tvGift.setText("前往");
                    // The hint shows how many of 5 gifts are still needed, taking status[1] as the
                    // count so far. A count that is not a number is treated as 0.
                    tvGiftHint.setVisibility(View.VISIBLE);
                    int val = 0;
                    try {
                        val = Integer.parseInt(status[1]);
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                    // Example: status ["0", "3"] gives 还差2个礼物, six characters. The span runs from
                    // index 2, after the two-character prefix, to the length minus 3, before the
                    // three-character suffix, so only the 2 is red and bold. The length check
                    // makes sure that range holds at least one character.
                    String str = "还差" + (5 - val) + "个礼物";
                    SpannableString sb = new SpannableString(str);
                    if (str.length() - 3 > 2) {
                        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 2,
                                str.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.setSpan(new StyleSpan(Typeface.BOLD), 2,
                                str.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvGiftHint.setText(sb);
                } else if (status[0].equals("2")) {
                    // 领取
                    tvGift.setText("领取");
                    tvGift.setTextColor(this.getResources().getColor(R.color.gg_titile));
                    tvGiftHint.setVisibility(View.GONE);
                    btnGift.setBackgroundResource(R.drawable.earn_buk);
                } else if (status[0].equals("1")) {
                    // 已领取
                    tvGift.setText("已领取");
                    tvGift.setTextColor(this.getResources().getColor(R.color.gg_99));
                    tvGiftHint.setVisibility(View.GONE);
                    btnGift.setBackgroundResource(R.drawable.earn_buk_hui);
                }
                break;
            case 2:
                // 语音
                if (status[0].equals("0")) {
                    // 前往
                    tvAudio.setText("前往");
                    tvAudioHint.setVisibility(View.VISIBLE);
                    int val = 0;
                    try {
                        val = Integer.parseInt(status[1]);
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                    // Follows the gift scheme with a 10-minute target and a two-character suffix.
                    // Example: ["0", "4"] gives 还差6分钟, five characters, so the span covers indexes
                    // 2 to 3, the 6. A count above 10 gives a negative number, and its minus sign
                    // falls inside the span as well.
                    String str = "还差" + (10 - val) + "分钟";
                    SpannableString sb = new SpannableString(str);
                    if (str.length() - 2 > 2) {
                        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 2,
                                str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.setSpan(new StyleSpan(Typeface.BOLD), 2,
                                str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvAudioHint.setText(sb);
                } else if (status[0].equals("2")) {
                    // 领取
                    tvAudio.setText("领取");
                    tvAudio.setTextColor(this.getResources().getColor(R.color.gg_titile));
                    tvAudioHint.setVisibility(View.GONE);
                    btnChatAudio.setBackgroundResource(R.drawable.earn_buk);
                } else if (status[0].equals("1")) {
                    // 已领取
                    tvAudio.setText("已领取");
                    tvAudio.setTextColor(this.getResources().getColor(R.color.gg_99));
                    tvAudioHint.setVisibility(View.GONE);
                    btnChatAudio.setBackgroundResource(R.drawable.earn_buk_hui);
                }
                break;

            case 3:
                // 视频
                if (status[0].equals("0")) {
                    // 前往
                    tvVideo.setText("前往");
                    tvVideoHint.setVisibility(View.VISIBLE);
                    int val = 0;
                    try {
                        val = Integer.parseInt(status[1]);
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                    // Repeats the audio row's 10-minute logic for the video chat row.
                    String str = "还差" + (10 - val) + "分钟";
                    SpannableString sb = new SpannableString(str);
                    if (str.length() - 2 > 2) {
                        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 2,
                                str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.setSpan(new StyleSpan(Typeface.BOLD), 2,
                                str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvVideoHint.setText(sb);
                } else if (status[0].equals("2")) {
                    // 领取
                    tvVideo.setText("领取");
                    tvVideo.setTextColor(this.getResources().getColor(R.color.gg_titile));
                    tvVideoHint.setVisibility(View.GONE);
                    btnChatVideo.setBackgroundResource(R.drawable.earn_buk);
                } else if (status[0].equals("1")) {
                    // 已领取
                    tvVideo.setText("已领取");
                    tvVideo.setTextColor(this.getResources().getColor(R.color.gg_99));
                    tvVideoHint.setVisibility(View.GONE);
                    btnChatVideo.setBackgroundResource(R.drawable.earn_buk_hui);
                }
                break;

            case 4:
                // 分享
                boolean isShared = PrefsUtils.getBoolean("earn_share", false);
                if ((status[0].equals("0") || status[0].equals("2")) && !isShared) {
                    // 前往
                    btnShare.setText("前往");
                } else if ((status[0].equals("0") || status[0].equals("2")) && isShared) {
                    // 领取
                    btnShare.setText("领取");
                    btnShare.setTextColor(this.getResources().getColor(R.color.gg_titile));
                    btnShare.setBackgroundResource(R.drawable.earn_buk);
                } else if (status[0].equals("1")) {
                    // 已领取
                    btnShare.setText("已领取");
                    btnShare.setTextColor(this.getResources().getColor(R.color.gg_99));
                    btnShare.setBackgroundResource(R.drawable.earn_buk_hui);
                }
                break;
        }
    }

    /**
     * Styles one beginner row. "0" sets the go label and "2" sets the claim label and highlighted
     * style. "1" or any unexpected value hides the whole row, so a claimed beginner task
     * disappears instead of showing claimed.
     */
    private void showNewWithStatus(String status, RelativeLayout rl, TextView tv) {
        switch (status) {
            case "0": // 前往
                tv.setText("前往");
                break;
            case "1": // 已领取
                rl.setVisibility(View.GONE);
                break;
            case "2": // 领取
                tv.setText("领取");
                tv.setTextColor(this.getResources().getColor(R.color.gg_titile));
                tv.setBackgroundResource(R.drawable.earn_buk);
                break;
            default:
                rl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Asks the share info endpoint for a string that holds the share text followed by the link.
     * The text before the first "http" becomes shareContent, and everything from there on becomes
     * shareUrl. Example: the word "Join" directly followed by a link sets shareContent to "Join"
     * and shareUrl to the link. A response without "http" leaves both fields unchanged.
     */
    public void getShareImgUrl(String userId, String category) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("userid", userId);
            jo.put("category", category);

            ApiClient.getInstance().post(this, ApiUrls.SHARE_INFO, jo, new ApiCallback() {
                @Override
                protected void onError(String errorMsg) {
                    Logger.getInstance().error("getShareImgUrl errorMsg : " + errorMsg);
                }

                @Override
                protected void onSuccess(String s) {
                    if (s != null && s.contains("http")) {
                        int index = s.indexOf("http");
                        if (index != -1) {
                            shareUrl = s.substring(index);
                            shareContent = s.substring(0, index);
                        }
                    }
                }

                @Override
                protected void onCache(String s) {
                }
            });
        } catch (Exception e) {
            // Building the body and posting share one catch, so a failure while building the body
            // skips the request.
            e.printStackTrace();
        }
    }

    // 发布选择弹出层
    public void showPublishChoose(final Context context) {
        // Returns early when the activity is finishing, because a dialog cannot attach its window
        // to it. Each call builds a new dialog and replaces the field that onDestroy dismisses.
        if (isFinishing()) {
            return;
        }
        publishDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        publishDialog.setContentView(view);

        ImageView btnClose = view.findViewById(R.id.choose_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishDialog.cancel();
            }
        });

        LinearLayout btnImage = view.findViewById(R.id.btn_pic);
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishDialog.cancel();
                // Both choices close the dialog before starting PublishEventAct, with type "1" for
                // images or "2" for video and no extra data.
                PublishEventAct.start(context, "1", null);
            }
        });

        LinearLayout btnVideo = view.findViewById(R.id.btn_video);
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishDialog.cancel();
                PublishEventAct.start(context, "2", null);
            }
        });

        // Besides the close icon, an outside touch or the back key also closes the dialog.
        publishDialog.setCanceledOnTouchOutside(true);
        publishDialog.setCancelable(true);
        publishDialog.show();
    }

    /**
     * Builds a bottom sheet of share targets. Each target builds a UMWeb from shareUrl and
     * shareContent when tapped, with the app logo as thumbnail and the text as both title and
     * description. It passes the UMWeb to a ShareAction for one SHARE_MEDIA platform, with
     * umShareListener as the callback, then closes the sheet.
     */
    public void showShareDialog() {
        if (isFinishing()) {
            return;
        }

        shareDialog = new Dialog(this, R.style.MyDialog);
        View shareView = LayoutInflater.from(this).inflate(R.layout.earn_money_share, null);
        shareDialog.setContentView(shareView);

        RelativeLayout btnWchatFriend = shareView.findViewById(R.id.wchat_friend_layout);
        btnWchatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareContent);
                web.setThumb(new UMImage(EarnMoneyActivity2.this, R.drawable.app_logo));
                web.setDescription(shareContent);

                // The sheet closes as soon as the share starts; the outcome arrives later through
                // umShareListener.
                new ShareAction(EarnMoneyActivity2.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web).setCallback(umShareListener).share();
                shareDialog.cancel();
            }
        });

        RelativeLayout btnWchatGroup = shareView.findViewById(R.id.wchat_group_layout);
        btnWchatGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareContent);
                web.setThumb(new UMImage(EarnMoneyActivity2.this, R.drawable.app_logo));
                web.setDescription(shareContent);

                // The targets differ only in the SHARE_MEDIA constant passed to setPlatform.
                new ShareAction(EarnMoneyActivity2.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web).setCallback(umShareListener).share();
                shareDialog.cancel();
            }
        });

        RelativeLayout btnSina = shareView.findViewById(R.id.sina_layout);
        btnSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareContent);
                web.setThumb(new UMImage(EarnMoneyActivity2.this, R.drawable.app_logo));
                web.setDescription(shareContent);

                new ShareAction(EarnMoneyActivity2.this).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(web).setCallback(umShareListener).share();
                shareDialog.cancel();
            }
        });

        RelativeLayout btnQQFriend = shareView.findViewById(R.id.qq_friend_layout);
        btnQQFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareContent);
                web.setThumb(new UMImage(EarnMoneyActivity2.this, R.drawable.app_logo));
                web.setDescription(shareContent);

                new ShareAction(EarnMoneyActivity2.this).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web).setCallback(umShareListener).share();
                shareDialog.cancel();
            }
        });

        RelativeLayout btnQQZone = shareView.findViewById(R.id.qq_zone_layout);
        btnQQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareContent);
                web.setThumb(new UMImage(EarnMoneyActivity2.this, R.drawable.app_logo));
                web.setDescription(shareContent);

                new ShareAction(EarnMoneyActivity2.this).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web).setCallback(umShareListener).share();
                shareDialog.cancel();
            }
        });

        RelativeLayout btnCopyUrl = shareView.findViewById(R.id.copy_url_layout);
        btnCopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the trimmed link without the share SDK, so copying never sets earn_share.
                cmb.setText(shareUrl.trim());
                ToastUtils.show(EarnMoneyActivity2.this, "已复制到剪切板");
                shareDialog.cancel();
            }
        });

        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);
        // Before the dialog is shown, its width is set to fill the screen and its height to wrap
        // the content. Its window is then placed at the bottom with the mystyle animation.
        WindowManager.LayoutParams params = shareDialog.getWindow().getAttributes();
        params.width = (int) WindowManager.LayoutParams.MATCH_PARENT;
        params.height = (int) WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.getWindow().setAttributes(params);

        Window window = shareDialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        shareDialog.show();
    }

    /**
     * One callback serves every share target. Only onResult changes state: it records earn_share
     * and reloads the task list, so the share row changes from go to claim while the server still
     * reports "0" or "2". Errors and cancellations only show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            PrefsUtils.putBoolean("earn_share", true);
            initData();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(EarnMoneyActivity2.this, "分享失败");
            if (t != null) {
                // The error message is logged only when a throwable is supplied.
                Logger.getInstance().error("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(EarnMoneyActivity2.this, "分享取消");
        }
    };
}
