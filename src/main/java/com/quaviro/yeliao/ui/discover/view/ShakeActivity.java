/*
 * Screen that picks a random recommended user when the phone is shaken hard enough or the centre
 * image is tapped. Each trigger posts one page request. The response is parsed, the signed-in user
 * is dropped, and one of the rest is shown. The accelerometer listener is registered in onResume
 * and removed in onPause, so shakes count only while the screen is in front. The loading flag
 * allows one request at a time. page steps through result pages on each shake and wraps back to 0.
 * onDestroy cancels requests tagged with this activity.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.DisPersonResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 摇一摇：摇动手机（或点中间的图）从推荐用户里随机摇出一位，点结果进入 TA 的主页。
 */
public class ShakeActivity extends UI implements View.OnClickListener, SensorEventListener {

    /**
     * 加速度超过该值（去掉重力后）算一次摇动。
     */
    private static final float SHAKE_THRESHOLD = 15f;
    /**
     * 两次摇动之间至少间隔的毫秒数。
     */
    private static final long SHAKE_INTERVAL = 2000;

    private ImageView backBtn;
    private ImageView ivShake;
    private TextView tvTip;
    private LinearLayout llResult;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvInfo;

    private SensorManager sensorManager;
    /**
     * Time of the last accepted sensor shake. Taps do not update it, so a tap never delays the
     * next shake.
     */
    private long lastShakeTime = 0;
    /**
     * True while a request is in flight; every callback path sets it back to false.
     */
    private boolean loading = false;
    /**
     * Sent as the "offset" parameter and moved forward after each parsed response.
     */
    private int page = 0;
    /**
     * Last shown user; null until the first result, so tapping the result area does nothing before
     * then.
     */
    private DisPersonResponse.PersonBean current;
    private final Random random = new Random();

    public static void start(Context context) {
        Intent intent = new Intent(context, ShakeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        ivShake = (ImageView) findViewById(R.id.iv_shake_img);
        tvTip = (TextView) findViewById(R.id.tv_shake_tip);
        llResult = (LinearLayout) findViewById(R.id.ll_shake_result);
        ivHead = (ImageView) findViewById(R.id.iv_shake_head);
        tvName = (TextView) findViewById(R.id.tv_shake_name);
        tvInfo = (TextView) findViewById(R.id.tv_shake_info);
        backBtn.setOnClickListener(this);
        ivShake.setOnClickListener(this);
        llResult.setOnClickListener(this);
        // The result panel stays hidden until showResult makes it visible.
        llResult.setVisibility(View.GONE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null) {
            // On a device without an accelerometer no listener is registered, and only tapping can
            // start a search.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    protected void onPause() {
        if (sensorManager != null) {
            // Removing the listener here stops sensor events while the screen is paused; onResume
            // registers it again.
            sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels any OkGo request tagged with this activity, so none stays pending after the
        // screen is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.iv_shake_img:
                shake();
                break;
            case R.id.ll_shake_result:
                if (current != null) {
                    PersonActivity.startPersonInfoAct(this, current.getUserid());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Magnitude of the acceleration vector minus standard gravity. At rest it is about 9.81 −
        // 9.81 ≈ 0; a jolt with magnitude 26 gives about 16.2, which is above 15 and counts as a
        // shake.
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // Both conditions must hold. With one shake accepted at t=1000 ms, another at 2500 is
        // ignored (1500 ≤ 2000) and one at 3100 is accepted.
        if (force > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL) {
            lastShakeTime = now;
            shake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 取一页推荐用户，随机挑一位不是自己的。
     */
    private void shake() {
        // Drops taps or shakes that arrive while a request is still pending, so requests never
        // overlap.
        if (loading) {
            return;
        }
        loading = true;
        tvTip.setText("正在搜寻同一时刻摇晃手机的人...");
        JSONObject params = new JSONObject();
        try {
            params.put("offset", page + "");
            // This limit must match the 18 used in the page wrap calculation below.
            params.put("limit", "18");
            params.put("search", "recommend");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(this, ApiUrls.PERSON_LIST_URL, params, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                loading = false;
                DisPersonResponse response = null;
                try {
                    response = new Gson().fromJson(result, DisPersonResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<DisPersonResponse.PersonBean> others = new ArrayList<>();
                if (response != null && response.getList() != null) {
                    String myId = UserManager.getInstance().getUserId();
                    for (DisPersonResponse.PersonBean bean : response.getList()) {
                        // Skips null entries and the signed-in user, so a user never sees their
                        // own profile.
                        if (bean != null && !bean.getUserid().equals(myId)) {
                            others.add(bean);
                        }
                    }
                    // 下一次摇换一页，摇到底从头开始
                    page = (page + 1) * 18 < response.getTotal() ? page + 1 : 0;
                }
                // The list is empty when parsing failed, when the list is missing, or when only
                // the user's own entry came back. Resetting page makes the next try start from the
                // first page.
                if (others.isEmpty()) {
                    page = 0;
                    llResult.setVisibility(View.GONE);
                    tvTip.setText("没有摇到人，再试一次吧");
                    return;
                }
                // Each remaining user has an equal chance of being picked.
                showResult(others.get(random.nextInt(others.size())));
            }

            @Override
            protected void onError(String msg) {
                loading = false;
                tvTip.setText("摇一摇，遇见有缘人");
                ToastUtils.show(ShakeActivity.this, msg);
            }

            // A cached body only clears the loading flag; nothing from it is shown.
            @Override
            protected void onCache(String body) {
                loading = false;
            }

            @Override
            public void onNetError() {
                loading = false;
                tvTip.setText("网络不给力，请稍后再试");
            }
        });
    }

    private void showResult(DisPersonResponse.PersonBean bean) {
        current = bean;
        tvTip.setText("摇到了一位有缘人");
        llResult.setVisibility(View.VISIBLE);
        tvName.setText(bean.getNickname());
        // Example: age "23" and distance "1.2km" give "23岁  1.2km". A null age leaves only the two
        // spaces and the distance.
        String info = bean.getAge() == null ? "" : bean.getAge() + "岁";
        if (bean.getDistance() != null && !"".equals(bean.getDistance())) {
            info += "  " + bean.getDistance();
        }
        tvInfo.setText(info);
        // The icon's relative path is turned into a full URL by UserManager; use_head shows while
        // loading and if loading fails.
        Glide.with(this).load(UserManager.getInstance().getImageUrl(bean.getIcon()))
                .placeholder(R.drawable.use_head).error(R.drawable.use_head).into(ivHead);
    }
}
