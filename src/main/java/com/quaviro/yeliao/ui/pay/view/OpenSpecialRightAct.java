/*
 * Lets the user buy one of three membership tiers and pay for the chosen product with Alipay or
 * WeChat Pay. The static start launcher passes a category and a tier code `way` ("1", "2",
 * anything else treated as "3"). onCreate normalises the code, then initView builds the tab bar,
 * product list and banners, and initData fills the list from the cache before requesting a fresh
 * list. Each list is filtered by tier in handlerData, which also resets the shared `position`
 * selection, and is pushed to the adapter through `mHandler`. A payment click fetches signed order
 * data, runs the matching SDK, and on success stores the tier in preferences and broadcasts it.
 */
package com.quaviro.yeliao.ui.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.pay.adapter.RightListAdapter;
import com.quaviro.yeliao.ui.pay.adapter.RightViewPageAdapter;
import com.quaviro.yeliao.ui.pay.bean.PayInfoBean;
import com.quaviro.yeliao.ui.pay.bean.RechargeBean;
import com.quaviro.yeliao.ui.user.view.HelpActivity;
import com.quaviro.yeliao.utils.CryptoUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.quaviro.yeliao.wdiget.listview.NoScrollListview;
import com.quaviro.yeliao.wdiget.recyleBanner.ViewPager.SwViewPager;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSpecialRightAct extends UI implements View.OnClickListener {
    private ImageView back_btn;
    private TextView tvProtocol;
    private CacheManager cache;
    private RelativeLayout rl_rank, rl_rank_gold, rl_rank_silver;
    private SwViewPager viewpager, viewpager_gold, viewpager_silver;
    private RightViewPageAdapter rAdapter, gAdapter, sAdapter;
    private NoScrollListview listview;
    private RightListAdapter adapter;
    private ImageView bt_ali;
    private ImageView bt_wx;
    private RelativeLayout damon_right, silver_right, gold_right;
    private TextView lin_1, lin_2, lin_3;
    private TextView txt_damon, txt_gold, txt_silver;
    /**
     * Tier code that drives the selected tab, the visible banner, the product filter and the value
     * stored and broadcast after a successful payment; any value other than "1" or "2" behaves as
     * "3".
     */
    private String way;
    /**
     * Product category sent to the product-list request; it comes only from the launching intent.
     */
    private String category;
    /**
     * Index into rightList of the product that both payment buttons charge for; the adapter
     * callback sets it, and handlerData resets it to 0 on every refilter.
     */
    private int position = 0;

    /**
     * The tier-filtered list that the adapter shows; it is replaced as a whole, never edited in
     * place, whenever data arrives or the tab changes.
     */
    private List<RechargeBean> rightList;
    /**
     * Full unfiltered product list from the cache or the server; while it is still null,
     * handlerData yields an empty list.
     */
    private List<RechargeBean> reList;

    private Context context;
    /**
     * Created in onCreate with the same app id rule that SetwxPay uses for registration and for
     * the request appId, so all three agree.
     */
    private IWXAPI wxApi;

    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The adapter reads whatever rightList holds when the message is handled, so a
                // later replacement of rightList simply wins.
                case 10:
                    // 把拿到的list设置到Adapter的list里面去
                    adapter.setList(rightList);

                    break;
                case SDK_PAY_FLAG: {
                    // Closes the loading dialog that onClick opened before the pay-info request.
                    LoadingDialog.dismiss(OpenSpecialRightAct.this);
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(OpenSpecialRightAct.this, "支付成功");
                        // Records the bought tier under the Isvip preference and then tells
                        // listeners which tier was opened through the right_lv extra.
                        if (way != null && way != "") {
                            PrefsUtils.putString("Isvip", way);
                        }
                        //通知刷新会员状态
                        Intent intent = new Intent("com.quaviro.yeliao.ACTION_OPEN_RIGHT_WX");
                        intent.putExtra("right_lv", way);
                        sendBroadcast(intent);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.show(OpenSpecialRightAct.this, "支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            ToastUtils.show(OpenSpecialRightAct.this, "支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Callers must pass a non-null way, because onCreate calls equals on it directly; category is
     * forwarded unchanged to the product-list request.
     */
    public static void start(Context context, String category, String way) {
        Intent intent = new Intent(context, OpenSpecialRightAct.class);
        intent.putExtra("category", category);
        intent.putExtra("way", way);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_open_special_right);

        // A WeChat app id saved in preferences overrides the built-in WXPayEntryActivity.APP_ID;
        // an empty saved value falls back to the constant.
        String wxAppId = PrefsUtils.getString("wxappid");
        if (TextUtils.isEmpty(wxAppId)) {
            wxApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, wxAppId);
        }

        category = getIntent().getStringExtra("category");
        way = getIntent().getStringExtra("way");
        // An incoming "0" becomes "3", so such a launch opens on the diamond tab, whose banner and
        // filter also apply to any other unknown code.
        if (way.equals("0")) {
            way = "3";
        }
        cache = CacheManager.getInstance(context);

        // initView must run first, because the message that initData may post uses the adapter
        // that initView creates.
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //钻石特权Tab
        damon_right = findViewById(R.id.damon_right);
        damon_right.setOnClickListener(this);
        //钻石特权Tab下面的View
        lin_1 = findViewById(R.id.lin_1);
        //钻石特权Tab文字
        txt_damon = findViewById(R.id.txt_damon);
        //黄金特权Tab
        gold_right = findViewById(R.id.gold_right);
        gold_right.setOnClickListener(this);
        //黄金特权Tab下面的View
        lin_2 = findViewById(R.id.lin_2);
        //黄金特权Tab文字
        txt_gold = findViewById(R.id.txt_gold);
        //银牌特权Tab
        silver_right = findViewById(R.id.silver_right);
        silver_right.setOnClickListener(this);
        //银牌特权Tab下面的View
        lin_3 = findViewById(R.id.lin_3);
        //银牌特权Tab文字
        txt_silver = findViewById(R.id.txt_silver);
        setTab(way);
        //商品选择
        listview = findViewById(R.id.listview);
        // rightList is still null here; the adapter receives real data later only through setList.
        adapter = new RightListAdapter(context, rightList, way, false);
        // p is the tapped row. Only that row takes isChoose and every other row is cleared, and
        // position is set even when isChoose is false. Example: with three products, tapping row 2
        // sets position to 2 and unchecks rows 0 and 1.
        adapter.setTextCallback(new RightListAdapter.TextCallback() {
            @Override
            public void onListen(int p, boolean isChoose) {
                Logger.getInstance().info("setTextCallback : " + p + " isChoose : " + isChoose);
                position = p;
                for (int i = 0; i < rightList.size(); i++) {
                    if (i == position) {
                        rightList.get(position).setChecked(isChoose);
                    } else {
                        rightList.get(i).setChecked(false);
                    }
                }
                adapter.setList(rightList);
            }
        });

        listview.setAdapter(adapter);
        //钻石特权幻灯片
        rl_rank = findViewById(R.id.rl_rank);
        viewpager = findViewById(R.id.viewpager);
        // Diamond banner; getAdData("3") returns two images, so the indicator below shows two
        // dots.
        rAdapter = new RightViewPageAdapter(this, getAdData("3"));
        tvProtocol = findViewById(R.id.tv_serviceprotocol);
        // Agreement URL made from the saved host (or the default) plus the app code; its
        // "membersxy" segment is what setTextLink checks before opening the page.
        String url = PrefsUtils.getString("host", "https://app.example") + "/membersxy/" + BApplication.appCode + "/";
        String protocol = "请阅读<a href='" + url + "'>《会员服务协议》</a>";
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // setTextLink swaps the HTML link for a span that opens the agreement inside HelpActivity;
        // LinkMovementMethod is what lets that span receive taps.
        tvProtocol.setText(setTextLink(this, protocol));
        tvProtocol.setLinkTextColor(getResources().getColor(R.color.tab_red));
        viewpager.updateIndicatorView(getAdData("3").size());
        viewpager.setAdapter(rAdapter);
        viewpager.endScorll();
        //银牌特权幻灯片
        rl_rank_silver = findViewById(R.id.rl_rank_silver);
        viewpager_silver = findViewById(R.id.viewpager_silver);
        // The silver and gold banners each get one image, so their indicators show a single dot.
        sAdapter = new RightViewPageAdapter(this, getAdData("1"));
        viewpager_silver.updateIndicatorView(getAdData("1").size());
        viewpager_silver.setAdapter(sAdapter);
        viewpager_silver.endScorll();
        //黄金特权幻灯片
        rl_rank_gold = findViewById(R.id.rl_rank_gold);
        viewpager_gold = findViewById(R.id.viewpager_gold);
        gAdapter = new RightViewPageAdapter(this, getAdData("2"));
        viewpager_gold.updateIndicatorView(getAdData("2").size());
        viewpager_gold.setAdapter(gAdapter);
        viewpager_gold.endScorll();

        // Shows only the banner that matches the starting tier; the other two are hidden with
        // GONE.
        showViewPager(way);

        //支付宝按钮
        bt_ali = findViewById(R.id.bt_ali);
        bt_ali.setOnClickListener(this);
        bt_wx = findViewById(R.id.bt_wx);
        bt_wx.setOnClickListener(this);

    }

    /**
     * 初始化一些数据
     */
    private void initData() {
        // A cached value of "{}" counts as no cache, so only a real product array is parsed.
        String json = cache.get("OpenSpecial");
        if (!StringUtils.isEmpty(json) && !json.equals("{}")) {
            // 不为空，直接使用Gson解析
            reList = new Gson().fromJson(json, new TypeToken<List<RechargeBean>>() {
            }.getType());
            rightList = handlerData(reList, way);
            mHandler.sendEmptyMessage(10);
        }
        //获取充值数据
        getRechargeList(category);
    }

    @Override
    protected void onDestroy() {
        // Cancels this screen's pending network requests and clears the static WeChat callback, so
        // no response reaches a destroyed activity.
        OkGo.getInstance().cancelTag(this);
        WXPayEntryActivity.setEventHandler(null);
        super.onDestroy();
    }

    /**
     * 获取支付宝支付信息
     */
    public void getAliPayInfo(String proid) {
        // Sends the product id with category "pay". The response field Sign is passed through
        // CryptoUtils.decode and trimmed to give the order string for the Alipay SDK. Any failure
        // closes the loading dialog and shows a toast.
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("proid", proid);
            jsObj.put("category", "pay");
            ApiClient.getInstance().post(this, ApiUrls.ALI_PAY_INFO, jsObj, new ApiCallback() {
                @Override
                protected void onSuccess(String str) {
                    try {
                        JSONObject jsObj = new JSONObject(str);
                        String Sign = jsObj.optString("Sign");
                        String realData = CryptoUtils.decode(Sign).trim();
                        alipay(realData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoadingDialog.dismiss(OpenSpecialRightAct.this);
                        ToastUtils.show(context, "支付失败");
                    }
                }

                @Override
                protected void onError(String msg) {
                    LoadingDialog.dismiss(OpenSpecialRightAct.this);
                    ToastUtils.show(context, "失败" + ":" + msg);
                }

                @Override
                protected void onCache(String str) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取支付内容充值列表
     */
    public void getRechargeList(String category) {
        // Fetches the products for the category, caches the raw Productlist string for initData,
        // parses it into reList, filters it for the current tier and posts message 10.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("category", category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().doPost(this, ApiUrls.PRODUCT_LIST, jsObj, new ApiCallback() {
            @Override
            protected void onSuccess(String str) {
                // Stores the current user id under KEY_PRODUCT_CACHE; the next call reads it back
                // as the final doPost argument.
                PrefsUtils.putString(PrefsUtils.KEY_PRODUCT_CACHE, UserManager.getInstance().getUserId());
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String Productlist = jsonObject.optString("Productlist");
                    // Saved before parsing, so the next launch shows this list from the cache even
                    // before the network answers.
                    cache.put("OpenSpecial", Productlist);
                    reList = new ArrayList<>();

                    reList = new Gson().fromJson(Productlist, new TypeToken<List<RechargeBean>>() {
                    }.getType());
                    // Refiltering here also resets position to 0, which discards any earlier
                    // manual choice.
                    rightList = handlerData(reList, way);
                    // 把拿到的list设置到Adapter的list里面去
                    mHandler.sendEmptyMessage(10);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(String msg) {
                ToastUtils.show(context, msg);
            }

            @Override
            protected void onCache(String str) {

            }
        }, PrefsUtils.getString(PrefsUtils.KEY_PRODUCT_CACHE, ""));
    }

    /**
     * 获取微信支付信息
     */
    public void getWXInfo(String proid) {
        // Same request shape as the Alipay path, but the response field Result is parsed by Gson
        // into a PayInfoBean that SetwxPay turns into a WeChat request.
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("proid", proid);
            jsObj.put("category", "pay");
            ApiClient.getInstance().post(this, ApiUrls.WX_PAY_INFO, jsObj, new ApiCallback() {
                @Override
                protected void onSuccess(String str) {
                    Gson gson = new Gson();
                    PayInfoBean payinfo;
                    try {
                        JSONObject jsObj = new JSONObject(str);
                        String Sign = jsObj.optString("Result");
                        payinfo = gson.fromJson(Sign, new TypeToken<PayInfoBean>() {
                        }.getType());
                        SetwxPay(payinfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoadingDialog.dismiss(OpenSpecialRightAct.this);
                        ToastUtils.show(context, "支付失败");
                    }
                }

                @Override
                protected void onError(String msg) {
                    LoadingDialog.dismiss(OpenSpecialRightAct.this);
                    ToastUtils.show(context, "失败" + ":" + msg);
                }

                @Override
                protected void onCache(String str) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers the app id, installs a one-shot response listener on WXPayEntryActivity, and then
     * sends the pay request from a worker thread. The loading dialog stays open until that
     * listener runs.
     */
    private void SetwxPay(final PayInfoBean payinfo) {
        String wxAppId2 = PrefsUtils.getString("wxappid");
        if (TextUtils.isEmpty(wxAppId2)) {
            // 将该app注册到微信
            wxApi.registerApp(WXPayEntryActivity.APP_ID);
        } else {
            // 将该app注册到微信
            wxApi.registerApp(wxAppId2);
        }

        // The listener is held statically by WXPayEntryActivity; onResp and onDestroy both clear
        // it, so at most one response is handled per request.
        WXPayEntryActivity.setEventHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LoadingDialog.dismiss(OpenSpecialRightAct.this);
                WXPayEntryActivity.setEventHandler(null);
                Logger.getInstance().info("payway  onPayFinish, errCode = " + baseResp.errCode);

                // Any other error code only closes the dialog and shows no toast.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        ToastUtils.show(OpenSpecialRightAct.this, "支付成功");
                        if (way != null && way != "") {
                            PrefsUtils.putString("Isvip", way);
                        }
                        //通知刷新会员状态
                        Intent intent = new Intent("com.quaviro.yeliao.ACTION_OPEN_RIGHT_ALI");
                        intent.putExtra("right_lv", way);
                        sendBroadcast(intent);
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        ToastUtils.show(OpenSpecialRightAct.this, "支付失败");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtils.show(OpenSpecialRightAct.this, "取消支付");
                        break;
                }
            }
        });

        // Each PayReq field is copied from the server's PayInfoBean. packageValue is the fixed
        // "Sign=WXPay" that the WeChat SDK expects for app payments.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PayReq req = new PayReq();// 微信支付信息
                    String wxAppId3 = PrefsUtils.getString("wxappid");
                    if (TextUtils.isEmpty(wxAppId3)) {
                        req.appId = WXPayEntryActivity.APP_ID;
                    } else {
                        req.appId = wxAppId3;
                    }

                    req.nonceStr = payinfo.getNonce_str();
                    req.packageValue = "Sign=WXPay";
                    req.partnerId = payinfo.getMch_id();
                    req.prepayId = payinfo.getPrepay_id();
                    req.timeStamp = payinfo.getTimestamp();
                    req.sign = payinfo.getSign();
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    // Failures here are only logged, so the loading dialog stays until a WeChat
                    // response arrives.
                    Logger.getInstance().error("payway  pay exception：" + e.getMessage());
                }

            }
        }).start();

    }

    /**
     * 在子线程中调起支付宝支付
     */
    private void alipay(final String orderInfo) {
        final String mOrderInfo = orderInfo;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the user finishes in the Alipay SDK, which is why it runs off
                // the main thread; true lets the SDK show its own loading view.
                PayTask alipay = new PayTask(OpenSpecialRightAct.this);
                Map<String, String> result = alipay.payV2(mOrderInfo, true);
                Logger.getInstance().info("msp  s" + result.toString());

                // The result map crosses to the main thread through mHandler, because the handler
                // shows toasts and sends a broadcast.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ali://支付宝支付
                //判断选中的哪一个商品
                if (rightList != null && rightList.size() != 0) {
                    if (position < rightList.size()) {
                        String porid = rightList.get(position).getPorid();
                        // An empty product id gets a toast instead of a request, so the loading
                        // dialog is never left open.
                        if (!StringUtils.isEmpty(porid)) {
                            LoadingDialog.show(OpenSpecialRightAct.this);
                            getAliPayInfo(porid);
                        } else {
                            ToastUtils.show(context, "请选择一件商品");
                        }
                    }
                }
                break;
            case R.id.bt_wx://微信支付
                //判断选中的哪一个商品
                if (rightList != null && rightList.size() != 0) {
                    if (position < rightList.size()) {
                        String porid = rightList.get(position).getPorid();
                        if (!StringUtils.isEmpty(porid)) {
                            LoadingDialog.show(OpenSpecialRightAct.this);
                            getWXInfo(porid);
                        } else {
                            ToastUtils.show(context, "请选择一件商品");
                        }
                    }
                }
                break;

            // Each tab click sets way, refilters the full list (which selects its first item and
            // resets position), tells the adapter the tier and swaps the banner. If reList is
            // still null, the tab shows an empty list.
            case R.id.damon_right://点击顶部钻石特权
                way = "3";
                setTab("3");
                rightList = handlerData(reList, way);
                adapter.setWay(way);
                adapter.setList(rightList);
                showViewPager(way);
                break;
            case R.id.silver_right://点击顶部银牌特权
                way = "1";
                setTab("1");
                rightList = handlerData(reList, way);
                adapter.setWay(way);
                adapter.setList(rightList);
                showViewPager(way);
                break;
            case R.id.gold_right://点击顶部黄金特权
                way = "2";
                setTab("2");
                rightList = handlerData(reList, way);
                adapter.setWay(way);
                adapter.setList(rightList);
                showViewPager(way);
                break;
        }

    }


    /**
     * Banner images per tier: "1" and "2" each yield one drawable, and any other value yields the
     * two diamond drawables.
     */
    public static List<Integer> getAdData(String way) {
        List<Integer> datas = new ArrayList<>();
        if ("1".equals(way)) {
            datas.add(R.drawable.tequan_baiying);
        } else if ("2".equals(way)) {
            datas.add(R.drawable.tequan_huangjin);
        } else {
            datas.add(R.drawable.tequan_diamond);
            datas.add(R.drawable.tequan_zuanshi2);
        }

        return datas;
    }

    /**
     * 切换顶部Tab的选中状态
     */
    public void setTab(String way) {
        if ("1".equals(way)) {//银牌
            lin_1.setVisibility(View.INVISIBLE);
            txt_damon.setTextColor(getResources().getColor(R.color.gg_99));
            lin_2.setVisibility(View.INVISIBLE);
            txt_gold.setTextColor(getResources().getColor(R.color.gg_99));
            lin_3.setVisibility(View.VISIBLE);
            txt_silver.setTextColor(getResources().getColor(R.color.gg_titile));
        } else if ("2".equals(way)) {//黄金
            lin_1.setVisibility(View.INVISIBLE);
            txt_damon.setTextColor(getResources().getColor(R.color.gg_99));
            lin_2.setVisibility(View.VISIBLE);
            txt_gold.setTextColor(getResources().getColor(R.color.gg_titile));
            lin_3.setVisibility(View.INVISIBLE);
            txt_silver.setTextColor(getResources().getColor(R.color.gg_99));
        } else {//钻石
            lin_1.setVisibility(View.VISIBLE);
            txt_damon.setTextColor(getResources().getColor(R.color.gg_titile));
            lin_2.setVisibility(View.INVISIBLE);
            txt_gold.setTextColor(getResources().getColor(R.color.gg_99));
            lin_3.setVisibility(View.INVISIBLE);
            txt_silver.setTextColor(getResources().getColor(R.color.gg_99));
        }
    }

    /**
     * Keeps the products whose grade string contains the tier digit. The match is by substring, so
     * a grade such as "2,3" appears under both gold and diamond. Example: grades "1", "3" and
     * "2,3" with way "3" give the last two, with the first of them checked. Every product's grade
     * must be non-null.
     */
    private List<RechargeBean> handlerData(List<RechargeBean> list, String way) {
        List<RechargeBean> reList = new ArrayList<>();
        if (list == null) {
            return reList;
        }
        if ("1".equals(way)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGrade().contains("1")) {
                    reList.add(list.get(i));
                }
            }
        } else if ("2".equals(way)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGrade().contains("2")) {
                    reList.add(list.get(i));
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGrade().contains("3")) {
                    reList.add(list.get(i));
                }
            }
        }
        // 默认选中第一个商品，付款也按它下单
        position = 0;
        // The first product is checked so that what is shown matches position 0, the product that
        // the payment buttons will charge for.
        if (!reList.isEmpty()) {
            reList.get(0).setChecked(true);
        }
        // The RechargeBean objects are shared with reList across tab switches, so a check left
        // from an earlier selection is cleared here; index 0 was set just above.
        for (int i = 1; i < reList.size(); i++) {
            reList.get(i).setChecked(false);
        }
        return reList;
    }

    /**
     * Parses the HTML and replaces every URLSpan over the same range with a ClickableSpan that
     * opens HelpActivity only for URLs containing "membersxy"; any other link becomes inert. Empty
     * input, or a parse result that is not a SpannableStringBuilder, returns the raw string with
     * its markup.
     */
    public SpannableStringBuilder setTextLink(Context context, String xml) {
        if (!TextUtils.isEmpty(xml)) {
            Spanned spanned = Html.fromHtml(xml);
            if (spanned instanceof SpannableStringBuilder) {
                SpannableStringBuilder ssb = (SpannableStringBuilder) spanned;
                // 获取SpannableStringBuilder中所有的链接
                URLSpan[] urlSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
                if (urlSpans != null && urlSpans.length != 0) {
                    for (Object span : urlSpans) {
                        int start = ssb.getSpanStart(span);
                        int end = ssb.getSpanEnd(span);

                        if (span instanceof URLSpan) {
                            final String url = ((URLSpan) span).getURL();
                            // 移除默认的UrlSpan
                            ssb.removeSpan(span);
                            // 使用自定义的UrlSpan
                            span = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (url.contains("membersxy")) {
                                        //会员服务协议
                                        HelpActivity.start(context, "会员服务协议", url);
                                    }
                                }
                            };

                            // Reuses the removed span's start and end, so the clickable range
                            // covers exactly the original link text.
                            ssb.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                return ssb;
            }
        }
        return new SpannableStringBuilder(xml);
    }

    /**
     * Uses the same tier mapping as setTab and handlerData, so the banner, the tab and the list
     * always describe one tier.
     */
    public void showViewPager(String way) {
        //根据选择的特权会员，展示不同的幻灯片
        if ("1".equals(way)) {//银牌
            rl_rank.setVisibility(View.GONE);
            rl_rank_gold.setVisibility(View.GONE);
            rl_rank_silver.setVisibility(View.VISIBLE);
        } else if ("2".equals(way)) {//黄金
            rl_rank.setVisibility(View.GONE);
            rl_rank_gold.setVisibility(View.VISIBLE);
            rl_rank_silver.setVisibility(View.GONE);
        } else {//钻石
            rl_rank.setVisibility(View.VISIBLE);
            rl_rank_gold.setVisibility(View.GONE);
            rl_rank_silver.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking for this screen; it is paired with onPageEnd in onPause so that the
        // time on screen is counted.
        MobclickAgent.onPageStart("PayPrivilegePage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PayPrivilegePage");
    }
}
