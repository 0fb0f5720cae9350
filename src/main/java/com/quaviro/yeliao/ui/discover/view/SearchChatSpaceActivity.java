/*
 * Builds the chat search filter screen and hands the chosen filter to other components by
 * broadcast. The goddess type, the chat type, one or more abilities and a nearby checkbox make up
 * the filter. Radio groups store their choice as string codes. The ability row opens
 * SearchChatAbilityActivity with the ability JSON, and onActivityResult stores the returned ids
 * and labels. Confirm sends ACTION_CHOOSE_CHAT with these values and closes the screen. The
 * ability JSON is read from the key_chat_ability cache in onCreate and refreshed by a server
 * request. A receiver for two right_lv actions resets the screen. A location setup stores AMap
 * fixes in UserManager.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.Logger;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class SearchChatSpaceActivity extends UI {
    /**
     * Request code for the ability picker; onActivityResult matches on it to read the chosen
     * abilities.
     */
    public static final int REQUEST_CODE_ABILITY = 1001;

    private BroadcastReceiver receiver;
    private Context context;
    private ImageView back_btn;
    private TextView confirm;
    private RadioGroup rg_goddess;
    private RadioButton goddess_new;
    private RadioButton goddess_recommend;
    private RadioButton goddess_all;
    private RadioGroup rg_chat;
    private RadioButton choose_all;
    private RadioButton choose_voice;
    private RadioButton choose_video;
    /**
     * goddessType and chatType hold the selected option codes: "3" for all, and "1" or "2" for the
     * other two buttons; initView sets both to "3".
     */
    private String goddessType;
    private String chatType;
    /**
     * abilityId holds the comma-joined ids returned by the picker and abilityText the slash-joined
     * labels; abilityId stays null until a choice comes back.
     */
    private String abilityId;
    private String abilityText;

    /**
     * Ability JSON passed to the picker; filled from the key_chat_ability cache in onCreate and
     * replaced by a successful server response.
     */
    private String abilityJson = "";
    private RelativeLayout rl_chat_ability;
    private TextView selectChatAbility;
    private CheckBox check_nearby;
    /**
     * Follows check_nearby's checked state.
     */
    private boolean deLocation;
    private RelativeLayout rl_1;

    private AMapLocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    /**
     * Configures mLocationClient, which must already be non-null, for high-accuracy mode with a
     * 2000 ms interval and the latest fix for single requests, then attaches the listener.
     */
    private void InitLocation() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔
        mLocationOption.setInterval(2000);
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // Creates the listener once and reuses it on later calls, so repeated setup attaches the
        // same instance.
        if (mMyLocationListener == null) {
            mMyLocationListener = new MyLocationListener();
            mLocationClient.setLocationListener(mMyLocationListener);
        } else {
            mLocationClient.setLocationListener(mMyLocationListener);
        }
    }

    /**
     * Stores each successful fix in UserManager for other screens to read.
     */
    public class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Error code 0 marks a successful fix; failed fixes leave the stored location
                // unchanged.
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    UserManager.getInstance().setLatitude(amapLocation.getLatitude());
                    UserManager.getInstance().setLongitude(amapLocation.getLongitude());
                    UserManager.getInstance().setCity(amapLocation.getCity());
                    // The address is city, district and street joined with a middle dot.
                    UserManager.getInstance().setAddress(amapLocation.getCity() + "·" + amapLocation.getDistrict() + "·" + amapLocation.getStreet());
                }
            }
        }
    }


    /**
     * Binds all views and listeners and resets both groups to all. The broadcast receiver runs it
     * again, which rebinds everything and sets goddessType and chatType back to "3".
     */
    private void initView() {

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receivers of ACTION_CHOOSE_CHAT get the goddess type, the chat type and the
                // ability ids, and this screen then finishes.
                Intent intent3 = new Intent("com.quaviro.yeliao.ACTION_CHOOSE_CHAT");
                intent3.putExtra("choose_goddess_type", goddessType);
                intent3.putExtra("choose_chat_type", chatType);
                intent3.putExtra("choose_chat_ability", abilityId);
                // Both branches put an empty string, so choose_location carries the same value
                // whichever way check_nearby is set.
                if (deLocation) {
                    intent3.putExtra("choose_location", "");
                } else {
                    intent3.putExtra("choose_location", "");
                }
                sendBroadcast(intent3);
                finish();

            }
        });

        rg_goddess = (RadioGroup) findViewById(R.id.rg_goddess);
        goddess_new = (RadioButton) findViewById(R.id.goddess_new);
        goddess_recommend = (RadioButton) findViewById(R.id.goddess_recommend);
        goddess_all = (RadioButton) findViewById(R.id.goddess_all);
        // The start state matches the goddess_all branch below: the selected button gets the
        // filled drawable and white text, the others the outline and grey.
        goddessType = "3";
        goddess_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
        goddess_all.setTextColor(Color.WHITE);
        goddess_new.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
        goddess_new.setTextColor(getResources().getColor(R.color.col_cccccc));
        goddess_recommend.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
        goddess_recommend.setTextColor(getResources().getColor(R.color.col_cccccc));
        rg_goddess.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id instead of checkedId. Each branch sets the code and
                // restyles all three buttons, so only one looks selected.
                int radioButtonId = group.getCheckedRadioButtonId();

                if (radioButtonId == R.id.goddess_all) {
                    goddessType = "3";
                    goddess_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                    goddess_all.setTextColor(Color.WHITE);
                    goddess_new.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    goddess_new.setTextColor(getResources().getColor(R.color.col_cccccc));
                    goddess_recommend.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    goddess_recommend.setTextColor(getResources().getColor(R.color.col_cccccc));

                } else if (radioButtonId == R.id.goddess_new) {
                    goddessType = "1";
                    goddess_new.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                    goddess_new.setTextColor(Color.WHITE);
                    goddess_recommend.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    goddess_recommend.setTextColor(getResources().getColor(R.color.col_cccccc));
                    goddess_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    goddess_all.setTextColor(getResources().getColor(R.color.col_cccccc));
                } else if (radioButtonId == R.id.goddess_recommend) {
                    goddessType = "2";
                    goddess_recommend.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                    goddess_recommend.setTextColor(Color.WHITE);
                    goddess_new.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    goddess_new.setTextColor(getResources().getColor(R.color.col_cccccc));
                    goddess_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    goddess_all.setTextColor(getResources().getColor(R.color.col_cccccc));
                }
            }
        });
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rg_chat = (RadioGroup) findViewById(R.id.rg_chat);
        choose_all = (RadioButton) findViewById(R.id.choose_all);
        choose_voice = (RadioButton) findViewById(R.id.choose_voice);
        choose_video = (RadioButton) findViewById(R.id.choose_video);
        // Chat type starts at all ("3") and is styled the same way as the goddess group.
        chatType = "3";
        choose_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
        choose_all.setTextColor(Color.WHITE);
        choose_voice.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
        choose_voice.setTextColor(getResources().getColor(R.color.col_cccccc));
        choose_video.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
        choose_video.setTextColor(getResources().getColor(R.color.col_cccccc));
        rg_chat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                // Voice maps to "1" and video to "2".
                if (radioButtonId == R.id.choose_all) {
                    chatType = "3";
                    choose_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                    choose_all.setTextColor(Color.WHITE);
                    choose_voice.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    choose_voice.setTextColor(getResources().getColor(R.color.col_cccccc));
                    choose_video.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    choose_video.setTextColor(getResources().getColor(R.color.col_cccccc));
                } else if (radioButtonId == R.id.choose_voice) {
                    chatType = "1";
                    choose_voice.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                    choose_voice.setTextColor(Color.WHITE);
                    choose_video.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    choose_video.setTextColor(getResources().getColor(R.color.col_cccccc));
                    choose_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    choose_all.setTextColor(getResources().getColor(R.color.col_cccccc));
                } else if (radioButtonId == R.id.choose_video) {
                    chatType = "2";
                    choose_video.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                    choose_video.setTextColor(Color.WHITE);
                    choose_voice.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    choose_voice.setTextColor(getResources().getColor(R.color.col_cccccc));
                    choose_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                    choose_all.setTextColor(getResources().getColor(R.color.col_cccccc));
                }
            }
        });


        selectChatAbility = (TextView) findViewById(R.id.selectChatAbility);
        rl_chat_ability = (RelativeLayout) findViewById(R.id.rl_chat_ability);
        rl_chat_ability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only once ability JSON is available from the cache or the
                // request started in onCreate; until then a toast says data is still being
                // checked.
                if (abilityJson != null && !"".equals(abilityJson)) {
                    Intent intent1 = new Intent(SearchChatSpaceActivity.this, SearchChatAbilityActivity.class);
                    intent1.putExtra("abilityJson", abilityJson);
                    startActivityForResult(intent1, REQUEST_CODE_ABILITY);
                } else {
                    ToastUtils.show(SearchChatSpaceActivity.this, "正在检测数据...");
                }
            }
        });

        check_nearby = (CheckBox) findViewById(R.id.check_nearby);
        check_nearby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked with the current state sends no second notification, so these calls
                // do not recurse; deLocation simply follows isChecked.
                if (isChecked) {
                    check_nearby.setChecked(true);
                    deLocation = true;
                } else {
                    check_nearby.setChecked(false);
                    deLocation = false;
                }
            }
        });

    }

    /**
     * Registered once in onCreate and unregistered in onDestroy.
     */
    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The filter admits only these two actions, so getAction() is non-null here.
                if (action.equals("com.quaviro.yeliao.ACTION_OPEN_RIGHT_ALI")
                        || action.equals("com.quaviro.yeliao.ACTION_OPEN_RIGHT_WX")
                        ) {
                    String lv_s = intent.getStringExtra("right_lv");
                    // Resets the screen only when StringUtils reports the right_lv extra as
                    // non-empty: initView restores the defaults, then both groups are checked on
                    // their all buttons.
                    if (!StringUtils.isEmpty(lv_s)) {
                        initView();
                        rg_goddess.check(R.id.goddess_all);
                        rg_chat.check(R.id.choose_all);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaviro.yeliao.ACTION_OPEN_RIGHT_WX");
        filter.addAction("com.quaviro.yeliao.ACTION_OPEN_RIGHT_ALI");
        registerReceiver(receiver, filter);
    }


    public static void start(Context context){
        Intent intent = new Intent(context,SearchChatSpaceActivity.class);
        context.startActivity(intent);
    }


    /**
     * Requests the ability JSON for uid and, on success, updates abilityJson and the
     * key_chat_ability cache. Parse and network failures are only logged or ignored, which leaves
     * any value already read from the cache.
     */
    public void getGoddessCheck(String uid) {
        try {

            JSONObject params = new JSONObject();
            params.put("userid", uid);
            Logger.getInstance().info("getGoddessCheck 请求聊天能力 ");
            ApiClient.getInstance().post(this, ApiUrls.CHAT_ABILITY, params, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Logger.getInstance().info(" onSuccess   : " + jsonObject.toString());
                        // If the response has no ability field, optString gives an empty string.
                        // That string is also cached, and it keeps the picker from opening.
                        abilityJson = jsonObject.optString("ability");
                        PrefsUtils.putString("key_chat_ability", abilityJson);
                        Logger.getInstance().info("ability : " + abilityJson);

                    } catch (Exception e) {

                    }
                }

                @Override
                protected void onError(String e) {
                    Logger.getInstance().info("onException errorMsg:" + e);
                }

                @Override
                protected void onCache(String result) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked. The picker attaches data only on its confirm path, so null
        // data means it closed without a choice.
        switch (requestCode) {
            case REQUEST_CODE_ABILITY:
                if (data == null) {
                    return;
                }
                abilityId = data.getStringExtra("abilityId");
                abilityText = data.getStringExtra("abilityText");

                // Shows the slash-joined labels, while abilityId is the value the confirm
                // broadcast sends.
                selectChatAbility.setText(abilityText);
                Logger.getInstance().info("onActivityResult abilityId :" + abilityId + "   abilityText:" + abilityText);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chatspace);

        // The request starts before the cache is read. Because onSuccess writes both the field and
        // the cache, abilityJson ends up with the newest value whichever happens last.
        getGoddessCheck(UserManager.getInstance().getUserId());
        abilityJson = PrefsUtils.getString("key_chat_ability", "");

        initView();
        registerBrodcat();


    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this activity and unregisters the receiver; setting it to
        // null prevents a second unregister.
        OkGo.getInstance().cancelTag(this);
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Overrides right() from UI with an empty body.
     */
    @Override
    public void right() {

    }


    @Override
    public void onPause() {
        super.onPause();
        // onResume and onPause pair the Umeng page timing under the name SearchUserPage, so the
        // two names must stay identical.
        MobclickAgent.onPageEnd("SearchUserPage"); //页面名称
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchUserPage"); //页面名称
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
