/*
 * Shows a wallet screen with balance, points and income, each held as a string field and shown in
 * three text views. The values start from the float extras passed to start, and getMoney then
 * replaces them with the MONEY_INFO response and writes them to PrefsUtils. Clicks open recharge,
 * withdraw, point history, invitation and privilege screens, plus two help pages whose URLs carry
 * a signed sid. Recharge and withdraw are started for a result, and every return refreshes the
 * balance. Whether the goddess row shows depends on two cached preference values read in onCreate.
 */
package com.quaviro.yeliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.guoYuan.view.DrawMoneyActivity;
import com.quaviro.yeliao.ui.guoYuan.view.InvitationActivity;
import com.quaviro.yeliao.ui.pay.view.OpenSpecialRightAct;
import com.quaviro.yeliao.ui.pay.view.RechargeMoneyAct2;
import com.quaviro.yeliao.ui.user.view.info.GoddessTurnActivity;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.meihu.UserManager;
import com.meihu.PrefsUtils;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.netease.nim.uikit.common.activity.UI;

import org.json.JSONException;
import org.json.JSONObject;

public class PurseWomanActivity extends UI implements View.OnClickListener{
    private ImageView back_btn;
    private TextView myglod,mymoney;
    /**
     * Recharge and withdraw share this code, and onActivityResult never checks it, so returning
     * from either screen triggers the same refresh.
     */
    public static final int REQUEST_CODE_EDIT = 0x02;
    private ImageView recharge,withdraw;
    private String sex;
    private TextView pointDetail;
    private TextView mypoint;
    private RelativeLayout gress_money;
    private RelativeLayout earn_money,questions;
    private RelativeLayout open_privilege;
    private RelativeLayout invitaion;
    /**
     * These hold text from one of two places: a float extra turned into a string such as "12.5",
     * or a server field read with optString, which gives "" when the key is absent.
     */
    private String money,point,Isauth,Income;
    private Context context;

   /**
    * Amounts travel as floats and onCreate turns them back into strings, so passing 12.5f shows
    * "12.5" until the server replies.
    */
   public  static void start(Context context, String sex, float money, float integral, float income){
        Intent intent=new Intent(context,PurseWomanActivity.class);
        intent.putExtra("sex",sex);
        intent.putExtra("money",money);
        intent.putExtra("point",integral);
       intent.putExtra("income",income);
        context.startActivity(intent);

    }
    /**
     * Closes the loading dialog opened in onCreate; both request callbacks and onDestroy call it,
     * so each path that ends a request also clears the dialog.
     */
    public void dismissDialog(){
        LoadingDialog.dismiss(this);
    }


