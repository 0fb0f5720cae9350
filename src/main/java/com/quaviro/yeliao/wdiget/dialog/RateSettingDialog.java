/*
 * Lets the user pick a price for video calls, voice calls, private photos or private videos from a
 * wheel of options, then sends it to the server. onCreate runs initData, which builds arrRates and
 * the starting strRate from the stored level and current rate. It then runs init, which inflates
 * the layout, positions the wheel and wires the buttons. The wheel listener keeps strRate equal to
 * the selected text and, when a pick passes the level's coin cap or the fixed threshold, pops a
 * GradeShowDialog. The OK button turns strRate into a number and calls setVoiceRate, which on
 * success saves it to prefs and broadcasts it.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.user.view.info.GoddessGradeActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessTurnActivity;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.wheelView.OnWheelChangedListener;
import com.quaviro.yeliao.wdiget.wheelView.OnWheelScrollListener;
import com.quaviro.yeliao.wdiget.wheelView.WheelView;
import com.quaviro.yeliao.wdiget.wheelView.adapter.AbstractWheelTextAdapter1;
import com.meihu.PrefsUtils;
import com.meihu.ApiUrls;
import com.meihu.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资费设置
 */
public class RateSettingDialog extends Dialog {
    private ImageView btn_close;
    private TextView btnCancel;
    private TextView btnOk;
    private TextView do_prompt;

    /**
     * The context passed in, used to inflate the layout, start activities, show toasts and send
     * the broadcast.
     */
    private Context context;

    private WheelView wvRate;

    private AddressTextAdapter rateAdapter;

    /**
     * 所有资费选项
     */
    private ArrayList<String> arrRates = new ArrayList<>();

    /**
     * Text of the selected option, e.g. "15金币" or the free option; initData sets the start value,
     * the wheel listener updates it, and OK parses the number from it.
     */
    private String strRate = "免费";

    /**
     * 字体最大字号
     */
    private int maxsize = 20;

    /**
     * 字体最小字号
     */
    private int minsize = 15;

    private String rateType = "";//资费类型  语音通话 or 视频通话
    /**
     * Level string from prefs key "Goddess", default "0". Values "1" to "5" set the list length in
     * initData and the cap in init; "0" keeps 30 options with no cap; any other value gives one
     * paid option and no cap.
     */
    private String goddess;
    /**
     * Level label and coin cap, filled in init only for levels "1" to "5"; both stay empty
     * otherwise, and an empty coin makes onChanged use the fixed 10-coin threshold instead.
     */
    private String type = "";
    private String coin = "";

    /**
     * Created the first time a pick needs it and reused afterwards, so later picks show the same
     * dialog instance.
     */
    private GradeShowDialog gradeShowDialog;

    /**
     * @param context
     * @param rateType : video 代表视频通话，voice 是语音通话，sephoto  sevideo 私密照片  私密视频
     */
    public RateSettingDialog(Context context, String rateType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.rateType = rateType;
    }

    /**
     * Guarded so that a second call, or one after the dialog has already closed, does nothing.
     */
    private void dissmisDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Builds the free option plus count paid options in steps of 5, so level "2" gives count 8 and
     * the list free, 5金币 … 40金币, while level "0" keeps the default 30, up to 150. While building
     * it marks as strRate the option whose number matches the stored rate; for sephoto and sevideo
     * every pass overwrites strRate, so it ends on the last, largest option.
     */
    private void initData() {
        this.goddess = PrefsUtils.getString("Goddess", "0");
        String voiceRate = PrefsUtils.getString("Vorates");
        String videoRate = PrefsUtils.getString("Virates");
        int count = 30;
        if (!"0".equals(goddess)) {
            if (goddess.equals("1")) {
                count = 6;
            } else if (goddess.equals("2")) {
                count = 8;
            } else if (goddess.equals("3")) {
                count = 12;
            } else if (goddess.equals("4")) {
                count = 16;
            } else if (goddess.equals("5")) {
                count = 30;
            } else {
                count = 1;
            }
        }
        // Index 0 is always the free option, which OK sends as rate 0.
        arrRates.add("免费");


        for (int i = 1; i <= count; i++) {
            arrRates.add((i * 5) + "金币");
            // Rates are stored as plain numbers, so the stored value is compared to i*5 as text: a
            // stored "15" matches at i = 3.
            if (rateType.equals("video")) {
                if (videoRate.equals("" + i * 5)) {
                    strRate = (i * 5) + "金币";
                }
            } else if (rateType.equals("voice")) {
                if (voiceRate.equals("" + i * 5)) {
                    strRate = (i * 5) + "金币";
                }
            } else if (rateType.equals("sephoto")) {//查看私密照片的资费
                strRate = (i * 5) + "金币";
            } else if (rateType.equals("sevideo")) {//查看私密视频的资费
                strRate = (i * 5) + "金币";
            }
        }
    }

