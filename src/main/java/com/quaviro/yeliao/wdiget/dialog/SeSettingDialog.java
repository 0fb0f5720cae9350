/*
 * Lets the user pick a price for private photos or private videos from a wheel holding the free
 * option and 10 to 100 coins, then sends it to the server. onCreate runs initData to build
 * arrRates and the starting strRate from the stored price, then init to set the title and buttons
 * by level and position the wheel. Each wheel change copies the selected text into strRate. OK
 * parses a number from it for setVoiceRate, which on success stores it, closes the dialog and
 * calls MainActivity.startrun.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessGradeActivity;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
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
public class SeSettingDialog extends Dialog {
    private Context context;

    private WheelView wvRate;

    private AddressTextAdapter rateAdapter;

    /**
     * 所有资费选项
     */
    private ArrayList<String> arrRates = new ArrayList<>();

    /**
     * Selected option text; starts as free and becomes the stored price plus the coin suffix, e.g.
     * a stored "30" gives "30金币".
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

    private ImageView btn_close;
    private TextView btnCancel;
    private TextView btnOk;

    private TextView do_prompt;
    private TextView do_title;

    private String rateType = "";//资费类型  私密照片 or 私密视频
    private String type = "";
    /**
     * Set to "100" in init for any level but "0"; only the prompt text reads it.
     */
    private String coin = "";


    /**
     * @param context
     * @param rateType : sephoto 代表私密照片，sevideo 是私密视频
     */
    public SeSettingDialog(Context context, String rateType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.rateType = rateType;
    }

    private void dissmisDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Builds eleven options, the free one plus 10 to 100 in steps of 10, then maps the stored
     * price for rateType to its label. A stored "0" or empty value means free; a value off the
     * list, e.g. "25", becomes "25金币" and is reset to free by getRateItem. Any other rateType
     * keeps free.
     */
    private void initData() {
        arrRates.add("免费");
        int cou = 100;
        Logger.getInstance().log("COUNT: " + cou);
        for (int i = 1; i <= 10; i++) {
            arrRates.add((i * 10) + "金币");
        }
        if (rateType.equals("sephoto")) {
            String si = PrefsUtils.getString("Secretphoto", "0");
            if (StringUtils.isEmpty(si) || si.equals("0")) {
                strRate = "免费";
            } else {
                strRate = si + "金币";
            }
        } else if (rateType.equals("sevideo")) {
            String si = PrefsUtils.getString("Secretvideo", "0");
            if (StringUtils.isEmpty(si) || si.equals("0")) {
                strRate = "免费";
            } else {
                strRate = si + "金币";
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
        int count = 0;
        int size = arrRates.size();
        for (int i = 0; i < size; i++) {
            if (itemName.equals(arrRates.get(i))) {
                return count;
            }
            count++;
        }
        // A miss resets strRate to free, so both calls in init agree on index 0.
        strRate = "免费";
        return 0;
    }

    public void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_do_complete_or_not, null);
        btn_close = contentView.findViewById(R.id.btn_close);
        btnCancel = contentView.findViewById(R.id.btn_cancle);
        btnOk = contentView.findViewById(R.id.btn_ok);
        do_prompt = contentView.findViewById(R.id.do_prompt);
        do_title = contentView.findViewById(R.id.do_title);
        // Any rateType but "sephoto" gets the private-video title, matching setVoiceRate, which
        // also sends it as sevideo.
        if(rateType.equals("sephoto")) {
            do_title.setText("查看私密照片的资费");
        }else{
            do_title.setText("查看私密视频的资费");
        }
        String goddess = PrefsUtils.getString("Goddess", "0");
        // Levels other than "0" show the close icon, hide the prompt while keeping its space, and
        // send Cancel to GoddessGradeActivity; level "0" hides both and Cancel just closes.
        if (!"0".equals(goddess)) {
            btn_close.setVisibility(View.VISIBLE);
            do_prompt.setVisibility(View.INVISIBLE);
            coin = "100";
            btnCancel.setText("设置更多资费");
            do_prompt.setText("您是" + type + "女神设置资费最高为" + coin + "金币");

            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { //去成长中心
                    GoddessGradeActivity.start(context);
                }
            });
        } else {
            btn_close.setVisibility(View.GONE);
            do_prompt.setVisibility(View.GONE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dissmisDialog();
                }
            });
        }
        wvRate = contentView.findViewById(R.id.gold_select);

        rateAdapter = new AddressTextAdapter(context, arrRates,
                getRateItem(strRate), maxsize, minsize);
        // Both getRateItem calls run after initData, so the adapter's highlighted item and the
        // wheel position both start at strRate.
        wvRate.setVisibleItems(3);
        wvRate.setViewAdapter(rateAdapter);
        wvRate.setCurrentItem(getRateItem(strRate));

        wvRate.addChangingListener(new OnWheelChangedListener() {

            // Unlike RateSettingDialog there is no cap check: every pick is kept for OK.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) rateAdapter.getItemText(wheel.getCurrentItem());
                strRate = currentText;
                setTextviewSize(currentText, rateAdapter);
            }
        });
        wvRate.addScrollingListener(new OnWheelScrollListener() {

            public void onScrollingStarted(WheelView wheel) {
            }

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
                // The free option is sent as "0"; others lose the coin suffix, e.g. "70金币" sends
                // "70".
                if ("免费".equals(strRate)) {
                    setVoiceRate(context, "0");
                } else {
                    setVoiceRate(context, strRate.replace("金币", ""));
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
        // The selected label gets size 20 and the others 15, found by comparing text.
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
     * 设置私密照片/视频资费接口
     */
    public void setVoiceRate(final Context context, final String rate) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            // Only the key depends on rateType; the value is the plain number.
            if (rateType.equals("sephoto")) {
                params.put("sephoto", rate);
            } else {
                params.put("sevideo", rate);
            }
            ApiClient.getInstance().upload(this, ApiUrls.SET_RATE, params, "", new ApiCallback() {
                @Override
                protected void onSuccess(String t) {
                    ToastUtils.show(context, "设置资费成功");
                    // Writes the prefs key initData reads, so the next open starts at the saved
                    // price.
                    if (rateType.equals("sevideo")) {
                        PrefsUtils.putString("Secretvideo", rate);
                    } else {
                        PrefsUtils.putString("Secretphoto", rate);
                    }
                    // Closes this dialog, then calls MainActivity.startrun with arguments 1 and 0.
                    dissmisDialog();
                    MainActivity.startrun(context,1,0);
                }

                @Override
                protected void onCache(String t) {

                }

                @Override
                protected void onError(String errorMsg) {
                    // On failure the dialog stays open and keeps the current selection.
                    Logger.getInstance().log("onException errorMsg : " + errorMsg);
                    ToastUtils.show(context, "设置资费失败");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same adapter as in the call-rate dialog; it holds arrRates itself.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
        ArrayList<String> list;

        protected AddressTextAdapter(Context context, ArrayList<String> list, int currentItem,
                                     int maxsize, int minsize) {
            // Same setup as RateSettingDialog's adapter: tempValue holds the text, sizes come from
            // maxsize and minsize.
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
            return "" + list.get(index);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

    }
}
