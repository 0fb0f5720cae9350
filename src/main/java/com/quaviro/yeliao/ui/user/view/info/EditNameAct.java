/*
 * Lets the user change their nickname, starting from the value in the "name" extra. Saving has
 * three stages: local checks in the complete handler, a CHECK_NICKNAME request in testnickname,
 * then ImageAuditHelper.audit before editNickName posts the change to UPDATE_USER_INFO. The check
 * request is read inversely: its success means the name is taken, and only its error path leads on
 * to the audit and the update. A successful update stores the name in prefs under login_nickname,
 * broadcasts ACTION_UPDATE_NAME and returns RESULT_OK.
 */
package com.quaviro.yeliao.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.utils.DateUtils;
import com.quaviro.yeliao.utils.DeviceUtils;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.ImageAuditHelper;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditNameAct extends UI {
    private ImageView back_btn;
    private TextView complete;
    private EditText ed_name;
    private Context context;
    /**
     * The original nickname. initView overwrites it with the "name" extra, which may be null, so
     * the submit handler checks for null before comparing.
     */
    private String nickName = "";

    private void initView() {
        this.back_btn = (ImageView) findViewById(R.id.back_btn);
        this.back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unchanged name closes the screen, and otherwise the discard dialog is shown.
                // With a null original the comparison is always false, so the dialog always
                // appears.
                if (EditNameAct.this.ed_name.getText().toString().trim().equals(EditNameAct.this.nickName)) {
                    EditNameAct.this.finish();
                    return;
                }
                DialogHelper.showCancleDialog(EditNameAct.this.context, R.drawable.icon_pop_tips, "您的昵称尚未保存，确认退出吗？", "继续", "放弃", true);
            }
        });
        this.complete = (TextView) findViewById(R.id.complete);
        this.complete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = EditNameAct.this.ed_name.getText().toString().trim();
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.show(EditNameAct.this, "昵称不能为空");
                } else if (EditNameAct.this.nickName != null && name.trim().equals(EditNameAct.this.nickName)) {
                    ToastUtils.show(EditNameAct.this.context, "修改昵称成功");
                    EditNameAct.this.finish();
                } else if (name.length() > 8) {
                    ToastUtils.show(EditNameAct.this.context, "您输入的昵称过长（限8个字符）！");
                } else {
                    EditNameAct.this.testnickname(name);
                }
            }
        });
        this.ed_name = (EditText) findViewById(R.id.ed_name);
        this.nickName = getIntent().getStringExtra("name");
        if (this.nickName != null) {
            this.ed_name.setText(this.nickName);
        }
    }

    private void testnickname(final String name) {
        // Stores the current timestamp in prefs under login_cudtime before each check.
        PrefsUtils.putString("login_cudtime", DateUtils.getTimestamp());
        String openid = PrefsUtils.getString("login_openid");
        String sig;
        // The string to sign joins the device id, a constant and the saved login openid. It falls
        // back to the stored login phone number when no openid is saved.
        if (!StringUtils.isEmpty(openid)) {
            sig = DeviceUtils.getDeviceId(BApplication.appContext) + "*YOUR_SIG_SALT*" + openid;
        } else {
            String phoneNumber = PrefsUtils.getString("login_phone");
            sig = DeviceUtils.getDeviceId(BApplication.appContext) + "*YOUR_SIG_SALT*" + phoneNumber;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("nickname", name);
            // Only the SignUtils.sign result of that string is sent, alongside the nickname.
            json.put("sig", SignUtils.sign(sig));
            ApiClient.getInstance().post(this, ApiUrls.CHECK_NICKNAME, json, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    // An error from the check is taken to mean the name is free. The name is then
                    // audited, and only a pass, while the activity is still alive, leads to
                    // editNickName.
                    ImageAuditHelper.audit(UserManager.getInstance().getUserId() + "_" + System.currentTimeMillis(), name, new ImageAuditHelper.AuditCallback() {
                        @Override
                        public void del() {
                            if (!EditNameAct.this.isFinishing() && !EditNameAct.this.isDestroyed()) {
                                ToastUtils.show(EditNameAct.this, "包含敏感信息，请修改后重发");
                            }
                        }

                        @Override
                        public void pass() {
                            if (!EditNameAct.this.isFinishing() && !EditNameAct.this.isDestroyed()) {
                                EditNameAct.this.editNickName(name);
                            }
                        }
                    });
                }

                @Override
                protected void onSuccess(String response) {
                    // A successful check means the nickname already exists, so nothing is saved.
                    ToastUtils.show(EditNameAct.this, "存在同名昵称");
                }

                @Override
                protected void onCache(String s) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void left() {
        super.left();
    }

    @Override
    public void right() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_edit_name);
        initView();
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    public void editNickName(final String name) {
        try {
            Map<String, String> params = new HashMap();
            params.put("nickname", name);
            ApiClient.getInstance().upload(this, ApiUrls.UPDATE_USER_INFO, params, "", new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    // Shows the server message. Appending an empty string makes a null message
                    // print as "null".
                    ToastUtils.show(EditNameAct.this.context, msg + "");
                }

                @Override
                protected void onSuccess(String result) {
                    ToastUtils.show(EditNameAct.this.context, "修改昵称成功");
                    // Persists the new name under login_nickname, then notifies ACTION_UPDATE_NAME
                    // receivers with it in "update_name".
                    PrefsUtils.putString("login_nickname", name);
                    Intent intent = new Intent("com.quaviro.yeliao.ACTION_UPDATE_NAME");
                    intent.putExtra("update_name", name);
                    EditNameAct.this.sendBroadcast(intent);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("name", name);
                    // The new name travels back in the "name" extra.
                    EditNameAct.this.setResult(RESULT_OK, mIntent);
                    EditNameAct.this.finish();
                }

                @Override
                protected void onCache(String s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