    /**
     * 查询资费的坐标位置
     *
     * @param itemName
     * @return int
     */
    public int getRateItem(String itemName) {
        // Returns the position of itemName by exact text match. A miss returns 0 and also rewrites
        // strRate, so this call has a side effect.
        int count = 0;
        int size = arrRates.size();
        for (int i = 0; i < size; i++) {
            if (itemName.equals(arrRates.get(i))) {
                return count;
            }
            count++;
        }
        // Because init calls this twice, a miss here makes the first call return 0 and the second
        // find "5金币" at index 1.
        strRate = "5金币";
        return 0;
    }

    /**
     * Must run after initData. Sets the visible views and the Cancel action by level, sets up the
     * wheel starting at strRate, adds the listeners and makes the dialog non-cancelable.
     */
    public void init() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_do_complete_or_not, null);
        btn_close = contentView.findViewById(R.id.btn_close);
        btnCancel = contentView.findViewById(R.id.btn_cancle);
        btnOk = contentView.findViewById(R.id.btn_ok);
        do_prompt = contentView.findViewById(R.id.do_prompt);
        // For level "0" the close icon and prompt are hidden and Cancel just closes; for other
        // levels Cancel opens GoddessGradeActivity, leaving the close icon as the way to close.
        if ("0".equals(goddess)) {
            btn_close.setVisibility(View.GONE);
            do_prompt.setVisibility(View.GONE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dissmisDialog();
                }
            });
        } else {
            btn_close.setVisibility(View.VISIBLE);
            do_prompt.setVisibility(View.VISIBLE);
            if (goddess.equals("1")) {
                type = "普通";
                coin = "30";
            } else if (goddess.equals("2")) {
                type = "铜牌";
                coin = "40";
            } else if (goddess.equals("3")) {
                type = "银牌";
                coin = "60";
            } else if (goddess.equals("4")) {
                type = "金牌";
                coin = "80";
            } else if (goddess.equals("5")) {
                type = "皇冠";
                coin = "150";
            }
            btnCancel.setText("设置更多资费");
            // Example: level "3" sets coin to "60", which this prompt shows as the cap.
            do_prompt.setText("您是" + type + "女神设置资费最高为" + coin + "金币");
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { //去成长中心
                    GoddessGradeActivity.start(context);
                }
            });
        }
        wvRate = contentView.findViewById(R.id.gold_select);

        rateAdapter = new AddressTextAdapter(context, arrRates,
                getRateItem(strRate), maxsize, minsize);
        // Three rows are visible; both getRateItem calls place the adapter's highlighted item and
        // the wheel's position at strRate.
        wvRate.setVisibleItems(3);
        wvRate.setViewAdapter(rateAdapter);
        wvRate.setCurrentItem(getRateItem(strRate));

        wvRate.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) rateAdapter.getItemText(wheel.getCurrentItem());
                strRate = currentText;
                setTextviewSize(currentText, rateAdapter);
                //所选资费超出当前等级上限时提示升级
                if (gradeShowDialog == null || (!gradeShowDialog.isShowing())) {

                    // The free option never prompts; otherwise the number is parsed from the text,
                    // e.g. "45金币" gives 45.
                    if (!"免费".equals(strRate)) {
                        // With a cap, e.g. coin "40", only picks above 40 prompt; with no cap
                        // (level "0" or an unknown level) any pick of 10 or more does.
                        if (coin != null && !"".equals(coin)) {
                            if (Integer.parseInt(strRate.replace("金币", "")) > Integer.parseInt(coin)) {
                                // Posted 500 ms later on the calling thread's looper; the null
                                // check inside lets the first run create the dialog.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (gradeShowDialog == null) {
                                            gradeShowDialog = new GradeShowDialog(RateSettingDialog.this.context);
                                        }
                                        gradeShowDialog.show();
                                    }
                                }, 500);
                            }
                        } else {
                            if (Integer.parseInt(strRate.replace("金币", "")) >= 10) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (gradeShowDialog == null) {
                                            gradeShowDialog = new GradeShowDialog(RateSettingDialog.this.context);
                                        }
                                        gradeShowDialog.show();
                                    }
                                }, 500);
                            }
                        }

                    }
                }
            }
        });
        wvRate.addScrollingListener(new OnWheelScrollListener() {

            public void onScrollingStarted(WheelView wheel) {
            }

            // Re-applies the text sizes for the item the wheel settled on once scrolling stops.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) rateAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, rateAdapter);
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dissmisDialog();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Level above "0": any pick is sent, with free as "0". Level "0": free and 5 coins
                // are sent, but anything above 5 opens GoddessTurnActivity and sends nothing.
                if (!"0".equals(goddess)) {
                    if ("免费".equals(strRate)) {
                        setVoiceRate(context, "0");
                    } else {
                        setVoiceRate(context, strRate.replace("金币", ""));
                    }
                } else {
                    if ("免费".equals(strRate)) {
                        setVoiceRate(context, "0");
                    } else {
                        if (Integer.parseInt(strRate.replace("金币", "")) > 5) {
                            GoddessTurnActivity.start(context);
                        } else {
                            setVoiceRate(context, strRate.replace("金币", ""));
                        }
                    }
                }
            }
        });

        //禁止返回取消对话
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because init builds the adapter from arrRates and
        // strRate.
        initData();
        init();
    }

    /**
     * 设置字体大小
     * <p>
     * @param curriteItemText
     * @param adapter
     */
    public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
        // Sizes every view the adapter reports: the one whose text equals the selected option gets
        // 20, the rest 15, matching maxsize and minsize. Matching is by text, which works because
        // no two options share a label.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            if (curriteItemText.equals(textvew.getText().toString())) {
                textvew.setTextSize(20);
            } else {
                textvew.setTextSize(15);
            }
        }
    }

    /**
     * 设置通话资费接口
     */
    public void setVoiceRate(final Context context, final String rate) {
        // "video" sends "virates", "sephoto" and "sevideo" send their own key, and "voice" sends
        // "vorates". The prefs copy and the broadcast happen only on success. On error the dialog
        // stays open and shows a toast. Exceptions thrown while building the request are printed
        // and dropped.
        try {
            Map<String, String> params = new HashMap<String, String>();
            if(rateType.equals("video")) {
                params.put("virates", rate);
            } else if (rateType.equals("sephoto") || rateType.equals("sevideo")) {
                params.put(rateType, rate);
            } else {
                params.put("vorates", rate);
            }
            ApiClient.getInstance().upload(this, ApiUrls.SET_RATE, params, "", new ApiCallback() {
                @Override
                protected void onSuccess(String t) {
                    ToastUtils.show(context, "设置资费成功");
                    //广播资费变更
                    Intent intent = new Intent("com.quaviro.yeliao.ACTION_SET_VOICE_RATE");
                    // Each prefs key here is the one initData or SeSettingDialog reads, so the
                    // next open starts at the saved rate.
                    if(rateType.equals("video")) {
                        PrefsUtils.putString("Virates", rate);
                    } else if (rateType.equals("sephoto")) {
                        PrefsUtils.putString("Secretphoto", rate);
                    } else if (rateType.equals("sevideo")) {
                        PrefsUtils.putString("Secretvideo", rate);
                    } else {
                        PrefsUtils.putString("Vorates", rate);
                    }
                    // Receivers get the new rate under "voice_rate" whatever rateType was.
                    intent.putExtra("voice_rate", rate);
                    context.sendBroadcast(intent);
                    dissmisDialog();
                }

                @Override
                protected void onCache(String t) {
                }

                @Override
                protected void onError(String errorMsg) {
                    Logger.getInstance().log("onException errorMsg : " + errorMsg);
                    ToastUtils.show(context, "设置资费失败");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the strings of the list it is given, here arrRates itself, so the wheel and
     * getRateItem read the same options.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
        ArrayList<String> list;

        protected AddressTextAdapter(Context context, ArrayList<String> list, int currentItem,
                                     int maxsize, int minsize) {
            // Passes currentItem and both font sizes to the base adapter; item text goes into the
            // tempValue view of the item_birth_year layout.
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" yields a String, which callers cast back from the
            // CharSequence.
            return "" + list.get(index);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

    }
}
