/*
 * Real-person verification screen: the user may verify a phone number with a code, takes a face
 * photo through FaceVerifyActivity, then submits to AuthPresenter. onCreate uses the stored
 * "isbind" flag to decide whether the phone section is shown and required, then creates the
 * presenter. The photo path arrives through onActivityResult and stays in filepath until submit.
 * The AuthView methods at the end toggle the loading dialog, start the code countdown, show errors
 * or swap the form for the success layout.
 */
package com.quaviro.yeliao.ui.user.view.info;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.iwgang.countdownview.CountdownView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.presenter.AuthPresenter;
import com.quaviro.yeliao.ui.user.view.FaceVerifyActivity;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.DeviceUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.permission.PermissionCallback;
import com.quaviro.yeliao.utils.permission.PermissionUtils;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.SimpleTextWatcher;

/**
 * 真实认证
 */

public class AuthActivity extends AppCompatActivity implements View.OnClickListener, AuthView {

    /**
     * 标题栏
     */
    private ImageView backBtn;
    /**
     * 认证填写信息
     */
    private LinearLayout llRealPhone;
    private EditText etPhone;
    private EditText etChek;
    private TextView tvGetCode;
    private TextView btnOk;
    /**
     * Takes the place of tvGetCode while a countdown runs; its end listener swaps the two back.
     */
    private CountdownView countdown;
    /**
     * 上传照片认证
     */
    private ImageView imgPersonal;
    /**
     * 照片的路径
     */
    private String filepath;

    /**
     * 认证成功
     */
    private LinearLayout successLayout;
    /**
     * 整体布局
     */
    private ScrollView authLayout;

    /**
     * Created last in onCreate with this activity passed for both arguments; onClick's get-code
     * and submit paths call it.
     */
    private AuthPresenter presenter;

    /**
     * line
     */
    private View phoneLine;
    private View lineCheck;

    /**
     * 是否需要验证手机号码
     */
    private boolean isNeedPhone = true;

