/*
 * Shows the shopping home page: a clickable image banner, a limited-time sale row with a
 * countdown, and the featured product list. findView builds the lists and asks
 * ShoppingMainPresenter for the page data. The presenter answers through the ShoppingMainView
 * callbacks. showMain hands each part of the bean to its own init method, and showError shows a
 * toast.
 */
package com.quaviro.yeliao.ui.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.shopping.adapter.SgAdapter;
import com.quaviro.yeliao.ui.shopping.adapter.ZlAdapter;
import com.quaviro.yeliao.ui.shopping.bean.ShoppingMainBean;
import com.quaviro.yeliao.ui.shopping.present.ShoppingMainPresenter;
import com.quaviro.yeliao.ui.shopping.view.ShoppingMainView;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 美物购物
 *
 */
public class ShoppingMainActivity extends UI implements ShoppingMainView {
    private SmartRefreshLayout refreshLayout;
    private ImageView ivBack;
    private CountdownView cvCountdown;
    private RecyclerView sgRecyclerview;
    private RecyclerView zlRecyclerview;
    private Banner banner;

    private ShoppingMainPresenter presenter;
    private ZlAdapter zlAdapter;
    private SgAdapter sgAdapter;

    /**
     * Runs after setContentView. The data request is sent last, once every view it fills exists.
     */
    private void findView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        ivBack = findViewById(R.id.iv_back);
        banner = findViewById(R.id.banner);
        cvCountdown = findViewById(R.id.cv_countdown);
        sgRecyclerview = findViewById(R.id.sg_recyclerview);
        zlRecyclerview = findViewById(R.id.zl_recyclerview);

        // 限时购物滚动
        LinearLayoutManager sgLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        sgRecyclerview.setLayoutManager(sgLinearLayoutManager);

        // 主打商品滚动
        LinearLayoutManager zlLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        zlRecyclerview.setLayoutManager(zlLinearLayoutManager);

        // 设置 Header 为经典样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // 设置 Footer 为经典样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        ivBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );

        presenter = new ShoppingMainPresenter(this);
        presenter.getMianData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_main);
        findView();

    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this activity and stops the banner's auto play before the
        // screen goes away.
        OkGo.getInstance().cancelTag(this);
        banner.stopAutoPlay();
        super.onDestroy();
    }

    //轮播
    private void initBanner(final List<ShoppingMainBean.TopbannerBean> topbanner) {
        banner.setIndicatorGravity(6);
        // With no banner items the banner is hidden and its setup is skipped.
        if (topbanner == null || topbanner.size() <= 0) {
            banner.setVisibility(View.GONE);
            return;
        }

        List<String> imagesList = new ArrayList<>();
        // Images are added in list order, so a click position maps back to the same item in
        // topbanner for its target link.
        for (ShoppingMainBean.TopbannerBean bean : topbanner) {
            imagesList.add(bean.getIcon());
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imagesList);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                StringUtils.openUrl(ShoppingMainActivity.this, topbanner.get(position).getTarget());
            }
        });
        banner.isAutoPlay(true);
        banner.start();
    }

    //限时购物
    private void initLimitShop(List<ShoppingMainBean.TimebuyBean> timebuyBeanList, String countdown) {
        // A null list returns before the countdown starts.
        if (timebuyBeanList == null) {
            return;
        }
        // countdown is an end time in epoch seconds. The remaining time in milliseconds is the end
        // minus the current second, times 1000; e.g. an end 3600 s ahead gives 3,600,000 ms.
        long l = (Long.parseLong(countdown) - System.currentTimeMillis() / 1000) * 1000;
        cvCountdown.start(l);
        cvCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
            }
        });

        // The adapter is built only on the first call, with that call's list and countdown; later
        // calls reattach the same adapter.
        if (sgAdapter == null) {
            sgAdapter = new SgAdapter(this, timebuyBeanList, countdown);
        }
        sgRecyclerview.setAdapter(sgAdapter);
    }

    //商品列表
    private void initProductItem(List<ShoppingMainBean.GuideinfoBean> guideinfoBeanList, List<ShoppingMainBean.F1bannerBean> f1bannerBeanList, List<ShoppingMainBean.GuidebuyBean> guidebuyBeanList, String countdown) {
        // As with the sale row, the adapter is built once from the first data received and is
        // reattached on later calls.
        if (zlAdapter == null) {
            zlAdapter = new ZlAdapter(this, guideinfoBeanList, f1bannerBeanList, guidebuyBeanList, countdown);
        }
        zlRecyclerview.setAdapter(zlAdapter);
    }

    @Override
    public void showMain(ShoppingMainBean bean) {
        // A null bean is ignored. The one countdown string feeds both the sale row and the product
        // list.
        if (bean != null) {
            //初始化 Banner
            initBanner(bean.getTopbanner());
            //初始化限时抢购
            initLimitShop(bean.getTimebuy(), bean.getCountdown());
            // 设置主打商品列表
            initProductItem(bean.getGuideinfo(), bean.getF1banner(), bean.getGuidebuy(), bean.getCountdown());
        }
    }

    @Override
    public void showError(String msg) {
        // Shows the presenter's error text as a toast.
        ToastUtils.show(this, msg);

    }
}
