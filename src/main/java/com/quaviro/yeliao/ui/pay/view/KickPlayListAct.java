/*
 * Runs a payment screen that shows the signed-in user, read from stored preferences, beside
 * another user passed in the launching Intent. The user raises or lowers a coin amount in steps of
 * 100, with a floor derived from that user's index, and pays through Alipay or WeChat Pay. The
 * confirm button posts the amount and target id to the server, which returns order data that is
 * handed to the matching SDK on a worker thread. Alipay results return through mHandler on the
 * main thread and WeChat results through a static handler on WXPayEntryActivity; both success
 * paths end in showSuccessView.
 */
package com.quaviro.yeliao.ui.pay.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.UserResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.pay.bean.PayInfoBean;
import com.quaviro.yeliao.utils.CryptoUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.quaviro.yeliao.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.DensityUtils;
import com.meihu.Logger;
import com.meihu.PayResult;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class KickPlayListAct extends UI implements View.OnClickListener {
    /**
     * Created in onCreate with the stored wxappid or, when that is empty,
     * WXPayEntryActivity.APP_ID; SetwxPay registers the same choice before sending a request.
     */
    private IWXAPI wxApi;
    Context context;
    private ImageView nav_left_img;
    private RadioGroup pay_way;
    private RoundedImageView img_personal, img_personal_1;
    private ImageView my_proving, my_proving_1;
    private TextView txt_add, txt_reduce, txt_tag;
    private RelativeLayout ll_money, rl_no, rl_img, rl_img_1, rl_1, rl_3, rl_bn, rl_success;
    private TextView txt_number, money_count, text_money, txt_age, txt_age_1;
    private ImageView img_success;
    private TextView name_personal, name_personal_1;
    private ImageView person_right, person_right_1;
    private Button btn_ok;
    private UserResponse.DevoteinfoBean info;
    private boolean isC;
    /**
     * Target user id from the Intent; appended after a $ in the product id sent to the server.
     */
    private String id;
    /**
     * Selected payment channel as text: 3 for Alipay, 2 for WeChat; onClick sends nothing for any
     * other value.
     */
    private String payWay;
    private String money;
    private int position;
    /**
     * Message code under which the Alipay thread posts its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;


    /**
     * Opens the screen with its data; onCreate reads back the same Devoteinfo and Userid keys, and
     * info travels as a Serializable extra.
     */
    public static void start(Context context, UserResponse.DevoteinfoBean info, String id) {
        Intent intent = new Intent(context, KickPlayListAct.class);
        intent.putExtra("Devoteinfo", info);
        intent.putExtra("Userid", id);
        context.startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9:
                    money_count.setText(money);
                    break;
                case SDK_PAY_FLAG:
                    // The unchecked cast relies on alipay being the only sender of SDK_PAY_FLAG,
                    // which always puts the Map returned by payV2 into msg.obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showSuccessView();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 此处的status为状态值，需进行验证才可确认支付是否成功
                        ToastUtils.show(KickPlayListAct.this, "支付结果确认中");
                    } else {
                        // Any status other than 9000 or 8000, including null, ends here, since
                        // TextUtils.equals compares nulls without throwing.
                        ToastUtils.show(KickPlayListAct.this, "支付失败");
                    }
                    break;

            }
        }
    };

    /**
     * Registers the app id, installs a one-shot result handler, then sends the PayReq from a
     * worker thread; the handler is set before the request goes out so an early response still
     * finds it.
     */
    private void SetwxPay(final PayInfoBean info) {
        String wxappid = PrefsUtils.getString("wxappid");
        if (TextUtils.isEmpty(wxappid)) {
            wxApi.registerApp(WXPayEntryActivity.APP_ID);
        } else {
            wxApi.registerApp(wxappid);
        }
        // WXPayEntryActivity holds a single static handler, so this replaces any previous one; it
        // is cleared on the first response and again in onDestroy.
        WXPayEntryActivity.setEventHandler(new IWXAPIEventHandler() {

            @Override
            public void onResp(BaseResp resp) {
                // Cleared first so this handler answers at most one payment and no longer
                // references the activity afterwards.
                WXPayEntryActivity.setEventHandler(null);
                Logger.getInstance().info("payway  onPayFinish, errCode = " + resp.errCode);
                // 0 means success, -1 failure and -2 user cancel; any other code is only logged
                // above.
                switch (resp.errCode) {
                    case 0:
                        showSuccessView();
                        break;
                    case -1:
                        ToastUtils.show(KickPlayListAct.this, "支付失败");
                        break;
                    case -2:
                        ToastUtils.show(KickPlayListAct.this, "取消支付");
                        break;
                }
            }

            @Override
            public void onReq(BaseReq arg0) {
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If info is null or a getter throws, the exception is caught here and only
                // logged, so the user sees no message.
                try {
                    PayReq request = new PayReq();
                    String wxappid = PrefsUtils.getString("wxappid");
                    if (TextUtils.isEmpty(wxappid)) {
                        request.appId = WXPayEntryActivity.APP_ID;
                    } else {
                        request.appId = wxappid;
                    }
                    request.nonceStr = info.getNonce_str();
                    // Fixed package value WeChat app payment expects; every other field comes from
                    // the server's order in PayInfoBean.
                    request.packageValue = "Sign=WXPay";
                    request.partnerId = info.getMch_id();
                    request.prepayId = info.getPrepay_id();
                    request.timeStamp = info.getTimestamp();
                    request.sign = info.getSign();
                    wxApi.sendReq(request);
                } catch (Exception e) {
                    Logger.getInstance().error("payway  pay exception：" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 支付宝支付
     */
    private void alipay(final String payInfo) {
        // payV2 blocks until the Alipay flow finishes, so it runs on its own thread; true asks the
        // SDK to show its loading indicator.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(KickPlayListAct.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Logger.getInstance().info("msp  " + result.toString());

                // The result map crosses back to the main thread as msg.obj, where mHandler
                // switches on SDK_PAY_FLAG.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Fills the left profile from preferences: a sex of 1 picks the pink, women-icon styling and
     * any other value, including a missing one, the blue styling; Isvip 4 down to 1 picks a badge
     * and anything else hides it.
     */
    private void initMyView() {
        final String sex = PrefsUtils.getString("sex");
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_age.setText(PrefsUtils.getString("age"));
        if ("1".equals(sex)) {
            rl_img.setBackground(getResources().getDrawable(R.drawable.abc_oval_gg_pink));
            Drawable icon_man = getResources().getDrawable(R.drawable.img_women_age);
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are first
            // set to its minimum size.
            icon_man.setBounds(0, 0, icon_man.getMinimumWidth(), icon_man.getMinimumHeight());
            txt_age.setCompoundDrawables(icon_man, null, null, null);
            txt_age.setBackgroundDrawable(getResources().getDrawable(R.drawable.tuo_yuan2));
            txt_age.setTextColor(getResources().getColor(R.color.gg_pink_can));
        } else {
            rl_img.setBackground(getResources().getDrawable(R.drawable.abc_oval_gg_blue));
            Drawable icon_man = getResources().getDrawable(R.drawable.img_men_age);
            icon_man.setBounds(0, 0, icon_man.getMinimumWidth(), icon_man.getMinimumHeight());
            txt_age.setCompoundDrawables(icon_man, null, null, null);
            txt_age.setBackgroundDrawable(getResources().getDrawable(R.drawable.tuo_yuan3));
            txt_age.setTextColor(getResources().getColor(R.color.gg_blue_can));
        }
        img_personal = (RoundedImageView) findViewById(R.id.img_personal);
        String icon_l = UserManager.getInstance().getImageUrl(PrefsUtils.getString("login_icon"));
        img_personal.setCornerRadius(DensityUtils.dp2px(80.0F));
        img_personal.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(icon_l, img_personal);
        person_right = (ImageView) findViewById(R.id.person_right);
        String isvip = PrefsUtils.getString("Isvip");
        person_right.setVisibility(View.VISIBLE);
        if ("4".equals(isvip)){
            person_right.setImageResource(R.drawable.icon_mvp);
        }else if ("3".equals(isvip)){
            person_right.setImageResource(R.drawable.img_diamond_right);
        }else if ("2".equals(isvip)) {
            person_right.setImageResource(R.drawable.img_gold_right);
        } else if ("1".equals(isvip)) {
            person_right.setImageResource(R.drawable.img_silver_right);
        }else {
            person_right.setVisibility(View.GONE);
        }
        name_personal = (TextView) findViewById(R.id.name_personal);
        name_personal.setText(PrefsUtils.getString("login_nickname"));
        my_proving = (ImageView) findViewById(R.id.my_proving);
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the flag is not 1.
        if ("1".equals(PrefsUtils.getString("Isauth"))) {
            my_proving.setVisibility(View.VISIBLE);
        } else {
            my_proving.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Applies the same styling rules as initMyView but reads from info, so info must already be
     * set from the Intent; a missing extra makes the first getter throw.
     */
    private void initPointView() {
        final String sex = info.getSex();
        txt_age_1 = (TextView) findViewById(R.id.txt_age_1);
        txt_age_1.setText(info.getAge());
        rl_img_1 = (RelativeLayout) findViewById(R.id.rl_img_1);
        if ("1".equals(sex)) {
            rl_img_1.setBackground(getResources().getDrawable(R.drawable.abc_oval_gg_pink));
            Drawable icon_man = getResources().getDrawable(R.drawable.img_women_age);
            icon_man.setBounds(0, 0, icon_man.getMinimumWidth(), icon_man.getMinimumHeight());
            txt_age_1.setCompoundDrawables(icon_man, null, null, null);
            txt_age_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tuo_yuan2));
            txt_age_1.setTextColor(getResources().getColor(R.color.gg_pink_can));
        } else {
            rl_img_1.setBackground(getResources().getDrawable(R.drawable.abc_oval_gg_blue));
            Drawable icon_man = getResources().getDrawable(R.drawable.img_men_age);
            icon_man.setBounds(0, 0, icon_man.getMinimumWidth(), icon_man.getMinimumHeight());
            txt_age_1.setCompoundDrawables(icon_man, null, null, null);
            txt_age_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tuo_yuan3));
            txt_age_1.setTextColor(getResources().getColor(R.color.gg_blue_can));
        }
        img_personal_1 = (RoundedImageView) findViewById(R.id.img_personal_1);
        String icon_l = UserManager.getInstance().getImageUrl(info.getIcon());
        img_personal_1.setCornerRadius(DensityUtils.dp2px(80.0F));
        img_personal_1.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(icon_l, img_personal_1);
        person_right_1 = (ImageView) findViewById(R.id.person_right_1);
        String isvip = info.getIsvip();
        person_right_1.setVisibility(View.VISIBLE);
        if ("4".equals(isvip)){
            person_right_1.setImageResource(R.drawable.icon_mvp);
        }else if ("3".equals(isvip)){
            person_right_1.setImageResource(R.drawable.img_diamond_right);
        }else if ("2".equals(isvip)) {
            person_right_1.setImageResource(R.drawable.img_gold_right);
        } else if ("1".equals(isvip)) {
            person_right_1.setImageResource(R.drawable.img_silver_right);
        }else {
            person_right_1.setVisibility(View.GONE);
        }
        name_personal_1 = (TextView) findViewById(R.id.name_personal_1);
        name_personal_1.setText(info.getNickname());
        my_proving_1 = (ImageView) findViewById(R.id.my_proving_1);
        if ("1".equals(info.getIsvip())) {
            my_proving_1.setVisibility(View.VISIBLE);
        } else {
            my_proving_1.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Puts the screen into its pre-payment state, with input panels shown and success panels
     * hidden, then fills both profiles, sets the starting amount and price, and wires the clicks.
     */
    private void initView() {
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.userinfor_tibang_bg));
        rl_no = (RelativeLayout) findViewById(R.id.rl_no);
        rl_no.setVisibility(View.VISIBLE);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_3.setVisibility(View.VISIBLE);
        ll_money = (RelativeLayout) findViewById(R.id.ll_money);
        ll_money.setVisibility(View.VISIBLE);
        rl_bn = (RelativeLayout) findViewById(R.id.rl_bn);
        rl_bn.setVisibility(View.VISIBLE);
        img_success = (ImageView) findViewById(R.id.img_success);
        img_success.setVisibility(View.GONE);
        rl_success = (RelativeLayout) findViewById(R.id.rl_success);
        rl_success.setVisibility(View.GONE);
        nav_left_img = (ImageView) findViewById(R.id.nav_left_img);
        nav_left_img.setOnClickListener(this);
        initMyView();
        initPointView();
        txt_reduce = (TextView) findViewById(R.id.txt_reduce);
        txt_reduce.setOnClickListener(this);
        txt_number = (TextView) findViewById(R.id.txt_number);
        txt_tag = (TextView) findViewById(R.id.txt_tag);
        txt_tag.setVisibility(View.VISIBLE);
        text_money = (TextView) findViewById(R.id.text_money);
        // Start amount is the index plus 100, truncated to int: index 250.5 gives 350, and the
        // price Math.round(3500) / 100f is 35.0, one tenth of the amount; with no index the amount
        // is 100 and the price 10. A non-numeric index throws NumberFormatException.
        String index = info.getIndex();
        if (!StringUtils.isEmpty(index)) {
            int index_int = (int) (Float.parseFloat(index) + 100);
            txt_number.setText(index_int + "");
            txt_tag.setText("您的积分不足，只需" + index_int + "金币就可将" + info.getNickname() + "踢下榜哦！");
            float price = Math.round(index_int * 10) / 100f;
            text_money.setText("¥  " + price);
        } else {
            txt_number.setText("100");
            txt_tag.setText("您的积分不足，只需100金币就可将" + info.getNickname() + "踢下榜哦！");
            text_money.setText("¥  " + 10);
        }
        txt_add = (TextView) findViewById(R.id.txt_add);
        txt_add.setOnClickListener(this);
        // Set by hand because check runs before the listener is attached, so the listener does not
        // fire for the initial selection; this default has to match radioButton1.
        payWay = "3";
        pay_way = (RadioGroup) findViewById(R.id.pay_way);
        pay_way.check(R.id.radioButton1);
        pay_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves payWay unchanged.
                int radioButtonId = group.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.radioButton1:
                        payWay = "3";
                        break;
                    case R.id.radioButton2:
                        payWay = "2";
                        break;


                }
            }
        });

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    /**
     * Posts the product id with category pk to ALIPAY_URL; the reply's Sign field goes through
     * CryptoUtils.decode and the result is the order string handed to alipay.
     */
    public void getAliPayInfo(String proid) {
        try {
            JSONObject parmaJson = new JSONObject();
            parmaJson.put("proid", proid);
            parmaJson.put("category", "pk");
            ApiClient.getInstance().post(KickPlayListAct.this, ApiUrls.ALIPAY_URL, parmaJson, new ApiCallback() {
                @Override
                protected void onError(String result) {
                    ToastUtils.show(context, "支付宝支付失败");
                }

                @Override
                protected void onCache(String body) {
                }

                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String jsonStr = json.optString("Sign");
                        alipay(CryptoUtils.decode(jsonStr));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(context, "支付失败");
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the parameters or starting the request are only logged, with
            // no message to the user.
            e.printStackTrace();
        }
    }

    /**
     * Same request as getAliPayInfo but to WECHAT_URL; the reply becomes a PayInfoBean for
     * SetwxPay.
     */
    public void getWXInfo(String proid) {
        try {
            JSONObject parmaJson = new JSONObject();
            parmaJson.put("proid", proid);
            parmaJson.put("category", "pk");
            ApiClient.getInstance().post(KickPlayListAct.this, ApiUrls.WECHAT_URL, parmaJson, new ApiCallback() {
                @Override
                protected void onError(String result) {
                    ToastUtils.show(context, "微信支付失败");
                }

                @Override
                protected void onCache(String body) {
                }

                @Override
                protected void onSuccess(String result) {
                    Gson gson = new Gson();
                    try {
                        JSONObject json = new JSONObject(result);
                        // Result holds the order as a JSON string, which Gson maps onto
                        // PayInfoBean before SetwxPay sends it.
                        String jsonStr = json.optString("Result");
                        PayInfoBean info = gson.fromJson(jsonStr, new TypeToken<PayInfoBean>() {
                        }.getType());
                        SetwxPay(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(context, "支付失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_img:
                left();
                break;
            // Adds 100 with no upper limit and recomputes the price by integer division, so 450
            // becomes 550 and the price 55.
            case R.id.txt_add:
                String strNumber = txt_number.getText().toString().trim();
                int number = Integer.parseInt(strNumber) + 100;
                txt_number.setText(number + "");
                int money = number / 10;
                text_money.setText("¥  " + money);
                break;
            case R.id.txt_reduce:
                String strNumberMin = txt_number.getText().toString().trim();
                int numberMin = Integer.parseInt(strNumberMin) - 100;
                // The floor is recomputed from info each time, the same way initView set the start
                // amount: index 250 gives 350, so pressing minus at 350 would give 250, which is
                // clamped back to 350 with a toast.
                int indexMin = StringUtils.isEmpty(info.getIndex()) ? 100 : (int) (Float.parseFloat(info.getIndex()) + 100);
                if (numberMin < indexMin) {
                    ToastUtils.show(context, "您最少需要" + indexMin + "金币才能踢榜成功哦！");
                    txt_number.setText(indexMin + "");
                    int moneyMin = indexMin / 10;
                    text_money.setText("¥  " + moneyMin);
                } else {
                    txt_number.setText(numberMin + "");
                    int moneyMin = numberMin / 10;
                    text_money.setText("¥  " + moneyMin);
                }
                break;
            case R.id.btn_ok:
                // The product id joins the amount and the target id with a $, for example 350$
                // followed by id.
                String string = txt_number.getText().toString().trim();

                // No request is sent when payWay holds neither value.
                if ("3".equals(payWay)) {
                    getAliPayInfo(string + "$" + id);
                } else if ("2".equals(payWay)) {
                    getWXInfo(string + "$" + id);
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else because the request callbacks use context for their toasts.
        context = this;
        setContentView(R.layout.activity_kick_play_list);
        String wxappid = PrefsUtils.getString("wxappid");
        if (TextUtils.isEmpty(wxappid)) {
            wxApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, wxappid);
        }
        // id and info must be read before initView, which dereferences info.
        id = getIntent().getStringExtra("Userid");
        info = (UserResponse.DevoteinfoBean) getIntent().getSerializableExtra("Devoteinfo");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity so their callbacks do not touch it once
        // destroyed, and drops the static WeChat handler for the same reason.
        OkGo.getInstance().cancelTag(this);
        WXPayEntryActivity.setEventHandler(null);
        super.onDestroy();
    }

    /**
     * Switches to the success state and plays a pop-in: the image scales from 0.3 to 1.1 on both
     * axes, then from 1.1 back to 1.0; setDuration on the set gives each step 200 ms, about 400 ms
     * in total.
     */
    public void showSuccessView() {
        rl_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.userinfor_tibang_success));
        rl_no.setVisibility(View.GONE);
        txt_tag.setVisibility(View.GONE);
        rl_3.setVisibility(View.GONE);
        ll_money.setVisibility(View.GONE);
        rl_bn.setVisibility(View.GONE);
        rl_success.setVisibility(View.VISIBLE);
        img_success.setVisibility(View.VISIBLE);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(200);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(img_success, "scaleX", 0.3f, 1.1F);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(img_success, "scaleY", 0.3f, 1.1F);
        animSet.playTogether(anim1, anim2);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(img_success, "scaleX", 1.1f, 1.0F);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(img_success, "scaleY", 1.1f, 1.0F);
        // after(anim1) starts the settle step when the first step ends, and anim2 runs with anim1,
        // so both axes stay in step.
        animSet.play(anim3).with(anim4).after(anim1);
        animSet.start();
    }
}
