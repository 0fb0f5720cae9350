/*
 * Shows the user's coin (money) and point balances, their shares as a chart in MyView, and a
 * pulsing WaveView. onCreate shows a loading dialog, takes starting balances from the intent, then
 * calls getMoneyNumber. With a stored chat_uuid it first posts checkChat: on success it loads
 * balances from the server, and on failure it falls back to stored values. Without a chat_uuid it
 * loads balances straight away. getMoney fills the text views, the money, point and Isauth fields
 * and the matching preferences, then initData redraws the chart and percentages; returning from
 * the recharge screen started with REQUEST_CODE_PURSE runs the same refresh.
 */
package com.quaviro.yeliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.guoYuan.view.DrawMoneyActivity;
import com.quaviro.yeliao.ui.pay.view.RechargeMoneyAct2;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.MyView;
import com.quaviro.yeliao.wdiget.ViewData;
import com.quaviro.yeliao.wdiget.WaveView;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.DensityUtils;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包
 */
public class PurseManActivity extends UI implements View.OnClickListener {
    /**
     * 充值请求码
     */
    public static final int REQUEST_CODE_PURSE = 11;
    private String Isauth;
    private ImageView back_btn;
    private TextView btn_change;
    private TextView btn_pay;
    private TextView consume_detail;
    private Context context;
    private ArrayList<ViewData> histogramDatas;
    private MyView img_1;
    private WaveView mWaveView;
    /**
     * money and point start from the intent extras. They are replaced by server or stored values
     * before initData runs, so the chart uses whichever values came last.
     */
    private float money;
    private float point;
    private RelativeLayout rl_gong;
    /**
     * Taken from the intent. It decides which screen btn_change opens and whether btn_pay and
     * rl_gong show, while the button labels follow the stored "sex" preference instead.
     */
    private String sex;
    private TextView tv_money;
    private TextView tv_point;
    private TextView useinfor_coin;
    private TextView useinfor_jifen;

