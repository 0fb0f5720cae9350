/*
 * Plays one posted video full-screen behind an optional pay-to-unlock cover, and lets the viewer
 * like, follow, comment on, send gifts to, share or report the poster. onCreate reads the poster
 * and video fields from the Intent extras that start writes, builds the views, then fires
 * independent network requests for the poster profile, event info, gift catalogue and share image.
 * Their callbacks fill shared fields such as giftlist, shareUrl, userinfo and the like and follow
 * flags. Event info is merged into an interleaved gifts-and-comments list that a Timer-driven
 * TimeTaskScroll feeds to the ListView, and UI changes after likes, follows and gifts go through
 * mHandler by message code. Unlocked video ids are stored in an ObjectBox box so a paid video
 * opens without the cover next time.
 */
package com.quaviro.yeliao.ui.guoYuan.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.UserResponse;
import com.quaviro.yeliao.database.Entity.Dynamic;
import com.quaviro.yeliao.database.Entity.Dynamic_;
import com.quaviro.yeliao.database.Entity.Userinfo;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.bean.Discussinfo;
import com.quaviro.yeliao.ui.discover.bean.GiftDetail;
import com.quaviro.yeliao.ui.discover.bean.Giftinfo;
import com.quaviro.yeliao.ui.discover.bean.Likeinfo;
import com.quaviro.yeliao.ui.discover.bean.ViewurlInfo;
import com.quaviro.yeliao.ui.pay.view.RechargeMoneyAct2;
import com.quaviro.yeliao.ui.user.bean.GiftBean;
import com.quaviro.yeliao.ui.user.presenter.InfoPresenter;
import com.quaviro.yeliao.ui.user.view.info.IUserInfoView;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.GiftMenu.GiftMenuDialog;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.quaviro.yeliao.wdiget.TimeTaskScroll;
import com.quaviro.yeliao.wdiget.dialog.CustomDialog;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;
import com.meihu.DensityUtils;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own MediaPlayer listener (loop on completion, error logging, closing the loading
 * dialog once prepared), as a touch listener that keeps the media controller hidden, and as the
 * IUserInfoView that the presenter hands the poster's profile to.
 */
public class PlayOnVideoActivity extends UI implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnTouchListener, IUserInfoView {

    private ListView listView;
    private InfoPresenter presenter;
    private MediaController mediaController;
    private VideoView videoView;
    private String videoPath;
    private String nickname, age, icon;
    private JSONObject jsonObject;
    private RelativeLayout rl_video, rl_person;
    private RoundedImageView img_person;
    private LinearLayout sex_layout;
    private ImageView sex_img;
    private TextView person_name, txt_age, txt_count;
    private Button btn_care;
    private List<Discussinfo> disIngoList;//评论列表
    /**
     * Mixed list of Giftinfo, Discussinfo and empty String entries, rebuilt by getListScrollData
     * and read by TimeTaskScroll; the empty strings act as spacers between items.
     */
    private List<Object> scrollList;
    /**
     * String flags and ids shared between callbacks: isfollow and islike come from event info as
     * "1" or other values, giftlist holds the gift catalogue JSON, and cost is the unlock price as
     * text.
     */
    private String newsid, userId, sex, isfollow, islike, isgift, isdiscuss, giftlist, cost;
    /**
     * isCared gates the avatar profile card and isLike chooses whether the like button sends
     * "like" or "unlike"; both change only after a server reply.
     */
    private boolean isCared, isLike;
    private ImageView img_like, img_share, img_gift, video_close;
    private GiftMenuDialog giftMenuDialog;
    /**
     * Set only by setVideoViewLayoutParams when it sizes the VideoView to the screen in pixels.
     */
    private int videoHeight;
    private int videoWidth;
    private CacheManager cache;
    private EditText editView;
    private List<Likeinfo> likeInfoList;
    private List<Giftinfo> giftInfoList;
    /**
     * Local store of unlocked video ids; initVideoView looks a video up here and unlock adds to it
     * after a successful payment.
     */
    private Box<Dynamic> dynamicBox;
    /**
     * Cover frame over the video that shows the thumbnail and takes the tap that opens the pay
     * dialog; it is visible only while a paid video is still locked.
     */
    private FrameLayout videoMarkFrame;
    private ImageView ivVideoMark;
    private String Thumbnail;
    /**
     * Poster profile from the presenter; it stays null until loadUserInfo runs, and the profile
     * card and chat button check for that.
     */
    private Userinfo userinfo;
    private Context mContext;

