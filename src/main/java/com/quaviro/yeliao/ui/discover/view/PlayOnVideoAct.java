/*
 * Plays one discover-feed video full screen in a loop and overlays its poster's profile with like,
 * follow, gift, comment, report and share actions. onCreate reads the path and DiscoverBean from
 * the intent, builds the views, starts playback and fires three requests: event info, gift catalog
 * and share image URL. Network callbacks store their results in fields (isfollow, islike,
 * giftlist, shareUrl, money) and post what codes to mHandler, which updates the follow button,
 * like icon and dialogs. Event info also feeds getListScrollData, which interleaves gifts and
 * comments into scrollList and starts a Timer driving TimeTaskScroll over listView. The close
 * button and onDestroy both cancel that timer, and the playback position is saved in onPause and
 * restored in onResume.
 */
package com.quaviro.yeliao.ui.discover.view;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;
import com.quaviro.yeliao.ui.discover.bean.Discussinfo;
import com.quaviro.yeliao.ui.discover.bean.Dsinfo;
import com.quaviro.yeliao.ui.discover.bean.GiftDetail;
import com.quaviro.yeliao.ui.discover.bean.Giftinfo;
import com.quaviro.yeliao.ui.discover.bean.Likeinfo;
import com.quaviro.yeliao.ui.discover.bean.ViewurlInfo;
import com.quaviro.yeliao.ui.pay.view.RechargeMoneyAct2;
import com.quaviro.yeliao.ui.user.bean.GiftBean;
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
import com.meihu.UserManager;
import com.meihu.DensityUtils;
import com.meihu.PrefsUtils;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;
import com.meihu.Logger;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayOnVideoAct extends UI
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnTouchListener {

    /**
     * Attached to videoView but kept GONE; initVideoView hides it at creation, onTouch hides it
     * again on every touch, and the close button clears it.
     */
    private MediaController mediaController;
    private VideoView videoView;
    private ImageView video_close, img_share;
    private RoundedImageView img_person;
    private ImageView img_like, img_gift, sex_img;
    private Button btn_care;
    private TextView person_name, txt_age;
    private TextView txt_count;

    private EditText editView;

    private RelativeLayout rl_person;
    private LinearLayout sex_layout;

    /**
     * Filled from the display metrics when setVideoViewLayoutParams gets any flag other than 1, so
     * they hold the screen size in pixels.
     */
    private int videoHeight;
    private int videoWidth;
    private String path;
    /**
     * Sentinel -1 means no saved position; onPause stores the current position in milliseconds,
     * and onResume seeks there and resets it to -1.
     */
    private int intPositionWhenPause = -1;

    private RelativeLayout rl_video;
    /**
     * Comes from the "discoverBean" intent extra; initView and nearly every listener call
     * bean.getId() or bean.getUserinfo(), so it must be non-null from onCreate onward.
     */
    private DiscoverBean bean;
    private Context mContext;

    /**
     * Holds whichever response was parsed last, since both getEventInfo and getGiftData reassign
     * it.
     */
    private JSONObject jsonObject;

    // 礼物列表
    private String giftlist;

    /**
     * Rebuilt on every gift-button tap; sendGift and onDestroy dismiss it if it is still showing.
     */
    private GiftMenuDialog giftMenuDialog;

    /**
     * Raw flag strings from the event-info response, where "1" means yes; message 1 reads isfollow
     * and islike to set the follow button and like icon.
     */
    private String isfollow;
    private String islike;
    private String isgift;
    private String isdiscuss;
    /**
     * Local like state that decides whether a like tap sends "like" or "unlike"; set from islike
     * in message 1 and flipped by PrasieSomeOne on success.
     */
    private boolean isLike;
    // 弹出框
    private Dialog outDialog;

    private List<Likeinfo> likeInfoList;
    private List<Giftinfo> giftInfoList;
    private List<Discussinfo> disIngoList;
    /**
     * Mixed list of Giftinfo, Discussinfo and empty String entries handed to TimeTaskScroll;
     * rebuilt in place by getListScrollData.
     */
    private List<Object> scrollList;

    /**
     * Key-value store that keeps the gift catalog under "GIFT_LIST_MESSAGE"; sendGift also writes
     * "GIFTWALL" and "BANNER" through the same singleton.
     */
    private CacheManager cache;

    // 当前用户的剩余小脸币
    private int money = 0;

    /**
     * Target of the scrolling gift and comment feed driven by timeTaskScroll.
     */
    private ListView listView;

    /**
     * True once the follow state is "1" or a follow succeeds; tapping the avatar opens the follow
     * card only while it is false.
     */
    private boolean isCared;

    /**
     * Image URL shared by both share buttons; getShareImgUrl replaces it once its request
     * succeeds.
     */
    private String shareUrl = "https://www.example";

    /**
     * Built with the no-argument Handler constructor on the thread that creates the activity, so
     * handleMessage runs there; network callbacks post what codes instead of touching every view
     * themselves.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("ResourceType")
        public void handleMessage(android.os.Message msg) {
            // 1 applies follow and like state after event info, 2 marks a finished follow, 3 and 4
            // swap the like icon, 1002 handles a sent gift, 1003 opens the pay dialog, and 1004
            // closes the success dialog.
            switch (msg.what) {
                // 加载数据
                case 1:
                    // Only the not-yet-followed branch wires a click handler; the followed state
                    // disables the button so no second follow request can be sent.
                    if ("1".equals(isfollow)) {
                        btn_care.setText("已关注");
                        btn_care.setTextSize(9);
                        btn_care.setEnabled(false);
                    } else {
                        btn_care.setText("关注");
                        btn_care.setEnabled(true);
                        btn_care.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onTakeCare(mContext, bean.getUserinfo().getUserid());
                            }
                        });
                    }

                    // Sets isLike along with the icon so the next tap on img_like picks the
                    // opposite mode.
                    if ("1".equals(islike)) {
                        isLike = true;
                        img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_s));
                    } else {
                        isLike = false;
                        img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_n));
                    }
                    break;
                case 2:
                    if (outDialog != null)
                        outDialog.dismiss();

                    btn_care.setText("已关注");
                    btn_care.setEnabled(false);
                    btn_care.setTextSize(9);
                    break;
                // 已经点赞
                case 3:
                    img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_s));
                    break;
                // 已经取消点赞
                case 4:
                    img_like.setImageDrawable(getResources().getDrawable(R.drawable.video_fabulous_n));
                    break;
                // 发送礼物的时候 处理金额显示
                case 1002:
                    // msg.obj carries the GiftBean and arg1 the quantity, both set in sendGift's
                    // onSuccess.
                    GiftBean giftBean = (GiftBean) msg.obj;

                    String price1 = giftBean.getPrice();


                    // Deducts price times quantity from the local balance; for example, a price of
                    // "10", arg1 3 and money 100 give 70. The price has to be an integer string
                    // here, because Integer.parseInt throws on a value such as "10.5".
                    money = money - Integer.parseInt(price1) * msg.arg1;


                    // Writes the reduced balance back to UserManager as a string, the same source
                    // onCreate and paySuccess read money from.
                    UserManager.getInstance().setMoney(money + "");

                    // 发送礼物成功弹框
                    showSuccessDialog(mContext, giftBean.getPicurl());
                    break;
                // msg.obj is the boxed Integer total computed in sendGift's onError, so the cast
                // unboxes it for the pay dialog; paySuccess reloads money from UserManager.
                case 1003:
                    // 当前用户剩余小脸币不足
                    DialogHelper.showPayDialog(mContext, (int) msg.obj, "金币不足哦，无法发送", new DialogHelper.DialogPayListener() {
                        @Override
                        public void payShowExg(String msg) {
                            ToastUtils.show(mContext, msg);
                        }

                        @Override
                        public void paySuccess() {
                            money = (int) Float.parseFloat(UserManager.getInstance().getMoney());
                        }
                    });
                    break;
                case 1004:
                    // Posted 1800 ms after showSuccessDialog, so the success dialog closes on its
                    // own if the user has not dismissed it.
                    if (null != outDialog) {
                        if (outDialog.isShowing()) {
                            outDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * At most one timer and task pair runs at a time, because getListScrollData cancels the
     * previous pair before it schedules a new one.
     */
    Timer timer = null;
    TimeTaskScroll timeTaskScroll = null;

    /**
     * 实现 UMShareListener 接口，监听分享的各个状态
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Passed as the callback to both share actions; onStart does nothing, and each other
        // outcome shows a toast and writes a debug line.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(mContext, "分享成功");
            Logger.getInstance().debug("分享成功 platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(mContext, "分享失败");
            if (t != null) {
                Logger.getInstance().debug("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(mContext, "分享取消");
            Logger.getInstance().debug("onCancel  分享取消");
        }
    };


    /**
     * Expects the "path" and "discoverBean" extras set by start(); a missing bean fails in
     * initView, because that method reads bean.getUserinfo() at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vedio);
        // mContext must be set before initView, since its listeners and the handler's toasts use
        // it.
        mContext = this;
        cache = CacheManager.getInstance(this);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        path = getIntent().getStringExtra("path");
        bean = (DiscoverBean) getIntent().getSerializableExtra("discoverBean");

        // initView needs bean, and initVideoView needs path, so both extras are read first; the
        // video starts before any network data arrives.
        initView();
        initVideoView();

        // These three requests are asynchronous; their results reach the screen only through the
        // callbacks and mHandler.
        getEventInfo(bean.getId(), bean.getUserinfo().getUserid());
        getGiftData("2");
        getShareImgUrl(bean.getUserinfo().getUserid(), "pic");

        // Parses the stored balance as a float and truncates it, so "12.9" becomes 12.
        money = (int) Float.parseFloat(UserManager.getInstance().getMoney());
        // Shown last; onPrepared dismisses it once the video is ready, and onDestroy dismisses it
        // if the activity ends first.
        LoadingDialog.show(this);
    }

    /**
     * Builds the scrolling feed from the flattened gifts and the current disIngoList, then
     * restarts the scroller timer. Both lists present: gifts and comments alternate in pairs, each
     * round followed by an empty String. One list present: each entry is followed by an empty
     * String. Neither present: the list is a single empty String and no timer starts.
     */
    private void getListScrollData(List<Giftinfo> tempList) {

        // Reuses the same list object where one exists, so a running TimeTaskScroll keeps its
        // reference until the cancel below.
        if (null == scrollList) {
            scrollList = new ArrayList<>();
        } else {
            scrollList.clear();
        }

        // Example with gifts g0,g1 and comments c0,c1,c2: round 0 adds g0,c0,""; round 1 adds
        // g1,c1,""; round 2 adds only c2,"". Then i+1=3 is not below either size, so the loop
        // breaks and yields [g0,c0,"",g1,c1,"",c2,""].
        if (null != tempList && tempList.size() > 0 && null != disIngoList && disIngoList.size() > 0) {
            int tempListSize = tempList.size();
            int commSize = disIngoList.size();
            Logger.getInstance().debug("tempList.size() : " + tempList.size() + "  disIngoList.size() : " + disIngoList.size());
            // The loop ends only through the break below, which fires once i+1 reaches the larger
            // of the two sizes.
            for (int i = 0; i >= 0; i++) {
                Logger.getInstance().debug("index : " + i);
                if (i < tempList.size()) {
                    scrollList.add(tempList.get(i));
                }

                if (i < disIngoList.size()) {
                    scrollList.add(disIngoList.get(i));
                }
                // The empty String acts as a separator entry after each round.
                scrollList.add(new String());
                if (i + 1 < tempListSize || i + 1 < commSize) {
                    continue;
                } else {
                    Logger.getInstance().debug("break : ");
                    break;
                }
            }
        } else if (null != disIngoList && disIngoList.size() > 0) {
            for (Discussinfo bean : disIngoList) {
                scrollList.add(bean);
                scrollList.add(new String());
            }
        } else if (null != tempList && tempList.size() > 0) {
            for (Giftinfo bean : tempList) {
                scrollList.add(bean);
                scrollList.add(new String());
            }
        } else {
            scrollList.add(new String());
        }

        // Cancelling first keeps two timers from scrolling the same list when getEventInfo runs
        // again after a comment or a gift.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        if (null != timeTaskScroll) {
            timeTaskScroll.cancel();
            timeTaskScroll = null;
        }

        // Starts scrolling only when at least one gift or comment exists; the task runs first
        // after 20 ms and then every 20 ms.
        if ((null != tempList && tempList.size() > 0) || (null != disIngoList && disIngoList.size() > 0)) {
            timer = new Timer();
            // bean here is the activity field, because the loop variables of the same name are out
            // of scope; its nickname is handed to the scroller.
            timeTaskScroll = new TimeTaskScroll(this, listView, scrollList, bean.getUserinfo().getNickname());
            timer.schedule(timeTaskScroll, 20, 20);
        }
    }

    /**
     * Binds every overlay view, fills the poster's profile from bean.getUserinfo() and wires the
     * click and editor handlers; it must run after bean is read.
     */
    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        video_close = (ImageView) findViewById(R.id.video_close);
        video_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the player and the scroll timer before finish(); the null checks let
                // onDestroy repeat the same timer cleanup without error.
                if (mediaController != null) {
                    mediaController.removeAllViews();
                    mediaController = null;
                }
                if (videoView != null) {
                    videoView.stopPlayback();
                    videoView = null;
                }
                if (null != timeTaskScroll) {
                    timeTaskScroll.cancel();
                    timeTaskScroll = null;
                }

                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }

                finish();
            }
        });

        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Profile data for the video's poster, used for colours, age, avatar and name.
        Dsinfo dsinfo = bean.getUserinfo();

        // Sex "1" selects the pink set of drawables and colours; any other value, including null,
        // falls to the blue set.
        if ("1".equals(dsinfo.getSex())) {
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

        txt_age.setText(dsinfo.getAge());

        // The icon value is turned into a loadable URL by UserManager before the image loader gets
        // it.
        String iconUrl = UserManager.getInstance().getImageUrl(dsinfo.getIcon());
        ImageLoader.getInstance().displayImage(iconUrl, img_person);
        img_person.setScaleType(ImageView.ScaleType.FIT_XY);
        // Rounds the avatar by a 35 dp radius converted to pixels.
        img_person.setCornerRadius(DensityUtils.dp2px(35));

        img_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the poster is followed, the avatar tap does nothing.
                if (!isCared)
                    showCareSomeOne(mContext, bean);
            }
        });

        person_name.setText(dsinfo.getNickname());

        String evaluate = bean.getReviews();
        String gift = bean.getGifts();

        // Initial counts come straight from the bean's strings; getEventInfo later overwrites them
        // with counts computed from the response.
        txt_count.setText("评论" + evaluate + "/礼物" + gift);

        img_like = (ImageView) findViewById(R.id.img_like);
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request mode depends on isLike, so the icon and state change only after the
                // server confirms.
                if (isLike) {
                    PrasieSomeOne(mContext, bean.getUserinfo().getUserid(), bean.getId(), "unlike");
                } else {
                    PrasieSomeOne(mContext, bean.getUserinfo().getUserid(), bean.getId(), "like");
                }

            }
        });

        img_gift = (ImageView) findViewById(R.id.img_gift);
        img_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the gift catalog has loaded, whether from cache or from the network, a tap
                // on the gift button does nothing.
                if (null != giftlist) {
                    giftMenuDialog = new GiftMenuDialog(PlayOnVideoAct.this, Gravity.BOTTOM, giftlist);
                    // The menu gets the current balance so it can show it; the dialog is rebuilt
                    // with fresh data on every tap.
                    giftMenuDialog.setRechargeMoney(money);
                    // 给礼物按钮设置点击事件
                    giftMenuDialog.setOnItemClickListener(new GiftMenuDialog.OnItemClickListener() {
                        @Override
                        public void onClick(GiftBean giftBean, int clickNum) {

                            // When money is below the gift's price, the pay dialog opens with that
                            // price and nothing is sent; paySuccess then reloads money from
                            // UserManager.
                            if (money < Integer.parseInt(giftBean.getPrice())) {
                                // 剩余小脸币不足以支付礼物
                                DialogHelper.showPayDialog(PlayOnVideoAct.this, Integer.parseInt(giftBean.getPrice()), "金币不足", new DialogHelper.DialogPayListener() {
                                    @Override
                                    public void payShowExg(String msg) {
                                        ToastUtils.show(PlayOnVideoAct.this, msg);
                                    }

                                    @Override
                                    public void paySuccess() {
                                        money = (int) Float.parseFloat(UserManager.getInstance().getMoney());
                                    }
                                });
                            } else {
                                // Scene "2" and the video id are sent with the gift; clickNum is
                                // passed as the quantity string.
                                sendGift(bean.getUserinfo().getUserid(), "2", giftBean, clickNum + "", bean.getId());
                            }


                        }

                        @Override
                        public void goRecharge() {
                            // Opens the recharge screen with "1" and finishes this activity, which
                            // ends playback.
                            RechargeMoneyAct2.start(PlayOnVideoAct.this, "1");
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
                // Acts only when actionId is IME_NULL, as when Enter is pressed with no IME
                // action; returning false leaves the default handling in place.
                if (actionId == EditorInfo.IME_NULL) {
                    String content = editView.getText().toString().trim();
                    // Content is trimmed first, so input made only of spaces counts as empty and
                    // gets the toast.
                    if (!StringUtils.isEmpty(content)) {
                        sendContent(bean.getId(), bean.getUserinfo().getUserid(), content);
                    } else {
                        ToastUtils.show(mContext, "发表评论不能为空");
                    }
                }
                return false;
            }
        });
    }

    /**
     * 列表去除重复，保留原有顺序
     */
    private List<String> removeDuplicate(List<String> list) {
        LinkedHashSet h = new LinkedHashSet(list.size());
        h.addAll(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    /**
     * The extra keys here must match the ones onCreate reads; the bean goes in as a Serializable
     * extra.
     */
    public static void start(Context context, String path, DiscoverBean discoverBean) {
        Intent intent = new Intent(context, PlayOnVideoAct.class);
        intent.putExtra("path", path);
        intent.putExtra("discoverBean", discoverBean);
        context.startActivity(intent);
    }

    /**
     * 点赞
     *
     * @param context
     * @param touserid
     * @param sceneid
     * @param mode     "like" 或 "unlike"
     */
    public void PrasieSomeOne(final Context context, String touserid, String sceneid, final String mode) {

        // Posts the target user, the video id and the mode; on error only a toast appears, so the
        // icon and isLike stay as they were. A mode other than "like" or "unlike" still sends the
        // request, but neither branch runs.
        try {
            JSONObject obj = new JSONObject();
            obj.put("touserid", touserid);
            obj.put("sceneid", sceneid);
            obj.put("mode", mode);

            ApiClient.getInstance().post(this, ApiUrls.PRAISE, obj, new ApiCallback() {

                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onError(String errorMsg) {
                    if ("like".equals(mode)) {
                        ToastUtils.show(context, "点赞失败！");
                    } else if ("unlike".equals(mode)) {
                        ToastUtils.show(context, "取消点赞失败");
                    }

                }

                @Override
                protected void onSuccess(String data) {
                    if ("like".equals(mode)) {
                        // The icon change goes through mHandler, while isLike is set directly in
                        // the callback.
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
     * 获取个人评论等信息
     *
     * @param newid
     * @param newsuserid
     */
    public void getEventInfo(final String newid, final String newsuserid) {

        // Loads the follow, like, gift and comment state for this video, updates the counts and
        // feed, then posts message 1; sendContent and sendGift call it again to refresh after a
        // change.
        try {
            JSONObject obj = new JSONObject();
            obj.put("newsid", newid);
            obj.put("newsuserid", newsuserid);

            ApiClient.getInstance().post(this, ApiUrls.EVENT_INFO, obj, new ApiCallback() {

                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onError(String errorMsg) {
                    ToastUtils.show(mContext, "获取数据失败");
                }

                @Override
                protected void onSuccess(String result) {

                    Gson gson = new Gson();

                    try {
                        // Only JSONException is caught here, so a response that is not a JSON
                        // object leaves every field unchanged.
                        jsonObject = new JSONObject(result);
                        // Follow state is mirrored into isCared so the avatar tap knows whether to
                        // open the follow card.
                        isfollow = jsonObject.optString("Isfollow");

                        if ("1".equals(isfollow)) {
                            isCared = true;
                        } else {
                            isCared = false;
                        }

                        islike = jsonObject.optString("Islike");
                        isgift = jsonObject.optString("Isgift");
                        isdiscuss = jsonObject.optString("Isdiscuss");

                        // Parsed and stored only; nothing else in this class reads likeInfoList.
                        String str = jsonObject.optString("Likeinfo");
                        likeInfoList = gson.fromJson(str, new TypeToken<List<Likeinfo>>() {
                        }.getType());

                        int giftCount = 0;
                        int comCount = 0;
                        List<Giftinfo> tempList = null;
                        String gift = jsonObject.optString("Giftinfo");
                        // optString returns "null" for a JSON null value, and that case is
                        // skipped; an empty string makes Gson return null, which the next check
                        // catches.
                        if (null != gift && !"null".equals(gift)) {
                            giftInfoList = gson.fromJson(gift, new TypeToken<List<Giftinfo>>() {
                            }.getType());
                            if (null != giftInfoList && giftInfoList.size() > 0) {
                                tempList = new ArrayList<>();
                                // Flattens each sender's gift array into one entry per detail,
                                // copying the sender fields; sender A with two details and sender
                                // B with one give three entries, so giftCount is 3.
                                for (Giftinfo giftinfo : giftInfoList) {
                                    Logger.getInstance().debug("giftInfoList------------------" + giftinfo.getGift().size());
                                    for (GiftDetail detail : giftinfo.getGift()) {
                                        Logger.getInstance().debug("GiftDetail------------------" + detail.toString());
                                        Giftinfo giftinfo1 = new Giftinfo();
                                        giftinfo1.setUserid(giftinfo.getUserid());
                                        giftinfo1.setNickname(giftinfo.getNickname());
                                        giftinfo1.setAge(giftinfo.getAge());
                                        giftinfo1.setIcon(giftinfo.getIcon());
                                        giftinfo1.setSex(giftinfo.getSex());
                                        giftinfo1.setGiftDetail(detail);
                                        tempList.add(giftinfo1);
                                    }
                                }
                                giftCount = tempList.size();
                            }
                        }


                        // A "null" value parses to a null list, which leaves comCount at 0.
                        String comm = jsonObject.optString("Discussinfo");
                        if (null != comm) {
                            disIngoList = gson.fromJson(comm, new TypeToken<List<Discussinfo>>() {
                            }.getType());
                            if (null != disIngoList) {
                                comCount = disIngoList.size();
                            }
                        }

                        // Replaces the counts shown from the bean with counts from this response.
                        txt_count.setText("评论" + comCount + "/礼物" + giftCount);

                        // The scroller is rebuilt before message 1, and disIngoList must already
                        // be set because getListScrollData reads it.
                        getListScrollData(tempList);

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
     * 获取礼物列表数据
     */
    public void getGiftData(final String type) {
        // Requests the gift catalog for the given category; onCreate asks for "2". The last doPost
        // argument is a cache key read from preferences, empty by default.
        try {
            JSONObject obj = new JSONObject();
            obj.put("category", type);
            ApiClient.getInstance().doPost(this, ApiUrls.GIFT_LIST, obj, new ApiCallback() {

                @Override
                protected void onCache(String result) {
                    // Cached catalog text, when present, is made usable before the network result
                    // arrives, so the gift button can work offline.
                    String gift = cache.get("GIFT_LIST_MESSAGE");
                    if (!StringUtils.isEmpty(gift)) {
                        giftlist = gift;
                    }
                }

                @Override
                protected void onError(String errorMsg) {
                    ToastUtils.show(mContext, "获取礼物列表失败");
                }

                @Override
                protected void onSuccess(String result) {

                    // Stores the current user id under the gift-list cache key, the value the next
                    // call passes to doPost.
                    PrefsUtils.putString(PrefsUtils.GIFT_LIST_CACHE_KEY, UserManager.getInstance().getUserId());

                    try {
                        jsonObject = new JSONObject(result);
                        // The raw "Giftlist" text is both the menu's input and the value cached
                        // under "GIFT_LIST_MESSAGE".
                        giftlist = jsonObject.optString("Giftlist");
                        if (null != giftlist)
                            cache.put("GIFT_LIST_MESSAGE", giftlist);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, PrefsUtils.getString(PrefsUtils.GIFT_LIST_CACHE_KEY, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分享图片的地址
     */
    public void getShareImgUrl(String userid, String pic) {

        // Asks for the poster's share image with category "pic"; on failure it only logs, and
        // shareUrl keeps its prior value.
        try {
            JSONObject obj = new JSONObject();
            obj.put("userid", userid);
            obj.put("category", pic);
            ApiClient.getInstance().post(this, ApiUrls.SHARE_IMG_URL, obj, new ApiCallback() {

                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onError(String errorMsg) {
                    Logger.getInstance().debug("getShareImgUrl errorMsg : " + errorMsg);
                }

                @Override
                protected void onSuccess(String data) {
                    // The returned value is turned into a full image URL by UserManager before it
                    // is stored.
                    shareUrl = UserManager.getInstance().getImageUrl(data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the controller, registers this activity for completion, prepared and touch events,
     * sizes the view to the screen, then sets the URI and starts. Any exception, for example from
     * a null path, is printed and no video plays.
     */
    public void initVideoView() {
        try {
            videoView = (VideoView) findViewById(R.id.videoView);

            // 播放视频
            mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
            // 设置为不显示
            mediaController.setVisibility(View.GONE);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnTouchListener(this);
            // 按屏幕尺寸设置播放区域
            setVideoViewLayoutParams(2);
            videoView.setFocusable(true);

            Uri uri = Uri.parse(path);
            videoView.setVideoURI(uri);
            // start() is called before preparation finishes; VideoView defers playback until the
            // media is prepared, and onPrepared then closes the loading dialog.
            videoView.start();
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the share API so the share callbacks can run after the user
        // returns from the share target.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 循环播放
        videoView.seekTo(0);
        // Seeking to 0 and starting again on completion makes the video loop indefinitely.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels any OkGo requests tagged with this activity before the dialogs and views are
        // torn down.
        OkGo.getInstance().cancelTag(this);
        DialogHelper.dismissDialog();
        // Dismisses dialogs that are still showing so none outlives the activity window.
        if (null != giftMenuDialog) {
            if (giftMenuDialog.isShowing()) {
                giftMenuDialog.dismiss();
            }
        }
        if (null != outDialog) {
            if (outDialog.isShowing()) {
                outDialog.dismiss();
            }
        }

        LoadingDialog.dismiss(this);

        if (null != videoView) {
            videoView = null;
        }
        // Stops the feed scroller, which would otherwise keep running on its Timer thread after
        // the activity is gone.
        if (null != timeTaskScroll) {
            timeTaskScroll.cancel();
            timeTaskScroll = null;
        }

        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:// 媒体服务器死机
                Logger.getInstance().error("媒体服务器死机");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN: //发生未知错误
                Logger.getInstance().error("发生未知错误");
                break;
            default:
                Logger.getInstance().error("onError+" + what);
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO://文件或网络相关的IO操作错误。
                Logger.getInstance().error("文件或网络相关的IO操作错误");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED://比特流编码标准或文件不符合相关规范
                Logger.getInstance().error("比特流编码标准或文件不符合相关规范");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED://比特流编码标准或文件符合相关规范,但媒体框架不支持该功能
                Logger.getInstance().error("比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT://操作超时
                Logger.getInstance().error("操作超时");
                break;
            default:
                Logger.getInstance().error("onError+" + extra);
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The saved position is what makes onResume restart playback; after the last onResume it
        // stays -1, so the start in initVideoView is not repeated.
        if (videoView != null) {
            // 获取VideoView播放的当前位置
            intPositionWhenPause = videoView.getCurrentPosition();
            // 暂停播放
            videoView.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Closes the loading dialog shown at the end of onCreate once the video is ready to play.
        LoadingDialog.dismiss(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 如果记录了暂停位置，就从该位置重新开始播放视频
        if (intPositionWhenPause >= 0) {
            // Seeks before starting, then resets the sentinel so a later resume without a pause
            // does not seek again.
            videoView.seekTo(intPositionWhenPause);
            intPositionWhenPause = -1;
            videoView.start();
        }

    }

    /**
     * 点击关注
     *
     * @param context
     */
    public void onTakeCare(final Context context, String userid) {
        // Posts the followed user's id; on success it posts message 2, which disables the button
        // and dismisses outDialog, and sets isCared. A failure before sending shows the same toast
        // as a server error.
        try {
            JSONObject obj = new JSONObject();
            obj.put("followedid", userid);

            ApiClient.getInstance().post(this, ApiUrls.FOLLOW, obj, new ApiCallback() {

                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onError(String errorMsg) {
                    ToastUtils.show(mContext, "关注失败！");
                }

                @Override
                protected void onSuccess(String result) {
                    mHandler.sendEmptyMessage(2);
                    ToastUtils.show(context, "关注成功！");
                    isCared = true;
                }
            });
        } catch (Exception e) {
            ToastUtils.show(mContext, "关注失败！");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the controller on every touch; returning false still lets the VideoView handle the
        // event itself.
        mediaController.setVisibility(View.GONE);
        return false;
    }

    public void report() {

        // Opens the report choice dialog and posts the poster's id with a class id taken from the
        // chosen view.
        CustomDialog.ShowDialogReport(PlayOnVideoAct.this, new CustomDialog.DialogItemClickListener1() {

            @Override
            public void confirm(int type) {
                // Views report01 to report05 map to "1" to "5"; any other id leaves classId empty,
                // and the report is still sent.
                String classId = "";
                switch (type) {
                    case R.id.report01:
                        classId = "1";
                        break;
                    case R.id.report02:
                        classId = "2";
                        break;
                    case R.id.report03:
                        classId = "3";
                        break;
                    case R.id.report04:
                        classId = "4";
                        break;
                    case R.id.report05:
                        classId = "5";
                        break;

                    default:
                        break;
                }

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("touserid", bean.getUserinfo().getUserid());
                    obj.put("classid", classId);
                    ApiClient.getInstance().post(PlayOnVideoAct.this, ApiUrls.REPORT, obj, new ApiCallback() {

                        @Override
                        protected void onCache(String result) {

                        }

                        @Override
                        protected void onError(String errorMsg) {
                            ToastUtils.show(PlayOnVideoAct.this, "举报失败");
                        }

                        @Override
                        protected void onSuccess(String data) {
                            ToastUtils.show(PlayOnVideoAct.this, "举报成功");
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.show(PlayOnVideoAct.this, "举报失败");
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 发表评论
     *
     * @param newsid
     * @param touserid
     * @param content
     */
    public void sendContent(String newsid, String touserid, String content) {
        // Posts the comment for this video; on success it clears the input and calls getEventInfo
        // so the count and scrolling feed include the new comment.
        try {
            JSONObject obj = new JSONObject();
            obj.put("newsid", newsid);
            obj.put("touserid", touserid);
            obj.put("content", content);

            ApiClient.getInstance().post(this, ApiUrls.SEND_DISCUSS, obj, new ApiCallback() {

                @Override
                protected void onCache(String result) {
                }

                @Override
                protected void onError(String errorMsg) {
                    ToastUtils.show(mContext, "发表评论失败");
                }

                @Override
                protected void onSuccess(String result) {
                    editView.setText("");
                    ToastUtils.show(mContext, "发表评论成功");
                    getEventInfo(bean.getId(), bean.getUserinfo().getUserid());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送礼物
     *
     * @param touserid
     * @param scene
     * @param gift
     * @param number
     * @param sceneid
     */
    public void sendGift(
            final String touserid, String scene, final GiftBean gift,
            final String number, String sceneid) {

        // Posts scene, recipient, gift id, quantity and video id. Success refreshes event info,
        // closes the gift menu, deducts the balance through message 1002 and then fetches the gift
        // wall; any error ends in the pay dialog through message 1003.
        try {
            final JSONObject obj = new JSONObject();
            obj.put("scene", scene);
            obj.put("touserid", touserid);
            obj.put("giftid", gift.getGiftid());
            obj.put("number", number);
            obj.put("sceneid", sceneid);
            Logger.getInstance().debug("sendGift------obj : " + obj.toString());
            ApiClient.getInstance().post(this, ApiUrls.SEND_GIFT, obj, new ApiCallback() {

                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onError(String errorMsg) {
                    Message msg = new Message();
                    int price = 0;

                    try {
                        // Total for the pay dialog is unit price times quantity, so "10" and "3"
                        // give 30; a price or quantity that is not numeric gives 0.
                        price = (int) (Float.parseFloat(gift.getPrice()) * Integer.parseInt(number));
                    } catch (NumberFormatException e) {
                        price = 0;
                    }
                    msg.obj = price;
                    msg.what = 1003;
                    mHandler.sendMessage(msg);

                }

                @Override
                protected void onSuccess(String data) {
                    // Refreshes counts and the scrolling feed so the new gift appears in the
                    // scroller.
                    getEventInfo(bean.getId(), bean.getUserinfo().getUserid());
                    if (null != giftMenuDialog) {
                        if (giftMenuDialog.isShowing()) {
                            giftMenuDialog.dismiss();
                        }
                    }

                    Message msg = new Message();
                    msg.what = 1002;
                    msg.obj = gift;
                    // arg1 carries the quantity so message 1002 can deduct price times quantity.
                    msg.arg1 = Integer.parseInt(number);
                    mHandler.sendMessage(msg);

                    //获取礼物墙信息
                    ApiClient.getInstance().post(PlayOnVideoAct.this, ApiUrls.GIFT_WALL, new JSONObject(), new ApiCallback() {

                        @Override
                        protected void onCache(String result) {
                        }

                        @Override
                        protected void onError(String errorMsg) {
                        }

                        @Override
                        protected void onSuccess(String data) {

                            // This nested response is parsed with fastjson rather than org.json; a
                            // missing "Viewurl" object leaves viewUrl null, and the reads on it
                            // then throw.
                            com.alibaba.fastjson.JSONObject jobj = JSON.parseObject(data);

                            // The "Giftwall" array is re-serialised to a JSON string and cached
                            // under "GIFTWALL".
                            String Giftwall = JSON.toJSONString(jobj.getJSONArray("Giftwall"));
                            CacheManager.getInstance(mContext).put("GIFTWALL", Giftwall);


                            // Builds a ViewurlInfo from four string fields of "Viewurl" and caches
                            // it under "BANNER".
                            com.alibaba.fastjson.JSONObject viewUrl = jobj.getJSONObject("Viewurl");
                            ViewurlInfo info = new ViewurlInfo();
                            info.setHeight(viewUrl.getString("height"));
                            info.setStatus(viewUrl.getString("status"));
                            info.setTitle(viewUrl.getString("title"));
                            info.setUrl(viewUrl.getString("url"));
                            CacheManager.getInstance(mContext).put("BANNER", info);

                        }
                    });

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 动态设置videoview的 布局
     * 1 充满父布局
     * 其他值 按屏幕宽高居中显示
     *
     * @param flag
     */

    public void setVideoViewLayoutParams(int flag) {
        if (1 == flag) {
            // 模拟Fill_Parent
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(params);
        } else {
            // Any flag other than 1 sizes the view to the full display in pixels, for example 1080
            // by 2340, centred in its parent; onCreate uses flag 2.
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            videoHeight = dm.heightPixels;
            videoWidth = dm.widthPixels;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(lp);

        }
    }

    /**
     * Builds the poster's card in outDialog, with home, chat, follow, report and close actions,
     * and returns early if the activity is finishing. context must be this activity, because the
     * follow button casts it to PlayOnVideoAct.
     */
    public void showCareSomeOne(final Context context, DiscoverBean discoverBean) {
        if (isFinishing()) {
            return;
        }

        final Dsinfo dsinfo = discoverBean.getUserinfo();
        // Assigning the field means later messages 2 and 1004 act on this card.
        outDialog = new Dialog(context, R.style.MyDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.event_care_dialog, null);
        RelativeLayout rl_person = (RelativeLayout) view.findViewById(R.id.rl_person);
        RoundedImageView img_person = (RoundedImageView) view.findViewById(R.id.img_person);
        TextView person_personal = (TextView) view.findViewById(R.id.name_personal);

        ImageView my_proving = (ImageView) view.findViewById(R.id.my_proving);
        LinearLayout sex_layout1 = (LinearLayout) view.findViewById(R.id.sex_layout_1);
        ImageView sex_img1 = (ImageView) view.findViewById(R.id.sex_img_1);
        TextView txt_age1 = (TextView) view.findViewById(R.id.txt_age_1);
        TextView txt_lv = (TextView) view.findViewById(R.id.txt_lv_1);

        ImageView vip_status = (ImageView) view.findViewById(R.id.person_right);

        person_personal.setText(dsinfo.getNickname());
        txt_age1.setText(dsinfo.getAge());

        String sex = dsinfo.getSex();
        String iconUrl = UserManager.getInstance().getImageUrl(dsinfo.getIcon());
        img_person.setCornerRadius(DensityUtils.dp2px(72));
        img_person.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(iconUrl, img_person);

        // Same sex rule as initView: "1" selects pink, anything else selects blue.
        if ("1".equals(sex)) {
            rl_person.setBackground(context.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
            sex_img1.setImageResource(R.drawable.img_women_age);
            sex_layout1.setBackgroundResource(R.drawable.tuo_yuan2);
            txt_age1.setTextColor(context.getResources().getColor(R.color.gg_pink_can));
        } else {
            rl_person.setBackground(context.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
            sex_img1.setImageResource(R.drawable.img_men_age);
            sex_layout1.setBackgroundResource(R.drawable.tuo_yuan3);
            txt_age1.setTextColor(context.getResources().getColor(R.color.gg_blue_can));
        }

        // The verified badge is hidden only when isauth is exactly "0"; any other value, including
        // null, shows it.
        if ("0".equals(dsinfo.getIsauth())) {
            my_proving.setVisibility(View.GONE);
        } else {
            my_proving.setVisibility(View.VISIBLE);
        }

        txt_lv.setText("LV." + dsinfo.getLevel());

        String isvip = dsinfo.getIsvip();

        vip_status.setVisibility(View.VISIBLE);

        // isvip "4" to "1" select the mvp, diamond, gold and silver badges; any other value hides
        // the badge.
        if ("4".equals(isvip)) {
            vip_status.setImageResource(R.drawable.icon_mvp);
        } else if ("3".equals(isvip)) {
            vip_status.setImageResource(R.drawable.img_diamond_right);
        } else if ("2".equals(isvip)) {
            vip_status.setImageResource(R.drawable.img_gold_right);
        } else if ("1".equals(isvip)) {
            vip_status.setImageResource(R.drawable.img_silver_right);
        } else {
            vip_status.setVisibility(View.GONE);
        }


        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setText(discoverBean.getTitle());
        outDialog.setContentView(view);

        final TextView cancle = (TextView) view.findViewById(R.id.btn_ok);
        final TextView txt_home = (TextView) view.findViewById(R.id.txt_home);
        final TextView txt_chat = (TextView) view.findViewById(R.id.txt_chat);
        final TextView care_is = (TextView) view.findViewById(R.id.txt_jubao);
        final ImageView img_colse = (ImageView) view.findViewById(R.id.img_colse);

        // 主页
        txt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every card action dismisses the dialog before it acts, so the card is not left
                // open behind the next screen or dialog.
                outDialog.dismiss();
                PersonActivity.startPersonInfoAct(context, dsinfo.getUserid());
            }
        });

        // 聊天
        txt_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.dismiss();
                // The chat session id is the poster's user id with a fixed prefix.
                SessionHelper.startP2PSession(context, "bingo" + dsinfo.getUserid());
            }
        });

        // 关注
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows through the activity's onTakeCare, whose success message dismisses
                // outDialog again and disables the follow button.
                outDialog.dismiss();
                ((PlayOnVideoAct) context).onTakeCare(context, dsinfo.getUserid());
            }
        });

        // 举报
        care_is.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDialog.dismiss();
                // Report opens its own choice dialog after this card closes.
                report();
            }
        });

        img_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.dismiss();
            }
        });

        outDialog.setCanceledOnTouchOutside(true);    // 设置点击Dialog外部任意区域关闭Dialog
        outDialog.setCancelable(true);
        outDialog.show();

    }

    /**
     * 分享
     */
    public void showShareDialog() {
        if (isFinishing()) {
            return;
        }
        // This local dialog shadows the outDialog field, so sharing never replaces or dismisses
        // the follow or success dialog.
        final Dialog outDialog = new Dialog(this, R.style.MyDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.wchat_weibo_share, null);
        outDialog.setContentView(view);

        // 微信分享
        RelativeLayout wchat_share = (RelativeLayout) view.findViewById(R.id.wchat_layout);
        wchat_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each share button sends the current shareUrl as an image to its platform, with
                // umShareListener reporting the result, and then cancels the sheet.
                UMImage image = new UMImage(PlayOnVideoAct.this, shareUrl.trim());
                new ShareAction(PlayOnVideoAct.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(image)
                        .setCallback(umShareListener).share();
                outDialog.cancel();

            }
        });

        // 新浪微博分享
        RelativeLayout weibo_share = (RelativeLayout) view.findViewById(R.id.weibo_layout);
        weibo_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UMImage image = new UMImage(PlayOnVideoAct.this, shareUrl.trim());

                new ShareAction(PlayOnVideoAct.this).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(image)
                        .setCallback(umShareListener).share();
                outDialog.cancel();

            }
        });


        outDialog.setCanceledOnTouchOutside(true);    // 设置点击Dialog外部任意区域关闭Dialog

        outDialog.setCancelable(true);
        // The sheet spans the full width, wraps its height and sits at the bottom of the screen
        // with a custom animation.
        WindowManager.LayoutParams wl = outDialog.getWindow().getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        outDialog.getWindow().setAttributes(wl);

        Window window = outDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);  // 添加动画
        outDialog.show();

    }


    /**
     * 发送礼物成功之后的弹框
     */
    public void showSuccessDialog(final Context context, String picurl) {
        // Shows the picture of the gift just sent and returns early if the activity is finishing.
        if (isFinishing()) {
            return;
        }


        if (null != outDialog) {
            outDialog = null;
        }
        // The field now holds the success dialog, so the delayed 1004 message closes it if it is
        // still showing.
        outDialog = new Dialog(context, R.style.MyDialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.send_gift_success, null);
        ImageView gift = (ImageView) view.findViewById(R.id.gift_success);
        String iconUrl = UserManager.getInstance().getImageUrl(picurl);
        // The gift picture path is resolved to a full URL by UserManager before loading.
        ImageLoader.getInstance().displayImage(iconUrl, gift);
        outDialog.setContentView(view);


        outDialog.setCanceledOnTouchOutside(true);    // 设置点击Dialog外部任意区域关闭Dialog
        outDialog.setCancelable(true);
        outDialog.show();


        // Back or an outside tap cancels the dialog and clears the field, so a 1004 that arrives
        // later finds null and does nothing.
        outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != outDialog) {
                    outDialog.cancel();
                    outDialog = null;
                }

            }
        });

        //1.8秒后关闭弹框
        mHandler.sendEmptyMessageDelayed(1004, 1800);
    }

}
