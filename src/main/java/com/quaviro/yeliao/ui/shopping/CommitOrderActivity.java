/*
 * Shows an order confirmation for one product whose details arrive as intent extras from
 * startCommitOrder, collects a delivery address and note, and pays through Alipay or WeChat. On
 * commit the order is posted to CREATE_ORDER with the chosen method. On the Alipay path the
 * returned Sign is decoded and paid on a background thread whose result returns through mHandler.
 * On the WeChat path the returned pay parameters become a PayReq whose outcome arrives through a
 * static handler on WXPayEntryActivity.
 */
package com.quaviro.yeliao.ui.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.pay.bean.PayInfoBean;
import com.quaviro.yeliao.utils.CryptoUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.meihu.PayResult;
import com.meihu.PrefsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class CommitOrderActivity extends Activity implements View.OnClickListener {

    private ImageView ivBack;
    private RelativeLayout rlAddress;
    private TextView tvAddress, tvProductName, tvDesc, tvPrice, tvOldPrice, tvProductNum, tvAllPrice, tvFare, tvCommit;
    private RelativeLayout rlAlipay, rlWechat;
    private ImageView ivAliSelect, ivWechatSelect;
    private EditText etMsg;
    private ImageView ivProduct;

    /**
     * Selected payment method: "2" sends the order through Alipay and "3" through WeChat on
     * commit; it starts at "2", so Alipay is used unless the WeChat row is tapped.
     */
    private String pay = "2";
    /**
     * Receiver fields set by the address dialog, plus the note read from etMsg at commit; they
     * stay null until then, and commit stops while name or phone is empty.
     */
    private String name, phone, addr1, addr2, message;
    /**
     * Product data copied from intent extras in onCreate; num and proprice must parse as numbers
     * for the total, and express is parsed into the total only when it is an integer.
     */
    private String proid, proUrl, proname, proprice, prooldprice, model, num, express;

    /**
     * Message code marking an Alipay result map sent from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created in onCreate with the same app id rule (stored "wxappid", else
     * WXPayEntryActivity.APP_ID) that SetwxPay registers and puts in the PayReq.
     */
    private IWXAPI wxApi;



    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    if(msg==null||msg.obj==null){
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(CommitOrderActivity.this, "支付成功");
                        // On success the receiver's name, phone and displayed address go to the
                        // success screen, and this screen closes.
                        PaySuccessActivity.startPaySuccess(CommitOrderActivity.this, name, phone, tvAddress.getText().toString());
                        finish();

                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Pending and failed results both leave this screen open and only show
                            // a toast.
                            ToastUtils.show(CommitOrderActivity.this, "支付结果确认中");

                        } else {
                            // 其他值就判断为支付失败
                            ToastUtils.show(CommitOrderActivity.this, "支付失败");

                        }
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Registers the app id and installs a one-shot WXPayEntryActivity handler for the pay
     * response, then sends a request built from payinfo on a new thread. The handler is set before
     * sendReq so a response routed through WXPayEntryActivity finds it.
     */
    private void SetwxPay(final PayInfoBean payinfo) {

        String appid = PrefsUtils.getString("wxappid");
        if (TextUtils.isEmpty(appid)) {
            wxApi.registerApp(WXPayEntryActivity.APP_ID);
        } else {
            wxApi.registerApp(appid);

        }

        WXPayEntryActivity.setEventHandler(new IWXAPIEventHandler() {

            @Override
            public void onReq(BaseReq arg0) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Clears itself first so this screen handles only one response; onDestroy clears
                // it as well.
                WXPayEntryActivity.setEventHandler(null);
                Logger.getInstance().log("payway  onPayFinish, errCode = " + resp.errCode);


                // 0 is success, -1 failure and -2 cancel; any other code shows no toast and leaves
                // the screen open.
                switch (resp.errCode) {
                    case 0:
                        ToastUtils.show(CommitOrderActivity.this, "支付成功");
                        PaySuccessActivity.startPaySuccess(CommitOrderActivity.this, name, phone, tvAddress.getText().toString());
                        finish();
                        break;

                    case -1:

                        ToastUtils.show(CommitOrderActivity.this, "支付失败");
                        break;
                    case -2:
                        ToastUtils.show(CommitOrderActivity.this, "取消支付");
                        break;
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    PayReq request = new PayReq();
                    // Same stored-or-default app id as the registration above, so request and
                    // registration agree.
                    String appid = PrefsUtils.getString("wxappid");
                    if (TextUtils.isEmpty(appid)) {
                        request.appId = WXPayEntryActivity.APP_ID;
                    } else {
                        request.appId = appid;
                    }
                    request.nonceStr = payinfo.getNonce_str();
                    // Fixed package value; the other fields are copied from payinfo unchanged.
                    request.packageValue = "Sign=WXPay";
                    request.partnerId = payinfo.getMch_id();
                    request.prepayId = payinfo.getPrepay_id();
                    request.timeStamp = payinfo.getTimestamp();
                    request.sign = payinfo.getSign();

                    wxApi.sendReq(request);
                } catch (Exception e) {
                    // A failure here is only logged with no toast, and the handler stays set until
                    // a response arrives or onDestroy runs.
                    Logger.getInstance().log("payway   pay exception：" + e.getMessage());
                }

            }
        }).start();
    }

    /**
     * ali支付
     * <p/>
     * orderInfo 支付订单信息
     */
    private void alipay(final String orderInfo) {

        // payV2 runs the Alipay flow and returns its result map, so it is kept off the main
        // thread; the map then goes to mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CommitOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Logger.getInstance().log("msp  " + result.toString());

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
     * Binds the layout views and routes the back, address, payment and commit taps to onClick; it
     * must run after setContentView and before onCreate fills the views.
     */
    private void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivProduct = (ImageView) findViewById(R.id.iv_product);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvOldPrice = (TextView) findViewById(R.id.tv_old_price);
        tvProductNum = (TextView) findViewById(R.id.tv_product_num);
        rlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        ivAliSelect = (ImageView) findViewById(R.id.iv_ali_select);
        rlWechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        ivWechatSelect = (ImageView) findViewById(R.id.iv_wechat_select);
        tvAllPrice = (TextView) findViewById(R.id.tv_all_price);
        tvFare = (TextView) findViewById(R.id.tv_fare);
        etMsg = (EditText) findViewById(R.id.et_msg);
        tvCommit = (TextView) findViewById(R.id.tv_commit);

        ivBack.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        tvCommit.setOnClickListener(this);


    }

    /**
     * 获取WX支付信息
     */
    private void getWXInfo(String proid) {
        try {
            // Order fields shared with getAliPayInfo except method; address is addr1 and addr2
            // joined with no separator.
            JSONObject loginArgs = new JSONObject();
            loginArgs.put("proid", proid);
            loginArgs.put("method", "weixin");
            loginArgs.put("receiver", name);
            loginArgs.put("contacts", phone);
            loginArgs.put("address", addr1 + addr2);
            loginArgs.put("message", message);
            loginArgs.put("model", model);
            loginArgs.put("amount", num);
            ApiClient.getInstance().post(this, ApiUrls.CREATE_ORDER, loginArgs, new ApiCallback() {
                @Override
                protected void onCache(String cache) {
                }

                @Override
                protected void onError(String message) {
                    ToastUtils.show(CommitOrderActivity.this, "" + message);

                }

                @Override
                protected void onSuccess(String result) {
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(result);


                        // optString yields Result as text whether it holds an object or a string,
                        // and Gson parses that text into the pay fields; a body that is not JSON
                        // ends in the failure toast.
                        PayInfoBean payInfo = gson.fromJson(jsonObject.optString("Result"), new TypeToken<PayInfoBean>() {
                        }.getType());

                        SetwxPay(payInfo);

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(CommitOrderActivity.this, "支付失败");
                    }

                }
            });

        } catch (Exception e) {
            // A JSONException while building args is only printed; no request is sent and no toast
            // shown.
            e.printStackTrace();
        }
    }


    /**
     * Packs the product fields as string extras under the keys onCreate reads back, including
     * price, count and express fee.
     */
    public static void startCommitOrder(Context context, String productid, String proUrl, String proname, String proprice, String prooldprice,
                                        String model, String num, String express) {

        Intent intent = new Intent(context, CommitOrderActivity.class);
        intent.putExtra("productid", productid);
        intent.putExtra("proUrl", proUrl);
        intent.putExtra("proname", proname);
        intent.putExtra("proprice", proprice);
        intent.putExtra("prooldprice", prooldprice);
        intent.putExtra("model", model);
        intent.putExtra("num", num);
        intent.putExtra("express", express);


        context.startActivity(intent);
    }

    /**
     * 获取支付宝信息
     */
    public void getAliPayInfo(String proid) {
        try {
            JSONObject loginArgs = new JSONObject();
            loginArgs.put("proid", proid);
            loginArgs.put("method", "alipay");
            loginArgs.put("receiver", name);
            loginArgs.put("contacts", phone);
            loginArgs.put("address", addr1 + addr2);
            loginArgs.put("message", message);
            loginArgs.put("model", model);
            loginArgs.put("amount", num);
            ApiClient.getInstance().post(this, ApiUrls.CREATE_ORDER, loginArgs, new ApiCallback() {
                @Override
                protected void onCache(String cache) {
                }

                @Override
                protected void onError(String message) {
                    // Every request error shows the same fixed toast, not the server message as
                    // the WeChat path does.
                    ToastUtils.show(CommitOrderActivity.this, "支付宝支付失败");
                }

                @Override
                protected void onSuccess(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String sign = jsonObject.optString("Sign");
                        // Any exception while parsing or decoding ends in the Alipay failure
                        // toast.
                        String aliPayInfo = CryptoUtils.decode(sign);
                        alipay(aliPayInfo);

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(CommitOrderActivity.this, "支付宝支付失败");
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
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_address:
                // The dialog opens with the current receiver fields; its result gives name, phone
                // and the two address parts in that order, and the address line shows the parts
                // joined.
                DialogHelper.showAddressDialog(this, name, phone, addr1, addr2, new DialogHelper.DialogSendInfoListener() {
                    @Override
                    public void sendInfo(String... info) {
                        name = info[0];
                        phone = info[1];
                        addr1 = info[2];
                        addr2 = info[3];
                        tvAddress.setText(info[2] + info[3]);
                    }
                });
                break;
            case R.id.rl_alipay:
                // Switching method only changes pay and which check mark shows; nothing is sent
                // until commit.
                pay = "2";
                ivAliSelect.setVisibility(View.VISIBLE);
                ivWechatSelect.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_wechat:
                pay = "3";
                ivAliSelect.setVisibility(View.INVISIBLE);
                ivWechatSelect.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_commit:

                // Only name and phone are checked; empty address parts are still sent.
                if (StringUtils.isEmpty(name) || StringUtils.isEmpty(phone)) {
                    ToastUtils.show(this, "请填写你的收货地址");
                    return;
                }


                // Every occurrence of the placeholder text is removed from the note before it is
                // sent.
                message = etMsg.getText().toString().replace("给我们留言", "");
                if (pay.equals("2")) {
                    getAliPayInfo(proid);

                } else if (pay.equals("3")) {
                    getWXInfo(proid);

                }

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commit_order);

        //初始化微信API
        String appid = PrefsUtils.getString("wxappid");
        // The stored "wxappid" wins when set; otherwise WXPayEntryActivity.APP_ID is used, the
        // same rule SetwxPay applies.
        if (TextUtils.isEmpty(appid)) {
            wxApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);

        } else {
            wxApi = WXAPIFactory.createWXAPI(this, appid);

        }

        // Extras are read as strings; a missing one stays null.
        proid = getIntent().getStringExtra("productid");
        proUrl = getIntent().getStringExtra("proUrl");
        proname = getIntent().getStringExtra("proname");
        proprice = getIntent().getStringExtra("proprice");
        prooldprice = getIntent().getStringExtra("prooldprice");
        model = getIntent().getStringExtra("model");
        num = getIntent().getStringExtra("num");
        express = getIntent().getStringExtra("express");


        findView();

        ImageLoader.getInstance().displayImage(proUrl, ivProduct);
        tvProductName.setText(proname);
        tvDesc.setText("规格： " + model);
        tvPrice.setText(StringUtils.formatPrice("¥" + proprice, 10, 18));
        // ORs in the strike-through flag so the paint's other flags are kept.
        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setText("¥" + prooldprice);
        tvProductNum.setText("X" + num);

        // An express of "0" or "包邮" shows free shipping; anything else gets 元 appended, e.g. "6"
        // shows "6元".
        if (express.equals("0") || express.equals("包邮")) {
            tvFare.setText("包邮");
        } else {

            tvFare.setText(express + "元");

        }
        // Fare stays 0 when express is not an integer, such as "包邮" or "6.5", so such a fee is
        // left out of the total.
        int fare = 0;
        try {
            fare = Integer.parseInt(express);
        } catch (NumberFormatException e) {
        }
        // Total is fare plus count times unit price, e.g. express "6", num "2", proprice "12.5"
        // gives 6 + 2 × 12.5 = 31.0, shown as "31.0元".
        float allPrice = fare + (Integer.parseInt(num) * Float.parseFloat(proprice));

        tvAllPrice.setText(allPrice + "元");
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity and drops the static WeChat handler so
        // it no longer refers to this finished screen.
        OkGo.getInstance().cancelTag(this);
        WXPayEntryActivity.setEventHandler(null);
        super.onDestroy();
    }
}
