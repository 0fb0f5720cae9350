/*
 * Lets a user who has passed verification withdraw income to an Alipay account in fixed amounts.
 * On creation getMoneyNumber asks the server for the user's income and fills a horizontal list
 * with whole multiples of the stored moneyrate; tapping an entry sets excMoney. The submit button
 * checks the Isauth preference, then the amount, account, name and 11-character phone, and only
 * then disables itself and calls completeInfo. completeInfo posts the withdrawal; on success it
 * shows the result panel, appends the account details to preferences and broadcasts update_info.
 * The history dialog hands back an account, name and phone that refill the form, and onDestroy
 * dismisses it and cancels pending requests.
 */
package com.quaviro.yeliao.ui.guoYuan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.guoYuan.adapter.ExchangeAdapter;
import com.quaviro.yeliao.ui.user.view.info.AuthActivity;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.ExchargeHistoryDialog;
import com.lzy.okgo.OkGo;
import com.meihu.BroadcastHelper;
import com.meihu.PrefsUtils;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the form views, the list of selectable amounts and the chosen amount; excMoney stays null
 * until a list entry is tapped, and the submit check relies on that.
 */
public class DrawMoneyActivity extends UI implements View.OnClickListener {
    private ImageView back_btn;
    private RecyclerView recyclerview;
    private List<String> excList;
    private Context mContext;
    private EditText zhifubao_account;
    private EditText zhifubao_name;
    private EditText mobile_phone;
    private TextView btn_ok;
    private String excMoney;
    private TextView success_money;
    private TextView account;
    private LinearLayout draw_success_layout;
    private TextView tvTips;
    private ImageView ivHistory;
    private ExchargeHistoryDialog historyDialog;

    private float maxExcMoney = 0.0f;//最大提现金额

