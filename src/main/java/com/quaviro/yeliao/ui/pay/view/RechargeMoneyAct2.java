/*
 * Shows a list of recharge products under a balance header and an optional web banner, and starts
 * Alipay or WeChat payment for the chosen product. On create it first renders the product list
 * cached under "RECHATGE" and the banner cached under "RECHATGE_BANNER". It then always refetches
 * both from RECHARGE_LIST, filters them by the current pay way in handlerData, picks a selection,
 * and lets initButtom fill the points-deduction row. Balance and points come from MONEY, preceded
 * by a CHAT_CHECK call when a chat_uuid is stored. Confirming requests signed order data for
 * productId, hands it to the matching payment SDK on a worker thread, and refreshes the balance
 * after success. Shared fields such as rechargeList, position, productId, point and the two ratios
 * link these steps, so the points row and its checkbox assume a loaded list.
 */
package com.quaviro.yeliao.ui.pay.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.bean.ViewurlInfo;
import com.quaviro.yeliao.ui.pay.adapter.RechargeListAdapter;
import com.quaviro.yeliao.ui.pay.bean.PayInfoBean;
import com.quaviro.yeliao.ui.pay.bean.RechargeBean;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.CryptoUtils;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.RoundWebView;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.quaviro.yeliao.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;
import com.meihu.Logger;
import com.meihu.PayResult;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener; onClick dispatches on view id for the back button, the
 * confirm button, both pay-way radio buttons and the points checkbox.
 */
public class RechargeMoneyAct2 extends UI implements View.OnClickListener {

    /**
     * Message code the Alipay worker thread uses to deliver its result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private ImageView backBtn;
    private ListView list;
    private TextView btnOk;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private View tab1;
    private View tab2;
    private TextView moneyCount;
    private RechargeListAdapter listAdapter;
    private Context context;
    private List<RechargeBean> reList;
    private List<RechargeBean> rechargeList;
    /**
     * Index into rechargeList, which holds the filtered list, not the raw server list. initButtom,
     * the adapter callback and the points checkbox all read the product at this index.
     */
    private int position;//选中位置
    /**
     * Index the Chooseid default will take in the filtered list. handlerData records it and
     * applies it only when no flash-sale product leads the list.
     */
    private int tempPosition;//默认选中项位置



    /**
     * Porid sent as proid to the payment endpoints. It is set by handlerData, initButtom and the
     * adapter callback, and must be non-empty before confirm starts a payment.
     */
    private String productId;
    private CacheManager cache;
    /**
     * Category passed through start(), sent as the only parameter of the product list request.
     */
    private String category;

    private RelativeLayout rechargePoint;
    private CheckBox rechargeSelect;
    private TextView rechargeText;
    private TextView rechargeMoney;
    //积分可用比例及充值金额比例
    private int ratio1; //100元  积分 :  100* ratio1/100 * ratio2
    /**
     * Both ratios come from a product's Ratio string "a#b". ratio1 is points per yuan, and ratio2
     * is the percentage of the price points may cover. For example, "100#10" on a 100 yuan product
     * caps the deduction at 100*10/100 = 10 yuan, which costs 10*100 = 1000 points.
     */
    private int ratio2;
    /**
     * Points balance, filled by getMoney from the MONEY response; 0 hides the points row.
     */
    private float point;

    /**
     * Porid of the Chooseid default, copied into productId when handlerData falls back to the
     * default.
     */
    private String tempProductId;

    private IWXAPI wxApi;
    /**
     * Selected channel: "2" for Alipay, "3" for WeChat. It also chooses which Paytype digit
     * handlerData filters on.
     */
    private String payWay = "2";

    /**
     * Sent to the pay-info endpoints as point="1" when true and point="2" otherwise.
     */
    private boolean isRecharge = false;//是否点击使用积分充值
    private float money;//余额

    /**
     * Once true, handlerData keeps the user's productId selected on later rebuilds instead of
     * re-picking the flash-sale or Chooseid default.
     */
    private boolean isDefault = false;//是否已手动选中
    private SpannableString msp = null;
    private RoundWebView webView;
    private ViewurlInfo viewurlInfo;


