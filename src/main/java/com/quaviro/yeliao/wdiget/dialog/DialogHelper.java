/*
 * Builds and shows the app's modal dialogs (address entry, confirm prompts, audio recording
 * controls, tipping, recharge product lists, order options) and drives in-app payment through
 * Alipay and WeChat Pay. Every show method first returns when the context is null or its Activity
 * is finishing, then assigns a new dialog to the shared static outDialog, so dismissDialog and the
 * payment callbacks close whichever dialog was built last. The payment path runs showPayDialog,
 * which creates wxApi and picks two cached packages. It then calls getAliPayInfo or getWXInfo to
 * fetch signed order data from the server, then alipay or SetwxPay to call the SDK off the main
 * thread, and finally getMoney to refresh the stored balance after a success. Taps and results go
 * back to callers through the nested listener interfaces, mostly keyed by the id of the tapped
 * view.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.PayBean;
import com.quaviro.yeliao.bean.RechargeListBean;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.pay.bean.PayInfoBean;
import com.quaviro.yeliao.ui.pay.bean.RechargeBean;
import com.quaviro.yeliao.ui.pay.view.OpenSpecialRightAct;
import com.quaviro.yeliao.ui.pay.view.RechargeMoneyAct2;
import com.quaviro.yeliao.ui.shopping.CommitOrderActivity;
import com.quaviro.yeliao.ui.shopping.bean.DetailBean;
import com.quaviro.yeliao.ui.user.view.info.AuthActivity;
import com.quaviro.yeliao.utils.CryptoUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.CityWheelView.ChangeAddressPopwindow;
import com.quaviro.yeliao.wdiget.FlowLayout.FlowLayout;
import com.quaviro.yeliao.wdiget.FlowLayout.TagAdapter;
import com.quaviro.yeliao.wdiget.FlowLayout.TagFlowLayout;
import com.quaviro.yeliao.wdiget.NumberPickerView.NumberPickerView;
import com.quaviro.yeliao.wdiget.WaveView;
import com.quaviro.yeliao.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meihu.UserManager;
import com.meihu.DensityUtils;
import com.meihu.PrefsUtils;
import com.meihu.ApiUrls;
import com.meihu.PayResult;
import com.meihu.CacheManager;
import com.meihu.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogHelper {
    /**
     * Holds the dialog most recently built by any show method; each call overwrites it, and
     * dismissDialog, the payment callbacks and the click handlers all read this one reference at
     * the moment they run, not when their dialog was built.
     */
    private static Dialog outDialog;
    boolean bool = false;
    /**
     * Shared between calls and rebuilt from the "RECHATGE" cache on each showPayDialog call; it is
     * cleared first so entries from earlier calls do not pile up.
     */
    private static List<PayBean> payList = new ArrayList<>();

    /**
     * Created in showPayDialog with the app id stored in preferences, or WXPayEntryActivity.APP_ID
     * when none is stored; SetwxPay uses it without creating it, so showPayDialog must have run
     * before any WeChat payment starts.
     */
    private static IWXAPI wxApi;

    /**
     * Starts a WeChat Pay request from the server-issued order fields in resultAlipay. It
     * registers the same app id that showPayDialog used to create wxApi, installs a one-shot
     * result handler on WXPayEntryActivity, then sends the PayReq on a new thread; the listener
     * hears the outcome only when that handler receives a response.
     */
    private static void SetwxPay(Context context, PayInfoBean resultAlipay, DialogPayListener listener) {
        String wxxappid = PrefsUtils.getString("wxappid");
        if (TextUtils.isEmpty(wxxappid)) {
            wxApi.registerApp(WXPayEntryActivity.APP_ID);
        } else {
            wxApi.registerApp(wxxappid);
        }
        // The handler clears itself on its first response, so a later payment's result cannot
        // reach this listener. Error codes 0, -1 and -2 map to the success, failure and cancel
        // messages; any other code only removes the loading dialog and leaves the pay dialog open.
        WXPayEntryActivity.setEventHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                LoadingDialog.dismiss(context);
                WXPayEntryActivity.setEventHandler(null);
                Logger.getInstance().log("payway  onPayFinish, errCode = " + baseResp.errCode);
                switch (baseResp.errCode) {
                    case 0://成功
                        // Success first asks the server for the new balance, then shows the
                        // success text before calling paySuccess, and finally closes the pay
                        // dialog.
                        DialogHelper.getMoney();
                        if (listener != null) {
                            listener.payShowExg("支付成功");
                            listener.paySuccess();
                        }
                        dismissDialog();
                        break;
                    case -1:
                        if (listener != null)
                            listener.payShowExg("支付失败");
                        dismissDialog();
                        break;
                    case -2:
                        if (listener != null)
                            listener.payShowExg("取消支付");
                        dismissDialog();
                        break;
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every field comes from the server's PayInfoBean except the package value,
                    // which WeChat app payment expects as the fixed text Sign=WXPay; the app id is
                    // resolved the same way as for registerApp, so the request and the
                    // registration match.
                    PayReq request = new PayReq();
                    String wxxappid = PrefsUtils.getString("wxappid");
                    if (TextUtils.isEmpty(wxxappid)) {
                        request.appId = WXPayEntryActivity.APP_ID;
                    } else {
                        request.appId = wxxappid;
                    }
                    request.nonceStr = resultAlipay.getNonce_str();
                    request.packageValue = "Sign=WXPay";
                    request.partnerId = resultAlipay.getMch_id();
                    request.prepayId = resultAlipay.getPrepay_id();
                    request.timeStamp = resultAlipay.getTimestamp();
                    request.sign = resultAlipay.getSign();
                    wxApi.sendReq(request);//发起支付
                } catch (Exception e) {
                    // Any failure while building or sending the request only logs and removes the
                    // loading dialog; the listener is not told and the result handler stays
                    // installed.
                    Logger.getInstance().log("payway   pay exception：" + e.getMessage());
                    LoadingDialog.dismiss(context);
                }
            }
        }).start();
    }

    /**
     * Runs the Alipay SDK with an already signed order string. PayTask needs the context to be an
     * Activity, and payV2 blocks until the user leaves the payment screen, so the whole call runs
     * on a new thread; the second argument asks the SDK to show its own loading view.
     */
    private static void alipay(Context context, String alipayInfo, DialogPayListener listener) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The app's own loading dialog is removed before the SDK screen appears.
                LoadingDialog.dismiss(context);
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(alipayInfo, true);
                Logger.getInstance().log("msp  " + result.toString());
                PayResult payResult = new PayResult(result);
                // Status 9000 is handled as a completed payment and 8000 as a result still being
                // confirmed; every other status gets the failure message. In all three branches
                // the pay dialog is closed afterwards.
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The balance refresh starts before the listener is notified; it is
                    // asynchronous, so the new balance may arrive after paySuccess runs.
                    DialogHelper.getMoney();
                    if (listener != null) {
                        // The listener is called on the main thread, so it can show toasts or
                        // create Handlers.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            listener.payShowExg("支付成功");
                            listener.paySuccess();
                        });
                    }
                    dismissDialog();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        if (listener != null) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                listener.payShowExg("支付结果确认中");
                            });
                        }
                        dismissDialog();
                    } else {
                        if (listener != null) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                listener.payShowExg("支付失败");
                            });
                        }
                        dismissDialog();
                    }
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Closes the shared dialog only when it exists and is on screen, so calling it twice, or
     * before any dialog was shown, does nothing.
     */
    public static void dismissDialog() {
        if (outDialog != null && outDialog.isShowing())
            outDialog.dismiss();
    }

    /**
     * Asks the server for Alipay order data for one product and hands it to alipay. The request
     * body is {"proid": id, "category": "pay", "point": "2"}; the response's "Sign" field is
     * passed through CryptoUtils.decode and the decoded text becomes the order string given to the
     * SDK.
     */
    public static void getAliPayInfo(Context context, String bodyProductId, DialogPayListener listener) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("proid", bodyProductId);
            obj.put("category", "pay");
            obj.put("point", "2");

            ApiClient.getInstance().post(context, ApiUrls.ALIPAY_INFO, obj, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String jsondata = object.optString("Sign");
                        alipay(context, CryptoUtils.decode(jsondata), listener);
                    } catch (Exception e) {
                        // A malformed response or a decode failure reports the failure text and
                        // removes the loading dialog, but leaves the pay dialog open.
                        e.printStackTrace();
                        if (listener != null) {
                            listener.payShowExg("支付失败");
                        }
                        LoadingDialog.dismiss(context);
                    }
                }

                @Override
                protected void onError(String error) {
                    // A network error shows "失败:" followed by the error text and closes both the
                    // pay dialog and the loading dialog.
                    listener.payShowExg("失败:" + error);
                    dismissDialog();
                    LoadingDialog.dismiss(context);
                }

                // Cached responses are ignored; only a live onSuccess starts a payment.
                @Override
                protected void onCache(String result) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes the stored balance after a payment. The server's "Money" text is parsed as a float
     * and stored back as text, so "12" is stored as "12.0"; a missing or non-numeric value throws
     * NumberFormatException, which is printed and leaves the old balance. Errors and cached
     * replies are ignored.
     */
    public static void getMoney() {
        try {
            ApiClient.getInstance().post(outDialog, ApiUrls.MONEY, null, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        String money = obj.optString("Money");
                        float m = Float.parseFloat(money);
                        UserManager.getInstance().setMoney("" + m);
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onError(String error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the recharge product list from the server and converts each entry to a RechargeBean.
     * doPostForResult returns the parsed bean directly, so this method returns only after that
     * call finishes. It returns null when the result, its values or its product list is missing
     * and when anything throws; an empty product list gives an empty list. The identity argument
     * is sent as "category", and context is not used.
     */
    public static List<RechargeBean> getRechargeList(String identity, Context context) {
        try {
            JSONObject object = new JSONObject();
            object.put("category", identity);
            RechargeListBean resultBean = ApiClient.getInstance().doPostForResult(outDialog, ApiUrls.RECHARGE_LIST, object, new RechargeListBean() {
            }, PrefsUtils.getString(PrefsUtils.RECHARGE_KEY));

            if (resultBean != null && resultBean.getValues() != null && resultBean.getValues().getProductlist() != null) {
                List<RechargeBean> temp = new ArrayList<>();
                for (RechargeListBean.ValuesBean.ProductlistBean bean : resultBean.getValues().getProductlist()) {
                    // Arguments follow the same order as the cached path in showEarnListDialog;
                    // the countdown is the only field converted to text here, and the cache path
                    // also reads it as a string.
                    RechargeBean bean1 = new RechargeBean(bean.getPaymark(),
                            bean.getPorid(),
                            bean.getAppid(),
                            bean.getTitle(),
                            bean.getSubtitle(),
                            bean.getDesc(),
                            bean.getIco(),
                            bean.getPaytype(),
                            bean.getMoney(),
                            bean.getRatio(),
                            bean.getChooseid(),
                            bean.getTags(),
                            bean.getGrade(),
                            bean.getCountdown() + "",
                            bean.getTmatch(),
                            bean.getSmatch(),
                            bean.getCash(),
                            bean.getLabel(),
                            bean.getSeckill());
                    temp.add(bean1);
                }
                return temp;
            }
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * WeChat counterpart of getAliPayInfo, with the same request body. The response's "Result"
     * field holds JSON that Gson maps onto PayInfoBean, whose fields fill the PayReq built in
     * SetwxPay.
     */
    public static void getWXInfo(Context context, String bodyProductId, DialogPayListener listener) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("proid", bodyProductId);
            obj.put("category", "pay");
            obj.put("point", "2");
            ApiClient.getInstance().post(context, ApiUrls.WX_PAY_INFO, obj, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    Gson gson = new Gson();
                    try {
                        JSONObject obj = new JSONObject(result);
                        String Result = obj.optString("Result");
                        PayInfoBean datas = gson.fromJson(Result, new TypeToken<PayInfoBean>() {
                        }.getType());
                        SetwxPay(context, datas, listener);
                    } catch (Exception e) {
                        // A response that is not JSON reports the failure text and removes the
                        // loading dialog, leaving the pay dialog open.
                        e.printStackTrace();
                        if (listener != null) {
                            listener.payShowExg("支付失败");
                        }
                        LoadingDialog.dismiss(context);
                    }
                }

                @Override
                protected void onError(String error) {
                    if (listener != null) {
                        listener.payShowExg("失败:" + error);
                    }
                    dismissDialog();
                    LoadingDialog.dismiss(context);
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
     * Shows a full-width bottom sheet for a shipping address, pre-filled with any non-empty values
     * given. Done checks the fields in the order name, phone, region, detail, stops at the first
     * problem with a toast, and otherwise passes the four values to the listener and closes.
     */
    public static void showAddressDialog(Context context, String name, String phone, String provice, String detail, DialogSendInfoListener listener) {
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        Window window = outDialog.getWindow();
        // Zero decor padding with MATCH_PARENT width and bottom gravity makes the window span the
        // screen width at the bottom; the attributes must be set back on the window to take
        // effect.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(attributes);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_address, null);
        outDialog.setContentView(view);

        LinearLayout ll = view.findViewById(R.id.ll);
        EditText et_name = view.findViewById(R.id.et_name);
        EditText et_phone = view.findViewById(R.id.et_phone);
        LinearLayout ll_address_picker = view.findViewById(R.id.ll_address_picker);
        TextView tv_address = view.findViewById(R.id.tv_address);
        EditText et_address_detail = view.findViewById(R.id.et_address_detail);
        TextView tv_done = view.findViewById(R.id.tv_done);
        if (!StringUtils.isEmpty(name))
            et_name.setText(name);
        if (!StringUtils.isEmpty(phone))
            et_phone.setText(phone);
        if (!StringUtils.isEmpty(provice))
            tv_address.setText(provice);
        if (!StringUtils.isEmpty(detail))
            et_address_detail.setText(detail);


        // The 16-character name limit and the 128-character detail limit only warn with a toast on
        // each edit past them; the text is kept, and Done does not check length.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_name.getText().toString().length() > 16)
                    ToastUtils.show(context, "收货人姓名太长了哦");
            }

        });
        et_address_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_address_detail.getText().toString().length() > 128)
                    ToastUtils.show(context, "收货地址太长了哦");
            }
        });
        // The picker opens preset to 广东 and 深圳 and writes the formatted region into tv_address,
        // which Done later reads as the region value.
        ll_address_picker.setOnClickListener((View v) -> {
            ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(context);
            mChangeAddressPopwindow.setAddress("广东", "深圳", null);
            mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                @Override
                public void onClick(String province, String city, String street) {
                    // Province gets "省" unless it already contains "省", "市" or "区". City gets "市"
                    // unless it contains "市", "区" or "县". Example: "广东" and "深圳" give "广东省 深圳市";
                    // "北京市" and "朝阳区" give "北京市 朝阳区". The street is not used.
                    String p = province.trim();
                    if (!p.contains("省") && !p.contains("市") && !p.contains("区")) {
                        p += "省";
                    }
                    String c = city;
                    if (!c.contains("市") && !c.contains("区") && !c.contains("县")) {
                        p += (" " + c + "市");
                    } else {
                        p += (" " + c);
                    }
                    tv_address.setText(p);
                }
            });
            mChangeAddressPopwindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
        });
        tv_done.setOnClickListener((View v) -> {
            String n = et_name.getText().toString();
            if (StringUtils.isEmpty(n)) {
                ToastUtils.show(context, "请填写收货人姓名");
                return;
            }
            String p = et_phone.getText().toString();
            if (StringUtils.isEmpty(p)) {
                ToastUtils.show(context, "请填写手机号");
                return;
            }
            // Only the length is checked here: an 11-character entry such as 13800000000 passes,
            // while 1380000 is rejected and the field is cleared.
            if (p.length() != 11) {
                ToastUtils.show(context, "请填写有效手机号");
                et_phone.setText("");
                return;
            }
            String pro = tv_address.getText().toString();
            // The text 请选择 is treated the same as an empty region and blocks submission.
            if (pro.equals("请选择") || StringUtils.isEmpty(pro)) {
                ToastUtils.show(context, "请选择地址");
                return;
            }
            String d = et_address_detail.getText().toString();
            if (StringUtils.isEmpty(d)) {
                ToastUtils.show(context, "请填写详细地址");
                return;
            }
            if (listener != null) {
                // The listener receives its varargs in the order name, phone, region, detail; the
                // dialog closes even when no listener was given.
                listener.sendInfo(n, p, pro, d);
            }
            outDialog.dismiss();
        });
        outDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * 取消或确定
     *
     * @param context Context
     */

    public static void showCancleDialog(Context context, int img, String title, String ok, String cancle, boolean isFinish) {
        // Both buttons close the dialog; the cancel button also finishes the calling activity when
        // isFinish is true. Back and outside taps are disabled, so a button is the only way out.
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        View inflenter = LayoutInflater.from(context).inflate(
                R.layout.dialog_do_complete_or, null);//加载布局

        TextView do_title_1 = (TextView) inflenter.findViewById(R.id.do_title_1);
        TextView btn_cancle = (TextView) inflenter.findViewById(R.id.btn_cancle);
        TextView btn_ok = (TextView) inflenter.findViewById(R.id.btn_ok);
        do_title_1.setText(title);
        btn_cancle.setText(cancle);
        btn_ok.setText(ok);

        outDialog.setContentView(inflenter);//将inflenter对象作为自定义dialog的内容
        ImageView imgTag = inflenter.findViewById(R.id.img_tag);
        imgTag.setImageResource(img);
        ((TextView) inflenter.findViewById(R.id.btn_cancle)).setOnClickListener((View v) -> {
            outDialog.cancel();
            if (isFinish) ((Activity) context).finish();
        });
        btn_ok.setOnClickListener((View v) -> {
            outDialog.cancel();
        });

        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }

    /**
     * 取消或确定
     *
     * @param context Context
     */


    public static void showCompleteOrDialog(Context context, int img, String title, String ok, String cancle, boolean isFinish) {
        if (context == null || ((Activity) context).isFinishing()) return;
        // For channel codes 2005, 2000 and 2001, a stored "shield" preference of "1" suppresses
        // the dialog entirely and nothing is built or shown; other channels ignore the preference.
        int channel_number = BApplication.channelCode;
        if (channel_number == 2005 || channel_number == 2000 || channel_number == 2001) {
            String shield = PrefsUtils.getString("shield");
            if ("1".equals(shield)) {
                return;
            }
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        View inflenter = LayoutInflater.from(context).inflate(
                R.layout.dialog_do_complete_or, null);//加载布局

        TextView do_title_1 = (TextView) inflenter.findViewById(R.id.do_title_1);
        TextView btn_cancle = (TextView) inflenter.findViewById(R.id.btn_cancle);
        TextView btn_ok = (TextView) inflenter.findViewById(R.id.btn_ok);
        do_title_1.setText(title);
        btn_cancle.setText(cancle);
        btn_ok.setText(ok);

        outDialog.setContentView(inflenter);//将inflenter对象作为自定义dialog的内容
        ImageView imgTag = inflenter.findViewById(R.id.img_tag);
        imgTag.setImageResource(img);
        ((TextView) inflenter.findViewById(R.id.btn_cancle)).setOnClickListener((View v) -> {
            outDialog.cancel();
        });
        // OK opens the recharge screen with "1", finishes the caller when isFinish is true, then
        // closes; cancel only closes.
        btn_ok.setOnClickListener((View v) -> {
            RechargeMoneyAct2.start(context, "1");
            if (isFinish) ((Activity) context).finish();
            outDialog.cancel();
        });

        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }

    /**
     * 录音时显示的dialog
     *
     * @param context Context
     */
    public static void showDialogAudioRecord(@NonNull Context context, DialogItemClickListener
            dialogClickListener) {
        // Drives only the record screen's views and timers; recording and playback are left to the
        // caller, which learns of each step through confirm with the id of the control used
        // (audio_start, audio_stop, audio_play, reset_layout, complete_layout, btn_cannel).
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        final View inflenter = LayoutInflater.from(context).inflate(R.layout
                .dialog_audio_record, null);
        outDialog.setContentView(inflenter);//将inflenter对象作为自定义dialog的内容
        ImageView btnCannel = (ImageView) inflenter.findViewById(R.id.btn_cannel);
        TextView doTitle = (TextView) inflenter.findViewById(R.id.do_title);
        TextView recordStuta = (TextView) inflenter.findViewById(R.id.record_stuta);
        TextView bottomPrompt = (TextView) inflenter.findViewById(R.id.buttom_prompt);
        final ImageView audioStopView = (ImageView) inflenter.findViewById(R.id.audio_stop);
        final ImageView audioPlayView = (ImageView) inflenter.findViewById(R.id.audio_play);
        final Chronometer recordTimes = (Chronometer) inflenter.findViewById(R.id.record_times);
        final RelativeLayout recordBottomLayout = (RelativeLayout) inflenter.findViewById(R.id
                .record_buttom_layout);
        String timesLog = "record_times ---  : " + recordTimes.getText().toString();

        //水波
        final WaveView mWaveView = (WaveView) inflenter.findViewById(R.id.img_water);
        mWaveView.setInitialRadius(DensityUtils.dp2px(38f));
        mWaveView.setMaxRadius(DensityUtils.dp2px(60f));
        mWaveView.setDuration(2000);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(Color.parseColor("#F35060"));
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
        ImageView audioStartView = (ImageView) inflenter.findViewById(R.id.audio_start);
        // The no-argument Handler uses the looper of the thread calling this method, so the
        // timer's finish message updates the views there; it repeats the stop button's work and
        // reports audio_stop to the caller.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                recordTimes.stop();
                mWaveView.stop();
                bottomPrompt.setVisibility(View.GONE);
                // The completion text depends on the current status text: when it reads the play
                // string, a playback just ended; otherwise a recording did.
                if (recordStuta.getText().toString().equals(context.getResources().getString(R
                        .string.record_play))) {
                    recordStuta.setText(R.string.record_play_complete);
                } else {
                    recordStuta.setText(R.string.record_complete);
                }

                recordBottomLayout.setVisibility(View.VISIBLE);
                audioPlayView.setVisibility(View.VISIBLE);
                dialogClickListener.confirm(R.id.audio_stop);
            }
        };

        //最长的录音时间：60秒钟
        CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mHandler.sendEmptyMessage(0);
            }
        };
        // Start resets the chronometer base to now so it counts from zero, and the timer caps the
        // recording at 60 s.
        audioStartView.setOnClickListener((View view) -> {
            //开始
            mCountDownTimer.start();
            //水波开始
            mWaveView.start();

            recordTimes.setBase(SystemClock.elapsedRealtime());
            recordTimes.start();

            recordStuta.setVisibility(View.VISIBLE);
            doTitle.setVisibility(View.GONE);
            audioStopView.setVisibility(View.VISIBLE);

            recordBottomLayout.setVisibility(View.GONE);
            bottomPrompt.setText(R.string.record_max_time);
            recordStuta.setText(R.string.audio_recording);//语音录制中...

            dialogClickListener.confirm(R.id.audio_start);
        });

        // A manual stop cancels the cap timer so its finish message cannot repeat the stop later.
        audioStopView.setOnClickListener((View view) -> {
            //结束
            recordTimes.stop();
            mWaveView.stop();
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
            bottomPrompt.setVisibility(View.GONE);
            if (recordStuta.getText().toString().equals(context.getResources().getString(R
                    .string.record_play))) {
                recordStuta.setText(R.string.record_play_complete);
            } else {
                recordStuta.setText(R.string.record_complete);
            }
            recordBottomLayout.setVisibility(View.VISIBLE);
            audioPlayView.setVisibility(View.VISIBLE);
            dialogClickListener.confirm(R.id.audio_stop);
        });

        //试听
        audioPlayView.setOnClickListener((View view) -> {
            // Playback reuses the 60 s timer and the wave; when the timer ends, the handler
            // reports audio_stop and shows the play-complete text. The chronometer is not
            // restarted for playback.
            mWaveView.start();
            mCountDownTimer.start();
            //播放录音
            recordStuta.setText(R.string.record_play);
            audioStopView.setVisibility(View.VISIBLE);
            audioPlayView.setVisibility(View.GONE);
            dialogClickListener.confirm(R.id.audio_play);
        });
        RelativeLayout resetLayout = (RelativeLayout) inflenter.findViewById(R.id.reset_layout);
        RelativeLayout completeLayout = (RelativeLayout) inflenter.findViewById(R.id
                .complete_layout);
        //重录
        resetLayout.setOnClickListener((View view) -> {
            //重录
            mCountDownTimer.start();

            // Re-record resets the chronometer and restarts the timer like start, and also brings
            // back the bottom prompt that stop hid.
            recordTimes.setBase(SystemClock.elapsedRealtime());
            recordTimes.start();

            mWaveView.start();
            doTitle.setVisibility(View.GONE);
            audioPlayView.setVisibility(View.GONE);
            audioStopView.setVisibility(View.VISIBLE);
            recordStuta.setVisibility(View.VISIBLE);
            bottomPrompt.setVisibility(View.VISIBLE);
            recordBottomLayout.setVisibility(View.GONE);
            recordStuta.setText(R.string.audio_recording);
            bottomPrompt.setText(R.string.record_max_time);

            dialogClickListener.confirm(R.id.reset_layout);
        });

        //完成
        completeLayout.setOnClickListener((View view) -> {
            // Complete cancels the timer but leaves the dialog open; closing it is left to the
            // caller.
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
            //完成
            dialogClickListener.confirm(R.id.complete_layout);
        });

        //取消
        btnCannel.setOnClickListener((View v) -> {
            // Cancel stops the timer, reports btn_cannel, then closes; back and outside taps are
            // disabled.
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
            dialogClickListener.confirm(R.id.btn_cannel);
            outDialog.cancel();
        });
        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }

    /**
     * 开通实名认证
     *
     * @param context Context
     */
    public static void showDialogAuth(Context context, String content) {
        // Shows the given tip text; go opens AuthActivity and closes, while the close icon, back
        // or an outside tap only close.
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        final View inflenter = LayoutInflater.from(context).inflate(R.layout.dialog_auth, null);
        outDialog.setContentView(inflenter);
        TextView tvGo = inflenter.findViewById(R.id.tv_go);
        TextView tvTips = inflenter.findViewById(R.id.tv_tips);
        ImageView ivClose = inflenter.findViewById(R.id.iv_close);
        tvTips.setText(content);
        ivClose.setOnClickListener(v -> outDialog.cancel());
        tvGo.setOnClickListener(v -> {
            Intent intent = new Intent(context, AuthActivity.class);
            context.startActivity(intent);
            outDialog.cancel();
        });
        outDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * 开通实名认证和vip
     *
     * @param context Context
     */
    public static void showDialogAuthAndVipBuy(Context context, String content) {
        // Offers two exits: VIP opens OpenSpecialRightAct with "2" and "3", and auth opens
        // AuthActivity; either one then closes the dialog.
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        final View inflenter = LayoutInflater.from(context).inflate(R.layout.dialog_show_auth_vip, null);
        outDialog.setContentView(inflenter);
        TextView tvVip = inflenter.findViewById(R.id.tv_vip);
        TextView tvAuth = inflenter.findViewById(R.id.tv_auth);
        tvVip.setOnClickListener(v -> {
            OpenSpecialRightAct.start(context, "2", "3");
            outDialog.cancel();
        });
        tvAuth.setOnClickListener(v -> {
            Intent intent = new Intent(context, AuthActivity.class);
            context.startActivity(intent);
            outDialog.cancel();
        });
        outDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        outDialog.setCancelable(true);
        outDialog.show();
    }

    public static void showDialogPrivileged(@NonNull Context context, String title,
                                            String confirm, DialogItemClickListener
                                                    dialogClickListener) {
        // Only OK reaches the listener, as confirm(btn_ok); cancel, back and outside taps close
        // without calling it. imgTag is looked up but left as the layout sets it.
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        final View inflenter = LayoutInflater.from(context).inflate(R.layout
                .dialog_video_approve, null);
        outDialog.setContentView(inflenter);//将inflenter对象作为自定义dialog的内容

        ImageView imgTag = inflenter.findViewById(R.id.img_tag);
        TextView doTitle = (TextView) inflenter.findViewById(R.id.do_title);
        doTitle.setText(title);
        TextView btnCanal = (TextView) inflenter.findViewById(R.id.btn_canal);
        btnCanal.setOnClickListener((View v) -> {
            outDialog.cancel();
        });

        TextView btnOk = (TextView) inflenter.findViewById(R.id.btn_ok);
        btnOk.setText(confirm);
        btnOk.setOnClickListener((View v) -> {
            dialogClickListener.confirm(R.id.btn_ok);
            outDialog.cancel();
        });
        outDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        outDialog.setCancelable(true);
        outDialog.show();
    }

    public static void showDialogPrivilegedOrPay(@NonNull Context context, String title,
                                                 String cancel, String confirm, DialogItemClickListener
                                                         dialogClickListener) {
        // Same layout as showDialogPrivileged, but the cancel label comes from the caller and the
        // cancel button reports cancel(btn_canal). Back and outside taps still close without any
        // callback.
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        final View inflenter = LayoutInflater.from(context).inflate(R.layout
                .dialog_video_approve, null);
        outDialog.setContentView(inflenter);//将inflenter对象作为自定义dialog的内容

        ImageView imgTag = inflenter.findViewById(R.id.img_tag);
        TextView doTitle = (TextView) inflenter.findViewById(R.id.do_title);
        doTitle.setText(title);
        TextView btnCanal = (TextView) inflenter.findViewById(R.id.btn_canal);
        btnCanal.setText(cancel);
        btnCanal.setOnClickListener((View v) -> {
            dialogClickListener.cancel(R.id.btn_canal);
            outDialog.cancel();
        });

        TextView btnOk = (TextView) inflenter.findViewById(R.id.btn_ok);
        btnOk.setText(confirm);
        btnOk.setOnClickListener((View v) -> {
            dialogClickListener.confirm(R.id.btn_ok);
            outDialog.cancel();
        });
        outDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * 打赏
     */

    public static void showDialogSendGold(@NonNull Context context, String title,
                                          DialogClickListener dialogClickListener) {
        // Picks a random tip amount: the shown number is re-rolled about every 60 ms for 3 s after
        // the dialog opens, then stays on its last value; reset starts another 3 s roll.
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        final View inflenter = LayoutInflater.from(context).inflate(R.layout.dialog_send_glod,
                null);
        outDialog.setContentView(inflenter);//将inflenter对象作为自定义dialog的内容
        TextView dialogTitle = (TextView) inflenter.findViewById(R.id.title_dialog);
        if (title != null && !"".equals(title)) {
            dialogTitle.setText(title);
        }
        final TextView rewardText = (TextView) inflenter.findViewById(R.id.rewardText);
        final TextView btnReset = inflenter.findViewById(R.id.btn_reset);
        TextView btnConfirm = inflenter.findViewById(R.id.btn_confirm);

        // Each 1001 message draws Math.random() * 1000 truncated to an int, so values run from 0
        // to 999; for example 0.4567 gives 456.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1001) {
                    int d = (int) (Math.random() * 1000);
                    rewardText.setText(d + "");
                }
            }
        };

        // Over 3 000 ms at a 60 ms interval there are about 50 ticks, and onFinish rolls once
        // more, so the final number is drawn when the timer ends.
        final CountDownTimer mCountDownTimer = new CountDownTimer(3 * 1000, 60) {
            @Override
            public void onTick(long millisUntilFinished) {
                mHandler.sendEmptyMessage(1001);
            }

            @Override
            public void onFinish() {
                mHandler.sendEmptyMessage(1001);
            }
        };

        //重置随机数
        btnReset.setOnClickListener((View view) -> {
            //开始
            mCountDownTimer.start();
        });

        //确认打赏
        btnConfirm.setOnClickListener((View view) -> {
            //结束
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
            // Confirm stops the roll and sends the text now shown, but does not close the dialog;
            // closing is left to the close icon or to the listener, for example through
            // dismissDialog.
            dialogClickListener.confirm(R.id.btn_confirm, rewardText.getText().toString());
        });

        ImageView btnCannel = (ImageView) inflenter.findViewById(R.id.btn_cannel);
        //取消
        btnCannel.setOnClickListener((View v) -> {
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
            outDialog.cancel();
        });
        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
        // The timer starts only after show, so the first roll runs while the dialog is visible.
        mCountDownTimer.start();
    }

    public static void showDialogSendGoldOther(Context context, String title, String
            radomNumber, DialogClickListener dialogClickListener) {
        // Reuses the tip layout with a fixed amount and no rolling; the reset button is relabelled
        // and acts as a second cancel.
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        final View inflenter = LayoutInflater.from(context).inflate(R.layout.dialog_send_glod,
                null);
        outDialog.setContentView(inflenter);//将inflenter对象作为自定义dialog的内容
        TextView dialogTitle = (TextView) inflenter.findViewById(R.id.title_dialog);
        if (title != null && !"".equals(title)) {
            dialogTitle.setText(title);
        }
        final TextView rewardText = (TextView) inflenter.findViewById(R.id.rewardText);
        final TextView btn_reset = inflenter.findViewById(R.id.btn_reset);
        TextView btn_confirm = inflenter.findViewById(R.id.btn_confirm);
        rewardText.setText(radomNumber + "金币");
        btn_reset.setText("取消");
        //取消
        btn_reset.setOnClickListener((View view) -> {
            outDialog.cancel();
        });

        //确认打赏
        btn_confirm.setOnClickListener((View view) -> {
            // The text sent includes the 金币 suffix, so a radomNumber of "50" reaches the listener
            // as "50金币"; the dialog then closes.
            dialogClickListener.confirm(R.id.btn_confirm, rewardText.getText().toString());
            outDialog.cancel();
        });

        ImageView btnCannel = (ImageView) inflenter.findViewById(R.id.btn_cannel);
        //取消
        btnCannel.setOnClickListener((View v) -> {
            outDialog.cancel();
        });
        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }


    public static void showEarnListDialog(@NonNull Context context, EarnItemClickListener listener) {
        // Lists recharge products in a horizontal list and reports the one tapped last when send
        // is pressed; send always closes, but calls the listener only after a selection. Products
        // come from the "RECHATGE" cache, with getRechargeList("1", context) on the calling thread
        // as fallback; if the list ends up empty the dialog is never shown.
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        // A one-element array lets the item-click lambda replace the selection, since lambdas can
        // only capture effectively final locals.
        RechargeBean[] selectBean = new RechargeBean[1];
        selectBean[0] = null;
        View inflenter = LayoutInflater.from(context).inflate(R.layout.dialog_earn, null);
        RecyclerView recyclerview = (RecyclerView) inflenter.findViewById(R.id.recyclerview);
        TextView btn_send = (TextView) inflenter.findViewById(R.id.btn_send);
        recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .HORIZONTAL, false));
        outDialog.setContentView(inflenter);
        btn_send.setOnClickListener((View v) -> {
            if (selectBean[0] != null) {
                listener.click(selectBean[0]);
            }
            outDialog.cancel();
        });
        outDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        outDialog.setCancelable(true);

        JSONArray array1 = CacheManager.getInstance(context).getJSONArray("RECHATGE");
        final List<RechargeBean> mList = new ArrayList<>();
        if (array1 != null && array1.length() > 0) {//缓存
            boolean needNetwork = false;
            // Each cached entry must have all 19 keys read below, including the lowercase "grade";
            // getString throws on a missing key, so that entry is left out of the list.
            for (int i = 0; i < array1.length(); i++) {
                try {
                    JSONObject object = array1.getJSONObject(i);
                    String bodyPaymark = object.getString("Paymark");
                    String bodyChooseid = object.getString("Chooseid");
                    String bodyRatio = object.getString("Ratio");

                    String bodyPorid = object.getString("Porid");
                    String bodyAppid = object.getString("Appid");
                    String bodyTitle = object.getString("Title");
                    String bodySubtitle = object.getString("Subtitle");
                    String bodyTmatch = object.getString("Tmatch");
                    String bodySmatch = object.getString("Smatch");
                    String bodyLabel = object.getString("Label");
                    String bodyTags = object.getString("Tags");
                    String bodyCountdown = object.getString("Countdown");
                    String bodySeckill = object.getString("Seckill");
                    String bodyDesc = object.getString("Desc");
                    String bodyIco = object.getString("Ico");
                    String bodyPaytype = object.getString("Paytype");
                    String bodyMoney = object.getString("Money");
                    String body = object.getString("Cash");
                    String bodyGrade = object.getString("grade");
                    RechargeBean bean1 = new RechargeBean(bodyPaymark,
                            bodyPorid,
                            bodyAppid,
                            bodyTitle,
                            bodySubtitle,
                            bodyDesc,
                            bodyIco,
                            bodyPaytype,
                            bodyMoney,
                            bodyRatio,
                            bodyChooseid,
                            bodyTags,
                            bodyGrade,
                            bodyCountdown,
                            bodyTmatch,
                            bodySmatch, body, bodyLabel, bodySeckill);
                    mList.add(bean1);
                } catch (JSONException e) {
                    // A cached entry with a missing field makes the full network list be appended
                    // once after the loop.
                    needNetwork = true;
                }
            }//网络
            // Example: four cached entries with one lacking "Cash" give three cached beans
            // followed by every product from the server, with no removal of duplicates.
            if (needNetwork && getRechargeList("1", context) != null) {
                mList.addAll(getRechargeList("1", context));
            }
        } else if (getRechargeList("1", context) != null) {
            mList.addAll(getRechargeList("1", context));
        }

        // With nothing cached and no network result, mList stays empty and the method returns
        // without showing; outDialog still holds the unshown dialog.
        if (mList.size() > 0) {
            EarnAdapter adapter = new EarnAdapter(context, mList);
            recyclerview.setAdapter(adapter);
            adapter.setOnItemClickListener((RechargeBean bean) -> {
                selectBean[0] = bean;
            });
            outDialog.show();
        }
    }

    public static void showGenerateOrders(@NonNull Context context, DetailBean.ProinfoBean
            proinfo, String imgIco) {
        // Shows a bottom sheet to pick a product option and a quantity, then opens
        // CommitOrderActivity with them and finishes the calling activity.
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        Window window = outDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(attributes);
        View inflenter = LayoutInflater.from(context).inflate(R.layout.dialog_order, null);
        outDialog.setContentView(inflenter);
        ImageView ivClose = inflenter.findViewById(R.id.iv_close);
        ImageView iv_product = inflenter.findViewById(R.id.iv_product);
        TextView tv_product_name = inflenter.findViewById(R.id.tv_product_name);
        TextView tv_price = inflenter.findViewById(R.id.tv_price);
        TextView tv_old_price = inflenter.findViewById(R.id.tv_old_price);
        TagFlowLayout tagflowlayout = inflenter.findViewById(R.id.tagflowlayout);
        NumberPickerView number_picker = inflenter.findViewById(R.id.number_picker);
        TextView tv_done = inflenter.findViewById(R.id.tv_done);

        ivClose.setOnClickListener(v -> {
            outDialog.dismiss();
        });
        // 加载商品图片
        ImageLoader.getInstance().displayImage(imgIco, iv_product);
        tv_product_name.setText(proinfo.getProname());
        tv_price.setText(StringUtils.formatPrice("¥" + proinfo.getProprice(), 10, 18));
        // The strike-through flag is OR-ed onto the current flags so the old price keeps its other
        // paint settings.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
        tv_old_price.setText("¥" + proinfo.getProcost());
        // Quantity starts at 1, which is also the minimum; the three warning callbacks only show
        // toasts.
        number_picker.setMinDefaultNum(1).setCurrentNum(1).setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {
            @Override
            public void onWarningForInventory(int MaxInventory) {
                ToastUtils.show(context, "超过最大库存");
            }

            @Override
            public void onWarningMaxInput(int MaxInput) {
                ToastUtils.show(context, "超过最大限制量");
            }

            @Override
            public void onWarningMinInput(int MinInput) {
                ToastUtils.show(context, "低于最小设定值");
            }
        });

        List<String> models = new ArrayList<>();
        // Defaults to the first option, or to an empty string when the product has none, so an
        // order can go through without a choice being tapped.
        final String[] selectedModel = {""};
        if (proinfo.getPromode() != null && proinfo.getPromode().size() > 0) {
            models.addAll(proinfo.getPromode());
            selectedModel[0] = models.get(0);
            tagflowlayout.setAdapter(new TagAdapter<String>(models) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_model, tagflowlayout, false);
                    view.setText(s);
                    return view;
                }
            });
            // With several selected positions the last one iterated wins; an empty set keeps the
            // earlier choice.
            tagflowlayout.setOnSelectListener((Set<Integer> selectPosSet) -> {
                for (Integer i : selectPosSet) {
                    selectedModel[0] = models.get(i);
                }
            });
        }
        tv_done.setOnClickListener(v -> {
            // The quantity is sent as text through + "", and the calling activity is finished
            // right after the order screen starts, so the context must be an Activity.
            CommitOrderActivity.startCommitOrder(context, proinfo.getProid(), imgIco, proinfo.getProname(), proinfo.getProprice(), proinfo.getProcost(), selectedModel[0], number_picker.getNumText() + "", proinfo.getProexpress());
            outDialog.dismiss();
            ((Activity) context).finish();
        });
        outDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        outDialog.setCancelable(true);
        outDialog.show();
    }

    public static void showOpenLockDialog(Context context, String title, DialogItemClickListener
            dialogClickListener) {
        // Back and outside taps are disabled; OK reports confirm(btn_ok) and then closes, while
        // cancel closes with no callback.
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);

        View inflenter = LayoutInflater.from(context).inflate(R.layout
                .dialog_open_lock, null);
        TextView doTitle = inflenter.findViewById(R.id.do_title_1);
        TextView btnCanal = inflenter.findViewById(R.id.btn_cancle);
        TextView btnOk = inflenter.findViewById(R.id.btn_ok);
        doTitle.setText(title);
        outDialog.setContentView(inflenter);

        btnCanal.setOnClickListener((View v) -> {
            outDialog.cancel();
        });
        btnOk.setOnClickListener((View v) -> {
            dialogClickListener.confirm(R.id.btn_ok);
            outDialog.cancel();
        });

        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }

    public static void showPayDialog(Context context, int coinNum, String rmb, DialogPayListener
            listener) {
        // Offers two recharge packages from the cached list, chosen from coinNum, plus a link to
        // the full recharge screen, and starts the chosen payment. Nothing is shown when the
        // channel's shield preference is set, as in showCompleteOrDialog, or when the cache is
        // empty; in the latter case wxApi has still been created.
        if (context == null || ((Activity) context).isFinishing()) return;

        int ch_code = BApplication.channelCode;
        if (ch_code == 2005 || ch_code == 2000 || ch_code == 2001) {
            String shield = PrefsUtils.getString("shield");
            if ("1".equals(shield)) {
                return;
            }
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        String wxxappid = PrefsUtils.getString("wxappid");
        if (TextUtils.isEmpty(wxxappid)) {
            wxApi = WXAPIFactory.createWXAPI(context, WXPayEntryActivity.APP_ID);
        } else {
            wxApi = WXAPIFactory.createWXAPI(context, wxxappid);
        }
        // The selected pay method: "2" goes to Alipay and "3" to WeChat Pay, with Alipay as the
        // default.
        final String[] payway = {"2"};
        PayBean moreCoin = new PayBean();
        PayBean lessCoin = new PayBean();
        JSONArray array1 = CacheManager.getInstance(context).getJSONArray("RECHATGE");
        if (array1 != null && array1.length() > 0) {
            payList.clear();
            for (int i = 0; i < array1.length(); i++) {
                try {
                    JSONObject object = array1.getJSONObject(i);
                    String bodyPorid = object.getString("Porid");
                    String body = object.getString("Cash");
                    String body1 = object.getString("Money");
                    // Each cached entry needs "Porid", "Cash" and "Money", passed to PayBean in
                    // that order; an entry missing any of them is skipped.
                    payList.add(new PayBean(Integer.parseInt(bodyPorid), Integer.parseInt(body), Integer
                            .parseInt(body1)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Sorted by getRmb() in ascending order, which fixes the order the search below walks.
            Collections.sort(payList, new Comparator<PayBean>() {
                @Override
                public int compare(PayBean ojb1, PayBean obj2) {
                    return ojb1.getRmb() - obj2.getRmb();
                }
            });
            boolean find = false;
            // Picks the first package in price order whose coin count exceeds coinNum, plus the
            // package after it. Example: coin counts 100, 300, 600 in that order and coinNum 250
            // give 300 as the first offer and 600 as the second; coinNum 550 gives 600 for both,
            // because it is last.
            for (int i = 0; i < payList.size(); i++) {
                PayBean moreCoinBean = payList.get(i);
                if (coinNum < moreCoinBean.getCoinNum() && !find) {
                    find = true;
                    if (i < payList.size() - 1) {
                        lessCoin = payList.get(i + 1);
                    } else {
                        lessCoin = payList.get(payList.size() - 1);
                    }
                    moreCoin = moreCoinBean;
                }
            }
            // When no package exceeds coinNum, the two last and most expensive packages are
            // offered. With a single cached entry, both offers show that package.
            if (!find) {
                moreCoin = payList.get(Math.max(payList.size() - 2, 0));
                lessCoin = payList.get(payList.size() - 1);
            }

            // The second offer's id is the default purchase, so pressing pay without tapping a row
            // buys it.
            final String[] bodyProductId = {"" + lessCoin.getProductId()};
            View inflenter = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
            TextView tv_title = (TextView) inflenter.findViewById(R.id.do_title);
            TextView tv_pay_one1 = (TextView) inflenter.findViewById(R.id.tv_pay_one1);
            TextView tv_pay_one2 = (TextView) inflenter.findViewById(R.id.tv_pay_one2);
            TextView tv_pay_two1 = (TextView) inflenter.findViewById(R.id.tv_pay_two1);
            TextView tv_pay_two2 = (TextView) inflenter.findViewById(R.id.tv_pay_two2);
            LinearLayout ll_pay_one = (LinearLayout) inflenter.findViewById(R.id.ll_pay_one);
            LinearLayout ll_pay_two = (LinearLayout) inflenter.findViewById(R.id.ll_pay_two);
            LinearLayout ll_more = (LinearLayout) inflenter.findViewById(R.id.ll_more);
            RelativeLayout rl_alipay = (RelativeLayout) inflenter.findViewById(R.id.rl_alipay);
            final ImageView iv_ali_select = (ImageView) inflenter.findViewById(R.id.iv_ali_select);
            RelativeLayout rl_wechat = (RelativeLayout) inflenter.findViewById(R.id.rl_wechat);
            final ImageView iv_wechat_select = (ImageView) inflenter.findViewById(R.id
                    .iv_wechat_select);
            TextView btn_pay = (TextView) inflenter.findViewById(R.id.btn_pay);
            tv_title.setText(rmb + "");
            tv_pay_one1.setText(moreCoin.getCoinNum() + "金币");
            tv_pay_one2.setText("¥" + moreCoin.getRmb());
            tv_pay_two1.setText(lessCoin.getCoinNum() + "金币");
            tv_pay_two2.setText("¥" + lessCoin.getRmb());
            outDialog.setContentView(inflenter);
            // Effectively final copies of the chosen packages for the row click lambdas.
            PayBean finalMoreCoin = moreCoin;
            ll_pay_one.setOnClickListener((View v) -> {
                bodyProductId[0] = "" + finalMoreCoin.getProductId();
                ll_pay_one.setBackground(context.getResources().getDrawable(R.drawable
                        .pay_dialog_seleted));
                ll_pay_two.setBackground(context.getResources().getDrawable(R.drawable
                        .pay_dialog_normal));
                ll_more.setBackground(context.getResources().getDrawable(R.drawable
                        .pay_dialog_normal));
            });
            PayBean finalLessCoin = lessCoin;
            ll_pay_two.setOnClickListener((View v) -> {
                bodyProductId[0] = "" + finalLessCoin.getProductId();
                ll_pay_one.setBackground(context.getResources().getDrawable(R.drawable
                        .pay_dialog_normal));
                ll_pay_two.setBackground(context.getResources().getDrawable(R.drawable
                        .pay_dialog_seleted));
                ll_more.setBackground(context.getResources().getDrawable(R.drawable
                        .pay_dialog_normal));
            });
            // The more row highlights itself, opens the recharge screen with "1" and closes the
            // dialog; it does not change the product id.
            ll_more.setOnClickListener((View v) -> {
                ll_pay_one.setBackground(context.getResources().getDrawable(R.drawable
                        .pay_dialog_normal));
                ll_pay_two.setBackground(context.getResources().getDrawable(R.drawable
                        .pay_dialog_normal));
                ll_more.setBackground(context.getResources().getDrawable(R.drawable
                        .pay_dialog_seleted));
                RechargeMoneyAct2.start(context, "1");
                outDialog.cancel();
            });

            rl_alipay.setOnClickListener((View v) -> {
                payway[0] = "2";
                iv_ali_select.setVisibility(View.VISIBLE);
                iv_wechat_select.setVisibility(View.INVISIBLE);
            });

            rl_wechat.setOnClickListener((View v) -> {
                payway[0] = "3";
                iv_ali_select.setVisibility(View.INVISIBLE);
                iv_wechat_select.setVisibility(View.VISIBLE);
            });

            // The loading dialog is shown before the order data request; getAliPayInfo, getWXInfo
            // and the SDK steps after them remove it on their outcomes.
            btn_pay.setOnClickListener((View v) -> {
                if ("2".equals(payway[0])) {
                    if (!StringUtils.isEmpty(bodyProductId[0])) {
                        LoadingDialog.show(context);
                        DialogHelper.getAliPayInfo(context, bodyProductId[0], listener);
                    } else {
                        listener.payShowExg("请选择一件商品");
                    }
                } else if ("3".equals(payway[0])) {
                    if (!StringUtils.isEmpty(bodyProductId[0])) {
                        LoadingDialog.show(context);
                        DialogHelper.getWXInfo(context, bodyProductId[0], listener);
                    } else {
                        listener.payShowExg("请选择一件商品");
                    }
                }
            });

            outDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
            outDialog.setCancelable(true);
            outDialog.show();
        }
    }

    public static void showProductDialog(Context context, Bitmap encodingBitmap) {
        // Shows a poster bitmap; only the close icon closes it, because back and outside taps are
        // disabled.
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        View inflenter = LayoutInflater.from(context).inflate(R.layout
                .dialog_product_poster, null);
        ImageView ivClose = (ImageView) inflenter.findViewById(R.id
                .iv_close);
        ImageView ivPoster = (ImageView) inflenter.findViewById(R.id.iv_poster);
        ivPoster.setImageBitmap(encodingBitmap);
        ivClose.setOnClickListener((View view) -> {
            outDialog.dismiss();
        });
        outDialog.setContentView(inflenter);
        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }

    public static void showProtectionDialog(Context context) {
        // A full-width bottom sheet set up like the address dialog; done, back or an outside tap
        // closes it.
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        Window window = outDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(attributes);
        View inflenter = LayoutInflater.from(context).inflate(R.layout
                .dialog_protection, null);
        outDialog.setContentView(inflenter);
        TextView tvDone = inflenter.findViewById(R.id.tv_done);
        tvDone.setOnClickListener(v -> {
            outDialog.dismiss();
        });
        outDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        outDialog.setCancelable(true);
        outDialog.show();
    }


    public static void showSuccessDialog(Context context) {
        // Has no button of its own here; cancelling by back or an outside tap also finishes the
        // hosting activity.
        if (context == null || ((Activity) context).isFinishing()) return;
        outDialog = new Dialog(context, R.style.MyDialog);
        View inflenter = LayoutInflater.from(context).inflate(
                R.layout.dialog_do_success, null);//加载布局
        outDialog.setContentView(inflenter);//将inflenter对象作为自定义dialog的内容
        outDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        outDialog.setCancelable(true);
        outDialog.show();
        outDialog.setOnCancelListener((DialogInterface dialog) -> {
            outDialog.cancel();
            ((Activity) context).finish();
        });
    }


    /**
     * Receives the product chosen in showEarnListDialog when send is pressed.
     */
    public interface EarnItemClickListener {
        void click(RechargeBean bean);
    }

    /**
     * Used by both tip dialogs; data is the reward text as a String, with the 金币 suffix in
     * showDialogSendGoldOther.
     */
    public interface DialogClickListener {
        void confirm(int viewId, Object data);
    }

    /**
     * Receives the id of the view that triggered the call; only showDialogPrivilegedOrPay calls
     * cancel, and the audio dialog reports its own cancel through confirm(btn_cannel).
     */
    public interface DialogItemClickListener {
        void cancel(int viewId);

        void confirm(int viewId);
    }

    /**
     * showAddressDialog passes four values: name, phone, region text and detail.
     */
    public interface DialogSendInfoListener {
        void sendInfo(String... info);
    }

    /**
     * payShowExg delivers Alipay results on the main thread. paySuccess
     * follows it only after a completed payment.
     */
    public interface DialogPayListener {
        /**
         * Also receives network errors as "失败:" plus the error text and the prompt 请选择一件商品 when no
         * product id is set; for WeChat Pay it is called from the result handler installed in
         * SetwxPay.
         */
        void payShowExg(String str);

        void paySuccess();
    }

}
