/*
 * Collects search filters for finding people and hands them back by broadcast. initView binds the
 * radio groups and check boxes and keeps each choice as a string code in a field. The confirm
 * button packs those fields into a broadcast limited to this app's package, then closes the
 * screen. Ticking the nearby box starts an AMap location request whose listener writes the fix
 * into UserManager, and confirm later reads the coordinates from there. A receiver registered in
 * onCreate rebinds the views after an ACTION_OPEN_RIGHT_WX or ACTION_OPEN_RIGHT_ALI broadcast;
 * onStop and onDestroy stop and release the location client.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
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
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.CityWheelView.ChangeAddressPopwindow;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;
import com.umeng.analytics.MobclickAgent;

public class SearchPersonActivity extends UI {

    private Context context;
    private ImageView back_btn;
    private TextView confirm;
    private RadioGroup rg_sex, rg_rate;
    private RadioButton choose_all, choose_girl, choose_boy, choose_total, choose_free;
    private CheckBox check_proving, check_nearby;
    private RelativeLayout rl_city;
    private TextView selectCity;
    /**
     * Filter codes sent on confirm: deSex is "1" for the girl button, "2" for boy and "3" for all;
     * deRate is "2" for total and "1" for free; deProve is "1" or "0" from the verification box;
     * deCity stays null until a city is picked in the wheel popup.
     */
    private String deSex, deRate, deCity, deProve;
    /**
     * True while the nearby box is ticked; confirm then sends the coordinates held by UserManager
     * instead of an empty string.
     */
    private boolean deLocation;
    /**
     * Sent as choose_userid; nothing in this class assigns it after its empty start value, so the
     * extra is the empty string.
     */
    private String userid = "";
    /**
     * Root layout, used only as the anchor view for the city popup.
     */
    private RelativeLayout rl_1;
    private BroadcastReceiver receiver;

    /**
     * No flags or extras are added; the screen reads nothing from its launching intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchPersonActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_search_person);
        // The location client is built before initView because the nearby box listener calls
        // startLocation on it; onStop and onDestroy also expect it to be set.
        mLocationClient = new AMapLocationClient(this);
        initView();
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // whole activity lifetime, including while stopped.
        registerBrodcat();
    }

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
                // Every filter travels as a string extra, and setPackage keeps delivery inside
                // this app. Values not yet chosen go out as they stand, so choose_city is null
                // when no city was picked.
                Intent intent = new Intent("com.quaviro.yeliao.ACTION_CHOOSE_PERSON");
                intent.setPackage(getPackageName());
                intent.putExtra("choose_sex", deSex);
                intent.putExtra("choose_rates", deRate);
                intent.putExtra("choose_city", deCity);
                intent.putExtra("choose_authen", deProve);

                // Coordinates are joined with "$": latitude 22.5 and longitude 114.0 give
                // "22.5$114.0". They are read from UserManager at this moment, so they are the
                // last fix the listener stored, or older values if no fix has arrived since the
                // box was ticked.
                if (deLocation) {
                    intent.putExtra("choose_location", UserManager.getInstance().getLatitude() + "$" + UserManager.getInstance().getLongitude());
                } else {
                    intent.putExtra("choose_location", "");
                }

                intent.putExtra("choose_userid", userid);
                sendBroadcast(intent);
                finish();
            }
        });

        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        choose_all = (RadioButton) findViewById(R.id.choose_all);
        choose_girl = (RadioButton) findViewById(R.id.choose_girl);
        choose_boy = (RadioButton) findViewById(R.id.choose_boy);
        // The default sex filter is the opposite of the stored own sex. A stored "1" preselects
        // the boy button (code "2"); any other value, including none, preselects girl (code "1").
        // Styles are set by hand because the change listener is attached only afterwards and does
        // not run for this check.
        if ("1".equals(PrefsUtils.getString("sex"))) {
            rg_sex.check(R.id.choose_boy);
            deSex = "2";
            choose_boy.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
            choose_boy.setTextColor(Color.WHITE);
            choose_girl.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
            choose_girl.setTextColor(getResources().getColor(R.color.col_cccccc));
            choose_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
            choose_all.setTextColor(getResources().getColor(R.color.col_cccccc));
        } else {
            rg_sex.check(R.id.choose_girl);
            deSex = "1";
            choose_girl.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
            choose_girl.setTextColor(Color.WHITE);
            choose_boy.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
            choose_boy.setTextColor(getResources().getColor(R.color.col_cccccc));
            choose_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
            choose_all.setTextColor(getResources().getColor(R.color.col_cccccc));
        }
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked id rather than checkedId. The selected button
                // gets the filled drawable and white text, and the other two get the outline
                // drawable and grey text.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.choose_all:
                        deSex = "3";
                        choose_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                        choose_all.setTextColor(Color.WHITE);
                        choose_girl.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                        choose_girl.setTextColor(getResources().getColor(R.color.col_cccccc));
                        choose_boy.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                        choose_boy.setTextColor(getResources().getColor(R.color.col_cccccc));
                        break;
                    case R.id.choose_girl:
                        deSex = "1";
                        choose_girl.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                        choose_girl.setTextColor(Color.WHITE);
                        choose_boy.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                        choose_boy.setTextColor(getResources().getColor(R.color.col_cccccc));
                        choose_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                        choose_all.setTextColor(getResources().getColor(R.color.col_cccccc));
                        break;
                    case R.id.choose_boy:
                        deSex = "2";
                        choose_boy.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                        choose_boy.setTextColor(Color.WHITE);
                        choose_girl.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                        choose_girl.setTextColor(getResources().getColor(R.color.col_cccccc));
                        choose_all.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                        choose_all.setTextColor(getResources().getColor(R.color.col_cccccc));
                        break;
                }
            }
        });
        rg_rate = (RadioGroup) findViewById(R.id.rg_rate);
        choose_total = (RadioButton) findViewById(R.id.choose_total);
        choose_free = (RadioButton) findViewById(R.id.choose_free);
        // Rate defaults to the total button, code "2", styled by hand for the same reason as the
        // sex default.
        rg_rate.check(R.id.choose_total);
        deRate = "2";
        choose_total.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
        choose_total.setTextColor(Color.WHITE);
        choose_free.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
        choose_free.setTextColor(getResources().getColor(R.color.col_cccccc));
        rg_rate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.choose_total:
                        deRate = "2";
                        choose_total.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                        choose_total.setTextColor(Color.WHITE);
                        choose_free.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                        choose_free.setTextColor(getResources().getColor(R.color.col_cccccc));
                        break;
                    case R.id.choose_free:
                        deRate = "1";
                        choose_free.setBackgroundResource(R.drawable.tuo_yuan_kongxin_1);
                        choose_free.setTextColor(Color.WHITE);
                        choose_total.setBackgroundResource(R.drawable.tuo_yuan_kongxin);
                        choose_total.setTextColor(getResources().getColor(R.color.col_cccccc));
                        break;
                }
            }
        });
        selectCity = (TextView) findViewById(R.id.selectCity);
        rl_city = (RelativeLayout) findViewById(R.id.rl_city);
        rl_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseCity();
            }
        });
        check_proving = (CheckBox) findViewById(R.id.check_proving);
        // The starting code comes from the box's layout state, since the listener below fires only
        // on later changes.
        deProve = check_proving.isChecked() ? "1" : "0";
        check_proving.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Calling setChecked with the state the box already has does not fire the listener
                // again, so these calls only mirror the value; deProve is what confirm sends.
                if (isChecked) {
                    check_proving.setChecked(true);
                    deProve = "1";
                } else {
                    check_proving.setChecked(false);
                    deProve = "0";
                }
            }
        });
        check_nearby = (CheckBox) findViewById(R.id.check_nearby);
        check_nearby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Each tick configures and starts a new location request. Unticking only clears
                // the flag: any running request is left for onStop to halt, and coordinates
                // already stored stay in UserManager.
                if (isChecked) {
                    InitLocation();
                    mLocationClient.startLocation();
                    check_nearby.setChecked(true);
                    deLocation = true;
                } else {
                    check_nearby.setChecked(false);
                    deLocation = false;
                }
            }
        });
    }

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient;
    //声明定位回调监听器
    public MyLocationListener mMyLocationListener;

    /**
     * 初始化定位
     */
    private void InitLocation() {
        // High-accuracy mode with a 2000 ms interval; setOnceLocationLatest is enabled as well.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);    //设置定位模式为高精度模式
        option.setInterval(2000);           //设置定位间隔
        option.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(option);   //设置定位参数

        // The listener is created on the first tick and reused on later ones, so repeated ticks do
        // not create new listener objects.
        if (mMyLocationListener != null) {
            mLocationClient.setLocationListener(mMyLocationListener);
        } else {
            mMyLocationListener = new MyLocationListener();
            mLocationClient.setLocationListener(mMyLocationListener);
        }
    }

    /**
     * 定位监听
     */
    public class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Only a non-null location with error code 0 updates UserManager; a failed fix is
            // dropped, leaving the previous coordinates, city and address in place. The address
            // joins city, district and street with "·".
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    UserManager.getInstance().setLatitude(location.getLatitude());
                    UserManager.getInstance().setLongitude(location.getLongitude());
                    UserManager.getInstance().setCity(location.getCity());
                    UserManager.getInstance().setAddress(location.getCity() + "·" + location.getDistrict() + "·" + location.getStreet());
                }
            }
        }
    }

    private void chooseCity() {
        ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(SearchPersonActivity.this);
        // The wheel opens preset to 广东 and 深圳 with no area.
        mChangeAddressPopwindow.setAddress("广东", "深圳", null);
        mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

            @Override
            public void onClick(String province, String city, String area) {
                // The area argument is ignored. For example, "广东" and "深圳" become "广东省深圳", which
                // is both sent as choose_city and shown in selectCity.
                deCity = province.trim() + "省" + city.trim();
                selectCity.setText(deCity);
            }
        });
        // Shown at the bottom of rl_1 with no offset.
        mChangeAddressPopwindow.showAtLocation(rl_1, Gravity.BOTTOM, 0, 0);
    }

    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the two actions added to the filter below reach this receiver, and the
                // rebind runs only when the right_lv extra is non-empty.
                String action = intent.getAction();
                if (action.equals("com.quaviro.yeliao.ACTION_OPEN_RIGHT_WX") || action.equals("com.quaviro.yeliao.ACTION_OPEN_RIGHT_ALI")) {
                    if (!StringUtils.isEmpty(intent.getStringExtra("right_lv"))) {
                        // Rebinding resets the sex and rate values to their defaults. The
                        // verification, city and nearby choices are not reset.
                        initView();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaviro.yeliao.ACTION_OPEN_RIGHT_WX");
        filter.addAction("com.quaviro.yeliao.ACTION_OPEN_RIGHT_ALI");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is nulled after unregistering, so another pass through this method will not
        // try to unregister it a second time.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (null != mLocationClient) {
            // Tears down the AMap client built in onCreate; nothing in this class uses it
            // afterwards.
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        //stop定位
        if (null != mLocationClient) {
            // Halts any request started from the nearby box once the screen leaves view. Nothing
            // here restarts it on return, so a new fix needs the box ticked again.
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd here and onPageStart in onResume use the same page name, so each resumed
        // period of this screen is reported as one page visit.
        MobclickAgent.onPageEnd("SearchUserPage");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchUserPage");
    }

    @Override
    public void right() {

    }
}
