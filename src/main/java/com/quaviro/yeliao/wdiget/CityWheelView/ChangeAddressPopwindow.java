/*
 * Shows a two-wheel province and city picker in a popup. Region lines are parsed into an ordered
 * province-to-cities map; the province wheel shows every province, and the city wheel shows a copy
 * of the chosen province's cities. Turning the province wheel reloads the city list, builds a
 * fresh city adapter and resets the city to the first entry. Turning either wheel updates the
 * stored selection and enlarges the matching label. Confirm passes province, city and the
 * untouched area text to the listener, and either button closes the popup.
 */
package com.quaviro.yeliao.wdiget.CityWheelView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.wdiget.wheelView.OnWheelChangedListener;
import com.quaviro.yeliao.wdiget.wheelView.WheelView;
import com.quaviro.yeliao.wdiget.wheelView.adapter.AbstractWheelTextAdapter1;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市选择弹窗：左轮选省，右轮选市，点“确定”回调 OnAddressCListener 后关闭。
 * 地区数据在 res/raw/region.txt，每行 “省:市,市,...”。
 */
public class ChangeAddressPopwindow extends PopupWindow implements View.OnClickListener {

    private static final int MAX_TEXT_SIZE = 18;
    private static final int MIN_TEXT_SIZE = 14;

    private final Context context;
    private final WheelView wvProvince;
    private final WheelView wvCitys;
    private final TextView btnSure;
    private final TextView btnCancel;

    /** 省 -> 市列表，保持文件中的顺序 */
    private final Map<String, List<String>> mCitisDatasMap = new LinkedHashMap<>();
    private final ArrayList<String> arrProvinces = new ArrayList<>();
    /**
     * Replaced, not refilled, on each province change, so an adapter built on the old list keeps
     * showing old cities; that is why the city adapter is rebuilt alongside it.
     */
    private ArrayList<String> arrCitys = new ArrayList<>();
    private AddressTextAdapter provinceAdapter;
    private AddressTextAdapter cityAdapter;

    private String strProvince;
    private String strCity;
    /**
     * No wheel sets this; only setAddress fills it, and it is handed back unchanged on confirm.
     */
    private String strArea = "";
    private OnAddressCListener onAddressCListener;

    public ChangeAddressPopwindow(final Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_change_address, null);
        wvProvince = (WheelView) view.findViewById(R.id.wv_address_province);
        wvCitys = (WheelView) view.findViewById(R.id.wv_address_city);
        btnSure = (TextView) view.findViewById(R.id.btn_myinfo_sure);
        btnCancel = (TextView) view.findViewById(R.id.btn_myinfo_cancel);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Black at alpha 0xb0 (176 of 255) behind the popup's own content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Focusable and outside-touchable, so a tap outside or the back key can close it.
        setFocusable(true);
        setOutsideTouchable(true);

        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Data must be loaded before the first province and its cities are picked; with no data,
        // both selections fall back to the empty string.
        initJsonData();
        strProvince = arrProvinces.isEmpty() ? "" : arrProvinces.get(0);
        initCitys(strProvince);
        strCity = arrCitys.isEmpty() ? "" : arrCitys.get(0);

        // The province adapter shares arrProvinces, which is filled only once, so it needs no
        // rebuilding.
        provinceAdapter = new AddressTextAdapter(context, arrProvinces, 0, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
        wvProvince.setVisibleItems(5);
        wvProvince.setViewAdapter(provinceAdapter);
        wvProvince.setCurrentItem(0);

        cityAdapter = new AddressTextAdapter(context, arrCitys, 0, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
        wvCitys.setVisibleItems(5);
        wvCitys.setViewAdapter(cityAdapter);
        wvCitys.setCurrentItem(0);

        wvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The text is read from the wheel's current item rather than from newValue.
                strProvince = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(strProvince, provinceAdapter);
                // 换省后城市从第一个开始
                initCitys(strProvince);
                cityAdapter = new AddressTextAdapter(context, arrCitys, 0, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
                wvCitys.setViewAdapter(cityAdapter);
                wvCitys.setCurrentItem(0);
                // A province with no cities leaves the city selection empty.
                strCity = arrCitys.isEmpty() ? "" : arrCitys.get(0);
            }
        });
        wvCitys.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                strCity = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(strCity, cityAdapter);
            }
        });
    }

    /**
     * 读取 res/raw/region.txt
     */
    private void initJsonData() {
        try {
            InputStream is = context.getResources().openRawResource(R.raw.region);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int colon = line.indexOf(':');
                // Lines without a colon, or with nothing before it, are skipped.
                if (colon <= 0) continue;
                String province = line.substring(0, colon);
                List<String> citys = new ArrayList<>();
                for (String city : line.substring(colon + 1).split(",")) {
                    // Cities are trimmed and blanks dropped: "A:x, ,y" gives province "A" with
                    // cities x and y.
                    if (city.trim().length() > 0) citys.add(city.trim());
                }
                // A repeated province replaces its city list in the map but appears twice in the
                // province list.
                mCitisDatasMap.put(province, citys);
                arrProvinces.add(province);
            }
            reader.close();
        } catch (Exception e) {
            // Any read or parse error is only logged; provinces read before it stay loaded.
            e.printStackTrace();
        }
    }

    private void initCitys(String province) {
        List<String> citys = mCitisDatasMap.get(province);
        // A copy, so the wheel's list is separate from the map; an unknown province gives an empty
        // list.
        arrCitys = citys == null ? new ArrayList<String>() : new ArrayList<>(citys);
    }

    /**
     * 预选省市（找不到时选第一个）；区县没有单独的轮，原样带回
     */
    public void setAddress(String province, String city, String area) {
        // A null or unknown province selects the first one.
        int p = province == null ? -1 : arrProvinces.indexOf(province);
        if (p < 0) p = 0;
        if (!arrProvinces.isEmpty()) {
            wvProvince.setCurrentItem(p);
            strProvince = arrProvinces.get(p);
            setTextviewSize(strProvince, provinceAdapter);
        }
        // The city is searched in arrCitys as it stands at this point; this method does not reload
        // it for the new province.
        int c = city == null ? -1 : arrCitys.indexOf(city);
        if (c < 0) c = 0;
        if (!arrCitys.isEmpty()) {
            wvCitys.setCurrentItem(c);
            strCity = arrCitys.get(c);
            setTextviewSize(strCity, cityAdapter);
        }
        strArea = area == null ? "" : area;
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    @Override
    public void onClick(View v) {
        // Only confirm reports the selection; cancel and any other click just close the popup.
        if (v == btnSure) {
            if (onAddressCListener != null) {
                onAddressCListener.onClick(strProvince, strCity, strArea);
            }
        }
        dismiss();
    }

    /**
     * 选中项大字，其余小字
     */
    private void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
        // Every label whose text equals the selection gets the large size, and all others get the
        // small one; setTextSize takes sp.
        for (View view : adapter.getTestViews()) {
            TextView textvew = (TextView) view;
            if (curriteItemText.equals(textvew.getText().toString())) {
                textvew.setTextSize(MAX_TEXT_SIZE);
            } else {
                textvew.setTextSize(MIN_TEXT_SIZE);
            }
        }
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
        private final ArrayList<String> list;

        AddressTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index);
        }
    }
}
