/*
 * Password-reset screen: the user enters an 11-character phone number, a verification code and a
 * new password, requests the code through LoginPresenter.getCheckNum and submits the reset through
 * findNewPsw. The ILoginView callbacks below update the screen. They start a 60-second countdown
 * on the code button, show errors and re-enable that button, or return to login on success. Text
 * watchers warn about over-long input while typing. The countdown and OkGo requests tagged with
 * this activity are cancelled in onDestroy.
 */
package com.quaviro.yeliao.ui.login.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.login.presenter.LoginPresenter;
import com.quaviro.yeliao.utils.DeviceUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.meihu.SimpleTextWatcher;
import com.meihu.Logger;
import com.netease.nim.uikit.common.activity.UI;

/**
 * 描述：忘记密码
 */
public class ForgetPswActivity extends UI implements View.OnClickListener,ILoginView {


    private ImageView back_btn;
    private EditText et_phone,et_chek,et_psw;
    private TextView btn_checkno,btn_ok;
    private TextView phone_line,line_check,pwd_line;
    private LoginPresenter presenter;
    /**
     * Device identifier read once in onCreate and sent with both the code request and the reset
     * request.
     */
    private String udid;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        mContext = ForgetPswActivity.this;
        // Must exist before initView wires the buttons, since both click paths call into it.
        presenter = new LoginPresenter(this,this);
        udid = DeviceUtils.getDeviceId(ForgetPswActivity.this);
        initView();

    }

    private void initView() {
        back_btn = (ImageView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        et_phone = (EditText)findViewById(R.id.et_phone);
        phone_line = (TextView)findViewById(R.id.phone_line);
        // Focus only recolours the underline view below the field, darker while focused and
        // lighter otherwise; the same pattern repeats for the code and password fields.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    phone_line.setBackgroundColor(Color.parseColor("#cfced3"));
                }else {
                    phone_line.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });
        et_chek = (EditText)findViewById(R.id.et_chek);
        line_check = (TextView)findViewById(R.id.line_check);
        et_chek.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    line_check.setBackgroundColor(Color.parseColor("#cfced3"));
                }else {
                    line_check.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });
        et_psw = (EditText)findViewById(R.id.et_psw);
        pwd_line = (TextView)findViewById(R.id.pwd_line);
        et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    pwd_line.setBackgroundColor(Color.parseColor("#cfced3"));
                }else {
                    pwd_line.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            }
        });
        // The watchers read their fields directly rather than the Editable argument, so they are
        // attached only after the fields are found.
        et_phone.addTextChangedListener(phoneTextWatcherImpl);
        et_chek.addTextChangedListener(checkNoTextWatcherImpl);
        et_psw.addTextChangedListener(newPswTextWatcherImpl);
        btn_checkno = (TextView)findViewById(R.id.btn_checkno);
        btn_checkno.setOnClickListener(this);
        btn_ok = (TextView)findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok:
                String phone = et_phone.getText().toString().trim();
                String check = et_chek.getText().toString().trim();
                String newPsw = et_psw.getText().toString().trim();
                // Checks run in order and stop at the first failure with a toast; the phone must
                // be exactly 11 characters after trimming and the password 6 to 12, so a
                // 5-character password is rejected here.
                if (StringUtils.isEmpty(phone)){
                    ToastUtils.show(mContext,"请输入手机号");
                    return;
                }
                if (phone.length()!=11){
                    ToastUtils.show(mContext,"请输入正确的手机号码");
                    return;
                }

                if (StringUtils.isEmpty(check)){
                    ToastUtils.show(mContext,"请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(newPsw)) {
                    ToastUtils.show(mContext, "请输入密码");
                    return;
                }
                if (newPsw.length()<6||newPsw.length()>12) {
                    ToastUtils.show(mContext, "请输入正确的密码");
                    return;
                }
                presenter.findNewPsw(udid, phone, check, newPsw);
                break;
            case R.id.btn_checkno:
                String phone_get = et_phone.getText().toString().trim();
                // Same 11-character rule as the submit path, but one toast covers both the empty
                // and the wrong-length case.
                if (StringUtils.isEmpty(phone_get)||phone_get.length()!=11){
                    ToastUtils.show(mContext,"请输入正确的手机号");
                    return;
                }
                Logger.getInstance().log("btn_checkno  获取验证码");
                // Disabled before the request so repeated taps cannot send duplicates; showError
                // re-enables it on failure, and the countdown's onFinish re-enables it after
                // success.
                btn_checkno.setEnabled(false);
                presenter.getCheckNum(1,phone_get,udid);
                break;
        }
    }
    /**
     * Enables the code button only at exactly 11 characters and disables it past 11; shorter
     * lengths leave its state unchanged, so deleting from 11 to 10 keeps it enabled.
     */
    private SimpleTextWatcher phoneTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String phone = et_phone.getText().toString().trim();
            int len = phone.length();
            if (len == 11) {
                btn_checkno.setEnabled(true);
                btn_checkno.setTextColor(Color.parseColor("#FE9B00"));
            } else if (len > 11) {
                btn_checkno.setEnabled(false);
                btn_checkno.setTextColor(getResources().getColor(R.color.gg_99));
                ToastUtils.show(mContext,"请输入正确的手机号码！");
            }
        }
    };
    private SimpleTextWatcher checkNoTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            int len = et_chek.getText().toString().trim().length();
            // Only warns; the submit path does not check the code length.
            if (len > 6) {
                ToastUtils.show(mContext, "请输入正确的验证码！");
            }
        }
    };
    private SimpleTextWatcher newPswTextWatcherImpl = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            int len = et_psw.getText().toString().trim().length();
            // Warns once the password passes 12; the too-short case is left to the submit check.
            if (len > 12) {
                ToastUtils.show(mContext, "密码长度6-12位！");
            }
        }
    };


    @Override
    public void showCode() {
        // Starts the countdown that keeps the code button and phone field locked.
        startTimer();
        ToastUtils.show(this,"获取成功");
    }

    @Override
    public void showSuccess() {
        // Closes the loading dialog, opens the login screen and finishes with result code 200 for
        // any caller that started this screen for a result.
        LoadingDialog.dismiss(this);
        ToastUtils.show(this,"重置密码成功，请牢记新密码");
        LoginActivity.start(this);
        setResult(200, null);
        finish();
    }

    @Override
    public void showError(String msg) {
        // Undoes the disable from the code-button click so the user can request again.
        btn_checkno.setEnabled(true);
        ToastUtils.show(this,msg);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss(this);
    }

    private CountDownTimer mCountTimer;

    /**
     * Counts down 60 seconds in 1-second ticks; each tick shows the remaining seconds, e.g. 59s,
     * and keeps the button unclickable and the phone field disabled, while onFinish restores the
     * label, colour and both controls.
     */
    protected void startTimer() {
        // Clears any running countdown first so two timers never write to the button at once.
        cancelTimer();
        mCountTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onFinish() {
                btn_checkno.setText("获取验证码");
                btn_checkno.setTextColor(Color.parseColor("#C3C4CA"));
                btn_checkno.setClickable(true);
                btn_checkno.setEnabled(true);
                et_phone.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                btn_checkno.setText((millisUntilFinished / 1000)+"s");
                btn_checkno.setTextColor(Color.parseColor("#999999"));
                btn_checkno.setClickable(false);
                et_phone.setEnabled(false);
            }
        }.start();
    }

    private void cancelTimer() {
        if (mCountTimer != null) {
            // onFinish is called by hand because CountDownTimer.cancel does not invoke it, which
            // would leave the button and phone field locked.
            mCountTimer.onFinish();
            mCountTimer.cancel();
            mCountTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks stop touching views, and cancels the network requests
        // tagged with this activity.
        cancelTimer();
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
