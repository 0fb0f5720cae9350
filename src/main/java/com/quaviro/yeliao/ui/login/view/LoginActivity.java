/*
 * Runs the login screen. Phone and password login is checked in onClick and then passed to
 * LoginPresenter.login, while QQ, Weibo and WeChat login go through UMShareAPI.getPlatformInfo
 * into umAuthListtener, which calls LoginPresenter.openidLogin. The presenter reports back through
 * the ILoginView callbacks showSuccess, showError and dismissLoading. The isAgree flag is shared
 * by every login path: nothing is sent until the agreement box is ticked. Saved preferences
 * prefill the phone, password and agreement state, and showSuccess picks the next screen from
 * preference and channel values.
 */
package com.quaviro.yeliao.ui.login.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.login.presenter.LoginPresenter;
import com.quaviro.yeliao.ui.user.view.HelpActivity;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.DeviceUtils;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.permission.PermissionCallback;
import com.quaviro.yeliao.utils.permission.PermissionUtils;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.meihu.PrefsUtils;
import com.meihu.SimpleTextWatcher;
import com.netease.nim.avchatkit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.ClientType;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends UI implements View.OnClickListener, ILoginView {

    /**
     * Intent extra key read by onParseIntent. The start method never sets it, so callers that want
     * the kicked-out notice must put this boolean themselves.
     */
    private static final String KICK_OUT = "KICK_OUT";
    private EditText et_phone;
    private TextView phone_line;
    private TextView tx_register;
    private ImageView clearPhone;
    private TextView no_line;
    private TextView btn_ok;
    private TextView tv_f;
    private CheckBox open_eye;
    /**
     * Agreement state. Phone, QQ, Weibo and WeChat login return early with a toast while it is
     * false. It is loaded from "login_is_agree" in initView and flipped by the iv_protocol click.
     */
    private boolean isAgree = false;
    private EditText et_pw;
    private ImageView login_qq;
    private ImageView login_sina;
    private ImageView login_wx;
    private ImageView ivProtocol;
    private TextView tvProtocol;
    private LoginPresenter mLoginPresenter;
    /**
     * Device id from DeviceUtils. Every openidLogin call sends it as the first argument.
     */
    private String udid;
    /**
     * Set in initView. Its onActivityResult must be forwarded so third-party auth can finish, and
     * it is released in onDestroy.
     */
    private UMShareAPI umShareAPI;

    /**
     * Binds views, wires listeners, restores saved credentials and builds the agreement links. It
     * must run after setContentView, because every findViewById here depends on that layout.
     */
    private void findView() {
        et_phone = findViewById(R.id.et_phone);
        phone_line = findViewById(R.id.phone_line);
        tx_register = findViewById(R.id.tx_register);
        tx_register.setOnClickListener(this);
        clearPhone = findViewById(R.id.clearPhone);
        login_qq = findViewById(R.id.login_qq);
        login_sina = findViewById(R.id.login_sina);
        login_wx = findViewById(R.id.login_wx);
        ivProtocol = findViewById(R.id.iv_protocol);
        tvProtocol = findViewById(R.id.tv_protocol);
        login_qq.setOnClickListener(this);
        login_sina.setOnClickListener(this);
        login_wx.setOnClickListener(this);
        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_phone.setText("");
                clearPhone.setVisibility(View.GONE);
            }
        });
        // Darkens the underline while the phone field has focus and restores the light grey when
        // focus leaves.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phone_line.setBackgroundColor(Color.parseColor("#555555"));
                } else {
                    phone_line.setBackgroundColor(Color.parseColor("#cfced3"));
                }
            }
        });
        et_pw = findViewById(R.id.et_checkNo);
        no_line = findViewById(R.id.no_line);
        et_pw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    no_line.setBackgroundColor(Color.parseColor("#555555"));
                } else {
                    no_line.setBackgroundColor(Color.parseColor("#cfced3"));
                }
            }
        });
        open_eye = findViewById(R.id.img_eye);
        // Switches the password between visible and masked. TYPE_CLASS_TEXT is ORed in because a
        // variation flag has no effect without its input class.
        open_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_pw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    et_pw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });
        tv_f = findViewById(R.id.tv_f);
        tv_f.setOnClickListener(this);
        // Both watchers are field initializers, so they are already built when findView runs from
        // onCreate.
        et_pw.addTextChangedListener(checkNoTextWatcherImpl);
        et_phone.addTextChangedListener(phoneTextWatcherImpl);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // The password is restored only when a saved phone exists. Its stored string goes through
        // SignUtils.decode, and the field is left blank if the decoded text is empty.
        String content = PrefsUtils.getString("login_phone");
        if (!StringUtils.isEmpty(content)) {
            et_phone.setText(content);
            et_phone.setSelection(content.length());
            clearPhone.setVisibility(View.VISIBLE);
            String pass = PrefsUtils.getString("login_password", "");
            String decodePass = new String(SignUtils.decode(pass.getBytes()));
            if (!StringUtils.isEmpty(decodePass)) {
                et_pw.setText(decodePass);
            }
        }

        ivProtocol.setOnClickListener(this);
        // Two anchors, terms and privacy, built on the saved "host" or the fallback host. The
        // privacy link also carries the channel code. setTextLink picks each page title by looking
        // for "privacyxy" in the URL, so that path segment must stay.
        String html = "登录即同意<a href='" + PrefsUtils.getString("host", "https://app.chat-service.example") + "/registexy/" + BApplication.appName + "/'>《用户协议》</a>和<a href='" + PrefsUtils.getString("host", "https://app.chat-service.example") + "/privacyxy/" + BApplication.appName + "/?channeid=" + BApplication.channelCode + "'>《隐私政策》</a>";
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans that
        // setTextLink installs.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        tvProtocol.setText(setTextLink(this, html));
        tvProtocol.setLinkTextColor(getResources().getColor(R.color.tab_red));
    }

    /**
     * Order matters. The presenter, udid and umShareAPI are ready before any click can use them,
     * and the agreement UI is applied only after findView has bound ivProtocol and btn_ok.
     */
    private void initView() {
        onParseIntent();
        umShareAPI = UMShareAPI.get(this);
        mLoginPresenter = new LoginPresenter(this, this);
        udid = DeviceUtils.getDeviceId(this);
        findView();
        isAgree = PrefsUtils.getBoolean("login_is_agree", false);
        if (isAgree) {
            ivProtocol.setImageResource(R.drawable.content_ic_tick_s);
            btn_ok.setBackgroundResource(R.drawable.login_btn);
        } else {
            ivProtocol.setImageResource(R.drawable.content_ic_tick);
            btn_ok.setBackgroundResource(R.drawable.login_btn_d);
        }
    }

    /**
     * Shows a one-button notice when launched with KICK_OUT true. Web, Windows and REST kicks get
     * their own client label; every other client type is labelled mobile.
     */
    private void onParseIntent() {
        boolean kickOut = getIntent().getBooleanExtra(KICK_OUT, false);
        if (kickOut) {
            int type = NIMClient.getService(AuthService.class).getKickedClientType();
            String client;
            switch (type) {
                case ClientType.Web:
                    client = "网页端";
                    break;
                case ClientType.Windows:
                    client = "电脑端";
                    break;
                case ClientType.REST:
                    client = "服务端";
                    break;
                default:
                    client = "移动端";
                    break;
            }
            // The kickout_content resource is a format string, and the client label fills its
            // placeholder.
            String tip = String.format(getString(R.string.kickout_content), client);
            EasyAlertDialogHelper.showOneButtonDiolag(this, getString(R.string.kickout_notify),
                    tip, getString(R.string.ok), true, null);
        }
    }

    /**
     * Requests write and read external storage together, with a tip dialog whose message embeds
     * the app name twice. Both callbacks are empty, so neither outcome changes this screen.
     */
    private void requestBasicPermission() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        String name = AppUtils.getAppName(this);
        PermissionUtils.PermissionTip perTip = new PermissionUtils.PermissionTip("存储权限",
                "提示",
                name + "需要使用存储权限，以帮您缓存在" + name + "中照片，视频等内容，节省流量。",
                "取消",
                "设置");
        PermissionUtils.requestPermissions(this, new PermissionCallback() {

            @Override
            public void permissionGranted(@NonNull String[] permission) {
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
            }
        }, permissions, true, perTip);
    }


    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity and drops activities above it.
     * NEW_TASK lets a non-Activity context, such as the application, start it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss(this);
    }

    /**
     * Forwarding to umShareAPI lets a pending third-party authorization deliver its result to
     * umAuthListtener. Request code 200 matches the ForgetPswActivity launch, so on return the
     * password is reloaded from preferences and decoded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
        if (200 == requestCode) {
            String pass = PrefsUtils.getString("login_password", "");
            String decodePass = new String(SignUtils.decode(pass.getBytes()));
            if (!StringUtils.isEmpty(decodePass)) {
                et_pw.setText(decodePass);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips the agreement and swaps the tick and button backgrounds to match. It is saved
            // for every channel except one. For that channel the next launch shows whatever value
            // was last stored.
            case R.id.iv_protocol:
                isAgree = !isAgree;
                if (isAgree) {
                    ivProtocol.setImageResource(R.drawable.content_ic_tick_s);
                    btn_ok.setBackgroundResource(R.drawable.login_btn);
                } else {
                    ivProtocol.setImageResource(R.drawable.content_ic_tick);
                    btn_ok.setBackgroundResource(R.drawable.login_btn_d);
                }
                if (!"sougou".equals(BApplication.channelName)) {
                    PrefsUtils.putBoolean("login_is_agree", isAgree);
                }
                break;
            // Checks run in this order: fast-click guard, agreement, empty phone, phone length
            // exactly 11, empty password, password length 6 to 12 inclusive after trimming, then
            // network. For example, "13800" stops at the length check with a toast and sends
            // nothing.
            case R.id.btn_ok:
                if (AppUtils2.isFastClick()) return;
                if (!isAgree) {
                    ToastUtils.show(this, "您还没有同意用户协议和隐私政策");
                    return;
                }
                String phone = et_phone.getText().toString().trim();
                String password = et_pw.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(LoginActivity.this, "请输入手机号");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtils.show(LoginActivity.this, "请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(this, "请输入密码");
                    return;
                }
                if (password.length() < 6 || password.length() > 12) {
                    ToastUtils.show(LoginActivity.this, "请输入正确的密码");
                    return;
                }
                // With no network the click ends here with no loading dialog shown.
                if (!AppUtils2.hasNetwork(this)) return;
                // The dialog stays up until dismissLoading or showSuccess closes it. showError
                // only shows a toast.
                LoadingDialog.show(this);
                // The third argument is passed as an empty string for password login.
                mLoginPresenter.login(phone, password, "");
                break;

            case R.id.tx_register:
                startActivity(new Intent(LoginActivity.this, RegiterActivity.class));
                break;

            case R.id.tv_f:
                startActivityForResult(new Intent(LoginActivity.this, ForgetPswActivity.class), 200);
                break;
            // Each third-party button repeats the agreement check. The listener is a field
            // initializer and is not null here, so getPlatformInfo is always reached.
            case R.id.login_qq:
                if (!isAgree) {
                    ToastUtils.show(this, "您还没有同意用户协议和隐私政策");
                    return;
                }
                if (null != umAuthListtener)
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListtener);
                break;
            case R.id.login_sina:
                if (!isAgree) {
                    ToastUtils.show(this, "您还没有同意用户协议和隐私政策");
                    return;
                }
                if (null != umAuthListtener)
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListtener);
                break;
            case R.id.login_wx:
                if (!isAgree) {
                    ToastUtils.show(this, "您还没有同意用户协议和隐私政策");
                    return;
                }
                if (null != umAuthListtener)
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListtener);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required
        // for the color to be drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0086DC"));
        }

        setContentView(R.layout.activity_login_app);
        initView();
        // Hides the QQ button for one channel only. Its click handler stays wired, but a hidden
        // view cannot be tapped.
        if ("liqu".equals(BApplication.channelName)) {
            login_qq.setVisibility(View.GONE);
        }
    }

    /**
     * cancelTag stops OkGo requests tagged with this activity, so they cannot call back into a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        //停止网络访问
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        umShareAPI.release();
        super.onDestroy();
    }


    /**
     * Turns the agreement HTML into text whose links open HelpActivity inside the app instead of a
     * browser. Each URLSpan is replaced by a ClickableSpan over the same range, titled privacy
     * policy when the URL contains "privacyxy" and user agreement otherwise. Empty input, or a
     * parse result that is not a SpannableStringBuilder, falls back to a plain builder with no
     * clickable links.
     */
    public SpannableStringBuilder setTextLink(final Context context, String html) {
        if (!TextUtils.isEmpty(html)) {
            Spanned spanned = Html.fromHtml(html);
            if (spanned instanceof SpannableStringBuilder) {
                final SpannableStringBuilder ssb = (SpannableStringBuilder) spanned;
                Object[] spans = ssb.getSpans(0, ssb.length(), URLSpan.class);
                if (spans == null || spans.length == 0) return ssb;
                for (Object span : spans) {
                    int start = ssb.getSpanStart(span);
                    int end = ssb.getSpanEnd(span);
                    if (span instanceof URLSpan) {
                        final String url = ((URLSpan) span).getURL();
                        // The URLSpan is removed first so a tap fires only the in-app
                        // ClickableSpan and not URLSpan's own handler as well.
                        ssb.removeSpan(span);
                        ssb.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (url.contains("privacyxy")) {
                                    HelpActivity.start(context, "隐私政策", url);
                                } else {
                                    HelpActivity.start(context, "用户协议", url);
                                }
                            }

                        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                return ssb;
            }
        }
        return new SpannableStringBuilder(html);
    }

    @Override
    public void showError(String errorStr) {
        if (!StringUtils.isEmpty(errorStr)) {
            ToastUtils.show(this, errorStr);
        }
    }

    /**
     * Routes after login. When "isfull" is anything other than "0", the user goes straight to
     * MainActivity and this screen closes.
     */
    @Override
    public void showSuccess() {
        LoadingDialog.dismiss(this);
        String isFull = PrefsUtils.getString("isfull", "0");
        if (isFull.equals("0")) {
            // Java binds && tighter than ||, so this reads as ((channel A or channel B) and shield
            // "1") or channel C. For example, channel A with shield "0" goes to
            // CompleteInfoActivity, while channel C goes to MainActivity whatever the shield
            // value.
            if ((("huawei".equals(BApplication.channelName)) || "rongyao".equals(BApplication.channelName)) && PrefsUtils.getString("shield").equals("1") || "liqu".equals(BApplication.channelName)) {
                MainActivity.start(this);
                finish();
            } else {
                // No finish here, so LoginActivity stays on the back stack under the
                // info-completion screen.
                CompleteInfoActivity.start(this);
            }
        } else {
            MainActivity.start(this);
            finish();
        }
    }

    @Override
    public void showCode() {

    }

    /**
     * Enables the password field only when the trimmed phone is exactly 11 characters. Ten digits,
     * for instance, disable it. Any length above 11 toasts on every edit without trimming the
     * text. The clear button shows whenever the phone is non-empty.
     */
    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String phone = et_phone.getText().toString().trim();
            if (phone.length() == 11) {
                et_pw.setEnabled(true);
            } else {
                et_pw.setEnabled(false);
            }
            if (phone.length() > 11) {
                ToastUtils.show(LoginActivity.this, "请输入正确的手机号码！");
            }
            if (phone.length() > 0) {
                clearPhone.setVisibility(View.VISIBLE);
            } else {
                clearPhone.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Only warns when the password goes past 12 characters. The text is not cut, and the 6 to 12
     * rule is enforced again on submit.
     */
    private SimpleTextWatcher checkNoTextWatcherImpl = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String checkNo = et_pw.getText().toString().trim();
            if (checkNo.length() > 12) {
                ToastUtils.show(LoginActivity.this, "密码长度6-12位！");
            }
        }
    };


    /**
     * Receives UMShareAPI results for all three platforms. onStart shows the loading dialog, and
     * it stays up through a successful openidLogin until the presenter's callback closes it.
     */
    UMAuthListener umAuthListtener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LoadingDialog.show(LoginActivity.this);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Weibo returns its user id under "id", while QQ and WeChat use "openid". The platform
            // is passed to openidLogin as "sina", "qq" or "weixin".
            LoadingDialog.show(LoginActivity.this);
            if ((map != null) && (share_media != null)) {
                if (share_media == SHARE_MEDIA.SINA) {
                    String openid = map.get("id");
                    String sex = map.get("gender");
                    String name = map.get("name");
                    // A missing id closes the dialog and reports an authorization error, so the
                    // presenter is never called without an openid.
                    if (openid == null) {
                        LoadingDialog.dismiss(LoginActivity.this);
                        ToastUtils.show(LoginActivity.this, "授权有误");
                        return;
                    }
                    mLoginPresenter.openidLogin(udid, openid, "sina", sex, name);
                } else {
                    String openid = map.get("openid");
                    String sex = map.get("gender");
                    String name = map.get("name");
                    if (openid == null) {
                        LoadingDialog.dismiss(LoginActivity.this);
                        ToastUtils.show(LoginActivity.this, "授权有误");
                        return;
                    }
                    if (share_media == SHARE_MEDIA.QQ) {
                        mLoginPresenter.openidLogin(udid, openid, "qq", sex, name);
                    }
                    if (share_media == SHARE_MEDIA.WEIXIN) {
                        mLoginPresenter.openidLogin(udid, openid, "weixin", sex, name);
                    }
                }
            } else {
                // A null map or null platform is reported the same way as a missing openid.
                LoadingDialog.dismiss(LoginActivity.this);
                ToastUtils.show(LoginActivity.this, "授权有误");
            }
        }


        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Shows the throwable's message after the failure prefix. A cancel below only closes
            // the dialog, with no message.
            LoadingDialog.dismiss(LoginActivity.this);
            ToastUtils.show(LoginActivity.this, "失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LoadingDialog.dismiss(LoginActivity.this);
        }
    };
}
