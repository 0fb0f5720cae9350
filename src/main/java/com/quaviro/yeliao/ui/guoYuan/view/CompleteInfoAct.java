/*
 * Collects contact details for a product and submits them to COMPLETE_INFO. It needs a name, an
 * 11-character phone number, and a third field whose meaning depends on category: a payment
 * account for "3", a recharge phone for "2", and a delivery address for anything else.
 * startCompleteInfoAct passes category and productId as extras, onCreate reads them, and initView
 * changes the labels and the payment section to suit the category. The OK button checks the fields
 * in a fixed order and then calls completeInfo. After a successful post it shows a dialog, and 3
 * seconds later it closes itself and the related activities.
 */
package com.quaviro.yeliao.ui.guoYuan.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.meihu.SimpleTextWatcher;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;

import org.json.JSONObject;

public class CompleteInfoAct extends UI implements View.OnClickListener {
    private static AlertDialog outDialog;
    private ImageView back_btn;
    private TextView txt_1;
    private EditText et_name;
    private TextView phone_line;
    private EditText et_mobile;
    private TextView line_mobile;
    private LinearLayout pay_w;
    private TextView line_pay;
    private RadioGroup pay_way;
    private TextView txt_send;
    private EditText et_send;
    private TextView send_line;
    private TextView btn_ok;
    private Context mContext;
    private String category;
/**
 * Holds the payment type sent for category "3". It is "2" until the radio group reports a change,
 * after which it becomes "3", "2" or an empty string.
 */
private String payWay = "2";
    private String pid;

