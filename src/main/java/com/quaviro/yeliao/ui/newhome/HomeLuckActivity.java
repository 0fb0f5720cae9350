/*
 * Runs a match screen that spins a scan image and loads a list of users from the HOME_LUCK
 * endpoint. It shows the first six users in circular avatars and picks one of them at random. When
 * the stored "Isauth" flag is "1", tapping go starts a Handler chain that reveals one avatar every
 * 500 ms. After the sixth avatar it saves the chosen user and passes it to doAudio, which applies
 * sex and coin checks before starting an outgoing AVChatKit audio call. The fields isSuccess, step
 * and bean are shared by the network callback, the click handler and the Handler.
 */
package com.quaviro.yeliao.ui.newhome;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.HomeLuckResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.meihu.UserManager;
import com.meihu.PrefsUtils;
import com.meihu.ApiUrls;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class HomeLuckActivity extends UI implements View.OnClickListener {

    private ImageView backBtn;
    private ImageView ivScan;
    private TextView tvCount;
    private CircleImageView ivHeader1;
    private CircleImageView ivHeader2;
    private CircleImageView ivHeader3;
    private CircleImageView ivHeader4;
    private CircleImageView ivHeader5;
    private CircleImageView ivHeader6;

    private TextView tvGo;

    /**
     * Infinite spin for the scan image. The six scale animations below each belong to the avatar
     * with the same number.
     */
    private RotateAnimation rotate;
    private ScaleAnimation scale1, scale2, scale3, scale4, scale5, scale6;

    /**
     * Next message code to send. Messages 1 to 6 each post ++step, so after avatar 6 it becomes 7
     * and reaches the default branch.
     */
    private int step = 1;
    /**
     * Set true only by a response with more than five users. While false, the Handler drops every
     * message, so no reveal runs without loaded avatars.
     */
    private boolean isSuccess = false;

    /**
     * The user picked at random from the six shown avatars; null until a load succeeds.
     */
    private HomeLuckResponse.CallinfoBean bean;

    // 依次显示六个头像，之后向随机选中的用户发起语音通话
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // Every case calls startAnimation on its avatar and posts the next code 500 ms later.
        // After a tap on already loaded data, message 1 runs at 500 ms and message 6 at 3000 ms,
        // and the default branch runs at 3500 ms.
        @Override
        public void handleMessage(Message msg) {
            // Messages queued before data arrived, such as the 2000 ms one from a tap, do nothing
            // if the load failed or returned too few users, and the chain ends there.
            if (!isSuccess) return;

            switch (msg.what) {
                case 1:
                    ivHeader1.setVisibility(View.VISIBLE);
                    ivHeader1.startAnimation(scale1);
                    // Pre-increment keeps the next message code in step; handling 1 sets step to 2
                    // and posts 2.
                    mHandler.sendEmptyMessageDelayed(++step, 500);
                    break;
                case 2:
                    ivHeader2.setVisibility(View.VISIBLE);
                    ivHeader2.startAnimation(scale2);
                    mHandler.sendEmptyMessageDelayed(++step, 500);
                    break;
                case 3:
                    ivHeader3.setVisibility(View.VISIBLE);
                    ivHeader3.startAnimation(scale3);
                    mHandler.sendEmptyMessageDelayed(++step, 500);
                    break;
                case 4:
                    ivHeader4.setVisibility(View.VISIBLE);
                    ivHeader4.startAnimation(scale4);
                    mHandler.sendEmptyMessageDelayed(++step, 500);
                    break;
                case 5:
                    ivHeader5.setVisibility(View.VISIBLE);
                    ivHeader5.startAnimation(scale5);
                    mHandler.sendEmptyMessageDelayed(++step, 500);
                    break;
                case 6:
                    ivHeader6.setVisibility(View.VISIBLE);
                    ivHeader6.startAnimation(scale6);
                    mHandler.sendEmptyMessageDelayed(++step, 500);
                    break;
                default:
                    // 开始随机聊
                    if (step > 6 && bean != null) {
                        // Stores the picked user's id, Vorates and wealth, with a sex value
                        // opposite to the stored "sex": "1" is saved as "2", and anything else as
                        // "1".
                        UserManager.getInstance().saveChatUser(bean.getUserid(), "0",
                                bean.getVorates(), "0", "20",
                                PrefsUtils.getString("sex").equals("1") ? "2" : "1",
                                bean.getWealth());
                        // The call account is the user id with a "bingo" prefix, and the price is
                        // the user's Vorates.
                        doAudio("bingo" + bean.getUserid(), bean.getVorates());
                    }
                    break;
            }
        }
    };

    /**
     * Equal stored values for "sex" and "chatuser_sex" stop with a toast. When own sex is "1", the
     * check uses the stored "chatuser_money" and "Vorates" strings and ignores price. Otherwise it
     * compares the UserManager balance with price parsed as an int.
     */
    private void doAudio(String accid, String price) {
        if (PrefsUtils.getString("sex").equals(PrefsUtils.getString("chatuser_sex"))) {
            ToastUtils.show(HomeLuckActivity.this, "抱歉，同性不允许音视频通话");
            return;
        }
        if (PrefsUtils.getString("sex").equals("1")) {
            // Strictly greater: equal amounts show the not-enough-coins toast. This branch does
            // not call finish, so the screen stays open after calling.
            if (Float.parseFloat(PrefsUtils.getString("chatuser_money")) > Float.parseFloat(PrefsUtils.getString("Vorates"))) {
                // 打电话
                AVChatKit.outgoingCall(HomeLuckActivity.this, accid, UserInfoHelper.getUserDisplayName(accid), ChannelType.AUDIO.getValue());
            } else {
                ToastUtils.show(HomeLuckActivity.this, "对方金币不足，去【赚佣金】发推荐套餐充币");
            }
        } else {
            float balance = Float.parseFloat(UserManager.getInstance().getMoney());
            int rates = 5;
            try {
                // A non-integer price such as "2.5" or an empty string leaves the default of 5.
                rates = Integer.parseInt(price);
            } catch (NumberFormatException e) {

            }

            // A rate of 0 calls whatever the balance. Otherwise the balance must strictly exceed
            // the rate: balance 5 with rate 5 opens the pay dialog. After a call, finish closes
            // this screen.
            if (rates == 0) {
                // 打电话
                AVChatKit.outgoingCall(HomeLuckActivity.this, accid, UserInfoHelper.getUserDisplayName(accid), ChannelType.AUDIO.getValue());
                finish();
            } else if (balance > rates) {
                // 打电话
                AVChatKit.outgoingCall(HomeLuckActivity.this, accid, UserInfoHelper.getUserDisplayName(accid), ChannelType.AUDIO.getValue());
                finish();
            } else {
                // paySuccess does nothing, so after paying the user has to tap go again to retry.
                // payShowExg only shows the message.
                DialogHelper.showPayDialog(this, rates, "抱歉！您的金币不足需要充值金币才能与对方语音聊天哦！", new DialogHelper.DialogPayListener() {
                    @Override
                    public void paySuccess() {

                    }

                    @Override
                    public void payShowExg(String message) {
                        ToastUtils.show(HomeLuckActivity.this, message);
                    }
                });
            }
        }
    }

    /**
     * Parses the body with Gson and shows the total as the player count. A list with six or more
     * entries sets isSuccess, loads avatars 1 to 6 from entries 0 to 5, and takes bean from
     * nextInt(6), which is 0 to 5, so the pick is always a shown avatar. A shorter list leaves
     * isSuccess and bean as they were.
     */
    private void getData() {
        ApiClient.getInstance().post(this, ApiUrls.HOME_LUCK, new JSONObject(), new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                HomeLuckResponse response = new Gson().fromJson(result, HomeLuckResponse.class);

                if (response != null) {
                    tvCount.setText(response.getTotal() + "人在玩");

                    List<HomeLuckResponse.CallinfoBean> beans = response.getCallinfo();

                    if (beans.size() > 5) {
                        isSuccess = true;

                        Glide.with(HomeLuckActivity.this).load(UserManager.getInstance().getImageUrl(beans.get(0).getIcon())).into(ivHeader1);
                        Glide.with(HomeLuckActivity.this).load(UserManager.getInstance().getImageUrl(beans.get(1).getIcon())).into(ivHeader2);
                        Glide.with(HomeLuckActivity.this).load(UserManager.getInstance().getImageUrl(beans.get(2).getIcon())).into(ivHeader3);
                        Glide.with(HomeLuckActivity.this).load(UserManager.getInstance().getImageUrl(beans.get(3).getIcon())).into(ivHeader4);
                        Glide.with(HomeLuckActivity.this).load(UserManager.getInstance().getImageUrl(beans.get(4).getIcon())).into(ivHeader5);
                        Glide.with(HomeLuckActivity.this).load(UserManager.getInstance().getImageUrl(beans.get(5).getIcon())).into(ivHeader6);

                        bean = beans.get(new Random().nextInt(6));
                    }
                }
            }

            // Cached responses are ignored; only a live result fills the screen.
            @Override
            protected void onCache(String cache) {
            }

            @Override
            protected void onError(String errorMsg) {
                // Clearing the flag makes any queued reveal messages drop out at the guard.
                isSuccess = false;
                ToastUtils.show(HomeLuckActivity.this, errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_go:
                // 请求数据
                if (PrefsUtils.getString("Isauth").equals("1")) {
                    // Clears any earlier chain so repeated taps cannot run two reveals or start
                    // two calls.
                    mHandler.removeCallbacksAndMessages(null);
                    // With data already loaded, the reveal restarts at step 1 after 500 ms with
                    // the same picked user. Otherwise it reloads and waits 2000 ms, leaving time
                    // for the request to finish before message 1 checks isSuccess.
                    if (isSuccess) {
                        step = 1;
                        mHandler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        getData();

                        step = 1;
                        mHandler.sendEmptyMessageDelayed(1, 2000);
                    }
                } else {
                    // Users whose "Isauth" is not "1" get the verification dialog instead of a
                    // match.
                    DialogHelper.showDialogAuth(this, "为保障您的体验，需认证后可匹配缘份电话");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_luck);

        backBtn = findViewById(R.id.back_btn);
        ivScan = findViewById(R.id.iv_scan);
        tvCount = findViewById(R.id.tv_count);
        ivHeader1 = findViewById(R.id.iv_header1);
        ivHeader2 = findViewById(R.id.iv_header2);
        ivHeader3 = findViewById(R.id.iv_header3);
        ivHeader4 = findViewById(R.id.iv_header4);
        ivHeader5 = findViewById(R.id.iv_header5);
        ivHeader6 = findViewById(R.id.iv_header6);
        tvGo = findViewById(R.id.tv_go);

        backBtn.setOnClickListener(this);
        tvGo.setOnClickListener(this);

        // Pivots on the view's centre; 2000 ms per turn, restarting forever.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2000);//设置动画持续时间
        rotate.setFillAfter(true);//设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());

        // Grows the avatar from zero to full size about its centre over 2000 ms, once. Without
        // fillAfter the view still stays shown, because the handler has already made it visible.
        // Scales 2 to 6 are set up the same way.
        scale1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale1.setDuration(2000);//设置动画持续时间
        scale1.setFillAfter(false);//设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
        scale1.setRepeatMode(Animation.RESTART);
        scale1.setInterpolator(new AccelerateDecelerateInterpolator());

        scale2 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale2.setDuration(2000);//设置动画持续时间
        scale2.setFillAfter(false);//设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
        scale2.setRepeatMode(Animation.RESTART);
        scale2.setInterpolator(new AccelerateDecelerateInterpolator());

        scale3 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale3.setDuration(2000);//设置动画持续时间
        scale3.setFillAfter(false);//设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
        scale3.setRepeatMode(Animation.RESTART);
        scale3.setInterpolator(new AccelerateDecelerateInterpolator());

        scale4 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale4.setDuration(2000);//设置动画持续时间
        scale4.setFillAfter(false);//设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
        scale4.setRepeatMode(Animation.RESTART);
        scale4.setInterpolator(new AccelerateDecelerateInterpolator());

        scale5 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale5.setDuration(2000);//设置动画持续时间
        scale5.setFillAfter(false);//设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
        scale5.setRepeatMode(Animation.RESTART);
        scale5.setInterpolator(new AccelerateDecelerateInterpolator());

        scale6 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale6.setDuration(2000);//设置动画持续时间
        scale6.setFillAfter(false);//设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
        scale6.setRepeatMode(Animation.RESTART);
        scale6.setInterpolator(new AccelerateDecelerateInterpolator());

        // Spins the scan image while the list loads.
        ivScan.startAnimation(rotate);

        // 请求数据
        getData();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages stops the chain from touching views or starting a call after
        // the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Cancels OkGo requests tagged with this activity, so no callback updates views after the
        // screen is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
