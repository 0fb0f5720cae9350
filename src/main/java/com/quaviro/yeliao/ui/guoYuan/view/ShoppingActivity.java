/*
 * Lists shop products in a multi-column pull-to-refresh list, ten per request. Pull-to-refresh
 * reloads page 0 and load-more asks for the next page. requestList posts limit and offset. On
 * success it replaces or appends items in mList, caches the response, stores the current user id
 * in prefs and turns off load-more once the server total is covered. It then sends message 1 to
 * mHandler, which pushes the list to the adapter and toggles the empty layout. A floating button
 * shows when scrolling stops far enough down and scrolls the list back to the top.
 */
package com.quaviro.yeliao.ui.guoYuan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.ShopProductResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.guoYuan.adapter.GyWomenAdapter;
import com.quaviro.yeliao.ui.guoYuan.bean.EvenInfo;
import com.quaviro.yeliao.ui.guoYuan.bean.GyBean;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.quaviro.yeliao.wdiget.listview.MultiColumnPullToRefreshListView;
import com.quaviro.yeliao.wdiget.listview.PLA_AbsListView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.CacheKeys;
import com.meihu.CacheManager;
import com.meihu.PrefsUtils;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物
 */
public class ShoppingActivity extends UI implements MultiColumnPullToRefreshListView.IXListViewListener {

    private ImageView ivback, img_btn;
    private Context mContext;
    private GyWomenAdapter adapter;
    private List<EvenInfo> imgList;
    private List<GyBean> mList;
    private MultiColumnPullToRefreshListView listView;
    /**
     * Parses the raw response body into ShopProductResponse.
     */
    private Gson gson;
    /**
     * Holds the last successful ShopProductResponse under CacheKeys.SHOP_PRODUCTS, which is read
     * back in onCache.
     */
    private CacheManager cache;
    /**
     * Page index of the last loaded page; the offset sent to the server is this index, not an item
     * count.
     */
    private int currentPage = 0;
    private RelativeLayout empty_layout;
    /**
     * Item total reported by the server; it decides when load-more is turned off.
     */
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        mContext = this;
        gson = new Gson();
        cache = CacheManager.getInstance(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        // Closes the loading dialog so that it does not outlive the activity.
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    public static void startShoppingAct(Context context) {
        Intent intent = new Intent(context, ShoppingActivity.class);
        context.startActivity(intent);
    }

    private void initData() {
        // The list first reaches the adapter through setList in the response callbacks.
        mList = new ArrayList<>();
        currentPage = 0;
        requestList(0);
        // The dialog is closed again by whichever request callback runs and by showEmptyLayout.
        LoadingDialog.show(this);
    }

    private void initView() {
        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
        listView = (MultiColumnPullToRefreshListView) findViewById(R.id.list);
        listView.setOnScrollListener(new MultiColumnPullToRefreshListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                // 0: scrolling has stopped
                if (scrollState == 0 && adapter.topPosition > 6) {
                    img_btn.setVisibility(View.VISIBLE);
                } else {
                    img_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        img_btn = (ImageView) findViewById(R.id.img_btn);
        img_btn.setVisibility(View.GONE);
        img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delayed setSelectionFromTop leaves the list exactly at the top even if the
                // smooth scroll has not finished within 500 ms.
                listView.smoothScrollToPosition(0);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelectionFromTop(0, 0);
                        img_btn.setVisibility(View.GONE);
                    }
                }, 500);
            }
        });
        adapter = new GyWomenAdapter(mContext, mList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);

        ivback = (ImageView) findViewById(R.id.iv_back);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingActivity.this.finish();
            }
        });
    }

    /**
     * Resets both the pull-down header and the load-more footer.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // A refresh starts paging over, so load-more is turned back on after it may have been
        // disabled at the end of the list.
        listView.setPullLoadEnable(true);
        requestList(0);
        onLoad();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.setList(mList);
                listView.setVisibility(View.VISIBLE);
                showEmptyLayout();
            }
        }
    };

    @Override
    public void onLoadMore() {
        onLoad();
        // currentPage is advanced before the request; onSuccess sets it again to the offset
        // actually loaded, and a failed load-more steps it back.
        requestList(++currentPage);
    }

    /**
     * Requests one page of ten products; offset is a page index sent as a string.
     */
    private void requestList(final int offset) {
        JSONObject params = new JSONObject();
        try {
            // Must match the 10 used in the total check in onSuccess.
            params.put("limit", "10");
            params.put("offset", String.valueOf(offset));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().doPost(this, ApiUrls.SHOP_PRODUCT_LIST, params,
                new ApiCallback() {
                    @Override
                    protected void onCache(String cache) {
                        LoadingDialog.dismiss(ShoppingActivity.this);
                        ShopProductResponse response = null;
                        try {
                            response = (ShopProductResponse) ShoppingActivity.this.cache.get(CacheKeys.SHOP_PRODUCTS);
                        } catch (Exception e) {
                        }
                        if (response != null) {
                            mList.addAll(response.getList());
                            adapter.setList(mList);
                        } else {
                            PrefsUtils.putString(PrefsUtils.SHOP_LIST_CACHE_KEY, "");
                        }
                    }

                    @Override
                    protected void onError(String e) {
                        LoadingDialog.dismiss(ShoppingActivity.this);
                        // The page index is rolled back only if no later request has moved it.
                        // Example: load-more raised currentPage to 3, so a failure for offset 3
                        // sets it back to 2.
                        if (offset > 0 && currentPage == offset) {
                            currentPage = offset - 1;
                        }

                    }

                    @Override
                    public void onNetError() {
                        super.onNetError();
                        if (offset > 0 && currentPage == offset) {
                            currentPage = offset - 1;
                        }
                    }

                    @Override
                    protected void onSuccess(String obj) {
                        LoadingDialog.dismiss(ShoppingActivity.this);
                        currentPage = offset;
                        // Records the current user id as the marker that is passed as doPost's
                        // last argument on the next request.
                        PrefsUtils.putString(PrefsUtils.SHOP_LIST_CACHE_KEY, UserManager.getInstance().getUserId());
                        ShopProductResponse response = gson.fromJson(obj, ShopProductResponse.class);
                        if (response != null) {
                            if(response.getList() != null){
                                try{
                                    // If reading the total throws, total becomes 0, which turns
                                    // load-more off below.
                                    total = response.getTotal();
                                }catch (Exception e){
                                    total = 0;
                                }
                                // Example: at offset 2 with total 25, 25 <= 30, so there is
                                // nothing more to load; with total 35, load-more stays on.
                                if(total <= (offset + 1)*10){
                                    listView.setPullLoadEnable(false);
                                }
                                if (offset == 0) {
                                    mList.clear();
                                }
                                mList.addAll(response.getList());
                                adapter.setList(mList);
                                // Only the latest page's response is cached, replacing any earlier
                                // one.
                                cache.put(CacheKeys.SHOP_PRODUCTS, response);
                            }else {
                                listView.setPullLoadEnable(false);
                            }
                        }else{
                            listView.setPullLoadEnable(false);
                        }
                        // This is sent after every successful response, even one without a list,
                        // so the empty layout is always refreshed.
                        mHandler.sendEmptyMessage(1);
                    }
                }, PrefsUtils.getString(PrefsUtils.SHOP_LIST_CACHE_KEY));
    }

    /**
     * Shows the empty layout only when mList holds no items, and also closes the loading dialog.
     */
    private void showEmptyLayout(){
        LoadingDialog.dismiss(this);
        if(mList.size() == 0){
            empty_layout.setVisibility(View.VISIBLE);
        }else{
            empty_layout.setVisibility(View.GONE);
        }
    }
}