    /**
     * Static launcher. onCreate reads the two extras it sets under the keys "category" and
     * "productId".
     */
    public static void startCompleteInfoAct(Context c, String category, String productId) {
        Intent starter = new Intent(c, CompleteInfoAct.class);
        starter.putExtra("category", category);
        starter.putExtra("productId", productId);
        c.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // If an extra is missing, the value is null. A null category fails both the "3" and the
        // "2" comparisons, so the screen falls through to the delivery-address layout.
        category  = getIntent().getStringExtra("category");
        pid  = getIntent().getStringExtra("productId");
        setContentView(R.layout.activity_complete_info);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancels any OkGo requests tagged with this Activity before the base class tears the
        // Activity down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }


    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        txt_1 = (TextView) findViewById(R.id.txt_1);
        et_name = (EditText) findViewById(R.id.et_name);
        phone_line = (TextView) findViewById(R.id.phone_line);
        et_name.setOnFocusChangeListener(mFocusChangeListener);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        line_mobile = (TextView) findViewById(R.id.line_mobile);
        et_mobile.setOnFocusChangeListener(mFocusChangeListener1);
        pay_w = (LinearLayout) findViewById(R.id.pay_w);
        line_pay = (TextView) findViewById(R.id.line_pay);

        pay_way = (RadioGroup) findViewById(R.id.pay_way);
        txt_send = (TextView) findViewById(R.id.txt_send);
        et_send = (EditText) findViewById(R.id.et_send);
        send_line = (TextView) findViewById(R.id.send_line);
        et_send.setOnFocusChangeListener(mFocusChangeListener2);
        // Only category "3" shows the payment-method section (pay_w). The other categories hide it
        // and change only the heading and the label of the third field.
        if ("3".equals(category)) {
            pay_w.setVisibility(View.VISIBLE);
            txt_send.setText("收款账号");
            txt_1.setText("请填写真实有效的收款人信息，以便收款无误\n");
        } else {
            pay_w.setVisibility(View.GONE);
            if ("2".equals(category)) {
                txt_1.setText("请填写真实有效的信息，并核对被充值的手机号码，以便充值无误\n");
                txt_send.setText("充值手机号");
            } else {
                txt_1.setText("请填写真实有效的收货信息，以便收货无误\n");
                txt_send.setText("收货地址");
            }
        }

        pay_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The handler reads the group's current checked id instead of checkedId. After the
                // check is cleared, that id matches no case, so payWay becomes empty and the
                // category "3" check in onClick rejects the form.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radioButton1:
                        payWay = "3";
                        break;
                    case R.id.radioButton2:
                        payWay = "2";
                        break;
                    default:
                        payWay = "";
                        break;
                }
            }
        });

        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        et_name.addTextChangedListener(nameTextWatcherImpl);
        et_mobile.addTextChangedListener(phoneTextWatcherImpl);
        et_send.addTextChangedListener(sendTextWatcherImpl);
    }

    /**
     * Each of the three focus listeners switches one underline view between two fixed colours.
     * This one recolours phone_line when et_name gains or loses focus.
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                phone_line.setBackgroundColor(Color.parseColor("#555555"));
            } else {
                phone_line.setBackgroundColor(Color.parseColor("#999999"));
            }
        }
    };

    private View.OnFocusChangeListener mFocusChangeListener1 = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                line_mobile.setBackgroundColor(Color.parseColor("#555555"));
            } else {
                line_mobile.setBackgroundColor(Color.parseColor("#999999"));
            }
        }
    };

    private View.OnFocusChangeListener mFocusChangeListener2 = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                send_line.setBackgroundColor(Color.parseColor("#555555"));
            } else {
                send_line.setBackgroundColor(Color.parseColor("#999999"));
            }
        }
    };

    private SimpleTextWatcher nameTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private SimpleTextWatcher sendTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {

        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok://确定完善信息按钮
                // All three fields are trimmed, so input made only of spaces counts as empty in
                // the checks that follow.
                String phone = et_mobile.getText().toString().trim();
                String name = et_name.getText().toString().trim();
                String send = et_send.getText().toString().trim();
                // The checks run in order: name, phone present, phone length, payment type for
                // category "3", then the third field. The first check that fails shows a toast and
                // returns, so at most one message appears per tap.
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.show(mContext,"请输入真是姓名");
                    return;
                }

                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show(mContext,"请输入手机号码");
                    return;
                }
                // The check looks only at length after trimming. For example, "1380013800" has 10
                // characters and is rejected.
                if (phone.length() != 11) {
                    ToastUtils.show(mContext,"请输入正确的手机号码");
                    return;
                }

                // payWay is checked only for category "3", because that is the only category whose
                // request sends it.
                if ("3".equals(category)) {
                    if (StringUtils.isEmpty(payWay)) {
                        ToastUtils.show(mContext,"请选择收款方式");
                        return;
                    }
                }

                // The toast text depends on the same three-way category split used in initView.
                if (StringUtils.isEmpty(send)) {
                    if ("3".equals(category)) {
                        ToastUtils.show(mContext,"请填写收款账号");
                    } else if ("2".equals(category)){
                        ToastUtils.show(mContext,"请填写充值手机号");
                    }else {
                        ToastUtils.show(mContext,"请填写收货地址");
                    }
                    return;
                }
                // payWay is always passed in, and completeInfo decides whether to include it.
                completeInfo(pid,name,phone,payWay,send,category);
                break;
        }
    }
    /**
     * 完善兑换信息
     */
    private void completeInfo(String proid, String contacts, String contactphone, String paytype, String payaccount, String type) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            // payaccount is sent under a different key per type: payaccount for "3", paymobile for
            // "2", contactadders otherwise. Only type "3" sends the paytype argument.
            params.put("proid", proid);// 产品ID
            params.put("contacts", contacts);// 联系人
            params.put("contactphone", contactphone);// 联系手机
            if ("3".equals(type)) {
                params.put("paytype", paytype);
                // 收款账号
                params.put("payaccount", payaccount);
            } else if ("2".equals(type)) {
                // 充值手机号
                params.put("paymobile", payaccount);
            }else{
                params.put("contactadders", payaccount);// 收货地址
            }
            // The post is made inside the same try block as the parameter building, so an
            // exception from either is caught by the handler at the end of the method.
            ApiClient.getInstance().post(this, ApiUrls.COMPLETE_INFO, params, new ApiCallback() {

                @Override
                protected void onError(String errMsg) {
                    ToastUtils.show(mContext, errMsg);
                }

                @Override
                protected void onSuccess(String result) {
                    Logger.getInstance().log("CompleteInfoAct_result   result=" + result);
                    // The success dialog stays up until the delayed task below dismisses it.
                    DialogHelper.showSuccessDialog(mContext);
                    // The delay is 3000 ms on the handler returned by getHandler(). Closing the
                    // activities and this one happens only when that task runs.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissDialog();
                            // The loop works on a clone because it removes activities from
                            // AppUtils2's list as it goes. Removing from the list it was iterating
                            // would make the iteration fail.
                            ArrayList<Activity> list = (ArrayList<Activity>) AppUtils2.getActivities().clone();
                            for (Activity activity:list) {
                                // The classes are compared exactly, so subclasses of
                                // GuoYuanInfoAct or DrawMoneyActivity are left open.
                                if(activity.getClass() == GuoYuanInfoAct.class || activity.getClass() == DrawMoneyActivity.class){
                                    activity.finish();
                                    AppUtils2.removeActivity(activity);
                                }
                            }
                            finish();
                        }
                    }, 3000);
                }

                @Override
                protected void onCache(String cacheT) {

                }

            });
        }  catch (Exception e) {
            // Exceptions are only printed here, and the user sees no message.
            e.printStackTrace();
        }
    }

}
