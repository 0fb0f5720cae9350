/*
 * Runs a sign-up screen where the user registers with a phone number, an SMS code and a password,
 * or authorizes through Sina, WeChat or QQ via UMShareAPI. Every sign-up path is blocked until the
 * agreement tick box has set isAgree. Each path hands its data to LoginPresenter, which reports
 * back through the ILoginView callbacks showCode, showError, showSuccess and dismissLoading. Those
 * callbacks drive the code countdown, the loading dialog and where the user goes next. For some
 * channels an AMap location client also runs, and its fixes are written into UserManager.
 */
package com.quaviro.yeliao.ui.login.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.login.presenter.LoginPresenter;
import com.quaviro.yeliao.ui.user.view.HelpActivity;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.DeviceUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.permission.PermissionCallback;
import com.quaviro.yeliao.utils.permission.PermissionUtils;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.SimpleTextWatcher;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Acts as the click listener for every button wired in initView and as the view that
 * LoginPresenter calls back into.
 */
public class RegiterActivity extends UI implements View.OnClickListener, ILoginView {
    private LoginPresenter presenter;
    private ImageView back_btn;
    private ImageView login_sina;
    private ImageView login_wx;
    private ImageView login_qq;
    /**
     * Device id read once in onCreate and sent with every code request, registration and openid
     * login.
     */
    private String udid;

    //阿里定位SDK
    private AMapLocationClient mLocationClient;
    /**
     * Created on demand by InitLocation when it is still null, so a listener assigned earlier is
     * reused rather than replaced.
     */
    public MyLocationListener mMyLocationListener;

    private EditText et_phone;
    private EditText et_chek;
    private EditText et_psw;
    private TextView btn_checkno;
    private TextView btn_ok;
    private TextView tvProtocol;
    private ImageView ivProtocol;
    private ImageView clearPhone;
    private TextView phone_line, line_check, pwd_line;
    /**
     * The one running code-resend countdown; startTimer and cancelTimer keep it to a single
     * instance and null it once cancelled.
     */
    private CountDownTimer mCountTimer;

    /**
     * Toggled only by the tick box; the three social logins and the register button all return
     * early with a toast while it is false.
     */
    private boolean isAgree = false;
    private UMShareAPI umShareAPI;
    Context mContext;

