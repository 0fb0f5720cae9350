/*
 * Entry screen that routes into the goddess flow. Confirm opens GoddessApplyActivity, the level
 * button opens GoddessGradeActivity, and the service button opens a peer-to-peer chat with the
 * account "support1". Each route, including back, finishes this screen, so it does not stay on the
 * back stack.
 */
package com.quaviro.yeliao.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.meihu.UserManager;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.activity.UI;

public class GoddessTurnActivity extends UI implements  View.OnClickListener {

    private ImageView back_btn,btnLevel,btnService;
    private TextView btn_ok;
    public static void start(Context context) {
        Intent intent = new Intent(context, GoddessTurnActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_turn);
        back_btn=findViewById(R.id.back_btn);
        btnLevel=findViewById(R.id.btn_level);
        btnService=findViewById(R.id.btn_service);
        back_btn.setOnClickListener(this);
        btnLevel.setOnClickListener(this);
        btnService.setOnClickListener(this);
        btn_ok=findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok:
                GoddessApplyActivity.start(this);
                finish();
                break;
            case R.id.btn_level:
                GoddessGradeActivity.start(this);
                finish();
                break;
            case R.id.btn_service:
                // Resets the shared isServiceChat flag on UserManager before the session opens.
                UserManager.getInstance().isServiceChat = false;
                SessionHelper.startP2PSession(GoddessTurnActivity.this,"support1");
                finish();
                break;

        }

    }
}
