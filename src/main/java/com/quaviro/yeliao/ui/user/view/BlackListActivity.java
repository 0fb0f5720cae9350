/*
 * Shows the blocked-user list as a four-column grid with pull-to-refresh and load-more paging.
 * BlacklistPresenter fetches pages and reports back through the BlacklistView methods. Those
 * methods update the shared page counter, the list backing the adapter, and the refresh layout's
 * state. Refresh asks for page 0, which replaces the list; load-more asks for the page after the
 * last one shown, which appends. Deleting a user goes through the presenter first, and the item is
 * removed only when deleteSuccess arrives.
 */
package com.quaviro.yeliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.BlacklistResponse;
import com.quaviro.yeliao.ui.user.adater.BlacklistAdapter;
import com.quaviro.yeliao.ui.user.presenter.BlacklistPresenter;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends UI implements View.OnClickListener, BlacklistView {

    private ImageView ivBack;
    private RecyclerView recyclerview;
    private ImageView emptyLayout;
    private SmartRefreshLayout refreshLayout;
    private BlacklistPresenter mPresenter;
    private int page = 0;
    private int mTotal = 100;
    private List<BlacklistResponse.BlackBean> mList;
    private BlacklistAdapter mAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_black_list);
        mPresenter = new BlacklistPresenter(this, this);
        initView();
        initData();
    }

    /**
     * Starts with an empty list and a loading dialog; loadBlackData, netError or showCache
     * dismisses that dialog.
     */
    private void initData() {
        LoadingDialog.show(this);
        mList = new ArrayList<>();
        if (mAdapter == null) {
            mAdapter = new BlacklistAdapter(this, mList);
        } else {
            mAdapter.updateData(mList);
        }
        recyclerview.setAdapter(mAdapter);
        page = 0;
        mPresenter.getBlacklistData(page);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is asked for; loadBlackData sets page to the page it was given.
                mPresenter.getBlacklistData(page + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.setEnableLoadMore(true);
                mPresenter.getBlacklistData(0);
            }
        });
        mAdapter.setOnItemClickListener(new BlacklistAdapter.OnItemClickListener() {
            @Override
            public void delete(BlacklistResponse.BlackBean blackBean) {
                mPresenter.deleteBlack(blackBean);
            }
        });
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        emptyLayout = (ImageView) findViewById(R.id.empty_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // GridLayoutManager is a LinearLayoutManager subclass, so a four-span grid can be held in
        // this type and set to vertical.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public void loadBlackData(int page, BlacklistResponse response) {
        // Both indicators are finished because either a refresh or a load-more may have produced
        // this result.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        LoadingDialog.dismiss(this);
        // The page just received becomes the current one, so the next load-more asks for page + 1;
        // page 0 clears the old rows first.
        this.page = page;
        if (page == 0) {
            mList.clear();
        }

        int total = 0;
        // Any exception while reading the total counts as 0, which ends paging below.
        try {
            total = response.getTotal();
        } catch (Exception e) {
            total = 0;
        }
        mTotal = total;
        // Paging assumes 20 rows per page. With total 45, page 2 gives 45 <= 40, which is false,
        // so load-more stays on; page 3 gives 45 <= 60 and ends it.
        if (mTotal <= page * 20) {
            refreshLayout.setNoMoreData(true);
        }
        List<BlacklistResponse.BlackBean> list = response.getList();
        mList.addAll(list);
        mAdapter.updateData(mList);
    }

    @Override
    public void netError(String message) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        LoadingDialog.dismiss(this);
        // With nothing loaded, the grid is swapped for the empty image; with rows already shown,
        // they stay and only further loading stops.
        if (mList.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void showCache() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        LoadingDialog.dismiss(this);
    }

    @Override
    public void deleteSuccess(BlacklistResponse.BlackBean blackBean) {
        // Removes the first element equal to the bean the presenter reports.
        mList.remove(blackBean);
        mAdapter.updateData(mList);
    }

    @Override
    public void deleteError(String message) {
        ToastUtils.show(this, "" + message);
    }
}
