/*
 * Lets the user edit a job title. The current value arrives in the "job" extra and fills the text
 * field. On save, the trimmed text is rejected if it is empty or equals the fixed prompt text.
 * Otherwise it goes through ImageAuditHelper.audit, and only a pass leads to editNickName sending
 * it to UPDATE_USER_INFO. A successful update broadcasts ACTION_UPDATE_JOB, returns the value with
 * result code 3 and closes the screen. Back closes directly only when the text is unchanged;
 * otherwise it shows a confirmation dialog.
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

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.ImageAuditHelper;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;

import java.util.HashMap;
import java.util.Map;

public class EditJobAct extends UI {
    private ImageView back_btn;
    private TextView complete;
    private EditText ed_name;
    private Context context;
    /**
     * The original job from the intent. The back handler compares the field against it to detect
     * unsaved edits.
     */
    private String job;

    private void initView() {
        this.back_btn = (ImageView) findViewById(R.id.back_btn);
        this.back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchanged text exits at once, and any edit shows the discard dialog instead. If
                // no "job" extra was given, job is null, equals is always false, and the dialog
                // always appears.
                if (EditJobAct.this.ed_name.getText().toString().trim().equals(EditJobAct.this.job)) {
                    EditJobAct.this.finish();
                    return;
                }
                DialogHelper.showCancleDialog(EditJobAct.this.context, R.drawable.icon_pop_tips, "您的职业尚未保存，确认退出吗？", "继续", "放弃", true);
            }
        });
        this.complete = (TextView) findViewById(R.id.complete);
        this.complete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This final local copy shadows the field, so the audit callback sends the entered
                // text rather than the original value.
                final String job = EditJobAct.this.ed_name.getText().toString().trim();
                if (StringUtils.isEmpty(job) || job.equals("请添加你的职称")) {
                    ToastUtils.show(EditJobAct.this, "职称不能为空");
                } else {
                    // The audit is keyed by the user id and the current time in milliseconds
                    // joined by an underscore, so each save attempt gets a distinct key.
                    ImageAuditHelper.audit(UserManager.getInstance().getUserId() + "_" + System.currentTimeMillis(), job, new ImageAuditHelper.AuditCallback() {
                        @Override
                        public void del() {
                            // Audit callbacks can arrive after the screen has closed, so the toast
                            // here and the update in pass run only while the activity is neither
                            // finishing nor destroyed.
                            if (!EditJobAct.this.isFinishing() && !EditJobAct.this.isDestroyed()) {
                                ToastUtils.show(EditJobAct.this, "发个友善的评价来见证您的此时此刻，请检查后重发");
                            }
                        }

                        @Override
                        public void pass() {
                            if (!EditJobAct.this.isFinishing() && !EditJobAct.this.isDestroyed()) {
                                EditJobAct.this.editNickName(job);
                            }
                        }
                    });
                }
            }
        });
        // ed_name is assigned after the listeners are attached. This order works because they read
        // it only when clicked.
        this.ed_name = (EditText) findViewById(R.id.ed_name);
        this.ed_name.setText("" + this.job);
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
        setContentView(R.layout.activity_edit_job);
        // job must be read before initView, which copies it into the text field.
        this.job = getIntent().getStringExtra("job");
        initView();
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Sends only the "jobs" parameter to UPDATE_USER_INFO through ApiClient.upload, with an empty
     * string as the extra argument.
     */
    public void editNickName(final String job) {
        try {
            Map<String, String> params = new HashMap();
            params.put("jobs", job);
            ApiClient.getInstance().upload(this, ApiUrls.UPDATE_USER_INFO, params, "", new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    ToastUtils.show(EditJobAct.this.context, "添加职称失败");
                }

                @Override
                protected void onSuccess(String result) {
                    ToastUtils.show(EditJobAct.this.context, "添加职称成功");
                    // Receivers of ACTION_UPDATE_JOB get the new value in "update_job". The caller
                    // waiting for a result gets it in "job" with result code 3.
                    Intent intent = new Intent("com.quaviro.yeliao.ACTION_UPDATE_JOB");
                    intent.putExtra("update_job", job);
                    EditJobAct.this.sendBroadcast(intent);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("job", job);
                    EditJobAct.this.setResult(3, mIntent);
                    EditJobAct.this.finish();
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