    /**
     * Built without an explicit Looper, so it runs on the thread that creates the activity, the
     * main thread. Pay worker threads post here so toasts and view updates happen on that thread.
     * The same handler is also passed to the list adapter.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    LoadingDialog.dismiss(RechargeMoneyAct2.this);
                    // A null result map only dismisses the dialog, with no toast.
                    if (msg.obj == null) {
                        break;
                    }
                    // Wraps the map returned by payV2 so that parseResult can pull out the status
                    // code.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(RechargeMoneyAct2.this, "支付成功");
                        // Reloads balance and points so the header reflects the new recharge.
                        getMoneyNumber();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.show(RechargeMoneyAct2.this, "支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.show(RechargeMoneyAct2.this, "支付失败");

                        }
                    }
                    break;
                }
                // Code 10 hands the current rechargeList back to the adapter.
                case 10:
                    listAdapter.setList(rechargeList);
                    break;
                // Code 11 re-syncs the radios and tabs to payWay; it then runs on into default,
                // which only breaks.
                case 11:
                    if (payWay.equals("2")) {
                        radioButton1.setChecked(true);
                        radioButton2.setChecked(false);
                        tab1.setVisibility(View.VISIBLE);
                        tab2.setVisibility(View.INVISIBLE);

                    } else {
                        radioButton1.setChecked(false);
                        radioButton2.setChecked(true);
                        tab2.setVisibility(View.VISIBLE);
                        tab1.setVisibility(View.INVISIBLE);

                    }
                default:
                    break;
            }
        }
    };


    /**
     * payInfo is the decoded order string from getAliPayInfo. payV2 blocks until the Alipay flow
     * ends, so it runs on a new thread. The true argument asks the SDK to show its own loading
     * view, and the result map reaches mHandler as SDK_PAY_FLAG.
     */
    private void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeMoneyAct2.this);
                Map<String, String> msp = alipay.payV2(payInfo, true);
                Logger.getInstance().log("msp  " + msp.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = msp;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Registers with WeChat, installs a one-shot result handler, then sends the pay request on a
     * worker thread. The app id is the stored wxappid if there is one, else
     * WXPayEntryActivity.APP_ID. The same rule picks req.appId below, so the registration and the
     * request use the same id.
     */
    private void SetwxPay(final PayInfoBean bean) {
        String wxappid = PrefsUtils.getString("wxappid");
        if (TextUtils.isEmpty(wxappid)) {
            wxApi.registerApp(WXPayEntryActivity.APP_ID);
        } else {
            wxApi.registerApp(wxappid);

        }

        // The handler is held statically by WXPayEntryActivity. It is cleared on the first
        // response and again in onDestroy, so a finished activity is not called back.
        WXPayEntryActivity.setEventHandler(new IWXAPIEventHandler() {

            @Override
            public void onResp(BaseResp resp) {
                LoadingDialog.dismiss(RechargeMoneyAct2.this);
                WXPayEntryActivity.setEventHandler(null);
                Logger.getInstance().log("payway  onPayFinish, errCode = " + resp.errCode);

                // 0, -1 and -2 are success, failure and user cancel; any other code only dismisses
                // the dialog.
                switch (resp.errCode) {
                    case 0:
                        // 支付成功刷新余额
                        ToastUtils.show(RechargeMoneyAct2.this, "支付成功");
                        getMoneyNumber();
                        break;
                    case -1:
                        ToastUtils.show(RechargeMoneyAct2.this, "支付失败");
                        break;
                    case -2:
                        ToastUtils.show(RechargeMoneyAct2.this, "取消支付");
                        break;
                }
            }

            @Override
            public void onReq(BaseReq req) {
            }
        });


        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    // Nonce, merchant id, prepay id, timestamp and sign all come from the server's
                    // PayInfoBean; packageValue is the fixed string used for app pay.
                    PayReq req = new PayReq();
                    if (TextUtils.isEmpty(wxappid)){
                        req.appId = WXPayEntryActivity.APP_ID;
                    }else {
                        req.appId = wxappid;

                    }
                    req.nonceStr = bean.getNonce_str();
                    req.packageValue = "Sign=WXPay";
                    req.partnerId = bean.getMch_id();
                    req.prepayId = bean.getPrepay_id();
                    req.timeStamp = bean.getTimestamp();
                    req.sign = bean.getSign();
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    // Exceptions here are only logged; no toast is shown and the loading dialog is
                    // not dismissed on this path.
                    Logger.getInstance().log("payway   pay exception：" + e.getMessage());
                }
            }
        }).start();
    }

    //聊天补单校验
    private void checkChat(String uuid) {
        // Posts the stored chat_uuid as channelid to CHAT_CHECK. Success continues to getMoney. An
        // error falls back to the balance held by UserManager and the "point" preference, so the
        // header still shows a value.
        JSONObject params = new JSONObject();
        try {
            params.put("channelid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(this, ApiUrls.CHAT_CHECK, params, new ApiCallback() {
            @Override
            protected void onError(String errerMsg) {
                money = Float.parseFloat(UserManager.getInstance().getMoney());
                moneyCount.setText("" + money);
                // The value is parsed into a local, so the field point that initButtom reads keeps
                // its earlier value. A missing or non-numeric preference leaves 0, which hides the
                // points row.
                float point = 0;
                try {
                    point = Float.parseFloat(PrefsUtils.getString("point"));
                } catch (NumberFormatException e) {

                }


                if (point == 0) {
                    rechargePoint.setVisibility(View.GONE);
                } else {
                    initButtom();
                }
            }

            @Override
            protected void onSuccess(String response) {
                getMoney();
            }


            @Override
            protected void onCache(String result) {

            }
        });
    }


    /**
     * Fetches Money and Point from MONEY. The balance is stored in UserManager, which checkChat's
     * error path later reads. Points of 0 hide the deduction row; any other value recalculates it
     * through initButtom. A missing or non-numeric field is caught and leaves the earlier values
     * shown.
     */
    private void getMoney() {
        try {
            ApiClient.getInstance().post(RechargeMoneyAct2.this, ApiUrls.MONEY, null, new ApiCallback() {
                @Override
                protected void onError(String errerMsg) {
                    ToastUtils.show(context, "获取数据失败");
                }

                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        money = Float.parseFloat(object.optString("Money"));
                        moneyCount.setText("" + money);
                        UserManager.getInstance().setMoney(money + "");

                        point = Float.parseFloat(object.optString("Point"));
                        if (point == 0) {
                            rechargePoint.setVisibility(View.GONE);

                        } else {

                            initButtom();
                        }

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String result) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for other screens; the category extra decides which product list RECHARGE_LIST
     * returns.
     */
    public static void start(Context context, String category) {
        Intent in = new Intent(context, RechargeMoneyAct2.class);
        in.putExtra("category", category);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_money_act2);
        // context must be set before initView, which inflates the list header with it.
        context = this;

        category = getIntent().getStringExtra("category");

        // initView must come first, because initData can call initButtom and showBanner, which
        // write to these views.
        initView();

        initData();
    }


    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        list = findViewById(R.id.list);
        btnOk = findViewById(R.id.btn_ok);
        rechargePoint = findViewById(R.id.recharge_point);
        rechargeSelect = findViewById(R.id.recharge_select);
        rechargeText = findViewById(R.id.recharge_text);
        rechargeMoney = findViewById(R.id.recharge_money);

        rechargeSelect.setOnClickListener(this);

        backBtn.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // The header is inflated without a parent and added as a ListView header, so the balance,
        // the pay-way radios and the banner scroll together with the products.
        View headView = LayoutInflater.from(context).inflate(R.layout.layout_recharge_header, null);
        initHeaderView(headView);
        list.addHeaderView(headView);

    }


    /**
     * Also selects the Alipay radio and tab to match payWay's initial "2", and sets up the banner
     * WebView with JavaScript enabled.
     */
    private void initHeaderView(View headView) {
        moneyCount = (TextView) headView.findViewById(R.id.money_count);
        radioButton1 = (RadioButton) headView.findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) headView.findViewById(R.id.radioButton2);
        tab1 = headView.findViewById(R.id.tab1);
        tab2 = headView.findViewById(R.id.tab2);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);

        radioButton1.setChecked(true);
        radioButton2.setChecked(false);
        tab1.setVisibility(View.VISIBLE);
        tab2.setVisibility(View.INVISIBLE);

        webView = headView.findViewById(R.id.webView);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//软件渲染

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());

        // This second setWebViewClient replaces the plain client set just above. Link taps are
        // handed to StringUtils.openUrl and return true, so they do not load inside the banner.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getInstance().log("showBanner 0 url : " + url);
                StringUtils.openUrl(RechargeMoneyAct2.this, url);
                return true;
            }
        });
    }

    /**
     * Starts the balance request, creates the WeChat API object, then renders any cached products
     * and banner right away. It always ends with getRechargeList, so the network copy replaces the
     * cached one.
     */
    private void initData() {
        getMoneyNumber();


        String wxappid = PrefsUtils.getString("wxappid");

        // Same app id rule as SetwxPay: the stored wxappid wins, else WXPayEntryActivity.APP_ID.
        if (TextUtils.isEmpty(wxappid)) {
            wxApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, wxappid);

        }
        cache = CacheManager.getInstance(context);
        JSONArray array = cache.getJSONArray("RECHATGE");
        viewurlInfo = (ViewurlInfo) CacheManager.getInstance(context).get("RECHATGE_BANNER");


        List<RechargeBean> tempList = new ArrayList<>();

        // A missing or empty cache skips straight to the network fetch at the end.
        if (array != null && array.length() > 0){
            for (int i = 0; i < array.length(); i++) {

                try {
                    // Every listed field must be present; getString throws on a missing one and
                    // the entry is skipped.
                    JSONObject object = array.getJSONObject(i);

                    String Paymark = object.getString("Paymark");
                    String Chooseid = object.getString("Chooseid");//默认选中标识mark
                    String Ratio = object.getString("Ratio");//积分抵扣比率
                    String Porid = object.getString("Porid");//对应后台需要的选中ID
                    String Appid = object.getString("Appid");
                    String Title = object.getString("Title");
                    String Subtitle = object.getString("Subtitle");
                    String Tmatch = object.getString("Tmatch");
                    String Smatch = object.getString("Smatch");
                    String Label = object.getString("Label");
                    String Tags = object.getString("Tags");
                    String Countdown = object.getString("Countdown");
                    String Seckill = object.getString("Seckill");
                    String Desc = object.getString("Desc");
                    String Ico = object.getString("Ico");
                    String Paytype = object.getString("Paytype");
                    String Money = object.getString("Money");
                    String Cash = object.getString("Cash");

                    String grade = object.getString("grade");


                    tempList.add(new RechargeBean(Paymark, Porid, Appid, Title, Subtitle, Desc, Ico, Paytype, Money, Ratio, Chooseid, Tags, grade, Countdown, Tmatch, Smatch, Cash, Label, Seckill));

                } catch (JSONException e) {
                    // Each malformed cached entry starts its own network fetch, on top of the one
                    // at the end of initData.
                    getRechargeList(category);// 解析异常时重新获取价格列表
                }

            }

            // Built only when at least one cached entry parsed, because handlerData reads the
            // first filtered item.
            if (tempList.size() > 0) {
            rechargeList = handlerData(tempList, payWay);

            initButtom();

            initAdapter();

            if (viewurlInfo != null) {
                showBanner(viewurlInfo);
            }

        }
        }

        getRechargeList(category);
    }


    /**
     * Creates the adapter once and wires its selection callback; later calls only hand the adapter
     * the new rechargeList.
     */
    private void initAdapter() {
        if (listAdapter == null) {
            listAdapter = new RechargeListAdapter(context, rechargeList, false, mHandler);
            list.setAdapter(listAdapter);

            listAdapter.setTextCallback(new RechargeListAdapter.TextCallback() {
                @Override
                public void onListen(int count, boolean isChecked) {
                    isDefault = true;
                    position = count;
                    for (int i = 0; i < rechargeList.size(); i++) {
                        if (i == position) {
                            rechargeList.get(position).setChecked(isChecked);
                        } else {
                            rechargeList.get(i).setChecked(false);
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                    rechargeSelect.setChecked(false);
                    productId = rechargeList.get(position).getPorid();
                    String ration = rechargeList.get(position).getRatio();
                    // Ratio is "a#b"; a string without "#" or with non-numeric parts throws here.
                    String[] rations = ration.split("#");
                    ratio1 = Integer.parseInt(rations[0]);
                    ratio2 = Integer.parseInt(rations[1]);
                    rechargePoint.setVisibility(View.VISIBLE);
                    float proMoney = Float.parseFloat(rechargeList.get(position).getMoney());

                    //积分可用比例可用积分 <= 金额 * ratio2/100 * ratio1
                    if ((proMoney * ratio2 / 100) * ratio1 < point) {
                        //使用比例抵扣的积分
                        rechargeText.setText("可用积分抵扣" + (int) (proMoney * ratio2 / 100) + "元");
                        rechargeMoney.setText("仅需支付" + proMoney + "元");
                    } else { //可兑换的额度小于1  1元
                        if ((point / ratio1) < 1) {
                            rechargePoint.setVisibility(View.GONE);
                        } else {
                            // 可用积分抵扣金额 = 积分 / ratio1
                            //积分全部抵扣
                            rechargeText.setText("可用积分抵扣" + (int) (point / ratio1) + "元");
                            rechargeMoney.setText("仅需支付" + proMoney + "元");

                        }

                    }
                    // The highlight starts at index 4, just past the four-character prefix 仅需支付,
                    // and ends before the last 元. So "仅需支付100.0元" colors only "100.0".
                    if (rechargePoint.getVisibility() == View.VISIBLE) {
                        msp = new SpannableString(rechargeMoney.getText().toString());
                        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F85A5B")), 4, rechargeMoney.getText().toString().lastIndexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        rechargeMoney.setText(msp);

                    }
                }
            });
        } else {
            listAdapter.setList(rechargeList);
        }

    }

    /**
     * Returns a new list holding only products whose Paytype contains the pay-way digit, "2" or
     * "3", and also sets checked flags, productId, position and the default's index. A product
     * with Seckill "1" is inserted at the front; without a manual choice it becomes checked and
     * position becomes 0. Otherwise the product whose Chooseid equals its Porid becomes the
     * selection after the loop. With isDefault set, the product matching productId is checked and
     * position points at it.
     */
    private List<RechargeBean> handlerData(List<RechargeBean> rechargeList, String payWay) {
        List<RechargeBean> tempList = new ArrayList<>();
        if (rechargeList == null) {
            return tempList;
        }
        if ("2".equals(payWay)) {
            for (int j = 0; j < rechargeList.size(); j++) {

                if (rechargeList.get(j).getSeckill() != null && "1".equals(rechargeList.get(j).getSeckill()) && !isDefault) {
                    productId = rechargeList.get(j).getPorid();
                    rechargeList.get(j).setChecked(true);
                }else if (rechargeList.get(j).getChooseid().equals(rechargeList.get(j).getPorid()) && !isDefault) {
                    // tempList.size() before this product is appended is the index the product
                    // will take if the Paytype filter keeps it.
                    tempPosition = tempList.size();
                    tempProductId = rechargeList.get(j).getPorid();
                } else if (isDefault && productId.equals(rechargeList.get(j).getPorid())) {
                    rechargeList.get(j).setChecked(true);
                    productId = rechargeList.get(j).getPorid();
                    position = tempList.size();
                } else {
                    rechargeList.get(j).setChecked(false);
                }

                // Only products offered for Alipay are kept. Flash-sale ones go to index 0, which
                // shifts entries already collected.
                if (rechargeList.get(j).getPaytype().contains("2")) {
                    if (rechargeList.get(j).getSeckill() != null && "1".equals(rechargeList.get(j).getSeckill())) {
                        tempList.add(0, rechargeList.get(j));
                        if (!isDefault){
                            position = 0;
                        }
                    } else {
                        tempList.add(rechargeList.get(j));
                    }
                }
            }
            // Applies the Chooseid default when the first kept product's Seckill is "0", or, when
            // there is no manual choice, when its Seckill is null.
            if ((!isDefault && (tempList.get(0).getSeckill() == null)) || ("0".equals(tempList.get(0).getSeckill())) ) {
                productId = tempProductId;
                position = tempPosition;
                tempList.get(position).setChecked(true);
            }
        } else {
            // The WeChat branch follows the same rules, filtering on "3". A manual choice with a
            // null productId leaves every item unchecked.
            for (int j = 0; j < rechargeList.size(); j++) {

                if (rechargeList.get(j).getSeckill() != null && "1".equals(rechargeList.get(j).getSeckill()) && !isDefault) {
                    productId = rechargeList.get(j).getPorid();
                    rechargeList.get(j).setChecked(true);
                }else if (rechargeList.get(j).getChooseid().equals(rechargeList.get(j).getPorid())  && !isDefault) {
                    tempPosition = tempList.size();
                    tempProductId = rechargeList.get(j).getPorid();
                } else if (isDefault) {
                    if (productId != null && productId.equals(rechargeList.get(j).getPorid())) {
                        rechargeList.get(j).setChecked(true);
                        productId = rechargeList.get(j).getPorid();
                        position = tempList.size();
                    } else {
                        rechargeList.get(j).setChecked(false);
                    }

                } else {
                    rechargeList.get(j).setChecked(false);
                }

                if (rechargeList.get(j).getPaytype().contains("3")) {

                    if (rechargeList.get(j).getSeckill() != null && "1".equals(rechargeList.get(j).getSeckill())) {
                        tempList.add(0, rechargeList.get(j));
                        if (!isDefault){
                            position = 0;
                        }
                    } else {
                        tempList.add(rechargeList.get(j));
                    }

                }
            }
            // Unlike the Alipay branch, the default here is applied whenever the first product's
            // Seckill is null or "0", even after a manual choice.
            if ((tempList.get(0).getSeckill() == null) || ("0".equals(tempList.get(0).getSeckill()))) {
                productId = tempProductId;
                position = tempPosition;
                tempList.get(position).setChecked(true);
            }

        }
        return tempList;

    }


    /**
     * Fills the points row for the product at position. Take Money 100 and Ratio "100#10". With
     * 1500 points, the cap of 10 yuan costs 1000 < 1500 points, so the row reads "deduct 10 yuan".
     * With 500 points it reads 500/100 = 5 yuan. With 50 points, 50/100 < 1, so the row hides. The
     * payable text here always shows the full price; only the checkbox path subtracts the
     * deduction.
     */
    private void initButtom() {
        if (rechargeList == null || rechargeList.size() == 0) {
            return;
        }
        productId = rechargeList.get(position).getPorid();
        String ration = rechargeList.get(position).getRatio();
        String[] rations = ration.split("#");
        ratio1 = Integer.parseInt(rations[0]);
        ratio2 = Integer.parseInt(rations[1]);
        Logger.getInstance().log("money : " + position);
        float proMoney = Float.parseFloat(rechargeList.get(position).getMoney());
        Logger.getInstance().log("money : " + proMoney);

        // The row is made visible first; the branch below hides it again when points cover less
        // than 1 yuan.
        rechargePoint.setVisibility(View.VISIBLE);
        Logger.getInstance().log("   proMoney : " + proMoney + "  ratio2 : " + ratio2 + "  ratio1 : " + ratio1);

        if ((proMoney * ratio2 / 100) * ratio1 < point) {
            //使用比例抵扣的积分
            rechargeText.setText("可用积分抵扣" + (int) (proMoney * ratio2 / 100) + "元");
            rechargeMoney.setText("仅需支付" + proMoney + "元");
        } else { //可兑换的额度小于1  1元
            if ((point / ratio1) < 1) {
                //不需要使用积分
                Logger.getInstance().log("   point : " + point);
                rechargePoint.setVisibility(View.GONE);
            } else {
                // 可用积分抵扣金额 = 积分 / ratio1
                //积分全部抵扣
                rechargeText.setText("可用积分抵扣" + (int) (point / ratio1) + "元");
                rechargeMoney.setText("仅需支付" + proMoney + "元");
            }
        }

        // Highlights only the amount between the 4-character prefix and the trailing 元.
        if (rechargePoint.getVisibility() == View.VISIBLE) {
            msp = new SpannableString(rechargeMoney.getText().toString());
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F85A5B")), 4, rechargeMoney.getText().toString().lastIndexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rechargeMoney.setText(msp);
        }
    }

    /**
     * Picks the balance path: CHAT_CHECK first when a chat_uuid is stored, otherwise MONEY
     * directly. Both end up updating money, point and the points row.
     */
    public void getMoneyNumber() {
        String chatuuid = PrefsUtils.getString("chat_uuid");

        if (!StringUtils.isEmpty(chatuuid)) {
            checkChat(chatuuid);
        } else {
            getMoney();
        }

    }


    /**
     * Requests the product list and banner for the category, caches both for initData, then
     * rebuilds the selection, points row, adapter and banner. The value stored under
     * KEY_RECHARGE_LIST is passed to doPost as its final argument.
     */
    public void getRechargeList(String category) {
        try {
            JSONObject params = new JSONObject();
            params.put("category", category);

            ApiClient.getInstance().doPost(RechargeMoneyAct2.this, ApiUrls.RECHARGE_LIST, params, new ApiCallback() {
                @Override
                protected void onError(String errerMsg) {
                    ToastUtils.show(context, "获取数据失败");
                }

                @Override
                protected void onSuccess(String result) {
                    // Writes the current user id under KEY_RECHARGE_LIST, which the next request
                    // will pass to doPost.
                    PrefsUtils.putString(PrefsUtils.KEY_RECHARGE_LIST, UserManager.getInstance().getUserId());
                    try {
                        reList = new ArrayList<>();
                        JSONObject object = new JSONObject(result);
                        // Every product field is required; a missing one throws JSONException,
                        // which is caught below, and then neither the list nor the cache is
                        // updated.
                        JSONArray array = object.optJSONArray("Productlist");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = array.getJSONObject(i);

                            String Paymark = object1.getString("Paymark");
                            String Chooseid = object1.getString("Chooseid");//默认选中标识mark
                            String Ratio = object1.getString("Ratio");//积分抵扣比率
                            String Porid = object1.getString("Porid");//对应后台需要的选中ID
                            String Appid = object1.getString("Appid");
                            String Title = object1.getString("Title");
                            String Subtitle = object1.getString("Subtitle");
                            String Tmatch = object1.getString("Tmatch");
                            String Smatch = object1.getString("Smatch");


                            String Label = object1.getString("Label");//标签文案
                            String Tags = object1.getString("Tags");
                            String Countdown = object1.getString("Countdown");
                            String Seckill = object1.getString("Seckill");
                            String Desc = object1.getString("Desc");
                            String Ico = object1.getString("Ico");
                            String Paytype = object1.getString("Paytype");
                            String Money = object1.getString("Money");
                            String Cash = object1.getString("Cash");


                            String grade = object1.getString("grade");

                            reList.add(new RechargeBean(Paymark, Porid, Appid, Title, Subtitle, Desc, Ico, Paytype, Money, Ratio, Chooseid, Tags, grade, Countdown, Tmatch, Smatch, Cash, Label, Seckill));
                        }
                        // The Viewurl object supplies the banner's height, status, title and url.
                        JSONObject ob = object.optJSONObject("Viewurl");
                        viewurlInfo = new ViewurlInfo();
                        viewurlInfo.setHeight(ob.getString("height"));
                        viewurlInfo.setStatus(ob.getString("status"));
                        viewurlInfo.setTitle(ob.getString("title"));
                        viewurlInfo.setUrl(ob.getString("url"));


                        // Stores the raw array and the banner so the next launch can render them
                        // before the network answers.
                        cache.putJSONArray("RECHATGE",array);
                        cache.put("RECHATGE_BANNER",viewurlInfo);

                        // rechargeList is replaced by the newly filtered list, and position and
                        // productId are re-picked by handlerData.
                        rechargeList = handlerData(reList, payWay);

                        initButtom();

                        initAdapter();

                        if (viewurlInfo != null) {
                            showBanner(viewurlInfo);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String result) {

                }
            }, PrefsUtils.getString(PrefsUtils.KEY_RECHARGE_LIST));//缓存
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the banner when there is no info or its status is "1". Otherwise it sizes the WebView
     * and loads the url with token and sid query parameters.
     */
    private void showBanner(ViewurlInfo viewurlInfo) {
        if (viewurlInfo != null){

            Logger.getInstance().log("showBanner height :  "+viewurlInfo.getHeight()+"   "+viewurlInfo.getUrl());
        }
        if (viewurlInfo == null || "1".equals(viewurlInfo.getStatus())){
            webView.setVisibility(View.GONE);
            return;
        }

        // The server height is parsed as a plain integer and used directly as a pixel height; a
        // non-numeric value throws here.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Integer.parseInt(viewurlInfo.getHeight()));
        // Margins are 10dp, converted to pixels for this screen's density.
        int margin = StringUtils.dip2px(context, 10);
        params.setMargins(margin, margin, margin, margin);
        webView.setLayoutParams(params);
        webView.setVisibility(View.VISIBLE);
//sid=sign(uid#token#devices#av#cid#pk, token)，当前的devices=Android

        String param = UserManager.getInstance().getUserId() + "#" + UserManager.getInstance().getToken() + "#" + "Android" + "#" + AppUtils.getVersionName(this) + "#" + BApplication.channelCode + "#" + BApplication.appName;
        // The sid signs the joined fields with the stored Token as the key.
        String sid = SignUtils.sign(param,PrefsUtils.getString("Token"));

        // The url gets "?" appended directly, so the banner url must not already carry a query
        // string.
        String url = viewurlInfo.getUrl() + "?" +"token="+PrefsUtils.getString("Token") + "&" + "sid=" + sid;
        Logger.getInstance().log("showBanner : "+viewurlInfo.getUrl());

        webView.loadUrl(url);

        // This again replaces the WebView client, so links opened from the loaded page go to
        // StringUtils.openUrl with the activity context.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getInstance().log("showBanner 1 url : " + url);
                StringUtils.openUrl(context, url);
                return true;
            }
        });
    }

    /**
     * Requests an Alipay order for proid, with point="1" when points should be used. The Sign
     * field of the response is run through CryptoUtils.decode and passed to alipay. Any failure
     * dismisses the loading dialog that onClick showed and shows a toast.
     */
    public void getAliPayInfo(String proid) {
        try {
            JSONObject params = new JSONObject();
            params.put("proid", proid);
            params.put("category", "pay");
            if (isRecharge) {
                params.put("point", "1");
            } else {
                params.put("point", "2");
            }
            ApiClient.getInstance().post(RechargeMoneyAct2.this, ApiUrls.ALIPAY_INFO, params, new ApiCallback() {
                @Override
                protected void onError(String errerMsg) {
                    LoadingDialog.dismiss(RechargeMoneyAct2.this);
                    ToastUtils.show(context, "失败:" + errerMsg);
                }

                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String Sign = object.optString("Sign");
                        String singInfo = CryptoUtils.decode(Sign);
                        alipay(singInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoadingDialog.dismiss(RechargeMoneyAct2.this);
                        ToastUtils.show(context, "支付失败");
                    }
                }

                @Override
                protected void onCache(String result) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests WeChat prepay data for proid, with the same point flag as Alipay. The Result field
     * is parsed by Gson into a PayInfoBean and passed to SetwxPay. Errors dismiss the loading
     * dialog and show a toast.
     */
    public void getWXInfo(String proid) {
        try {
            JSONObject params = new JSONObject();
            params.put("proid", proid);
            params.put("category", "pay");
            if (isRecharge) {
                params.put("point", "1");
            } else {
                params.put("point", "2");
            }
            ApiClient.getInstance().post(RechargeMoneyAct2.this, ApiUrls.WX_INFO, params, new ApiCallback() {
                @Override
                protected void onError(String errerMsg) {
                    LoadingDialog.dismiss(RechargeMoneyAct2.this);

                    ToastUtils.show(context, "失败:" + errerMsg);
                }

                @Override
                protected void onSuccess(String result) {
                    Gson gson = new Gson();
                    try {
                        JSONObject object = new JSONObject(result);
                        String string = object.optString("Result");

                        PayInfoBean payBean = gson.fromJson(string, new TypeToken<PayInfoBean>() {
                        }.getType());

                        SetwxPay(payBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoadingDialog.dismiss(RechargeMoneyAct2.this);
                        ToastUtils.show(context, "支付失败");
                    }
                }

                @Override
                protected void onCache(String result) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok: //确定支付，请求签名
                // The loading dialog shown here is closed by the request error paths or by the
                // Alipay and WeChat result handlers.
                if ("2".equals(payWay)) { //支付宝
                    if (!StringUtils.isEmpty(productId)) {
                        LoadingDialog.show(RechargeMoneyAct2.this);
                        getAliPayInfo(productId);
                    } else {
                        ToastUtils.show(context, "请选择一件商品");
                    }
                } else if ("3".equals(payWay)) { //微信
                    if (!StringUtils.isEmpty(productId)) {
                        LoadingDialog.show(RechargeMoneyAct2.this);
                        getWXInfo(productId);
                    } else {
                        ToastUtils.show(context, "请选择一件商品");
                    }
                }
                break;
            case R.id.radioButton1:
                // Switching channels only updates the radios and tabs; the list is not re-filtered
                // until handlerData runs again.
                payWay = "2";
                radioButton1.setChecked(true);
                tab1.setVisibility(View.VISIBLE);
                radioButton2.setChecked(false);
                tab2.setVisibility(View.INVISIBLE);
                break;
            case R.id.radioButton2:
                payWay = "3";
                radioButton2.setChecked(true);
                tab2.setVisibility(View.VISIBLE);
                radioButton1.setChecked(false);
                tab1.setVisibility(View.INVISIBLE);
                break;
            case R.id.recharge_select: //使用积分充值
                // Unlike initButtom, the payable amount here subtracts the whole-yuan deduction.
                // For Money 100 and Ratio "100#10", 1500 points gives 100 - 10 = 90.0, and 500
                // points gives 100 - 5 = 95.0. rechargeList must already be loaded.
                isRecharge = rechargeSelect.isChecked();

                float proMoney = Float.parseFloat(rechargeList.get(position).getMoney());

                //积分可用比例可用积分 <= 金额 * ratio2/100 * ratio1
                if ((proMoney * ratio2 / 100) * ratio1 < point) {
                    //使用比例抵扣的积分
                    rechargeText.setText("可用积分抵扣" + (int) (proMoney * ratio2 / 100) + "元");
                    rechargeMoney.setText("仅需支付" + (proMoney - (int) (proMoney * ratio2 / 100)) + "元");
                } else { //可兑换的额度小于1  1元
                    if ((point / ratio1) < 1) {
                        rechargePoint.setVisibility(View.GONE);
                    } else {
                        // 可用积分抵扣金额 = 积分 / ratio1
                        //积分全部抵扣
                        rechargeText.setText("可用积分抵扣" + (int) (point / ratio1) + "元");
                        rechargeMoney.setText("仅需支付" + (proMoney - (int) (point / ratio1)) + "元");
                    }
                }

                // When unticked, the payable text returns to the full price while the deduction
                // text stays visible.
                if (!isRecharge) { //使用积分不抵扣
                    rechargeMoney.setText("仅需支付" + (proMoney) + "元");
                }
                // Same highlight as initButtom: index 4 up to the last 元 colors only the amount.
                if (rechargePoint.getVisibility() == View.VISIBLE) {
                    msp = new SpannableString(rechargeMoney.getText().toString());
                    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F85A5B")), 4, rechargeMoney.getText().toString().lastIndexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rechargeMoney.setText(msp);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity and drops the static WeChat handler
        // before the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
        WXPayEntryActivity.setEventHandler(null);
        super.onDestroy();
    }
}