    /**
     * Needs setContentView to have run first. The text it sets here comes from the intent extras,
     * and getMoney overwrites it later.
     */
    public void initView() {
        back_btn=(ImageView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myglod = (TextView) findViewById(R.id.myglod);
        mymoney = (TextView) findViewById(R.id.mymoney);
        mypoint = (TextView) findViewById(R.id.mypoint);
        pointDetail=(TextView)findViewById(R.id.pointDetail);
        recharge = (ImageView) findViewById(R.id.recharge);
        withdraw = (ImageView) findViewById(R.id.withdraw);
        gress_money=(RelativeLayout)findViewById(R.id.gress_money);
        earn_money=(RelativeLayout)findViewById(R.id.earn_money);
        questions=(RelativeLayout)findViewById(R.id.questions);
        open_privilege=(RelativeLayout)findViewById(R.id.open_privilege);
        invitaion=(RelativeLayout)findViewById(R.id.invitaion);
        recharge.setOnClickListener(this);
        withdraw.setOnClickListener(this);
        pointDetail.setOnClickListener(this);
        gress_money.setOnClickListener(this);
        earn_money.setOnClickListener(this);
        questions.setOnClickListener(this);
        open_privilege.setOnClickListener(this);
        invitaion.setOnClickListener(this);

        myglod.setText(money + "");
        mypoint.setText(point + "");
        mymoney.setText(Income + "");
    }


    /**
     * Posts the channel id to CHAT_CHECK. On success it chains into getMoney, which closes the
     * dialog. On error it closes the dialog itself and shows cached values instead.
     */
    private void checkChat(final String accid){
        JSONObject params=new JSONObject();
        try {
            params.put("channelid",accid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(this, ApiUrls.CHAT_CHECK, params, new ApiCallback() {
            @Override
            protected void onSuccess(String content) {
                getMoney();
            }

            @Override
            protected void onError(String error) {
                // fall back to the cached values
                dismissDialog();
                // Money is read from UserManager, while the other three come from the preference
                // keys that getMoney writes.
                money= UserManager.getInstance().getMoney();
                point=PrefsUtils.getString("point");
                Isauth=PrefsUtils.getString("Isauth");
                Income=PrefsUtils.getString("income");
                myglod.setText(money + "");
                mypoint.setText(point+"");
                mymoney.setText(Income + "");
            }

            @Override
            protected void onCache(String data) {

            }
        });
    }

    /**
     * Request and result codes are only logged, so returning from any screen started for a result
     * reloads the balance.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().log(" requestCode : " + requestCode);
        Logger.getInstance().log(" resultCode : " + resultCode);
        getMoneyNumber();
    }

    public void getMoneyNumber(){
        getMoney();
    }


    /**
     * Posts an empty JSON body to MONEY_INFO. On success it reads Money, Point, Income and Isauth,
     * caches them under "money", "point", "Isauth" and "income", then updates the views.
     */
    private void getMoney(){
        try {
            JSONObject params=new JSONObject();
            ApiClient.getInstance().post(this, ApiUrls.MONEY_INFO, params, new ApiCallback() {
                @Override
                protected void onSuccess(String content) {
                    // Closing the dialog before parsing means it still closes when the body is not
                    // valid JSON. In that case the constructor throws before any field is
                    // assigned, so the old values stay on screen.
                    dismissDialog();
                    try {
                        JSONObject jsonObject1 = new JSONObject(content);
                        money = jsonObject1.optString("Money");
                        point = jsonObject1.optString("Point");
                        Income=jsonObject1.optString("Income");
                        Isauth=jsonObject1.optString("Isauth");
                        // The values are cached under these keys, which other code reads back with
                        // PrefsUtils.getString.
                        PrefsUtils.putString("money",money+"");
                        PrefsUtils.putString("point",point+"");
                        PrefsUtils.putString("Isauth",Isauth);
                        PrefsUtils.putString("income",Income);
                        myglod.setText(money + "");
                        mypoint.setText(point+"");
                        mymoney.setText(Income + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onError(String error) {
                    dismissDialog();
                    // Uses the context field set in onCreate to show a toast saying the data could
                    // not be loaded. The previous values stay in place.
                    ToastUtils.show(context,"获取数据失败");

                }

                @Override
                protected void onCache(String data) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge:
                Intent intent1 = new Intent(this, RechargeMoneyAct2.class);
                // The recharge screen is opened with category "1".
                intent1.putExtra("category","1");
                startActivityForResult(intent1, REQUEST_CODE_EDIT);
                break;
            case R.id.withdraw:
                startActivityForResult(new Intent(this, DrawMoneyActivity.class), REQUEST_CODE_EDIT);
                break;
            case R.id.btn_pay:
                EarnMoneyActivity2.start(context);
                break;
            case R.id.pointDetail:
                PointDetailActivity.startDrawRecordActivity(this);
                break;
            case R.id.gress_money:
                GoddessTurnActivity.start(this);
                // This screen finishes right after the goddess screen opens, so pressing back from
                // there does not return here.
                finish();

                break;
            case R.id.earn_money:
                // sid is SignUtils.sign over userId#account#Android#version#channel#appName, keyed
                // with the stored Token. Both token and sid go into the query string of the guide
                // page. The host comes from the "host" preference, with a default if it is absent.
                String sid= SignUtils.sign(UserManager.getInstance().getUserId() + "#" +  UserManager.getInstance().getAccount()+"#Android#"+ AppUtils.getVersionName(this)+"#"+ BApplication.channelCode+"#"+BApplication.appName,PrefsUtils.getString("Token"));
                HelpActivity.start(this, "赚钱攻略",  PrefsUtils.getString("host", "https://app.example") + "/zhuanqianview/?token=" + PrefsUtils.getString("Token") + "&sid=" + sid);
               break;
            case R.id.questions:
                // The same signature is built again for the questions page. Only the path,
                // ApiUrls.HELP_QUESTIONS, and the title differ.
                String sid2=SignUtils.sign(UserManager.getInstance().getUserId() + "#" +  UserManager.getInstance().getAccount()+"#Android#"+ AppUtils.getVersionName(this)+"#"+ BApplication.channelCode+"#"+BApplication.appName,PrefsUtils.getString("Token"));
                HelpActivity.start(this, "常见问题", PrefsUtils.getString("host", "https://app.example")+ ApiUrls.HELP_QUESTIONS+"?token=" + PrefsUtils.getString("Token") + "&sid=" + sid2);
                break;
            case R.id.open_privilege:
                OpenSpecialRightAct.start(this,"2","2");
                break;
            case R.id.invitaion:
                InvitationActivity.startInvitationActivity(this);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any request starts, because the getMoney error callback toasts through this
        // field.
        context=this;
        setContentView(R.layout.activity_purse_woman);
        sex=getIntent().getStringExtra("sex");
        // A missing extra falls back to 0.0f and shows as "0.0".
        money=getIntent().getFloatExtra("money",0.0f)+"";
        point=getIntent().getFloatExtra("point",0.0f)+"";
        Income=getIntent().getFloatExtra("income",0.0f)+"";
        initView();
        // Opened after the views exist and before the request. The request's success or error
        // callback closes it.
        LoadingDialog.show(this);
        getMoneyNumber();

        String Goddess= PrefsUtils.getString("Goddess");
        String Goddesstatus=PrefsUtils.getString("Goddesstatus");
        // The row shows only when Goddess is "0" and Goddesstatus is "0" or "2". For example, "0"
        // with status "1" hides it, and any other Goddess value hides it. A missing preference
        // also hides it, because "0".equals(null) is false.
        if("0".equals(Goddess)){
            if("0".equals(Goddesstatus)||"2".equals(Goddesstatus)){
                gress_money.setVisibility(View.VISIBLE);
            }else{
                gress_money.setVisibility(View.GONE);
            }

        }else {
            gress_money.setVisibility(View.GONE);
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Cancels OkGo requests tagged with this activity, so callbacks from requests under that
        // tag no longer reach the views once it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

}
