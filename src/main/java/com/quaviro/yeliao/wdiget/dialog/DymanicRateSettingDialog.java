/*
 * Shows a dialog whose wheel picks a price in 金币, from "免费" up to a cap set by the "Goddess" tier
 * stored in preferences. onCreate fills arrRates in initData and only then builds the view in
 * init, because the wheel adapter reads that same list. The wheel's change listener keeps strRate
 * equal to the selected label and may pop a GradeShowDialog when the price passes the tier's
 * limit. The OK button turns strRate into a number string for ClickItemListener or, for users
 * without a tier, may open GoddessTurnActivity instead.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.view.info.GoddessGradeActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessTurnActivity;
import com.quaviro.yeliao.wdiget.wheelView.OnWheelChangedListener;
import com.quaviro.yeliao.wdiget.wheelView.OnWheelScrollListener;
import com.quaviro.yeliao.wdiget.wheelView.WheelView;
import com.quaviro.yeliao.wdiget.wheelView.adapter.AbstractWheelTextAdapter1;
import com.meihu.PrefsUtils;

import java.util.ArrayList;

public class DymanicRateSettingDialog extends Dialog {


    private ImageView btn_close;
    private TextView btnOk;
    private TextView btnCancel;
    private TextView do_prompt;
    private TextView do_title;
    private Context context;
    private WheelView wvRate;
    private ArrayList<String> arrRates = new ArrayList<>();
    /**
     * Label of the selected wheel item, such as "免费" or "15金币"; the OK button strips "金币" to get
     * the number.
     */
    private String strRate = "免费";
    private AddressTextAdapter rateAdapter;
    /**
     * Passed to the adapter; setTextviewSize uses the literal sizes 20 and 15, which match these
     * two values.
     */
    private int maxsize = 20;
    private int minsize = 15;
    private ClickItemListener listener;
    private GradeShowDialog gradeShowDialog;
    /**
     * type and coin are filled in init only for tiers "1" to "5"; an empty coin makes the change
     * listener fall back to a threshold of 20.
     */
    private String type = "";
    private String coin = "";

    /**
     * 切换dialog消失
     */
    private void dissmisDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // goddessInt counts 5-coin steps, and 20 applies when Goddess is "0". Example: "3" gives
        // 8, so the list is 免费, 5金币 … 40金币; an unknown tier gives 1, so the only priced item is
        // 5金币.
        int goddessInt = 20;
        String Goddess = PrefsUtils.getString("Goddess", "0");
        if (!"0".equals(Goddess)) {
            if (Goddess.equals("1")) {
                goddessInt = 4;//普通 20
            } else if (Goddess.equals("2")) {
                goddessInt = 6; //铜牌 30
            } else if (Goddess.equals("3")) {
                goddessInt = 8;//银牌 40
            } else if (Goddess.equals("4")) {
                goddessInt = 12;//金牌 60
            } else if (Goddess.equals("5")) {
                goddessInt = 20;//皇冠 100
            } else {
                goddessInt = 1;
            }
        }


        // "免费" always sits at index 0, so index i ≥ 1 holds i*5 金币.
        arrRates.add("免费");
        for (int i = 1; i <= goddessInt; i++) {
            arrRates.add((i * 5) + "金币");
        }

    }


    /**
     * Linear search for an exact label match; if none matches, it returns 0 and sets strRate to
     * "5金币".
     */
    public int getRateItem(String item) {
        int count = arrRates.size();
        int i = 0;
        for (; i < count; i++) {

            if (item.equals(arrRates.get(i))) {

                return i;
            }

        }
        strRate = "5" + "金币";
        return 0;

    }

    /**
     * 初始化View
     */
    public void init() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_do_complete_or_not, null);

        btn_close = rootView.findViewById(R.id.btn_close);
        btn_close.setVisibility(View.GONE);


        btnCancel = (TextView) rootView.findViewById(R.id.btn_cancle);


        btnOk = (TextView) rootView.findViewById(R.id.btn_ok);
        do_prompt = (TextView) rootView.findViewById(R.id.do_prompt);
        do_title = (TextView) rootView.findViewById(R.id.do_title);
        do_title.setText("查看动态的资费");


        // Tier "0" gets no prompt and a cancel button that dismisses; any other tier shows the
        // close button and turns cancel into a link to GoddessGradeActivity.
        String Goddess = PrefsUtils.getString("Goddess", "0");
        if (!"0".equals(Goddess)) {
            btn_close.setVisibility(View.VISIBLE);
            do_prompt.setVisibility(View.VISIBLE);

            if (Goddess.equals("1")) {
                type = "普通";
                coin = "20";
            } else if (Goddess.equals("2")) {
                type = "铜牌";
                coin = "30";
            } else if (Goddess.equals("3")) {
                type = "银牌";
                coin = "40";
            } else if (Goddess.equals("4")) {
                type = "金牌";
                coin = "60";
            } else if (Goddess.equals("5")) {
                type = "皇冠";
                coin = "100";
            }


            btnCancel.setText("设置更多资费");
            btnCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    GoddessGradeActivity.start(context);

                }
            });
            // For a tier other than "1" to "5", type and coin stay empty strings in this text.
            do_prompt.setText("您是" + type + "女神设置资费最高为" + coin + "金币");
        } else {
            btn_close.setVisibility(View.GONE);
            do_prompt.setVisibility(View.GONE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissmisDialog();
                }
            });
        }


        wvRate = (WheelView) rootView.findViewById(R.id.gold_select);

        // strRate is still "免费" here, so both lookups give index 0 and the wheel starts on the
        // free item.
        rateAdapter = new AddressTextAdapter(context, arrRates, getRateItem(strRate), maxsize, minsize);
        wvRate.setVisibleItems(3);
        wvRate.setViewAdapter(rateAdapter);
        wvRate.setCurrentItem(getRateItem(strRate));
        wvRate.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // strRate is updated before the early return, so OK always sees the latest
                // selection even while the grade dialog is up.
                String currentText = (String) rateAdapter.getItemText(wheel.getCurrentItem());
                strRate = currentText;
                setTextviewSize(currentText, rateAdapter);
                // While a grade dialog is already showing, no further popup is queued.
                if (gradeShowDialog != null && gradeShowDialog.isShowing()) {
                    return;

                }
                if ("免费".equals(strRate)) {

                } else {
                    // With no coin, any price of 20 or more triggers the popup. Example: tier "0"
                    // lists up to 100金币, and scrolling to 20金币 gives 20 ≥ 20. With coin "40" only
                    // prices above 40 trigger it; for tiers "1" to "5" the list's top price equals
                    // coin (8*5 = 40 for tier "3").
                    if (coin == null || "".equals(coin)) {
                        if ((Integer.parseInt(strRate.replace("金币", ""))) >= 20) {
                            // Shown 500 ms later; gradeShowDialog is created on first use and then
                            // reused.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (gradeShowDialog == null) {
                                        gradeShowDialog = new GradeShowDialog(context);
                                    }
                                    gradeShowDialog.show();
                                }
                            }, 500);
                        }
                    } else {
                        if ((Integer.parseInt(strRate.replace("金币", ""))) > Integer.parseInt(coin)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (gradeShowDialog == null) {
                                        gradeShowDialog = new GradeShowDialog(context);
                                    }
                                    gradeShowDialog.show();
                                }
                            }, 500);
                        }
                    }

                }
            }
        });
        wvRate.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies the sizes once scrolling settles.
                String currentText = (String) rateAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, rateAdapter);
            }
        });


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dissmisDialog();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user with a tier gets "0" for free or the number part, e.g. "35金币" → "35".
                // Without a tier, only free or 5 reach the listener, and a higher price opens
                // GoddessTurnActivity. OK never dismisses the dialog itself.
                String Goddess = PrefsUtils.getString("Goddess", "0");
                if (!"0".equals(Goddess)) {
                    if ("免费".equals(strRate)) {
                        if (listener != null) {
                            listener.ok("0");
                        }
                    } else {
                        if (listener != null) {
                            listener.ok(strRate.replace("金币", ""));
                        }
                    }
                } else {
                    if ("免费".equals(strRate)) {
                        if (listener != null) {
                            listener.ok("0");
                        }
                    } else if ((Integer.parseInt(strRate.replace("金币", ""))) > 5) {
                        GoddessTurnActivity.start(context);

                    } else {
                        if (listener != null) {
                            listener.ok(strRate.replace("金币", ""));
                        }
                    }
                }
            }
        });
        // Back and outside taps are ignored, so the dialog closes only through the close button
        // (tiered users) or the cancel button (users without a tier).
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);


        this.setContentView(rootView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        init();
    }

    /**
     * context is kept for inflation and for starting activities; the view itself is built later,
     * in onCreate.
     */
    public DymanicRateSettingDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public void setClickItemListener(ClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * money is a plain number string, and "0" stands for the free item.
     */
    public interface ClickItemListener {
        void ok(String money);
    }

    /**
     * Wheel adapter over the dialog's own arrRates list. It is not a copy, so items added
     * later appear in the wheel.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
        ArrayList<String> list;

        protected AddressTextAdapter(Context context, ArrayList<String> list, int currentItem,
                                     int maxsize, int minsize) {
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
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index) + "";

        }
    }

    /**
     * Matches by text, so every cached view showing the selected label gets size 20 and the rest
     * get 15.
     */
    public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(20);
            } else {
                textvew.setTextSize(15);
            }
        }
    }

}
