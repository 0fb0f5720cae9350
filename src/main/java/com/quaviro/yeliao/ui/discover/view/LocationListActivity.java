/*
 * Lets the user pick a nearby place and returns it to the caller. On create it reverse-geocodes
 * the coordinates stored in UserManager into an address that becomes firstItem, then runs a POI
 * search within 1000 m of that point, 20 results per page. The list shows firstItem followed by
 * the latest page of results. Tapping a row returns a "location" extra with RESULT_OK and
 * finishes. As a LocationSource, activate starts a single high-accuracy fix whose result updates
 * the search center and UserManager.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.adapter.SearchResultAdapter;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.quaviro.yeliao.wdiget.listview.XListView;
import com.quaviro.yeliao.wdiget.listview.XListView.IXListViewListener;
import com.meihu.UserManager;
import com.meihu.Logger;

import java.util.ArrayList;
import java.util.List;

public class LocationListActivity extends FragmentActivity implements
        LocationSource, AMapLocationListener, OnGeocodeSearchListener,
        OnPoiSearchListener, IXListViewListener {


    private XListView listView;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Adapter data: index 0 is firstItem, and the rest is the latest POI page.
     */
    private List<PoiItem> resultData;
    /**
     * Holds the latest query; onPoiSearched shows only results whose query equals it.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;
    /**
     * Page index used by load-more; only onRefresh resets it.
     */
    private int currentPage = 0;
    private TextView back_btn;




    private String searchType = "";
    private String searchKey = "";
    /**
     * Set in init from stored coordinates and replaced on each successful location fix.
     */
    private LatLonPoint searchLatlonPoint;// 中心点
    private PoiItem firstItem;

    private List<PoiItem> poiItems;// poi数据





    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private GeocodeSearch geocoderSearch;

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Replaces the list rather than appending to it, so a load-more page swaps out the previous
     * page. If firstItem is not set yet, a null entry goes to index 0, which the click handler
     * checks for.
     */
    private void updateListview(List<PoiItem> data) {
        resultData.clear();
        // Selection goes back to the first row, the address entry.
        searchResultAdapter.setSelectedPosition(0);
        resultData.add(firstItem);
        resultData.addAll(data);
        searchResultAdapter.setData(resultData);
        searchResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poisearch);



        // Starts asynchronous reverse geocoding. The loading dialog shown next is dismissed in
        // onRegeocodeSearched or onDestroy.
        init();
        LoadingDialog.show(this,"正在加载...");

        back_btn= (TextView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        resultData = new ArrayList<PoiItem>();
        listView = (XListView) findViewById(R.id.footprint_list);
        searchResultAdapter = new SearchResultAdapter(LocationListActivity.this);



        listView.setAdapter(searchResultAdapter);
        listView.setXListViewListener(LocationListActivity.this);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent();
                // List positions are one ahead of resultData, so position 1 is resultData[0]. The
                // result is "city·title" when the item has a city name, otherwise the title; if
                // the item or its title is null, the result is an empty string.
                if (resultData != null
                        && resultData.get(position - 1) != null
                        && resultData.get(position - 1).getTitle() != null) {
                            if(StringUtils.isNotEmpty(resultData.get(position - 1).getCityName())){

                                intent .putExtra("location",resultData.get(position - 1).getCityName()+"·"+resultData.get(position - 1).getTitle() );
                            }else {
                                        intent .putExtra("location",resultData.get(position - 1).getTitle() );

                            }
                }else{
                    intent .putExtra("location","" );

                }
                Logger.getInstance().debug("location: " + intent.getStringExtra("location"));
                setResult(Activity.RESULT_OK, intent);
                finish();


            }

        });


        // 设置上拉加载和下拉刷新功能开关
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // Runs a page-0 search at once; onRegeocodeSearched starts another once the address is
        // known.
        mHandler.sendEmptyMessage(0);

    }



    protected void doSearchQuery(int currentPageIndex) {
        // Both list indicators stop before the query is sent, not when results arrive.
        onLoad();

        // searchKey and searchType stay the empty strings they were declared with; the search area
        // comes from the bound set below.
        query = new PoiSearch.Query(searchKey, searchType, "");
        query.setCityLimit(true);
        // 设置每页最多返回多少条poiitem
        query.setPageSize(20);
        // The page index comes from the caller: 0 for the first load and for refresh, currentPage
        // for load-more.
        query.setPageNum(currentPageIndex);
        // With no center point, no search is sent and the list keeps its contents.
        if (searchLatlonPoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // 设置搜索区域为以lp点为圆心，其周围1000米范围
          poiSearch.setBound(new SearchBound(searchLatlonPoint, 1000,
                    true));
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    public void init() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        // Coordinates come from UserManager. When both are 0 a toast is shown, but the code still
        // continues with the point (0,0).
        double lat = UserManager.getInstance().getLatitude();
        double lon = UserManager.getInstance().getLongitude();

        if (lat == 0 && lon == 0) {// 未打开定位
            ToastUtils.show(this, "请打开GPS稍后再试");
        }

        Logger.getInstance().debug("LOCATION: " + lat + "," + lon);
        searchLatlonPoint = new LatLonPoint(lat, lon);

        // Reverse geocodes within a 200 m radius using the GeocodeSearch.AMAP coordinate type; the
        // answer arrives in onRegeocodeSearched.
        RegeocodeQuery queryReCode = new RegeocodeQuery(searchLatlonPoint, 200,
                GeocodeSearch.AMAP);

        geocoderSearch.getFromLocationAsyn(queryReCode);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog in case reverse geocoding never answered.
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Results are used only when rcode is 1000, the result and its query are non-null, the
        // query equals the current one, and at least one POI came back; otherwise the list is left
        // as it was.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(query)) {
                    poiItems = result.getPois();
                    if (poiItems != null && poiItems.size() > 0) {


                        updateListview(poiItems);
                    }

                }
            }
        }
    }

    /**
     * Creates the client only when none exists, so a repeated activate reuses it.
     * setOnceLocation(true) gives one fix per start.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();


            mlocationClient.setLocationListener(this);


            // 设置只定位一次
            mLocationOption.setOnceLocation(true);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * Nulls the client after destroying it, so the next activate builds a new one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // A fix is used only when a listener is attached and the error code is 0. It updates
        // searchLatlonPoint but does not rerun the search. It also stores the coordinates, the
        // city and a "city·district·street" address in UserManager.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);


                LatLng center = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                searchLatlonPoint = new LatLonPoint(center.latitude, center.longitude);
                //定位成功回调信息，设置相关消息


                UserManager.getInstance().setLatitude(amapLocation.getLatitude());
                UserManager.getInstance().setLongitude(amapLocation.getLongitude());
                UserManager.getInstance().setCity(amapLocation.getCity());
                UserManager.getInstance().setAddress(amapLocation.getCity() + "·" + amapLocation.getDistrict() + "·" + amapLocation.getStreet());

            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The dialog is dismissed whatever the code, so a failed lookup still clears it. Setting
        // firstItem and running the follow-up search need code 1000 and a non-null formatted
        // address.
        LoadingDialog.dismiss(this);
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // Province, city, district and township are joined with no separator. The result
                // is used as both the title and the snippet of firstItem, whose id is "regeo".
                String address = result.getRegeocodeAddress().getProvince() +result.getRegeocodeAddress().getCity()+ result.getRegeocodeAddress().getDistrict()  + result.getRegeocodeAddress().getTownship();
                firstItem = new PoiItem("regeo", searchLatlonPoint, address,
                        address);


                doSearchQuery(0);

            }
        }

    }

    /**
     * Any message runs a page-0 search; onCreate sends message 0 once.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            doSearchQuery(0);
        }
    };




    @Override
    public void onRefresh() {
        // Resets paging so that a later load-more continues from page 1.
        currentPage = 0;
        doSearchQuery(0);
    }

    @Override
    public void onLoadMore() {
        // The page index grows with each pull. Because updateListview replaces the list, each new
        // page's results take the place of the current ones.
        currentPage++;
        doSearchQuery(currentPage);

    }


}
