/*
 * Lets the user switch four privacy options, and reads their states back from local preferences
 * when the screen opens. The gift-wall option goes through hideGiftWall to the server, and only
 * after that into the stored "gift_hide" string. The location, tuijian and shizhang options are
 * stored booleans that are flipped locally, with no request. On the huawei and vivo channels, a
 * stored "shield" of "1" hides the tuijian row. Two helpers offer a privilege dialog and a check
 * on the stored Isvip value.
 */
package com.quaviro.yeliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.pay.view.OpenSpecialRightAct;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.meihu.ApiUrls;
import com.meihu.PrefsUtils;
import com.netease.nim.uikit.common.activity.UI;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 个人私密设置
 */
public class PersonalPrivateActivity extends UI {
    private ImageView back_btn;
    private CheckBox hide_gift_wall;
    /**
     * Set to this activity in onCreate. showOpenPrivilege passes it to the dialog and to
     * OpenSpecialRightAct, so that method must not run before onCreate.
     */
    private Context mContext;

    /**
     * Sends "1" to hide the gift wall or "0" to show it. The stored "gift_hide" value and the
     * checkbox are rewritten only after the server accepts the change. On error a toast is shown,
     * the checkbox is set back and the stored value stays as it was.
     */
    private void hideGiftWall(final boolean hideGift) {
        Map<String, String> map = new HashMap<>();
        if (hideGift) {
            map.put("gifthide", "1");
        } else {
            map.put("gifthide", "0");
        }
        ApiClient.getInstance().upload(this, ApiUrls.GIFT_HIDE, map, "", new ApiCallback() {
            @Override
            protected void onError(String msg) {
                ToastUtils.show(PersonalPrivateActivity.this, msg);
                // A CheckBox toggles itself before its click listener runs, so !hideGift is the
                // state the box had before the tap.
                hide_gift_wall.setChecked(!hideGift);
            }

            @Override
            protected void onSuccess(String result) {
                ToastUtils.show(PersonalPrivateActivity.this, "更新成功");
                if (hideGift) {
                    PrefsUtils.putString("gift_hide", "1");
                    hide_gift_wall.setChecked(true);
                } else {
                    PrefsUtils.putString("gift_hide", "0");
                    hide_gift_wall.setChecked(false);
                }
            }

            @Override
            protected void onCache(String result) {

            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalPrivateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_personal_private);
        mContext = this;
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hide_gift_wall = (CheckBox) findViewById(R.id.hide_gift_wall);
        CheckBox hide_location = (CheckBox) findViewById(R.id.hide_location);
        CheckBox hide_tuijian = (CheckBox) findViewById(R.id.hide_tuijian);
        CheckBox hide_shizhang = (CheckBox) findViewById(R.id.hide_shizhang);
        CheckBox hide_event = (CheckBox) findViewById(R.id.hide_event);

        TextView tuijian_line = (TextView) findViewById(R.id.tuijian_line);
        RelativeLayout tuijian_laber = (RelativeLayout) findViewById(R.id.tuijian_laber);
        String channelName = BApplication.channelName;  //渠道
        // The divider and the row of the tuijian option are hidden only on these two channels, and
        // only when the stored "shield" value is exactly "1". In every other case they keep their
        // layout visibility.
        if ("huawei".equals(channelName) || "vivo".equals(channelName)) {
            String shield = PrefsUtils.getString("shield");
            if (shield.equals("1")) {
                tuijian_line.setVisibility(View.GONE);
                tuijian_laber.setVisibility(View.GONE);
            }
        }

        // Each checkbox starts from its stored value. The booleans default to false, and for the
        // gift wall any value other than "1" means shown. The listeners below depend on each box
        // matching its store at this point.
        if (PrefsUtils.getBoolean("key_private_location", false)) {
            hide_location.setChecked(true);
        } else {
            hide_location.setChecked(false);
        }
        if (PrefsUtils.getString("gift_hide").equals("1")) {
            hide_gift_wall.setChecked(true);
        } else {
            hide_gift_wall.setChecked(false);
        }

        if (PrefsUtils.getBoolean("key_private_tuijian", false)) {
            hide_tuijian.setChecked(true);
        } else {
            hide_tuijian.setChecked(false);
        }

        if (PrefsUtils.getBoolean("key_private_shizhang", false)) {
            hide_shizhang.setChecked(true);
        } else {
            hide_shizhang.setChecked(false);
        }

        hide_gift_wall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state here, because the box toggles before
                // onClick runs. So hideGift is the state the user just asked for.
                boolean hideGift = hide_gift_wall.isChecked();
                hideGiftWall(hideGift);
            }
        });

        // These three listeners flip the stored boolean instead of reading the box. Because
        // onCreate set each box from the same key, box and store stay in step one tap at a time.
        // Nothing is sent to the server for these options.
        hide_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtils.getBoolean("key_private_location", false)) {
                    PrefsUtils.putBoolean("key_private_location", false);
                } else {
                    PrefsUtils.putBoolean("key_private_location", true);
                }
            }
        });
        hide_tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtils.getBoolean("key_private_tuijian", false)) {
                    PrefsUtils.putBoolean("key_private_tuijian", false);
                } else {
                    PrefsUtils.putBoolean("key_private_tuijian", true);
                }
            }
        });
        hide_shizhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtils.getBoolean("key_private_shizhang", false)) {
                    PrefsUtils.putBoolean("key_private_shizhang", false);
                } else {
                    PrefsUtils.putBoolean("key_private_shizhang", true);
                }
            }
        });
    }

    /**
     * Shows the privilege dialog with the given message and a button labelled from
     * R.string.now_open_vip. Cancel only closes the dialog; confirm opens OpenSpecialRightAct with
     * the arguments "2" and "3".
     */
    public void showOpenPrivilege(String str){
        String btn = getResources().getString(R.string.now_open_vip);
        DialogHelper.showDialogPrivileged(mContext, str, btn, new DialogHelper.DialogItemClickListener() {
            @Override
            public void cancel(int which) {
                DialogHelper.dismissDialog();
            }

            @Override
            public void confirm(int which) {
                OpenSpecialRightAct.start(mContext,"2","3");
            }
        });
    }

    /**
     * Returns true for any stored Isvip other than "4" or "3", including the default "0" when
     * nothing is stored.
     */
    public Boolean showPermision(){
        String Isvip = PrefsUtils.getString("Isvip","0");
        if(!"4".equals(Isvip) && !"3".equals(Isvip)){
            return true;
        }
        return false;
    }
}