    /**
     * Must run after setContentView; it wires clicks, underline focus colours, the countdown end
     * handler and the two length-warning watchers.
     */
    private void findView() {
        backBtn = (ImageView) findViewById(R.id.back_btn);
        successLayout = (LinearLayout) findViewById(R.id.success_layout);

        authLayout = (ScrollView) findViewById(R.id.auth_layout);

        llRealPhone = (LinearLayout) findViewById(R.id.ll_real_phone);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etChek = (EditText) findViewById(R.id.et_chek);
        phoneLine = (View) findViewById(R.id.phone_line);
        lineCheck = (View) findViewById(R.id.line_check);

        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        countdown = (CountdownView) findViewById(R.id.countdown);

        imgPersonal = (ImageView) findViewById(R.id.img_personal);

        btnOk = (TextView) findViewById(R.id.btn_ok);

        backBtn.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        imgPersonal.setOnClickListener(this);
        btnOk.setOnClickListener(this);


        // The underline darkens while its field has focus and returns to a light grey when focus
        // leaves; the code field below does the same with its own line.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    phoneLine.setBackgroundColor(Color.parseColor("#cfced3"));
                }else{
                    phoneLine.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });
        etChek.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    lineCheck.setBackgroundColor(Color.parseColor("#cfced3"));
                }else{
                    lineCheck.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });

        // When the countdown ends, the get-code link comes back so another code can be requested.
        countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                tvGetCode.setVisibility(View.VISIBLE);
                countdown.setVisibility(View.GONE);
            }
        });

        etPhone.addTextChangedListener(phoneTextWatcherImpl);
        etChek.addTextChangedListener(checkNoTextWatcherImpl);
    }

    /**
     * 输入超出长度时提示
     */
    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {
        // It only warns: a toast appears on every change while the trimmed text is longer than 11
        // characters, and the text is not cut, so a 12-digit entry keeps toasting as the user
        // types.
        @Override
        public void afterTextChanged(Editable s) {
            String ac = etPhone.getText().toString().trim();
            if (ac.length() > 11) {
                ToastUtils.show(AuthActivity.this, "请输入正确的手机号码！");
            }
        }
    };

    /**
     * Same rule for the code field with a limit of 6; typing a 7th character shows the toast.
     */
    private SimpleTextWatcher checkNoTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String ac = etChek.getText().toString().trim();
            if (ac.length() > 6) {
                ToastUtils.show(AuthActivity.this, "请输入正确的验证码！");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        findView();

        // Every create starts on the form with the success layout hidden; showSuccess reverses
        // this.
        successLayout.setVisibility(View.GONE);
        authLayout.setVisibility(View.VISIBLE);
        // The phone section is required unless "isbind" is exactly "1"; equals is called on the
        // stored value, so it must not be null.
        if(!PrefsUtils.getString("isbind").equals("1")){
            llRealPhone.setVisibility(View.VISIBLE);
            isNeedPhone = true;
        }else{
            llRealPhone.setVisibility(View.GONE);
            isNeedPhone = false;
        }
        presenter = new AuthPresenter(this, this);
    }


    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_get_code:
                String currentPhone = etPhone.getText().toString().trim();
                // Only a trimmed number of exactly 11 characters goes on, together with the device
                // id; a 10-digit entry stops here with a toast.
                if (currentPhone.length() != 11) {
                    ToastUtils.show(AuthActivity.this, "请检查手机号");
                    return;
                }
                presenter.getCheckNum(currentPhone, DeviceUtils.getDeviceId(this));
                break;
            case R.id.img_personal:
                takePhoto();
                break;
            case R.id.btn_ok:
                // Checks run in order and stop at the first failure: empty phone, phone not 11
                // characters, empty code, then no photo. When the phone isn't needed, only the
                // photo is checked and sent.
                if (isNeedPhone){
                    String phoneStr = etPhone.getText().toString().trim();
                    String checkStr = etChek.getText().toString().trim();
                    if (StringUtils.isEmpty(phoneStr)) {
                        ToastUtils.show(AuthActivity.this, "请输入手机号");
                        return;
                    }
                    if (phoneStr.length() != 11) {
                        ToastUtils.show(AuthActivity.this, "请输入正确的手机号码");
                        return;
                    }
                    if (StringUtils.isEmpty(checkStr)) {
                        ToastUtils.show(AuthActivity.this, "请输入验证码");
                        return;
                    }
                    if (filepath != null && !"".equals(filepath)) {
                        // On the phone path the device id and stored login_openid are sent along
                        // with the phone, code and photo path.
                        String device_id = DeviceUtils.getDeviceId(AuthActivity.this);
                        String login_openid = PrefsUtils.getString("login_openid");
                        presenter.sendPhoneAndImage(device_id,login_openid,phoneStr, checkStr, filepath);
                    } else {
                        ToastUtils.show(AuthActivity.this, "您还没有拍照！");
                        return;
                    }
                }else {
                    if (filepath != null && !"".equals(filepath)) {
                        presenter.sendImage(filepath);
                    } else {
                        ToastUtils.show(AuthActivity.this, "您还没有拍照！");
                        return;
                    }
                }

                break;
        }
    }

    /**
     * 调用摄像头，拍照认证
     */
    private void takePhoto() {
        String[] requestPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        String title = AppUtils.getAppName(AuthActivity.this);

        PermissionUtils.PermissionTip tip = new PermissionUtils.PermissionTip("相机拍摄与存储权限","提示",title + "需要使用相机拍摄与存储权限，方便人脸识别完成真实真人认证的保存服务。","取消","设置");
        PermissionUtils.requestPermissions(AuthActivity.this, new PermissionCallback() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                Intent photoIntent = new Intent(AuthActivity.this, FaceVerifyActivity.class);
                // Request code 188 must match the check in onActivityResult, or the returned photo
                // is ignored.
                startActivityForResult(photoIntent, 188);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
            }
        },requestPermissions, true,tip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().debug("onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);

        if (requestCode == 188) {
            if (data != null) {
                String Url = data.getExtras().getString("Url");
                if (!StringUtils.isEmpty(Url)) {
                    Glide.with(this).load(Url).into(imgPersonal);

                    Uri pic = Uri.parse(Url);
                    filepath = pic.getEncodedPath();
                    filepath = Uri.decode(filepath);
                    filepath = "file://" + filepath;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss(this);
    }

    @Override
    public void showCode() {
        // Hides the get-code link and runs the countdown for 60,000 ms, one minute, until the end
        // listener restores the link.
        tvGetCode.setVisibility(View.GONE);
        countdown.setVisibility(View.VISIBLE);
        countdown.start(1000 * 60);
        ToastUtils.show(AuthActivity.this, "获取成功");
    }

    @Override
    public void showError(String error) {
        // Concatenating with "" turns a null error into the text "null" rather than passing null
        // to the toast.
        ToastUtils.show(AuthActivity.this, "" + error);
    }

    @Override
    public void showSuccess() {
        // Nothing in this screen switches back to the form after this.
        successLayout.setVisibility(View.VISIBLE);
        authLayout.setVisibility(View.GONE);
    }

}
