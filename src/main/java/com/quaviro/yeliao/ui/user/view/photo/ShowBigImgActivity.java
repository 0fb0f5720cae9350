/*
 * Shows a list of photos full size in a pager, starting at a passed index with scrolling turned
 * off through setCanScroll(false), plus like, unlike and gift controls for the shown photo.
 * onCreate reads the photo list, the start index, a "from" flag and a target user id from the
 * intent and loads the locally stored liked and paid photo ids; initVIew fills the pager and calls
 * initData, which sets the controls from the current PicBean and the stored like list. Like,
 * unlike and gift requests post JSON through ApiClient, and their success callbacks post a message
 * to mhandler, which updates both the labels and the bean. left sends a broadcast when the shown
 * photo has a gift or a like or unlike succeeded.
 */
package com.quaviro.yeliao.ui.user.view.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.bean.PicBean;
import com.quaviro.yeliao.utils.StorageUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.viewpager.BounceBackViewPager;
import com.lzy.okgo.OkGo;
import com.meihu.UserManager;
import com.meihu.ApiUrls;
import com.meihu.PicturePagerAdapter;
import com.meihu.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShowBigImgActivity extends UI {

    /**
     * Intent extra keys written by start and read back in onCreate and initVIew; a caller that
     * builds its own intent must use the same keys.
     */
    private static final String TAG_IMGS = "tag_imags";
    private static final String TAG_POSITION = "tag_position";
    private static final String FlAG_FROM = "flag_from";
    private static final String TAG_ID = "tag_id";

    private BounceBackViewPager viewPager;
    private PicturePagerAdapter picturePagerAdapter;
    private TextView count_photo, txt_like, txt_gift;
    private ImageView back_btn, check_like, check_like_ok, check_gift;
    private LinearLayout gift_click;
    private String from, touserid;

    /**
     * Photos from the intent; the pager gets their large URLs in the same order, so a pager index
     * is also an index into this list.
     */
    private ArrayList<PicBean> imgList;

    /**
     * Photo currently shown, set by initData and read at click time by the listeners, by mhandler
     * and by left; it stays null until initData runs.
     */
    private PicBean bean;
    /**
     * isClisk becomes true after a like succeeds and isCancle after an unlike succeeds; left reads
     * both.
     */
    private boolean isClisk, isCancle;
    /**
     * Index of the shown photo, taken once from the intent and reused by the paid-unlock path of
     * sendMoney.
     */
    private int mPosition = 0;
    private Context mContext;

    /**
     * Ids read from StorageUtils; likePicIcList is reloaded after every like or unlike so later
     * initData calls see the new state, and jsonPicIdList after a paid unlock.
     */
    private ArrayList<String> likePicIcList, jsonPicIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_photo);
        mContext = this;
        // Both lists are loaded before initVIew because initData, reached from it, reads
        // likePicIcList.
        likePicIcList = StorageUtils.getLikePicIds();//缓存下来的已点赞列表
        jsonPicIdList = StorageUtils.getPaidPicIds();//已支付
        // initVIew iterates this list, so a missing extra ends in a NullPointerException there.
        imgList = (ArrayList<PicBean>) getIntent().getSerializableExtra(TAG_IMGS);
        from = getIntent().getStringExtra(FlAG_FROM);
        touserid = getIntent().getStringExtra(TAG_ID);
        initVIew();
    }

    private void initData(int position) {
        bean = imgList.get(position);
        // A photo counts as liked when either the bean flag or the stored list says so, e.g.
        // isLike() false but its picid stored locally still shows the filled icon.
        if (bean.isLike() || likePicIcList.contains(bean.getPicid())) {
            check_like.setVisibility(View.GONE);
            check_like_ok.setVisibility(View.VISIBLE);
        } else {
            check_like.setVisibility(View.VISIBLE);
            check_like_ok.setVisibility(View.GONE);
        }

        if (bean.isGift()) {
            check_gift.setImageResource(R.drawable.user_photo_gift_ok);
        } else {
            check_gift.setImageResource(R.drawable.user_photo_gift_no);
        }

        int size = imgList.size();
        // The counter is one-based, e.g. position 0 of 5 photos shows "1/5".
        count_photo.setText((position + 1) + "/" + size);
        txt_like.setText(bean.getLike());
        txt_gift.setText(bean.getGift());

        // Listeners are set again on every initData call, replacing earlier ones, and they read
        // the bean field when clicked rather than when set.
        gift_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the caller passed from "1", gifting is refused with the reward_warn toast.
                if (from.equals("1")) {
                    ToastUtils.show(ShowBigImgActivity.this, getResources().getString(R.string.reward_warn));
                    return;
                }
                DialogHelper.showDialogSendGold(ShowBigImgActivity.this, null, new DialogHelper.DialogClickListener() {
                    @Override
                    public void confirm(int type, Object obj) {
                        // Balance and chosen amount are both parsed as floats; e.g. balance "30"
                        // and amount "50" opens the pay dialog, while balance "80" goes straight
                        // to sendMoney with isOpenLock false.
                        float v = Float.parseFloat(UserManager.getInstance().getMoney());
                        String item = (String) obj;
                        if (v < Float.parseFloat(item)) {
                            // The amount is truncated to int for the pay dialog; paySuccess has an
                            // empty body, so no gift is sent after topping up and the user has to
                            // tap again.
                            DialogHelper.showPayDialog(ShowBigImgActivity.this, (int) Float.parseFloat(item), "金币不足", new DialogHelper.DialogPayListener() {
                                @Override
                                public void paySuccess() {

                                }

                                @Override
                                public void payShowExg(String cost) {
                                    ToastUtils.show(ShowBigImgActivity.this, cost);
                                }
                            });
                        } else {
                            sendMoney(bean.getPicid(), item, false);
                        }
                    }
                });
            }
        });
        check_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With from "1" a like tap is ignored without any message.
                if (from.equals("1")) {
                    return;
                }
                attentionPersonal(bean.getPicid());
            }
        });
        check_like_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike has no from check, so it runs for every caller.
                cancleAttentionPersonal(bean.getPicid());
            }
        });
    }

    private void initVIew() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        count_photo = (TextView) findViewById(R.id.count_photo);
        txt_like = (TextView) findViewById(R.id.txt_like);
        txt_gift = (TextView) findViewById(R.id.txt_gift);
        check_gift = (ImageView) findViewById(R.id.check_gift);
        gift_click = (LinearLayout) findViewById(R.id.gift_click);
        check_like = (ImageView) findViewById(R.id.check_like);
        check_like_ok = (ImageView) findViewById(R.id.check_like_ok);

        // One large-image URL per PicBean, kept in list order.
        ArrayList<String> pics = new ArrayList<>();
        for (PicBean pic : imgList) {
            pics.add(pic.getLarge());
        }
        picturePagerAdapter = new PicturePagerAdapter(this, pics);
        viewPager = (BounceBackViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(picturePagerAdapter);
        // false jumps to the index without a scroll animation; the same extra, default 0, is read
        // again for mPosition.
        viewPager.setCurrentItem(getIntent().getIntExtra(TAG_POSITION, 0), false);
        viewPager.setCanScroll(false);
        mPosition = getIntent().getIntExtra(TAG_POSITION, 0);
        initData(mPosition);
    }


    /**
     * Launches this screen; from and touserid are sent with every like and gift request, and
     * position must be a valid index into pics because initData calls imgList.get with it.
     */
    public static void start(Context context, ArrayList<PicBean> pics, int position, String from, String touserid) {
        Intent intent = new Intent(context, ShowBigImgActivity.class);
        intent.putExtra(TAG_IMGS, pics);
        intent.putExtra(TAG_POSITION, position);
        intent.putExtra(FlAG_FROM, from);
        intent.putExtra(TAG_ID, touserid);
        context.startActivity(intent);
    }


    /**
     * 点赞
     */
    public void attentionPersonal(final String picid) {
        try {
            // Body for PHOTO_LIKE: picid, touserid and category "like"; cancleAttentionPersonal
            // posts to the same URL with "unlike".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("picid", picid);
            jsonObject.put("touserid", touserid);
            jsonObject.put("category", "like");

            Logger.getInstance().debug("点赞 ： " + jsonObject.toString());

            ApiClient.getInstance().post(this, ApiUrls.PHOTO_LIKE, jsonObject, new ApiCallback() {
                @Override
                protected void onSuccess(String data) {
                    ToastUtils.show(mContext, "点赞成功");
                    // Message 2 makes mhandler raise the count and swap the icons; the local like
                    // state is then saved and the list reloaded.
                    mhandler.sendEmptyMessage(2);
                    StorageUtils.saveLikeState(picid, true);
                    likePicIcList = StorageUtils.getLikePicIds();
                    isClisk = true;
                }

                @Override
                protected void onCache(String data) {

                }

                @Override
                protected void onError(String msg) {
                    Logger.getInstance().debug("点赞 onError ： " + msg);
                    ToastUtils.show(mContext, "点赞失败");
                }
            });

        } catch (Exception e) {
            // Also reached when building the JSON throws, with the same failure toast as a server
            // error.
            ToastUtils.show(mContext, "点赞失败");
            e.printStackTrace();
        }
    }

    /**
     * 取消点赞
     */
    public void cancleAttentionPersonal(final String picid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("picid", picid);
            jsonObject.put("touserid", touserid);
            jsonObject.put("category", "unlike");

            Logger.getInstance().debug("取消点赞 ： " + jsonObject.toString());

            ApiClient.getInstance().post(this, ApiUrls.PHOTO_LIKE, jsonObject, new ApiCallback() {
                @Override
                protected void onSuccess(String data) {
                    ToastUtils.show(mContext, "取消点赞成功");
                    StorageUtils.saveLikeState(picid, false);
                    likePicIcList = StorageUtils.getLikePicIds();
                    mhandler.sendEmptyMessage(3);
                    isCancle = true;
                }

                @Override
                protected void onCache(String data) {

                }

                @Override
                protected void onError(String msg) {
                    // The server's error text is shown as is, unlike the fixed text used for
                    // likes.
                    ToastUtils.show(mContext, msg);
                }
            });

        } catch (Exception e) {
            ToastUtils.show(mContext, "取消点赞失败");
            e.printStackTrace();
        }
    }

    /**
     * Applies results on the thread whose looper created it, the main thread for an activity
     * field: what 1 is a sent gift, 2 a like, 3 an unlike.
     */
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        // Fallback gift counter used only when the bean has no gift string; it starts at 0 and
        // grows by one per gift message.
        int count;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    count++;
                    if (bean != null && bean.getGift() != null) {
                        // The gift string is parsed as an int and raised by one, e.g. "4" becomes
                        // "5" on both label and bean.
                        int giftcount = Integer.parseInt(bean.getGift()) + 1;
                        txt_gift.setText(giftcount + "");
                        bean.setGift(giftcount + "");
                    } else {
                        txt_gift.setText(count + "");
                        bean.setGift(count + "");
                    }
                    check_gift.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_photo_gift_ok));
                    break;

                case 2:
                    // setLike(boolean) sets the flag, while getLike and setLike(String) hold the
                    // count; "7" becomes "8", and a null count only shows "1" without storing it.
                    bean.setLike(true);
                    if (bean != null && bean.getLike() != null) {
                        int likecount = Integer.parseInt(bean.getLike()) + 1;
                        txt_like.setText(likecount + "");
                        bean.setLike(likecount + "");
                    } else {
                        txt_like.setText("1");
                    }
                    check_like.setVisibility(View.GONE);
                    check_like_ok.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    bean.setLike(false);
                    if (bean != null && bean.getLike() != null) {
                        // The count drops by one, e.g. "3" becomes "2"; a null count only shows
                        // "0".
                        int likecount = Integer.parseInt(bean.getLike()) - 1;
                        txt_like.setText(likecount + "");
                        bean.setLike(likecount + "");
                    } else {
                        txt_like.setText("0");
                    }
                    check_like.setVisibility(View.VISIBLE);
                    check_like_ok.setVisibility(View.GONE);
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Cancels OkGo requests held under this activity as tag, so their callbacks stop touching
        // views once it is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void left() {
        super.left();
        // bean.isGift() may already be true from the server data, so the broadcast also goes out
        // when no gift was sent during this visit.
        if (bean.isGift() || isClisk || isCancle) {
            sendBroadcast(new Intent("com.quaviro.yeliao.ACTION_GIFT_LIKE"));
        }
    }

    /**
     * Posts picid, touserid and cost to PHOTO_GIFT; isOpenLock false is the gift path, true marks
     * the photo paid and redraws the screen.
     */
    public void sendMoney(String picid, final String cost, final boolean isOpenLock) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("picid", picid);
            jsonObject.put("touserid", touserid);
            jsonObject.put("cost", cost);
            ApiClient.getInstance().post(this, ApiUrls.PHOTO_GIFT, jsonObject, new ApiCallback() {
                @Override
                protected void onSuccess(String data) {
                    String money = UserManager.getInstance().getMoney();
                    // The balance is lowered locally with integer parsing, e.g. "100" minus "20"
                    // stores "80", while confirm compared the same values as floats.
                    UserManager.getInstance().setMoney(Integer.parseInt(money) - Integer.parseInt(cost) + "");
                    DialogHelper.dismissDialog();
                    if (!isOpenLock) {
                        ToastUtils.show(mContext, "送礼成功");
                        mhandler.sendEmptyMessage(1);
                        // The boolean overload of setGift marks the photo as gifted; the count
                        // string is handled by message 1.
                        bean.setGift(true);
                    } else {
                        ToastUtils.show(mContext, "支付成功");
                        // The paid id is stored and reloaded, then the counter, adapter and
                        // controls are refreshed for the same mPosition.
                        StorageUtils.savePaidPic(picid);
                        jsonPicIdList = StorageUtils.getPaidPicIds();
                        count_photo.setText((mPosition + 1) + "/" + imgList.size());
                        picturePagerAdapter.notifyDataSetChanged();
                        initData(mPosition);
                    }
                }

                @Override
                protected void onCache(String data) {

                }

                @Override
                protected void onError(String msg) {
                    // Failures are only logged; the user sees no message.
                    Logger.getInstance().error("" + msg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