    /**
     * Reads all extras before initView because the views are filled from nickname, sex, age and
     * icon. initView must also run before initVideoView, since initVideoView toggles
     * videoMarkFrame and the cover image that initView looks up. The network requests started here
     * finish in any order, so each callback writes only its own fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vedio);
        presenter = new InfoPresenter(this);
        // One box for Dynamic records keyed by video id, taken from the application's shared
        // BoxStore.
        dynamicBox = ((BApplication) BApplication.appContext).getBoxStore().boxFor(Dynamic.class);
        mContext = this;
        cache = CacheManager.getInstance(this);
        rl_video = findViewById(R.id.rl_video);
        videoPath = getIntent().getStringExtra("path");
        userId = getIntent().getStringExtra("userId"); //用户id
        newsid = getIntent().getStringExtra("newsid"); //视频id
        sex = getIntent().getStringExtra("sex");//性别
        age = getIntent().getStringExtra("age");//年龄
        icon = getIntent().getStringExtra("icon");//图像
        nickname = getIntent().getStringExtra("nickname");//昵称
        cost = getIntent().getStringExtra("cost");//金额
        Thumbnail = getIntent().getStringExtra("Thumbnail");//缩略图

        initView();
        presenter.getOtherPersonInfo(userId, "userinfo");
        initVideoView();
        getEventInfo(newsid, userId); // 动态id
        // Float copy of the stored balance; the gift menu, gift price check and gift success
        // handler all read and update this copy.
        money = Float.parseFloat(UserManager.getInstance().getMoney());
        getGiftData("2");//礼物列表

        getShareImgUrl(userId, "pic");//分享图片地址
        // The loading dialog stays up until onPrepared reports that the video is ready, or until
        // onDestroy closes it.
        LoadingDialog.show(this);
    }


    /**
     * Merges gifts and comments into scrollList and restarts the scroller. When both lists have
     * items they are taken pairwise by index up to the longer length, with a spacer after each
     * pair. For example 3 gifts and 1 comment give g0, c0, "", g1, "", g2, "" (7 entries). When
     * only one list has items, each item is followed by a spacer. When both are empty the list
     * holds a single spacer and no timer is started.
     */
    private void getListScrollData(List<Giftinfo> tempList) {
        if (scrollList == null) {
            scrollList = new ArrayList<>();
        } else {
            scrollList.clear();
        }

        if (tempList != null && tempList.size() > 0 && disIngoList != null && disIngoList.size() > 0) {
            Logger.getInstance().debug("tempList.size() : " + tempList.size() + "  disIngoList.size() : " + disIngoList.size());
            int num1 = disIngoList.size();
            int num2 = tempList.size();
            int index = 0;
            int max;
            if (num1 >= num2) {
                max = num1;
            } else {
                max = num2;
            }
            //两个都有值，且不为空
            while (index < max) {
                Logger.getInstance().debug("index : " + index);
                if (index < tempList.size()) {
                    scrollList.add(tempList.get(index));
                }
                if (index < disIngoList.size()) {
                    scrollList.add(disIngoList.get(index));
                }
                // Spacer entry, added once per index whether or not both lists had an item at that
                // index.
                scrollList.add(new String());
                index++;
            }
            Logger.getInstance().debug("break : ");
        } else if (disIngoList != null && disIngoList.size() > 0) {
            //只有评论,或礼物列表为空
            for (Discussinfo discussinfo : disIngoList) {
                scrollList.add(discussinfo);
                scrollList.add(new String());
            }
        } else if (tempList != null && tempList.size() > 0) {
            //只有礼物,或者评论为空
            for (Giftinfo giftinfo : tempList) {
                scrollList.add(giftinfo);
                scrollList.add(new String());
            }
        } else {
            scrollList.add(new String());
        }

        // getEventInfo runs again after every comment or gift, so the previous timer and task are
        // cancelled first; otherwise two tasks would drive the same ListView.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timeTaskScroll != null) {
            timeTaskScroll.cancel();
            timeTaskScroll = null;
        }