    /**
     * 获取账户余额
     */
    private void getMoney() {
        try {
            ApiClient.getInstance().post(this, ApiUrls.MONEY_INFO, null, new ApiCallback() {
                protected void onSuccess(String s) {
                    // The loading dialog closes before parsing, so a bad response does not leave
                    // it on screen.
                    PurseManActivity.this.dismissDialog();
                    try {
                        JSONObject object = new JSONObject(s);
                        PurseManActivity.this.tv_money.setText(object.optString("Money"));
                        PurseManActivity.this.tv_point.setText(object.optString("Point"));
                        // Parsing comes after the text views are set. An unparsable value such as
                        // an empty "Money" throws into the catch, leaving the raw text on screen
                        // but the fields, preferences and chart as they were.
                        PurseManActivity.this.money = Float.parseFloat(object.optString("Money"));
                        PurseManActivity.this.point = Float.parseFloat(object.optString("Point"));
                        PurseManActivity.this.Isauth = object.optString("Isauth");
                        // Stored as the float's string form; for example, 12 becomes "12.0".
                        PrefsUtils.putString("money", "" + PurseManActivity.this.money);
                        PrefsUtils.putString("point", "" + PurseManActivity.this.point);
                        PrefsUtils.putString("Isauth", PurseManActivity.this.Isauth);
                        PurseManActivity.this.initData();
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                protected void onError(String error) {
                    PurseManActivity.this.dismissDialog();
                    ToastUtils.show(PurseManActivity.this.context, "获取数据失败");
                }

                protected void onCache(String result) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void checkChat(String channelID) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A failed put only logs; the request is still sent with whatever the object holds.
            jsonObject.put("channelid", channelID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(this, ApiUrls.CHANNEL_CHECK, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // Only a successful check leads on to the server balance. The loading dialog stays
                // open until getMoney finishes.
                getMoney();
            }

            @Override
            protected void onError(String msg) {
                dismissDialog();
                // On failure the chart is built from stored values: money from UserManager, point
                // from the "point" preference (0 when it is not a number), and Isauth from its
                // preference.
                money = Float.parseFloat(UserManager.getInstance().getMoney());
                try {
                    point = Float.parseFloat(PrefsUtils.getString("point"));
                } catch (NumberFormatException e) {
                    point = 0;
                }
                Isauth = PrefsUtils.getString("Isauth");

                initData();
            }

            @Override
            protected void onCache(String result) {
            }
        });
    }

    public static void start(Context context, String sex, float money, float point) {
        Intent intent = new Intent(context, PurseManActivity.class);
        intent.putExtra("sex", sex);
        intent.putExtra("money", money);
        intent.putExtra("point", point);
        context.startActivity(intent);
    }

    public void dismissDialog() {
        LoadingDialog.dismiss(this);
    }

    /**
     * The entry point for every refresh. A non-empty stored chat_uuid routes through checkChat;
     * otherwise the balance is fetched directly.
     */
    public void getMoneyNumber() {
        String chat_uuid = PrefsUtils.getString("chat_uuid");
        if (!StringUtils.isEmpty(chat_uuid)) {
            checkChat(chat_uuid);
        } else {
            getMoney();
        }
    }

    public void initData() {
        Logger.getInstance().log("initData   money----- : " + this.money + "  point----- : " + this.point);
        // Both balances are cut to whole numbers before they are added. So money 0.5 and point 0.3
        // give sumValue 0 and take the zero branch, even though both are above zero.
        int sumValue = ((int) this.money) + ((int) this.point);
        Logger.getInstance().log("initData   sumValue----- : " + sumValue);
        this.histogramDatas = new ArrayList<>();
        String percentage = "0%";
        String percentage1 = "0%";
        float startAngle = 100.0f;
        float startAngle1 = 0.0f;
        // In this branch the chart is first given an empty list. Both entries are still added
        // below with angles 0, and the chart is set again.
        if (sumValue == 0) {
            Logger.getInstance().log("initData   sumValue == 0");
            startAngle = 0.0f;
            startAngle1 = 0.0f;
            Logger.getInstance().log("percentage : " + 0.0f + "   percentage1 : " + 0.0f);
            this.img_1.setData(this.histogramDatas);
            this.useinfor_coin.setText(percentage);
            this.useinfor_jifen.setText(percentage1);
        } else {
            Logger.getInstance().log("initData   sumValue != 0");
            // With both balances above zero, each share of 360 becomes its angle: money 30 and
            // point 10 give 270 and 90, with labels "75.0%" and "25.0%". The "#.0" pattern drops a
            // leading zero, so a share of 0.5 percent reads ".5%".
            if (this.money > 0.0f && this.point > 0.0f) {
                float percentage2 = this.money / (this.money + this.point);
                float percentage12 = this.point / (this.money + this.point);
                startAngle = 360.0f * percentage2;
                startAngle1 = 360.0f * percentage12;
                Logger.getInstance().log("percentage : " + percentage2 + "   percentage1 : " + percentage12);
                float m = this.money;
                float p = this.point;
                DecimalFormat df = new DecimalFormat("#.0");
                this.useinfor_coin.setText(df.format((double) ((m / (m + p)) * 100.0f)) + "%");
                this.useinfor_jifen.setText(df.format((double) ((p / (m + p)) * 100.0f)) + "%");
            } else if (this.point > 0.0f) {
                startAngle1 = 100.0f;
                startAngle = 0.0f;
                this.useinfor_jifen.setText("100%");
                this.useinfor_coin.setText("0%");
            } else if (this.money > 0) {
                startAngle = 100.0f;
                startAngle1 = 0.0f;
                this.useinfor_jifen.setText("0%");
                this.useinfor_coin.setText("100%");
            } else {
                startAngle = 0f;
                startAngle1 = 0f;
                this.useinfor_jifen.setText("0%");
                this.useinfor_coin.setText("0%");
            }
        }
        // The chart gets money, then point, as whole numbers with the labels 金币 and 积分 and the
        // angles worked out above.
        this.histogramDatas.add(new ViewData((int) this.money, "金币", startAngle));
        this.histogramDatas.add(new ViewData((int) this.point, "积分", startAngle1));
        this.img_1.setData(this.histogramDatas);
        // Overwrites the server text with the float's string form, so 30 shows as "30.0".
        this.tv_money.setText("" + this.money);
        this.tv_point.setText("" + this.point);
    }

    public void initWaveView() {
        // Besides the wave, this method wires the back button, which only finishes the activity.
        this.back_btn = (ImageView) findViewById(R.id.back_btn);
        this.back_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PurseManActivity.this.finish();
            }
        });
        this.mWaveView = (WaveView) findViewById(R.id.img_water);
        // The filled wave grows from 38 dp to 60 dp over 2000 ms, speeding up as it goes, and
        // starts right away.
        this.mWaveView.setInitialRadius(DensityUtils.dp2px(38.0f));
        this.mWaveView.setMaxRadius(DensityUtils.dp2px(60.0f));
        this.mWaveView.setDuration(2000);
        this.mWaveView.setStyle(Paint.Style.FILL);
        this.mWaveView.setColor(getResources().getColor(R.color.gg_yellow_main));
        this.mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
        this.mWaveView.start();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().log("onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
        switch (requestCode) {
            // Any return from a screen started with code 11 refreshes the balances, whatever the
            // result code.
            case REQUEST_CODE_PURSE:
                getMoneyNumber();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change:
                // An intent sex of "1" opens the exchange screen. Any other value, including none,
                // opens recharge with category "1" for a result, so the balance refreshes on
                // return.
                if ("1".equals(sex)) {
                    DrawMoneyActivity.startExchangeAct(context);
                } else {
                    Logger.getInstance().log("onActivityResult  requestCode ");
                    Intent intent = new Intent(context, RechargeMoneyAct2.class);
                    intent.putExtra("category", "1");
                    startActivityForResult(intent, REQUEST_CODE_PURSE);
                }
                return;
            case R.id.consume_detail:
                PointDetailActivity.startDrawRecordActivity(this);
                return;
            case R.id.btn_pay:
                EarnMoneyActivity2.start(context);
                return;
            // rl_gong only gets a listener when sex is "1", and it opens the same recharge screen
            // for a result.
            case R.id.rl_gong:
                Logger.getInstance().log("onActivityResult  requestCode ");
                Intent intent = new Intent(context, RechargeMoneyAct2.class);
                intent.putExtra("category", "1");
                startActivityForResult(intent, REQUEST_CODE_PURSE);
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_purse_man);
        // Shown before any request, and dismissed by the callbacks or, at the latest, in
        // onDestroy.
        LoadingDialog.show(this);
        this.sex = getIntent().getStringExtra("sex");
        this.money = getIntent().getFloatExtra("money", 0.0f);
        this.point = getIntent().getFloatExtra("point", 0.0f);
        this.consume_detail = (TextView) findViewById(R.id.consume_detail);
        this.consume_detail.setOnClickListener(this);
        this.useinfor_jifen = (TextView) findViewById(R.id.useinfor_jifen);
        this.useinfor_coin = (TextView) findViewById(R.id.useinfor_coin);
        this.tv_money = (TextView) findViewById(R.id.tv_money);
        this.tv_point = (TextView) findViewById(R.id.tv_point);
        this.btn_pay = (TextView) findViewById(R.id.btn_pay);
        this.btn_pay.setOnClickListener(this);
        this.btn_change = (TextView) findViewById(R.id.btn_change);
        this.btn_change.setOnClickListener(this);
        // The labels come from the stored preference, defaulting to "1", while visibility below
        // comes from the intent extra, so the two may disagree.
        String sex1 = PrefsUtils.getString("sex", "1");
        if (sex1.equals("1")) {
            btn_pay.setText("赚金币");
            btn_change.setText("积分兑换");
        } else {
            btn_change.setText("充值金币");
        }
        this.rl_gong = (RelativeLayout) findViewById(R.id.rl_gong);
        this.img_1 = (MyView) findViewById(R.id.img_1);
        initWaveView();
        if ("1".equals(this.sex)) {
            this.btn_pay.setVisibility(View.VISIBLE);
            this.rl_gong.setVisibility(View.VISIBLE);
            this.rl_gong.setOnClickListener(this);
        } else {
            this.btn_pay.setVisibility(View.GONE);
            this.rl_gong.setVisibility(View.GONE);
        }
        getMoneyNumber();
    }

    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Cancels any OkGo request tagged with this activity, so callbacks do not reach views
        // after destroy.
        OkGo.getInstance().cancelTag(this);
    }
}
