/*
 * Chat message holder for a paid offer, shown only to the receiving side, with Alipay and WeChat
 * buttons. bindContentView creates the WeChat API object, fills the price views and wires both
 * buttons. Each button posts the offer id and the sender's account to a pay endpoint. On the
 * Alipay path the returned Sign field is decoded and handed to PayTask on a worker thread. On the
 * WeChat path the Result field is parsed into PayInfoBean and sent as a PayReq from a worker
 * thread, and a handler set on WXPayEntryActivity for one use reports the outcome. On success,
 * both paths call DialogHelper.getMoney and show toasts for the results.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.message.EarnAttachment;
import com.quaviro.yeliao.ui.pay.bean.PayInfoBean;
import com.quaviro.yeliao.utils.CryptoUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.meihu.PayResult;
import com.meihu.PrefsUtils;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class MsgViewHolderEarn extends MsgViewHolderBase {

    private EarnAttachment earnAttachment;
    private LinearLayout llMessageLayout;
    private ImageView ivAli;
    private ImageView ivWechat;
    private RelativeLayout rlAlipay;
    private RelativeLayout rlWechat;
    private TextView tvNickname;
    private TextView tvCash;
    private TextView tvPrice;
    private TextView tvOld;
    private TextView tvOldprice;
    private TextView tvFav;

    /**
     * Static, so it is shared by every holder and replaced on each bind. SetwxPay uses the one
     * from the most recent bind, so a bind must come before any WeChat payment.
     */
    private static IWXAPI wxApi;

    public MsgViewHolderEarn(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_earn;
    }

    /**
     * Registers the app id, sets the result handler, then sends the request on a new thread. The
     * handler is set before the request is sent so that the reply can reach it.
     */
    private static void SetwxPay(final Context context, final PayInfoBean bean) {
        String wxAppid = PrefsUtils.getString("wxappid");
        // Uses the same fallback as bindContentView and the request below: the stored wxappid if
        // it is not empty, otherwise WXPayEntryActivity.APP_ID. This keeps the registered id, the
        // API object and request.appId the same.
        if (TextUtils.isEmpty(wxAppid)) {
            wxApi.registerApp(WXPayEntryActivity.APP_ID);
        } else {
            wxApi.registerApp(wxAppid);
        }

        WXPayEntryActivity.setEventHandler(new IWXAPIEventHandler() {

            @Override
            public void onResp(BaseResp arg0) {
                // Clears itself first, so each handler sees only one payment result.
                WXPayEntryActivity.setEventHandler(null);
                Logger.getInstance().log("payway  onPayFinish, errCode = " + arg0.errCode);
                // WeChat codes: 0 is success, -1 is an error and -2 is a cancel by the user. Any
                // other code ends without a toast.
                switch (arg0.errCode) {
                    case 0:
                        DialogHelper.getMoney();
                        break;
                    case -1:
                        try {
                            // Looper.prepare gives the calling thread a message queue so that the
                            // toast can be built off the main thread. If that thread already has a
                            // looper, prepare throws, the empty catch runs and no toast is shown.
                            Looper.prepare();
                            ToastUtils.show(context, "支付失败");
                            Looper.loop();
                        } catch (Exception e1) {
                        }
                        break;
                    case -2:
                        try {
                            Looper.prepare();
                            ToastUtils.show(context, "取消支付");
                            Looper.loop();
                        } catch (Exception e1) {
                        }
                        break;
                }
            }

            @Override
            public void onReq(BaseReq arg0) {

            }

        });

        // Request fields come from the server's PayInfoBean. Any exception on this thread is only
        // logged, with no toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PayReq request = new PayReq();

                    String wxAppid = PrefsUtils.getString("wxappid");
                    if (TextUtils.isEmpty(wxAppid)) {
                        request.appId = WXPayEntryActivity.APP_ID;
                    } else {
                        request.appId = wxAppid;
                    }
                    request.nonceStr = bean.getNonce_str();
                    // Fixed package value that the WeChat app-pay request format requires.
                    request.packageValue = "Sign=WXPay";
                    request.partnerId = bean.getMch_id();
                    request.prepayId = bean.getPrepay_id();
                    request.timeStamp = bean.getTimestamp();
                    request.sign = bean.getSign();
                    wxApi.sendReq(request);
                } catch (Exception e) {
                    Logger.getInstance().log("payway   pay exception：" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * PayTask.payV2 blocks until the Alipay screen finishes, so it runs on its own thread. The
     * context is cast to Activity on that thread, so it must be one.
     */
    private static void alipay(final Context context, final String info) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(info, true);
                Logger.getInstance().log("msp  " + result.toString());
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    DialogHelper.getMoney();
                    try {
                        Looper.prepare();
                        ToastUtils.show(context, "支付成功");
                        Looper.loop();
                    } catch (Exception e) {
                    }
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // Looper.prepare and loop let the worker thread show a toast, as in the other
                    // branches.
                    Looper.prepare();
                    ToastUtils.show(context, "支付结果确认中");
                    Looper.loop();
                } else {
                    try {
                        Looper.prepare();
                        ToastUtils.show(context, "支付失败");
                        Looper.loop();
                    } catch (Exception e) {
                    }
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void bindContentView() {
        // Non-null attachments must be EarnAttachment, or the cast throws. wxApi is created before
        // the null checks, so even an empty message refreshes it.
        earnAttachment = (EarnAttachment) message.getAttachment();

        String wxAppid = PrefsUtils.getString("wxappid");
        if (TextUtils.isEmpty(wxAppid)) {
            wxApi = WXAPIFactory.createWXAPI(context, WXPayEntryActivity.APP_ID);
        } else {
            wxApi = WXAPIFactory.createWXAPI(context, wxAppid);
        }

        if (earnAttachment == null) {
            return;
        }
        final String porid = earnAttachment.getPorid();
        if (porid == null) {
            return;
        }
        // Holders are reused, so visibility is set in both branches; sent messages hide the whole
        // offer.
        if (isReceivedMessage()) {
            llMessageLayout.setVisibility(View.VISIBLE);
            tvNickname.setText("" + message.getFromNick());
            tvCash.setText("" + earnAttachment.getCash());
            tvPrice.setText("¥" + earnAttachment.getMoney());
            // OR-ing keeps the existing paint flags and adds strike-through, so the subtitle shows
            // as a crossed-out old price.
            tvOldprice.setPaintFlags(tvOldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldprice.setText("¥" + earnAttachment.getSubtitle());
            String label = earnAttachment.getLabel();
            // Hidden again when there is no label, so a reused holder does not show the previous
            // message's label.
            if (!StringUtils.isEmpty(label)) {
                tvFav.setVisibility(View.VISIBLE);
                tvFav.setText(label);
            } else {
                tvFav.setVisibility(View.GONE);
            }
            rlAlipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // porid is final for the listener; the sender's account is the payee sent to
                    // the server as touserid.
                    getAliPayInfo(context, porid, message.getFromAccount());
                }
            });
            rlWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getWXInfo(context, porid, message.getFromAccount());
                }
            });
        } else {
            llMessageLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Posts proid, category pay, point 2 and touserid to the Alipay endpoint. The reply's Sign
     * field is decoded with CryptoUtils into the order string that alipay() passes to PayTask.
     */
    public void getAliPayInfo(final Context context, String proid, String fromAccount) {
        try {
            JSONObject param = new JSONObject();
            param.put("proid", proid);
            param.put("category", "pay");
            param.put("point", "2");
            // Removes every occurrence of the literal text bingo from the account id before
            // sending it.
            param.put("touserid", fromAccount.replace("bingo", ""));
            ApiClient.getInstance().post(this, ApiUrls.ALIPAY_PAY_URL, param, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String sign = object.optString("Sign");
                        String payInfo = CryptoUtils.decode(sign);
                        alipay(context, payInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(context, "支付失败");
                    }
                }

                @Override
                protected void onError(String response) {
                    ToastUtils.show(context, "支付宝支付失败");
                }

                @Override
                protected void onCache(String response) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request body as getAliPayInfo, but to the WeChat endpoint; the reply's Result
     * field holds the JSON for PayInfoBean.
     */
    public void getWXInfo(final Context context, String proid, String fromAccount) {
        try {
            JSONObject param = new JSONObject();
            param.put("proid", proid);
            param.put("category", "pay");
            param.put("point", "2");
            param.put("touserid", fromAccount.replace("bingo", ""));
            ApiClient.getInstance().post(this, ApiUrls.WX_PAY_URL, param, new ApiCallback() {
                @Override
                protected void onSuccess(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String result = object.optString("Result");
                        Gson gson = new Gson();
                        // An anonymous TypeToken subclass gives Gson the PayInfoBean type to parse
                        // into.
                        PayInfoBean payInfoBean = gson.fromJson(result, new TypeToken<PayInfoBean>() {
                        }.getType());
                        SetwxPay(context, payInfoBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(context, "支付失败");
                    }
                }

                @Override
                protected void onError(String response) {
                    ToastUtils.show(context, "微信支付失败");
                }

                @Override
                protected void onCache(String response) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views once per holder; bindContentView uses these fields on every bind, so this
     * must run first.
     */
    @Override
    protected void inflateContentView() {
        llMessageLayout = (LinearLayout) findViewById(R.id.ll_message_layout);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvCash = (TextView) findViewById(R.id.tv_cash);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvOld = (TextView) findViewById(R.id.tv_old);
        tvOldprice = (TextView) findViewById(R.id.tv_oldprice);
        tvFav = (TextView) findViewById(R.id.tv_fav);
        rlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        ivAli = (ImageView) findViewById(R.id.iv_ali);
        rlWechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        ivWechat = (ImageView) findViewById(R.id.iv_wechat);
    }

}