        // The scroller only starts when there is something to show, so the single-spacer case
        // leaves the list still.
        if ((tempList != null && tempList.size() > 0) || (disIngoList != null && disIngoList.size() > 0)) {
            timer = new Timer();
            timeTaskScroll = new TimeTaskScroll(this, listView, scrollList, nickname);
            // Starts after 100 ms and then runs every 100 ms on the Timer's background thread
            // until cancelled here, by the close button or in onDestroy.
            timer.schedule(timeTaskScroll, 100, 100);
        }
    }

    /**
     * Looks up every view and wires its listener. The click handlers depend on fields that async
     * callbacks fill later: giftlist for the gift menu, isLike for the like toggle and isCared for
     * the avatar card.
     */
    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        video_close = (ImageView) findViewById(R.id.video_close);
        // Close releases the controller, stops playback and cancels the scroller before finishing;
        // videoView is nulled here, so later callbacks that touch it run after this point.
        video_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mediaController != null) {
                    mediaController.removeAllViews();
                    mediaController = null;
                }
                if (videoView != null) {
                    videoView.stopPlayback();
                    videoView = null;
                }
                if (timeTaskScroll != null) {
                    timeTaskScroll.cancel();
                    timeTaskScroll = null;
                }

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                finish();
            }
        });


        videoMarkFrame = findViewById(R.id.video_mark_frame);
        ivVideoMark = findViewById(R.id.iv_video_mark);
        // Tapping the locked cover asks to pay cost coins; only the confirm button calls unlock,
        // and cancel leaves the cover in place.
        videoMarkFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hint = "将收取" + cost + "金币查看该视频";
                DialogHelper.showDialogPrivilegedOrPay(PlayOnVideoActivity.this, hint, "取消",
                        "金币查看", new DialogHelper.DialogItemClickListener() {
                            @Override
                            public void confirm(int index) {
                                unlock();
                            }

                            @Override
                            public void cancel(int index) {

                            }
                        });
            }
        });

        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showShareDialog();
            }
        });

        rl_person = (RelativeLayout) findViewById(R.id.rl_person);
        img_person = (RoundedImageView) findViewById(R.id.img_person);
        person_name = (TextView) findViewById(R.id.person_name);
        sex_layout = (LinearLayout) findViewById(R.id.sex_layout);
        sex_img = (ImageView) findViewById(R.id.sex_img);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_count = (TextView) findViewById(R.id.txt_count);
        btn_care = (Button) findViewById(R.id.btn_care);
        // Only sex "1" gets the pink styling; any other value, null included, gets the blue one.
        if ("1".equals(sex)) {
            rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
            sex_img.setImageResource(R.drawable.img_women_age);
            sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
            txt_age.setTextColor(getResources().getColor(R.color.gg_pink_can));
        } else {
            rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
            sex_img.setImageResource(R.drawable.img_men_age);
            sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
            txt_age.setTextColor(getResources().getColor(R.color.gg_blue_can));
        }
        txt_age.setText(age);
        //头像地址
        String imageUrl = UserManager.getInstance().getImageUrl(icon);
        ImageLoader.getInstance().displayImage(imageUrl, img_person);
        img_person.setScaleType(ImageView.ScaleType.FIT_XY);
        img_person.setCornerRadius(DensityUtils.dp2px(35.0F));
        // The avatar opens the profile card only while the poster is not followed; once isCared is
        // true the tap does nothing.
        img_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!isCared) {
                    showCareSomeOne(mContext);
                }
            }
        });
        person_name.setText(nickname);

        //点赞
        img_like = (ImageView) findViewById(R.id.img_like);
        // Sends the opposite of the current state; the icon and isLike change only in
        // PrasieSomeOne's success branch, so a failed request leaves both as they were.
        img_like.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isLike) {
                    PrasieSomeOne(mContext, userId, newsid, "unlike");
                } else {
                    PrasieSomeOne(mContext, userId, newsid, "like");
                }
            }
        });

        //礼物的icon
        img_gift = (ImageView) findViewById(R.id.img_gift);
        img_gift.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // giftlist is null until getGiftData gets a reply or a cached copy, so taps before
                // that do nothing.
                if (giftlist != null) {
                    giftMenuDialog = new GiftMenuDialog(PlayOnVideoActivity.this, Gravity.BOTTOM, giftlist);
                    // The balance is truncated for the menu, for example 12.7 coins shows as 12.
                    giftMenuDialog.setRechargeMoney((int) money);
                    giftMenuDialog.setOnItemClickListener(new GiftMenuDialog.OnItemClickListener() {

                        @Override
                        public void onClick(final GiftBean giftBean, int num) {
                            // The gift price is a numeric string parsed as an int; when the
                            // balance is below it the pay dialog opens instead of sending, with
                            // that price as the amount.
                            if (money < Integer.parseInt(giftBean.getPrice())) {
                                DialogHelper.showPayDialog(PlayOnVideoActivity.this, Integer.parseInt(giftBean.getPrice()), "金币不足", new DialogHelper.DialogPayListener() {
                                    @Override
                                    public void payShowExg(String s) {
                                        ToastUtils.show(mContext, s);
                                    }

                                    @Override
                                    public void paySuccess() {
                                        // After paying, money is re-read from UserManager; the int
                                        // cast drops any fraction before it is stored back into
                                        // the float field.
                                        money = (int) Float.parseFloat(UserManager.getInstance().getMoney());
                                    }
                                });
                            } else {
                                sendGift(userId, "2", giftBean, "" + num, newsid);
                            }
                        }

                        @Override
                        public void goRecharge() {
                            // Going to recharge finishes this screen, so playback and state are
                            // not kept for the return.
                            RechargeMoneyAct2.start(PlayOnVideoActivity.this, "1");
                            finish();
                        }

                    });
                    giftMenuDialog.show();
                }
            }
        });

        editView = (EditText) findViewById(R.id.editView);
        editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_NULL, as from an Enter key, submits; text is trimmed and a blank result
                // shows a toast instead. Returning false leaves the event to the default handling.
                if (actionId == EditorInfo.IME_NULL) {
                    String info = editView.getText().toString().trim();
                    if (!StringUtils.isEmpty(info)) {
                        sendContent(newsid, userId, info);
                    } else {
                        ToastUtils.show(mContext, "发表评论不能为空");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Extra keys must match the ones onCreate reads. An empty or "0" cost makes the video free,
     * and any other cost shows the pay cover unless the id is already stored as unlocked.
     */
    public static void start(Context context, String path, String userId, String newsid, String sex, String age, String icon, String nickname, String cost, String Thumbnail) {
        Intent intent = new Intent(context, PlayOnVideoActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("userId", userId);
        intent.putExtra("newsid", newsid);
        intent.putExtra("sex", sex);
        intent.putExtra("age", age);
        intent.putExtra("icon", icon);
        intent.putExtra("nickname", nickname);
        intent.putExtra("cost", cost);
        intent.putExtra("Thumbnail", Thumbnail);
        context.startActivity(intent);
    }


    /**
     * 解锁
     */
    private void unlock() {
        // Builds the unlock request from the poster id, the cost text and a fixed scene id.
        JSONObject obj = new JSONObject();
        try {
            obj.put("touserid", userId);
            obj.put("cost", cost);
            obj.put("sceneid", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success the cover is removed and the id is saved locally; any error is shown as an
        // insufficient-balance pay dialog.
        ApiClient.getInstance().post(this, ApiUrls.UNLOCK_VIDEO, obj, new ApiCallback() {

            @Override
            protected void onSuccess(String jsonObject) {
                // The balance is updated locally rather than re-fetched, for example "50" minus
                // cost "20" stores "30.0", since float concatenation keeps the decimal.
                float money = Float.parseFloat(UserManager.getInstance().getMoney()) - Float.parseFloat(cost);
                UserManager.getInstance().setMoney(money + "");
                videoMarkFrame.setVisibility(View.GONE);
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
                // Saving the id here is what lets initVideoView skip the cover for this video on
                // later visits.
                dynamicBox.put(new Dynamic(newsid));
            }

            @Override
            protected void onCache(String jsonObject) {

            }

            @Override
            protected void onError(String message) {
                // Every error, whatever the message, opens the pay dialog for the cost truncated
                // to an int.
                DialogHelper.showPayDialog(PlayOnVideoActivity.this, (int) (Float.parseFloat(cost)), "金币不足哦，无法查看", new DialogHelper.DialogPayListener() {
                    @Override
                    public void payShowExg(String s) {
                        ToastUtils.show(mContext, s);
                    }

                    @Override
                    public void paySuccess() {
                        money = (int) Float.parseFloat(UserManager.getInstance().getMoney());
                    }
                });
            }
        });

    }

    /**
     * Posts a like or unlike for the given poster and video id; mode must be "like" or "unlike",
     * since other values get no toast and no state change in either callback.
     */
    public void PrasieSomeOne(final Context context, String userId, String newsId, final String mode) {
        try {
            JSONObject object = new JSONObject();
            object.put("touserid", userId);
            object.put("sceneid", newsId);
            object.put("mode", mode);
            ApiClient.getInstance().post(this, ApiUrls.LIKE, object, new ApiCallback() {

                @Override
                protected void onError(String postInfo) {
                    if ("like".equals(mode)) {
                        ToastUtils.show(context, "点赞失败！");
                    } else if ("unlike".equals(mode)) {
                        ToastUtils.show(context, "取消点赞失败");
                    }
                }


                @Override
                protected void onCache(String cachedString) {
                }

                @Override
                protected void onSuccess(String jsonObject) {
                    if ("like".equals(mode)) {
                        // 3 is MSG_LIKE_SOMEONE and 4 is MSG_UNLIKE_SOMEONE, so the handler only
                        // swaps the icon while isLike is set here.
                        mHandler.sendEmptyMessage(3);
                        ToastUtils.show(context, "点赞成功！");
                        isLike = true;
                    } else if ("unlike".equals(mode)) {
                        mHandler.sendEmptyMessage(4);
                        isLike = false;
                        ToastUtils.show(context, "取消点赞成功！");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches follow, like, gift and comment data for the video and drives the rest of the screen
     * from it: it sets the flags, flattens gifts, fills txt_count, rebuilds the scroll list and
     * posts MSG_SUC_SHOW_LIKE. sendContent and sendGift call it again after success to refresh the
     * list.
     */
    public void getEventInfo(final String newsId, String newsUserId) {
        try {
            JSONObject object = new JSONObject();
            object.put("newsid", newsId);
            object.put("newsuserid", newsUserId);
            ApiClient.getInstance().post(this, ApiUrls.EVENT_INFO, object, new ApiCallback() {

                @Override
                protected void onError(String postInfo) {
                    ToastUtils.show(mContext, "获取数据失败");
                }


                @Override
                protected void onCache(String cachedString) {
                }

                @Override
                protected void onSuccess(String jsonObject) {
                    Gson gson = new Gson();
                    try {
                        // Overwrites the shared jsonObject field, which getGiftData also writes;
                        // the callback parameter named jsonObject is then reused to hold each
                        // sub-array string.
                        PlayOnVideoActivity.this.jsonObject = new JSONObject(jsonObject);
                        // optString gives "" when the key is absent, so a missing flag counts as
                        // not followed or not liked.
                        isfollow = PlayOnVideoActivity.this.jsonObject.optString("Isfollow");//是否关注，"1"为已关注
                        if ("1".equals(isfollow)) {
                            isCared = true;
                        } else {
                            isCared = false;
                        }
                        islike = PlayOnVideoActivity.this.jsonObject.optString("Islike");//是否点赞，"1"为已点
                        isgift = PlayOnVideoActivity.this.jsonObject.optString("Isgift");//是否送礼
                        isdiscuss = PlayOnVideoActivity.this.jsonObject.optString("Isdiscuss");//是否评论

                        jsonObject = PlayOnVideoActivity.this.jsonObject.optString("Likeinfo");
                        likeInfoList = gson.fromJson(jsonObject,
                                new TypeToken<List<Likeinfo>>() {
                                }.getType());

                        int giftListCount = 0;
                        List<Giftinfo> tempList = null;
                        // optString returns the text "null" for a JSON null value, so both that
                        // and a parse to null or empty leave tempList null and the gift count at
                        // 0.
                        jsonObject = PlayOnVideoActivity.this.jsonObject.optString("Giftinfo");
                        if (jsonObject != null && !"null".equals(jsonObject)) {
                            giftInfoList = gson.fromJson(jsonObject,
                                    new TypeToken<List<Giftinfo>>() {
                                    }.getType());
                            if (giftInfoList != null && giftInfoList.size() > 0) {
                                tempList = new ArrayList<>();
                                // Flattens gifts so each GiftDetail gets its own entry carrying
                                // its sender's profile; one sender with 2 gifts plus another with
                                // 1 gives 3 entries and giftListCount 3.
                                for (Giftinfo giftInfo : giftInfoList) {
                                    Logger.getInstance().debug("giftInfoList------------------" + giftInfo.getGift().size());
                                    for (GiftDetail gift : giftInfo.getGift()) {
                                        Logger.getInstance().debug("GiftDetail------------------" + gift.toString());
                                        Giftinfo gift_info = new Giftinfo();
                                        gift_info.setUserid(giftInfo.getUserid());
                                        gift_info.setNickname(giftInfo.getNickname());
                                        gift_info.setAge(giftInfo.getAge());
                                        gift_info.setIcon(giftInfo.getIcon());
                                        gift_info.setSex(giftInfo.getSex());
                                        gift_info.setGiftDetail(gift);
                                        tempList.add(gift_info);
                                    }
                                }
                                giftListCount = tempList.size();
                            }
                        }
                        int discussListCount = 0;
                        jsonObject = PlayOnVideoActivity.this.jsonObject.optString("Discussinfo");
                        // optString never returns null here, so the parse always runs; an empty
                        // string makes Gson return null, which leaves disIngoList null and the
                        // count at 0.
                        if (jsonObject != null) {
                            disIngoList = gson.fromJson(jsonObject,
                                    new TypeToken<List<Discussinfo>>() {
                                    }.getType());
                            if (disIngoList != null) {
                                discussListCount = disIngoList.size();
                            }
                        }

                        // Shows both totals, for example 2 comments and 3 flattened gifts give
                        // "评论2/礼物3".
                        txt_count.setText("评论" + discussListCount + "/礼物" + giftListCount);
                        getListScrollData(tempList);
                        // 1 is MSG_SUC_SHOW_LIKE, which applies isfollow and islike to the follow
                        // button and like icon after they are set above.
                        mHandler.sendEmptyMessage(1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取礼物列表
     */
    public void getGiftData(String category) {
        // Loads the gift catalogue JSON into giftlist, from the server or from the cache under
        // "GIFT_LIST_MESSAGE". The last argument passed to doPost is the value stored under
        // giftListKey, which onSuccess sets to the current token and onCache clears when no usable
        // cache exists.
        try {
            JSONObject object = new JSONObject();
            object.put("category", category);
            ApiClient.getInstance().doPost(this, ApiUrls.GIFT_LIST, object, new ApiCallback() {

                @Override
                protected void onError(String postInfo) {
                    ToastUtils.show(mContext, "获取礼物列表失败");
                }

                @Override
                protected void onCache(String jsonObject) {
                    // A cached value that is empty or just "{}" is not used; the prefs key is
                    // reset instead.
                    String returnStr = cache.get("GIFT_LIST_MESSAGE");
                    if (!StringUtils.isEmpty(returnStr) && !returnStr.equals("{}")) {
                        giftlist = returnStr;
                    } else {
                        PrefsUtils.putString(PrefsUtils.giftListKey, "");
                    }
                }


                @Override
                protected void onSuccess(String postInfo) {
                    // The token is saved before parsing, so it is stored even when the body fails
                    // to parse or has no Giftlist.
                    PrefsUtils.putString(PrefsUtils.giftListKey, UserManager.getInstance().getToken());
                    try {
                        PlayOnVideoActivity.this.jsonObject = new JSONObject(postInfo);
                        postInfo = PlayOnVideoActivity.this.jsonObject.optString("Giftlist");
                        if (!StringUtils.isEmpty(postInfo)) {
                            // An empty Giftlist leaves the previous cache and giftlist unchanged.
                            cache.put("GIFT_LIST_MESSAGE", postInfo);
                            giftlist = postInfo;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, PrefsUtils.getString(PrefsUtils.giftListKey, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分享图片地址
     */
    public void getShareImgUrl(String userId, String category) {
        // Requests the share image path for the poster; on any error shareUrl keeps its initial
        // value.
        try {
            JSONObject object = new JSONObject();
            object.put("userid", userId);
            object.put("category", category);
            ApiClient.getInstance().post(this, ApiUrls.SHARE_IMAGE, object, new ApiCallback() {

                @Override
                protected void onError(String postInfo) {
                }


                @Override
                protected void onCache(String cachedString) {
                }

                @Override
                protected void onSuccess(String jsonObject) {
                    // The whole response body is treated as the image path and turned into a full
                    // address by getImageUrl.
                    shareUrl = UserManager.getInstance().getImageUrl(jsonObject);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Message codes handled by mHandler; some senders pass the raw numbers 1, 3 and 4 rather than
     * these names.
     */
    private static final int MSG_SUC_SHOW_LIKE = 0X01; // 显示关注和点赞状态

    private static final int MSG_SUC_SHOW_CARE = 0X02; // 点击关注后显示

    private static final int MSG_LIKE_SOMEONE = 0X03; // 点赞

    private static final int MSG_UNLIKE_SOMEONE = 0X04; // 取消点赞

    private static final int SEND_GIFT_ERROR = 1003; // 送礼物的消息

    private static final int SEND_GIFT_SUCCESS = 1002; // 送礼物的消息

    private static final int SHOW_SUCCESS_DIALOG = 1004; // 显示送礼物的消息
    /**
     * Balance in coins kept in memory; gift sending subtracts from it and pay dialogs refresh it
     * from UserManager.
     */
    private float money = 0;
    private String shareUrl = "https://app.example";
    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * can touch views and dialogs.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // The follow button gets a click listener only when not followed; once followed it
                // is disabled and shows the followed text in a smaller size.
                case MSG_SUC_SHOW_LIKE:// 获取动态信息成功
                    if ("1".equals(isfollow)) {
                        btn_care.setText("已关注");
                        btn_care.setTextSize(9f);
                        btn_care.setEnabled(false);
                    } else {
                        btn_care.setText("关注");
                        btn_care.setEnabled(true);
                        btn_care.setOnClickListener(new OnClickListener() { //点击关注按钮关注
                            @Override
                            public void onClick(View view) {
                                onTakeCare(mContext, userId);
                            }
                        });
                    }
                    // Also brings isLike in line with the server, so the next like tap sends the
                    // right mode.
                    if ("1".equals(islike)) {
                        isLike = true;
                        img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_s));//点赞按钮
                    } else {
                        isLike = false;
                        img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_n));//点赞按钮
                    }
                    break;

                // After a follow succeeds, closes the profile card if one is showing and locks the
                // follow button.
                case MSG_SUC_SHOW_CARE://点击关注
                    if (outDialog != null) {
                        outDialog.dismiss();
                    }
                    btn_care.setText("已关注");
                    btn_care.setEnabled(false);
                    btn_care.setTextSize(9f);
                    break;

                case MSG_LIKE_SOMEONE:
                    img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_s));
                    break;

                case MSG_UNLIKE_SOMEONE:
                    img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_n));
                    break;

                // msg.obj is the GiftBean and arg1 the count; for example money 100, price "10"
                // and count 3 leave 70, which is also saved to UserManager.
                case SEND_GIFT_SUCCESS:
                    GiftBean giftBean = (GiftBean) msg.obj;
                    String price = giftBean.getPrice();
                    int price_int = Integer.parseInt(price);
                    money = money - price_int * msg.arg1;
                    UserManager.getInstance().setMoney(money + "");
                    showSuccessDialog(mContext, giftBean.getPicurl());
                    break;

                // msg.obj is the total cost as an Integer built in sendGift's onError, or 0 when
                // the price or count did not parse.
                case SEND_GIFT_ERROR:
                    DialogHelper.showPayDialog(mContext, (Integer) msg.obj, "金币不足哦，无法发送", new DialogHelper.DialogPayListener() {
                        @Override
                        public void payShowExg(String s) {
                            ToastUtils.show(mContext, s);
                        }

                        @Override
                        public void paySuccess() {
                            money = Float.parseFloat(UserManager.getInstance().getMoney());
                        }
                    });
                    break;

                // Posted 1800 ms after showSuccessDialog to close the gift success dialog on its
                // own; it closes whatever outDialog refers to at that moment.
                case SHOW_SUCCESS_DIALOG:
                    if (outDialog != null) {
                        if (outDialog.isShowing()) {
                            outDialog.dismiss();
                        }
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Shared by getListScrollData, the close button and onDestroy, each of which cancels both
     * before dropping them.
     */
    TimeTaskScroll timeTaskScroll = null;
    Timer timer = null;

    /**
     * Attaches a hidden MediaController, registers this activity as the player listener and sizes
     * the view to the screen before setting the source. The cover is shown, and playback paused,
     * only when cost is non-empty, not "0" and no Dynamic row exists for newsid; cost "5" with no
     * row shows the cover, while cost "0" plays at once.
     */
    public void initVideoView() {
        try {
            videoView = (VideoView) this.findViewById(R.id.videoView);
            mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
            mediaController.setVisibility(View.GONE);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnTouchListener(this);
            // Mode 2 is any mode other than 1, so the view is sized to the screen's pixel width
            // and height and centred.
            setVideoViewLayoutParams(2);
            videoView.setFocusable(true);
            Uri uri = Uri.parse(videoPath);
            videoView.setVideoURI(uri);

            // 已解锁的视频会记录在本地数据库中
            Dynamic queryDynamic = dynamicBox.query()
                    .equal(Dynamic_.dynamicid, newsid, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build()
                    .findFirst();

            if (!StringUtils.isEmpty(cost) && !cost.equals("0") && queryDynamic == null) {
                videoMarkFrame.setVisibility(View.VISIBLE);
                String thumbnail = UserManager.getInstance().getImageUrl(Thumbnail);
                ImageLoader.getInstance().displayImage(thumbnail, ivVideoMark);
                videoView.pause();
            } else {
                videoMarkFrame.setVisibility(View.GONE);
                videoView.start();
            }
        } catch (Exception e) {
            // Any failure, for example a null path reaching Uri.parse, is only printed, leaving
            // the screen without playback.
            e.printStackTrace();
        }

    }


    /**
     * Every share outcome shows a toast and restarts playback if it is not running, so returning
     * from the share flow resumes the video.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {


        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(mContext, "分享成功");
            Logger.getInstance().debug("分享成功 platform" + platform);
            if (!videoView.isPlaying()) {
                videoView.start();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(mContext, "分享失败");
            if (!videoView.isPlaying()) {
                videoView.start();
            }
            if (t != null) {
                Logger.getInstance().debug("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(mContext, "分享取消");
            Logger.getInstance().debug("onCancel  分享取消");
            if (!videoView.isPlaying()) {
                videoView.start();
            }

        }
    };

    /**
     * Bottom sheet offering two share targets; both share shareUrl, trimmed, as an image and close
     * the sheet right after starting the share.
     */
    public void showShareDialog() {
        if (isFinishing()) {
            return;
        }
        final Dialog shareDialog = new Dialog(this, R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.wchat_weibo_share, null);
        shareDialog.setContentView(view);

        RelativeLayout wchat_layout = (RelativeLayout) view.findViewById(R.id.wchat_layout);
        wchat_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UMImage image = new UMImage(PlayOnVideoActivity.this, shareUrl.trim());
                new ShareAction(PlayOnVideoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image)
                        .setCallback(umShareListener).share();
                shareDialog.cancel();

            }
        });

        RelativeLayout weibo_layout = (RelativeLayout) view.findViewById(R.id.weibo_layout);
        weibo_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UMImage image = new UMImage(PlayOnVideoActivity.this, shareUrl.trim());
                new ShareAction(PlayOnVideoActivity.this).setPlatform(SHARE_MEDIA.SINA).withMedia(image)
                        .setCallback(umShareListener).share();
                shareDialog.cancel();
            }
        });

        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);
        // Full width and wrap height make the sheet span the screen bottom, with gravity and
        // animation set on the same window.
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        //这里可以设置dialog的外层布局的大小
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.getWindow().setAttributes(lp);
        //显示的动画
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        shareDialog.show();
    }

    /**
     * Every activity result is handed to UMShareAPI, which is how share outcomes reach
     * umShareListener.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Loops the video by seeking to the start on completion.
        videoView.seekTo(0);
        videoView.start();
    }

    /**
     * Only logs: the first switch names the error kind and the second the detail code in extra,
     * with unmatched codes logged as numbers. Returning false leaves the error unhandled from the
     * player's point of view.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
                Logger.getInstance().error("媒体服务器死机");
                break;
            }
            case MediaPlayer.MEDIA_ERROR_UNKNOWN: {
                Logger.getInstance().error("发生未知错误");
                break;
            }
            default: {
                Logger.getInstance().error("onError+" + what);
            }
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO: {
                Logger.getInstance().error("文件或网络相关的IO操作错误");
                break;
            }
            case MediaPlayer.MEDIA_ERROR_MALFORMED: {
                Logger.getInstance().error("比特流编码标准或文件不符合相关规范");
                break;
            }
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT: {
                Logger.getInstance().error("操作超时");
                break;
            }
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: {
                Logger.getInstance().error("比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                break;
            }
            default: {
                Logger.getInstance().error("onError+" + extra);
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // Saves the position so onResume can seek back to it; -1 in intPositionWhenPause means
            // nothing is saved.
            intPositionWhenPause = videoView.getCurrentPosition();
            videoView.pause();
        }

    }

    private int intPositionWhenPause = -1;

    @Override
    public void onPrepared(MediaPlayer mp) {
        LoadingDialog.dismiss(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the saved position once and resets the sentinel; it does not call start, so
        // resuming playback is left to other paths.
        if (intPositionWhenPause >= 0) {
            videoView.seekTo(intPositionWhenPause);
            intPositionWhenPause = -1;
        }
    }

    /**
     * Follows the poster; on success posts MSG_SUC_SHOW_CARE to lock the button and close the
     * card, and sets isCared so the avatar no longer opens the card.
     */
    public void onTakeCare(final Context context, String userId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("followedid", userId);
            ApiClient.getInstance().post(this, ApiUrls.FOLLOW, obj, new ApiCallback() {

                @Override
                protected void onError(String postInfo) {
                    ToastUtils.show(mContext, "关注失败！");
                }

                @Override
                protected void onCache(String cachedString) {

                }

                @Override
                protected void onSuccess(String jsonObject) {
                    mHandler.sendEmptyMessage(MSG_SUC_SHOW_CARE);
                    ToastUtils.show(context, "关注成功！");
                    isCared = true;
                }
            });
        } catch (Exception e) {
            ToastUtils.show(mContext, "关注失败！");
            e.printStackTrace();
        }
    }

    private Dialog outDialog;

    /**
     * Builds and shows the poster's profile card in outDialog. The locals named like the
     * activity's fields refer to views inside the card, not the screen's. Badges come from
     * userinfo when the presenter has delivered it; the buttons open the home page, start a chat,
     * follow, report or close.
     */
    public void showCareSomeOne(Context context) {
        if (isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);//dialog

        View view = LayoutInflater.from(context).inflate(R.layout.event_care_dialog, null);
        RelativeLayout rl_person = (RelativeLayout) view.findViewById(R.id.rl_person);
        RoundedImageView img_person = (RoundedImageView) view.findViewById(R.id.img_person);
        TextView person_name = (TextView) view.findViewById(R.id.name_personal);
        ImageView my_proving = (ImageView) view.findViewById(R.id.my_proving);
        LinearLayout sex_layout_1 = (LinearLayout) view.findViewById(R.id.sex_layout_1);
        ImageView sex_img = (ImageView) view.findViewById(R.id.sex_img_1);
        TextView txt_age = (TextView) view.findViewById(R.id.txt_age_1);
        TextView txt_lv = (TextView) view.findViewById(R.id.txt_lv_1);
        ImageView img_vip = (ImageView) view.findViewById(R.id.person_right);


        person_name.setText(nickname);
        txt_age.setText(age);
        String mUrlImg = UserManager.getInstance().getImageUrl(icon);
        img_person.setCornerRadius(DensityUtils.dp2px(72.0F));
        img_person.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageLoader.getInstance().displayImage(mUrlImg, img_person);

        if ("1".equals(sex)) {
            rl_person.setBackground(context.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
            sex_img.setImageResource(R.drawable.img_women_age);
            sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan2);
            txt_age.setTextColor(context.getResources().getColor(R.color.gg_pink_can));
        } else {
            rl_person.setBackground(context.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
            sex_img.setImageResource(R.drawable.img_men_age);
            sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan3);
            txt_age.setTextColor(context.getResources().getColor(R.color.gg_blue_can));
        }

        // Defaults used while userinfo is still null: the auth mark is hidden, the level reads
        // "LV.0" and the VIP badge is hidden.
        String isvip = "0";
        String isauth = "0";
        String level = "0";
        if (userinfo != null) {
            isauth = userinfo.getIsauth();
            level = userinfo.getLevel() + "";
            isvip = userinfo.getIsvip();
        }
        if ("0".equals(isauth)) {
            my_proving.setVisibility(View.GONE);
        } else {
            my_proving.setVisibility(View.VISIBLE);
        }
        txt_lv.setText("LV." + level);
        img_vip.setVisibility(View.VISIBLE);
        // isvip "1" to "4" each pick a badge image; any other value hides the badge.
        if ("4".equals(isvip)) {
            img_vip.setImageResource(R.drawable.icon_mvp);
        } else if ("3".equals(isvip)) {
            img_vip.setImageResource(R.drawable.img_diamond_right);
        } else if ("2".equals(isvip)) {
            img_vip.setImageResource(R.drawable.img_gold_right);
        } else if ("1".equals(isvip)) {
            img_vip.setImageResource(R.drawable.img_silver_right);
        } else {
            img_vip.setVisibility(View.GONE);
        }


        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        // The card title is left blank.
        txt_title.setText("");

        outDialog.setContentView(view);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        TextView txt_home = (TextView) view.findViewById(R.id.txt_home);
        TextView txt_chat = (TextView) view.findViewById(R.id.txt_chat);
        TextView txt_jubao = (TextView) view.findViewById(R.id.txt_jubao);
        ImageView img_colse = (ImageView) view.findViewById(R.id.img_colse);
        // 主页查看
        txt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                outDialog.dismiss();
                PersonActivity.startPersonInfoAct(mContext, userId);
            }
        });

        // 私聊
        txt_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                outDialog.dismiss();
                // Chat needs the loaded profile for the saved chat settings; without it the card
                // just closes.
                if (userinfo != null) {
                    UserManager.getInstance().saveChatUser(userId, userinfo.getVostatus(), userinfo.getVorates(), userinfo.getVistatus(), userinfo.getVirates(), userinfo.getSex(), userinfo.getMoney());
                    // The session account is the poster id with the fixed prefix "bingo".
                    SessionHelper.startP2PSession(context, "bingo" + userId);
                }
            }
        });

        // 关注
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The card is closed before following; the context is cast to this activity, so
                // callers must pass a PlayOnVideoActivity.
                outDialog.dismiss();
                ((PlayOnVideoActivity) context).onTakeCare(context, userId);
            }
        });
        // 举报
        txt_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Reporting opens the report picker in report; this card is already closed by
                // then.
                outDialog.dismiss();
                report();
            }
        });
        // 关闭
        img_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                outDialog.dismiss();
            }
        });

        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * Cancels pending requests tagged with this activity and closes every dialog that could still
     * be showing before the views go away, then stops the scroller and its timer.
     */
    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        DialogHelper.dismissDialog();
        if (giftMenuDialog != null && giftMenuDialog.isShowing()) {
            giftMenuDialog.dismiss();
        }
        if (outDialog != null && outDialog.isShowing()) {
            outDialog.dismiss();
        }
        if (videoView != null) {
            videoView = null;
        }
        if (timeTaskScroll != null) {
            timeTaskScroll.cancel();
            timeTaskScroll = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        System.gc();
        super.onDestroy();
    }


    /**
     * Hides the controller on each touch and returns false so the touch still reaches the
     * VideoView.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        if (mediaController != null) {
            mediaController.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Shows the report picker and maps the chosen item id to a class id "1" to "5". An unmatched
     * id leaves classid as "" and the report is still sent.
     */
    public void report() {
        CustomDialog.ShowDialogReport(PlayOnVideoActivity.this,
                new CustomDialog.DialogItemClickListener1() {

                    @Override
                    public void confirm(int index) {

                        String classid = "";
                        switch (index) {
                            case R.id.report01:
                                classid = "1";
                                break;
                            case R.id.report02:
                                classid = "2";
                                break;
                            case R.id.report03:
                                classid = "3";
                                break;
                            case R.id.report04:
                                classid = "4";
                                break;
                            case R.id.report05:
                                classid = "5";
                                break;
                            default:
                                break;
                        }
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("touserid", userId);
                            obj.put("classid", classid);

                            ApiClient.getInstance().post(PlayOnVideoActivity.this, ApiUrls.REPORT, obj, new ApiCallback() {

                                @Override
                                protected void onError(String postInfo) {
                                    ToastUtils.show(PlayOnVideoActivity.this,
                                            "举报失败");
                                }


                                @Override
                                protected void onSuccess(String jsonObject) {
                                    ToastUtils.show(PlayOnVideoActivity.this,
                                            "举报成功");
                                }

                                @Override
                                protected void onCache(String jsonObject) {

                                }
                            });

                        } catch (Exception e) {
                            ToastUtils.show(PlayOnVideoActivity.this,
                                    "举报失败");
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 评论事件
     *
     * @param newsid   动态id
     * @param userid   发表者ID
     * @param discuess 评论内容
     */
    public void sendContent(String newsid, String userid, String discuess) {
        // Posts a comment. On success it clears the input and calls getEventInfo with the newsid
        // parameter and the userId field, which rebuilds the scroll list so the new comment
        // appears.
        try {
            JSONObject obj = new JSONObject();
            obj.put("newsid", newsid);
            obj.put("touserid", userid);
            obj.put("content", discuess);
            ApiClient.getInstance().post(this, ApiUrls.DISCUSS, obj, new ApiCallback() {
                @Override
                protected void onError(String postInfo) {
                    ToastUtils.show(mContext, "发表评论失败");
                }

                @Override
                protected void onSuccess(String jsonObject) {
                    editView.setText("");
                    ToastUtils.show(mContext, "发表评论成功");
                    getEventInfo(newsid, userId);
                }

                @Override
                protected void onCache(String jsonObject) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送礼物
     */
    public void sendGift(String touserid, String scene, final GiftBean giftBean, final String number, String sceneid) {
        // Sends number copies of a gift. Success reloads event info, posts SEND_GIFT_SUCCESS to
        // deduct coins and show the success dialog, then refreshes the cached gift wall and
        // banner. Failure posts SEND_GIFT_ERROR carrying the total cost for the pay dialog.
        try {
            JSONObject obj = new JSONObject();
            obj.put("scene", scene);
            obj.put("touserid", touserid);
            obj.put("giftid", giftBean.getGiftid());
            obj.put("number", number);
            obj.put("sceneid", sceneid);

            Logger.getInstance().debug("sendGift------obj : " + obj.toString());
            ApiClient.getInstance().post(this, ApiUrls.SEND_GIFT, obj, new ApiCallback() {
                @Override
                protected void onError(String postInfo) {
                    ToastUtils.show(mContext, "送礼礼物失败");
                    Message msg = new Message();
                    try {
                        // Total cost from a decimal price string and integer count, for example
                        // "9.5" times "2" gives 19; either string failing to parse sends 0
                        // instead.
                        msg.obj = (int) (Float.parseFloat(giftBean.getPrice()) * Integer.parseInt(number));
                    } catch (NumberFormatException ex) {
                        msg.obj = 0;
                    }
                    msg.what = SEND_GIFT_ERROR;
                    mHandler.sendMessage(msg);
                }

                @Override
                protected void onCache(String jsonObject) {

                }


                @Override
                protected void onSuccess(String postInfo) {
                    getEventInfo(newsid, userId);//获取打赏
                    Message msg = new Message();
                    msg.obj = giftBean;
                    // The count travels in arg1 so the handler can multiply it by the unit price.
                    msg.arg1 = Integer.parseInt(number);
                    msg.what = SEND_GIFT_SUCCESS;
                    mHandler.sendMessage(msg);
                    // A second request, started after the success message is queued, fetches the
                    // gift wall with an empty body.
                    ApiClient.getInstance().post(PlayOnVideoActivity.this, ApiUrls.GIFT_WALL, new JSONObject(), new ApiCallback() {
                        @Override
                        protected void onCache(String jsonObject) {

                        }

                        @Override
                        protected void onError(String message) {

                        }

                        @Override
                        protected void onSuccess(String jsonObject) {
                            com.alibaba.fastjson.JSONObject object = JSON.parseObject(jsonObject);
                            // Stores the "Giftwall" array as JSON text under "GIFTWALL" and the
                            // "Viewurl" fields as a ViewurlInfo under "BANNER" in the shared
                            // CacheManager.
                            String giftwall = JSON.toJSONString(object.getJSONArray("Giftwall"));
                            CacheManager.getInstance(mContext).put("GIFTWALL", giftwall);
                            com.alibaba.fastjson.JSONObject viewUrl = object.getJSONObject("Viewurl");
                            ViewurlInfo viewurlInfo = new ViewurlInfo();
                            viewurlInfo.setHeight(viewUrl.getString("height"));
                            viewurlInfo.setStatus(viewUrl.getString("status"));
                            viewurlInfo.setTitle(viewUrl.getString("title"));
                            viewurlInfo.setUrl(viewUrl.getString("url"));
                            CacheManager.getInstance(mContext).put("BANNER", viewurlInfo);
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mode = 1 设置为填满父布局
     * 其他 mode 按屏幕宽高居中显示
     */
    public void setVideoViewLayoutParams(int mode) {
        // Mode 1 fills the parent with all four edge rules; any other mode uses the screen's pixel
        // size, for example 1080 by 2340, centred, and records those sizes in videoWidth and
        // videoHeight.
        if (mode == 1) {
            LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(lp);

        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            videoHeight = dm.heightPixels;
            videoWidth = dm.widthPixels;
            LayoutParams lp = new RelativeLayout.LayoutParams(videoWidth,
                    videoHeight);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(lp);
        }
    }


    /**
     * 功能：显示发送礼物成功后显示的界面
     */

    public void showSuccessDialog(Context context, String tmpicUrl) {
        // Shows the gift image in a fresh outDialog, replacing the reference to any earlier one,
        // and schedules SHOW_SUCCESS_DIALOG to close it after 1800 ms.
        if (isFinishing()) {
            return;
        }
        if (outDialog != null) {
            outDialog = null;
        }
        outDialog = new Dialog(context, R.style.MyDialog);//dialog

        View view = LayoutInflater.from(context).inflate(R.layout.send_gift_success, null);
        ImageView gift_success = (ImageView) view.findViewById(R.id.gift_success);
        String mUrlImg = UserManager.getInstance().getImageUrl(tmpicUrl);
        ImageLoader.getInstance().displayImage(mUrlImg, gift_success);
        outDialog.setContentView(view);
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
        // Cancelling by back press or an outside tap clears outDialog, so the delayed close
        // message then finds nothing to dismiss.
        outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (outDialog != null) {
                    outDialog.cancel();
                    outDialog = null;
                }
            }
        });
        mHandler.sendEmptyMessageDelayed(SHOW_SUCCESS_DIALOG, 1800);
    }

    @Override
    public void loadUserInfo(UserResponse userResponse) {
        // Presenter callback for the profile request made in onCreate; the profile card badges and
        // chat settings read this field.
        userinfo = userResponse.getUserinfo();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(this, msg);
    }

    /**
     * The remaining view callbacks have no effect on this screen.
     */
    @Override
    public void dismissLoadDialog() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void checkNewVersions() {

    }
}