    //第三方登录授权的回调
    UMAuthListener umAuthListtener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Shows the loading dialog as soon as UMeng starts the authorization; onError and
            // onCancel close it again.
            LoadingDialog.show(RegiterActivity.this);
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The loading dialog stays up until the presenter calls dismissLoading or showSuccess,
            // or until an authorization without an id is refused here.
            LoadingDialog.show(RegiterActivity.this);
            // Sina returns the user id under the key "id", while the other platforms use "openid".
            // The gender and name keys are the same on every platform.
            if (platform == SHARE_MEDIA.SINA) {
                String openid = data.get("id");
                String sex = data.get("gender");
                String nickname = data.get("name");
                if (openid == null) {
                    ToastUtils.show(RegiterActivity.this, "授权有误");
                    LoadingDialog.dismiss(RegiterActivity.this);
                } else {
                    presenter.openidLogin(udid, openid, "sina", sex, nickname);
                }
            } else {
                String openid = data.get("openid");
                String sex = data.get("gender");
                String nickname = data.get("name");
                if (openid == null) {
                    ToastUtils.show(RegiterActivity.this, "授权有误");
                    LoadingDialog.dismiss(RegiterActivity.this);
                } else {
                    // Only QQ and WeChat are mapped to a platform string here; any other platform
                    // with an openid reaches no presenter call.
                    if (platform == SHARE_MEDIA.QQ) {
                        presenter.openidLogin(udid, openid, "qq", sex, nickname);
                    }
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        presenter.openidLogin(udid, openid, "weixin", sex, nickname);
                    }
                }

            }

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadingDialog.dismiss(RegiterActivity.this);
            // Shows the Throwable's message to the user; a null message would display as the text
            // "null".
            ToastUtils.show(RegiterActivity.this, "失败：" + t.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadingDialog.dismiss(RegiterActivity.this);
        }
    };

    /**
     * Must run after mLocationClient is constructed and before startLocation, because it installs
     * both the options and the listener on that client.
     */
    private void InitLocation() {
        //配置定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The 2000 ms interval and the latest-single-fix flag are both passed to the client; with
        // setOnceLocationLatest(true) it aims for one fix rather than a stream.
        locationOption.setInterval(2000);
        locationOption.setOnceLocationLatest(true);

        mLocationClient.setLocationOption(locationOption);
        if (null != mMyLocationListener) {
            mLocationClient.setLocationListener(mMyLocationListener);
        } else {
            mMyLocationListener = new MyLocationListener();
            mLocationClient.setLocationListener(mMyLocationListener);
        }
    }


    /**
     * Calls onFinish before cancel, so the countdown button's text, colour and clickability, and
     * the phone field, are restored right away. cancel alone would leave them in the mid-count
     * state.
     */
    private void cancelTimer() {
        if (mCountTimer != null) {
            mCountTimer.onFinish();
            mCountTimer.cancel();
            mCountTimer = null;
        }
    }

    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself rather than the Editable argument, so the trimmed text is
            // what gets measured.
            String phoneStr = et_phone.getText().toString().trim();
            // Exactly 11 characters enables the code button and more than 11 disables it. Shorter
            // lengths leave it as it was, so dropping from 11 to 10 characters keeps it enabled.
            if (phoneStr.length() == 11) {
                btn_checkno.setEnabled(true);
                btn_checkno.setTextColor(Color.parseColor("#FE9B00"));
            } else if (phoneStr.length() > 11) {
                btn_checkno.setEnabled(false);
                btn_checkno.setTextColor(getResources().getColor(R.color.gg_99));
                ToastUtils.show(mContext, "请输入正确的手机号码！");
            }
            // The clear icon tracks whether the field holds anything after trimming; an input of
            // only spaces hides it.
            if (phoneStr.length() > 0) {
                clearPhone.setVisibility(View.VISIBLE);
            } else {
                clearPhone.setVisibility(View.GONE);
            }
        }
    };
    private SimpleTextWatcher checkNoTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String checkNoStr = et_chek.getText().toString().trim();
            // Only warns past 6 characters; it neither truncates the input nor blocks submission.
            if (checkNoStr.length() > 6) {
                ToastUtils.show(mContext, "请输入正确的验证码！");
            }
        }
    };
    private SimpleTextWatcher newPswTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String newPswStr = et_psw.getText().toString().trim();
            // Only warns past 12 characters; the 6 to 12 length rule is enforced when the register
            // button is clicked.
            if (newPswStr.length() > 12) {
                ToastUtils.show(mContext, "密码长度6-12位！");
            }
        }
    };

    /**
     * Must run after setContentView because every findViewById here depends on the inflated
     * layout. It also attaches the text watchers that use btn_checkno and clearPhone, so those
     * views are looked up in the same pass.
     */
    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        phone_line = (TextView) findViewById(R.id.phone_line);
        // The three focus listeners follow one pattern: the underline under each field turns
        // darker while that field has focus and lighter when it loses it.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phone_line.setBackgroundColor(Color.parseColor("#cfced3"));
                } else {
                    phone_line.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });
        clearPhone = findViewById(R.id.clearPhone);
        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires phoneTextWatcherImpl, which hides the icon as well;
                // the explicit hide here keeps the result independent of that.
                et_phone.setText("");
                clearPhone.setVisibility(View.GONE);
            }
        });
        et_chek = (EditText) findViewById(R.id.et_chek);
        line_check = (TextView) findViewById(R.id.line_check);
        et_chek.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line_check.setBackgroundColor(Color.parseColor("#cfced3"));
                } else {
                    line_check.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });
        et_psw = (EditText) findViewById(R.id.et_psw);
        pwd_line = findViewById(R.id.pwd_line);
        et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pwd_line.setBackgroundColor(Color.parseColor("#cfced3"));
                } else {
                    pwd_line.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });
        et_phone.addTextChangedListener(phoneTextWatcherImpl);
        et_chek.addTextChangedListener(checkNoTextWatcherImpl);
        et_psw.addTextChangedListener(newPswTextWatcherImpl);
        btn_checkno = (TextView) findViewById(R.id.btn_checkno);
        btn_checkno.setOnClickListener(this);
        btn_ok = (TextView) findViewById(R.id.btn_ok);

        ivProtocol = findViewById(R.id.iv_protocol);
        tvProtocol = findViewById(R.id.tv_protocol);
        btn_ok.setOnClickListener(this);
        ivProtocol.setOnClickListener(this);
        login_qq = (ImageView) findViewById(R.id.login_qq);
        login_sina = (ImageView) findViewById(R.id.login_sina);
        login_wx = (ImageView) findViewById(R.id.login_wx);
        login_qq.setOnClickListener(this);
        login_sina.setOnClickListener(this);
        login_wx.setOnClickListener(this);
        // Builds HTML with two anchors from the stored "host" preference (falling back to the
        // built-in default), BApplication.appName and, for the privacy link only,
        // BApplication.channelCode. setTextLink later uses the "privacyxy" path segment to tell
        // the two links apart.
        String privacyText = "注册前请阅读<a href='"
                + PrefsUtils.getString("host", "https://app.example")
                + "/registexy/"
                + BApplication.appName
                + "/'>《用户协议》</a>和<a href='"
                + PrefsUtils.getString("host", "https://app.example")
                + "/privacyxy/"
                + BApplication.appName
                + "/?channeid="
                + BApplication.channelCode
                + "'>《隐私政策》</a>";
        // LinkMovementMethod is what lets the ClickableSpans added by setTextLink receive taps;
        // without it the text would render but not respond.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setText(setTextLink(this, privacyText));
        tvProtocol.setLinkTextColor(getResources().getColor(R.color.tab_red));
    }

    /**
     * 给textview设置内容
     * 并且把其中的a标签替换为打开协议页面的点击事件
     *
     * @param context
     * @param content 含a标签的html文本
     *
     * @return
     */
    public SpannableStringBuilder setTextLink(Context context, String content) {
        // Null or empty content skips parsing and drops straight to the final return.
        if (!TextUtils.isEmpty(content)) {
            Spanned spanned = Html.fromHtml(content);
            // The spans can only be replaced in place when Html.fromHtml hands back a mutable
            // SpannableStringBuilder. Any other Spanned falls through and is rebuilt without link
            // handling.
            if (spanned instanceof SpannableStringBuilder) {
                SpannableStringBuilder stringBuilder = (SpannableStringBuilder) spanned;
                URLSpan[] urls = stringBuilder.getSpans(0, stringBuilder.length(), URLSpan.class);
                if (urls == null || urls.length == 0) {
                    return stringBuilder;
                }
                // For the protocol text, two anchors give two URLSpans. Each one is removed and a
                // ClickableSpan is placed over the same start and end, so the visible link text
                // stays the same while taps open HelpActivity in the app instead of a browser.
                for (final Object span : urls) {
                    int start = stringBuilder.getSpanStart(span);
                    int end = stringBuilder.getSpanEnd(span);
                    // Start and end are read before removeSpan because the builder no longer
                    // reports positions for a span once it is removed.
                    if (span instanceof URLSpan) {
                        String url = ((URLSpan) span).getURL();
                        stringBuilder.removeSpan(span);
                        stringBuilder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Any URL containing "privacyxy" gets the privacy-policy title;
                                // every other URL, including the agreement link, gets the
                                // user-agreement title.
                                if (url.contains("privacyxy")) {
                                    HelpActivity.start(context, "隐私政策", url);
                                } else {
                                    HelpActivity.start(context, "用户协议", url);
                                }
                            }
                        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                return stringBuilder;
            }
        }
        // Reached for empty content or a non-builder result; wrapping plain text this way carries
        // no click handling.
        return new SpannableStringBuilder(content);
    }

    private void requestBasicPermission() {
        String[] per = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        String appName = AppUtils.getAppName(this);
        PermissionUtils.requestPermissions(this, new PermissionCallback() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
            }
        }, per, true, new PermissionUtils.PermissionTip("位置与电话权限",
                "提示",
                appName + "需要使用位置权限和电话权限，注册后帮助您发现同城的人和动态，同时完成注册必要的账号安全检测。 ",
                "取消",
                "设置"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiter);
        mContext = this;
        // Location starts only when channelName matches none of the five listed values. For those
        // channels mLocationClient stays null, which is why onStop and onDestroy check it before
        // use.
        if (!"yingyongbao".equals(BApplication.channelName) &&
                !"oppo".equals(BApplication.channelName) &&
                !"vivo".equals(BApplication.channelName) &&
                !"xiaomi".equals(BApplication.channelName) &&
                !"huawei".equals(BApplication.channelName)) {
            mLocationClient = new AMapLocationClient(this);
            InitLocation();
            mLocationClient.startLocation();
        }

        // The presenter and udid must exist before any click can reach onClick, and initView is
        // what wires the clicks, so both are set up before it.
        presenter = new LoginPresenter(this, this);
        umShareAPI = UMShareAPI.get(this);
        udid = DeviceUtils.getDeviceId(this);
        initView();

        // For this one channel the QQ button is hidden, which means its click case can never be
        // reached.
        if ("liqu".equals(BApplication.channelName)) {
            login_qq.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity, which keeps late responses from calling
        // back into a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        // Stops the countdown so its onTick and onFinish do not touch views after destruction.
        cancelTimer();
        LoadingDialog.dismiss(RegiterActivity.this);
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        // Releases the UMShareAPI instance obtained in onCreate.
        umShareAPI.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mLocationClient) {
            // Stops location updates while the screen is hidden; the client itself is only
            // destroyed in onDestroy.
            mLocationClient.stopLocation();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMeng's authorization result comes back through onActivityResult; forwarding it is what
        // lets umAuthListtener receive onComplete, onError or onCancel.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.login_sina:
                if (!isAgree) {
                    ToastUtils.show(mContext, "您还没有同意用户协议和隐私政策");
                    return;
                }
                if (umAuthListtener != null) {
                    umShareAPI.getPlatformInfo(RegiterActivity.this, SHARE_MEDIA.SINA, umAuthListtener);
                }
                break;
            case R.id.login_wx:
                if (!isAgree) {
                    ToastUtils.show(mContext, "您还没有同意用户协议和隐私政策");
                    return;
                }
                if (umAuthListtener != null) {
                    umShareAPI.getPlatformInfo(RegiterActivity.this, SHARE_MEDIA.WEIXIN, umAuthListtener);
                }
                break;
            case R.id.login_qq:
                if (!isAgree) {
                    ToastUtils.show(mContext, "您还没有同意用户协议和隐私政策");
                    return;
                }
                if (umAuthListtener != null) {
                    umShareAPI.getPlatformInfo(RegiterActivity.this, SHARE_MEDIA.QQ, umAuthListtener);
                }
                break;
            case R.id.btn_checkno:
                // An empty phone skips the length check and is still sent to the presenter; only a
                // non-empty number with a length other than 11 is refused here.
                String phone = et_phone.getText().toString().trim();
                if (StringUtils.isNotEmpty(phone)) {
                    if (phone.length() != 11) {
                        ToastUtils.show(mContext, "请输入正确的手机号");
                        return;
                    }
                }
                Logger.getInstance().log("btn_checkno  获取验证码");
                // Disabled so the request cannot be sent twice; showError turns it back on, and
                // after success the countdown's onFinish does.
                btn_checkno.setEnabled(false);
                // The leading 0 is passed straight to getCheckNum and is not interpreted in this
                // class.
                presenter.getCheckNum(0, phone, udid);
                break;
            case R.id.iv_protocol:
                // The same tap both flips the flag and swaps the tick icon and register button
                // background, so the visuals always match isAgree.
                isAgree = !isAgree;
                if (isAgree) {
                    ivProtocol.setImageResource(R.drawable.content_ic_tick_s);
                    btn_ok.setBackgroundResource(R.drawable.login_btn);
                } else {
                    ivProtocol.setImageResource(R.drawable.content_ic_tick);
                    btn_ok.setBackgroundResource(R.drawable.login_btn_d);
                }
                break;
            case R.id.btn_ok:
                // isFastClick runs first, so a rapid repeat tap is dropped before any toast or
                // validation.
                if (AppUtils2.isFastClick()) {
                    return;
                }
                if (!isAgree) {
                    ToastUtils.show(mContext, "您还没有同意用户协议和隐私政策");
                    return;
                }
                String phoneNumber = et_phone.getText().toString().trim();
                String checkNo = et_chek.getText().toString().trim();
                String psw = et_psw.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure: phone present and
                // exactly 11 characters, code present, then password of 6 to 12 characters. For
                // example, a 5-character password shows only the length toast.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.show(mContext, "请输入手机号！");
                    return;
                } else if (phoneNumber.length() != 11) {
                    ToastUtils.show(mContext, "请输入正确的手机号码！");
                    return;
                }
                if (TextUtils.isEmpty(checkNo)) {
                    ToastUtils.show(mContext, "请输入验证码！");
                    return;
                }
                if (TextUtils.isEmpty(psw)) {
                    ToastUtils.show(mContext, "请输入密码！");
                    return;
                } else if (psw.length() < 6 || psw.length() > 12) {
                    ToastUtils.show(mContext, "请输入6到12位密码！");
                    return;
                }
                // Without a network nothing is shown and the loading dialog is never opened. With
                // one, the dialog stays up until the presenter calls showSuccess or
                // dismissLoading.
                if (AppUtils2.hasNetwork(RegiterActivity.this)) {
                    LoadingDialog.show(RegiterActivity.this);
                    presenter.regist(udid, phoneNumber, psw, checkNo);
                }
                break;
        }
    }

    @Override
    public void showCode() {
        // A successful code request starts the 60-second lockout before the confirmation toast is
        // shown.
        startTimer();
        ToastUtils.show(this, "获取成功");
    }

    @Override
    public void showError(String msg) {
        // Re-enables the code button that onClick disabled, so the user can retry after any
        // presenter error.
        btn_checkno.setEnabled(true);
        ToastUtils.show(this, msg);
    }

    @Override
    public void showSuccess() {
        LoadingDialog.dismiss(this);
        // An "isfull" value of "0", which is also the default when it is unset, opens
        // CompleteInfoActivity and keeps this screen alive. Any other value goes to MainActivity
        // and finishes this activity.
        if (PrefsUtils.getString("isfull", "0").equals("0")) {
            CompleteInfoActivity.start(RegiterActivity.this);
        } else {
            MainActivity.start(this);
            this.finish();
        }
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss(RegiterActivity.this);
    }

    /**
     * 倒计时60s
     */
    protected void startTimer() {
        // Clears any running countdown first so two timers never update the button together.
        cancelTimer();
        // Counts 60000 ms down in 1000 ms ticks, reaching onFinish after about a minute.
        mCountTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns milliseconds into whole seconds; 59400 ms becomes "59s".
                btn_checkno.setText(millisUntilFinished / 1000 + "s");
                btn_checkno.setTextColor(Color.parseColor("#999999"));
                btn_checkno.setClickable(false);
                // The phone field stays locked during the countdown, so the number cannot change
                // while a code is pending.
                et_phone.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Resets the button's text, colour and clickability and unlocks the phone field;
                // cancelTimer also calls this directly.
                btn_checkno.setText("获取验证码");
                btn_checkno.setTextColor(Color.parseColor("#C3C4CA"));
                btn_checkno.setClickable(true);
                btn_checkno.setEnabled(true);
                et_phone.setEnabled(true);
            }
        };
        mCountTimer.start();
    }

    /**
     * 实现定位回调
     */
    public class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // 异步获取定位结果
                if (location != null) {
                    // Only an error code of 0 is treated as a valid fix; any other result, or a
                    // null location, leaves the values in UserManager unchanged.
                    if (location.getErrorCode() == 0) {
                        UserManager.getInstance().setLatitude(location.getLatitude());
                        UserManager.getInstance().setLongitude(location.getLongitude());
                        UserManager.getInstance().setCity(location.getCity());
                        // Joins city, district and street with "·" into one address string; a null
                        // part shows up as the text "null".
                        UserManager.getInstance().setAddress(location.getCity() + "·" + location.getDistrict() + "·" + location.getStreet());
                    }
                }
        }
    }

}