    /**
     * Sends the four form values under the keys money, alipay, payname and paymobile; any
     * exception while building the JSON is only printed, so nothing is sent and btn_ok stays
     * unclickable.
     */
    private void completeInfo(final String money, final String alipay, final String payname, final String mobile) {
        try {
            final JSONObject params = new JSONObject();
            params.put("money", money);
            params.put("alipay", alipay);
            params.put("payname", payname);
            params.put("paymobile", mobile);

            ApiClient.getInstance().post(this, ApiUrls.withdraw, params, new ApiCallback() {
                @Override
                protected void onSuccess(String data) {
                    // On success btn_ok is deliberately left unclickable, so the same form cannot
                    // be submitted again from the result panel.
                    success_money.setText(money + "元");
                    account.setText(mobile);
                    draw_success_layout.setVisibility(View.VISIBLE);
                    final String excharge_history = PrefsUtils.getString("excharge_history","");
                    //已提交的兑换了记录 保存在本地
                    final String one_history = alipay+"$"+payname+"$"+mobile + "#";//$代表分隔符
                    // The duplicate test is a substring match on the whole stored string, so an
                    // entry already saved verbatim, e.g. a$b$13800000000#, is not appended a
                    // second time.
                    if (excharge_history.contains(one_history)==false){//如果已经保存了，就不再保存
                        PrefsUtils.putString("excharge_history",excharge_history+one_history);//分隔符 #
                    }
                    // Sends update_info through BroadcastHelper after the withdrawal succeeds.
                    BroadcastHelper.getInstance(DrawMoneyActivity.this).send("update_info");
                }

                @Override
                protected void onError(final String message) {
                    // Re-enabling here and in onNetError lets the user retry after a failed
                    // submission.
                    btn_ok.setClickable(true);
                    ToastUtils.show(mContext,message);
                }
                @Override
                public void onNetError() {
                    super.onNetError();
                    btn_ok.setClickable(true);
                }
                @Override
                protected void onCache(final String rspStrCache) { }
            });

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void startExchangeAct(Context context) {
        Intent intent = new Intent(context, DrawMoneyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fetches the withdrawable income and turns it into amount choices; called once from onCreate,
     * and it only appends to excList, so a second call would add a second set of entries.
     */
    public void getMoneyNumber() {
        try {
            final JSONObject params = new JSONObject();

            ApiClient.getInstance().post(this, ApiUrls.MONEY_NUMBER, params, new ApiCallback() {
                @Override
                protected void onSuccess(String data) {
                    try {
                        btn_ok.setClickable(true);
                        JSONObject object = new JSONObject(data);
                        JSONObject jsonObject = object;
                        Logger.getInstance().log("getMoneyNumber : " + data);
                        try {//尽量不崩溃
                            // optString gives an empty string when Income is missing, which
                            // Float.parseFloat rejects, so a missing or non-numeric value falls
                            // back to zero amounts.
                            maxExcMoney = Float.parseFloat(jsonObject.optString("Income"));
                        }catch (NumberFormatException e){
                            maxExcMoney = 0.0f;
                        }
                        // The rate comes from preferences as text and defaults to 50; a
                        // non-numeric stored value throws here and falls to the outer catch before
                        // the list is built.
                        int moneyrate = Integer.parseInt(PrefsUtils.getString("moneyrate", "50"));
                        // Truncates the income and uses integer division, e.g. Income 175.8 with
                        // rate 50 gives 175 / 50 = 3, so the list is 50, 100, 150.
                        int i = ((int) maxExcMoney) / moneyrate;
                        for (int j = 1; j <= i; j++) {
                            excList.add(moneyrate * j + "");
                        }

                        // An empty list, e.g. income 40 with rate 50, hides the list and shows the
                        // tip instead, leaving excMoney null so submission is refused.
                        if (excList.size()>0) {
                            tvTips.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);

                            final ExchangeAdapter adapter = new ExchangeAdapter(excList);
                            recyclerview.setAdapter(adapter);
                            adapter.SetOnItemClickListener(new ExchangeAdapter.OnItemClickListener() {
                                @Override
                                public void click(int position) {
                                    // Stores the chosen amount as the text shown in the list,
                                    // which completeInfo later sends unchanged as money.
                                    excMoney = excList.get(position) + "";
                                }
                            });
                        } else {//如果提现金额不是足够大，就显示提示
                            tvTips.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onError(final String message) {
                    ToastUtils.show(DrawMoneyActivity.this, "" + message);
                }

                @Override
                protected void onCache(final String rspStrCache) {

                }
            });

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok:
                //处理提交事件
                if (AppUtils2.isFastClick()) return;

                //确保当前用户是真人
                String isLiveIf = PrefsUtils.getString("Isauth", "0");//0代表没有验证
                // Isauth 0 or 3 sends the user to AuthActivity through a dialog, 2 means review is
                // pending, and any other value is treated as verified and continues to the form
                // checks.
                if (isLiveIf.equals("0") || isLiveIf.equals("3")) {
                    String desc = "为了配合支付宝最新规定，通过认证方可进行提现，请大家积极配合，谢谢！";
                    DialogHelper.showDialogPrivileged(DrawMoneyActivity.this, desc, "去认证", new DialogHelper.DialogItemClickListener() {
                        @Override
                        public void cancel(int position) {
                            DialogHelper.dismissDialog();
                        }

                        @Override
                        public void confirm(int position) {
                            //跳转认证页面
                            Intent intent = new Intent(DrawMoneyActivity.this, AuthActivity.class);
                            startActivity(intent);
                        }
                    });
                    // Returns without submitting; the user has to tap again after coming back from
                    // verification.
                    return;
                }
                if (isLiveIf.equals("2")){
                    ToastUtils.show(mContext,"您的资料正在审核中，请稍后重试");
                    return;
                }

                //当前用户已经认证
                String account = zhifubao_account.getText().toString().trim();
                String name = zhifubao_name.getText().toString().trim();
                String mobile_phone_str = mobile_phone.getText().toString().trim();

                // Checks run in order amount, account, name, phone, and only the first failure is
                // shown.
                if (StringUtils.isEmpty(excMoney)) {
                    ToastUtils.show(mContext,"请选择提现金额");
                    return;
                }

                if (StringUtils.isEmpty(account)) {
                    ToastUtils.show(mContext,"请输入支付宝账号");
                    return;
                }

                if (StringUtils.isEmpty(name)) {
                    ToastUtils.show(mContext,"请输入真实姓名");
                    return;
                }

                if (StringUtils.isEmpty(mobile_phone_str)) {
                    ToastUtils.show(mContext,"请输入手机号码");
                    return;
                }

                // Only the length is checked, so any 11 characters pass as a phone number.
                if (mobile_phone_str.length()!=11) {
                    ToastUtils.show(mContext,"请输入正确的手机号码");
                    return;
                }

                // Disabled before submitting to block repeat submissions. The success handler in
                // getMoneyNumber and a failed submission set it clickable again.
                btn_ok.setClickable(false);
                completeInfo(excMoney, account, name, mobile_phone_str);

                break;

            case R.id.iv_history://历史列表
                // A new dialog is created on each tap and kept in the field so onDestroy can
                // dismiss the latest one.
                historyDialog = new ExchargeHistoryDialog(this);
                historyDialog.setOnDialogListener(new ExchargeHistoryDialog.OnDialogListener() {
                    @Override
                    public void onClick(String useraccount, String username, String mobile) {
                        // The three values the dialog passes back overwrite whatever the user has
                        // already typed.
                        zhifubao_account.setText(useraccount);
                        zhifubao_name.setText(username);
                        mobile_phone.setText(mobile);
                    }
                });
                historyDialog.show();
                break;
            default:
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls that follow, or they would find
        // nothing.
        setContentView(R.layout.activity_exchange_products_list);
        mContext = this;
        excList = new ArrayList<>();
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays out the amount choices side by side in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        tvTips = findViewById(R.id.tv_tips);
        zhifubao_account = (EditText) findViewById(R.id.zhifubao_account);
        zhifubao_name = (EditText) findViewById(R.id.zhifubao_name);
        mobile_phone = (EditText) findViewById(R.id.mobile_phone);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        success_money = (TextView) findViewById(R.id.success_money);
        account = (TextView) findViewById(R.id.account);
        // getMoneyNumber runs before draw_success_layout and ivHistory are looked up; its callback
        // only touches btn_ok, tvTips and recyclerview, which are already assigned.
        getMoneyNumber();
        draw_success_layout = (LinearLayout) findViewById(R.id.draw_success_layout);
        ivHistory = (ImageView) findViewById(R.id.iv_history);
        ivHistory.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity goes away keeps it from
        // outliving its window.
        if (historyDialog != null && historyDialog.isShowing()) {
            historyDialog.dismiss();
        }
        // Cancels OkGo requests tagged with this activity, so their callbacks do not update views
        // that no longer exist.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
