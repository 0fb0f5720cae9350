/*
 * Shows a three-column grid of recommended people, fetched page by page through
 * PersonListPresenter, which reports back through the IPersonView callbacks here. onCreateView
 * builds the presenter and the grid, asks for page 0 and shows a loading dialog. Each callback
 * (loadListData, showCache, showEmpty, netError, showNetError) fills or clears mList, hands it to
 * the adapter and dismisses the dialog. Pull-to-refresh and load-more come from the refresh layout
 * callbacks, which ask for page 0 or the next page after a 200 ms delay. Whether more pages remain
 * depends on currentPage and mTotel, which the callbacks set.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.DisPersonResponse;
import com.quaviro.yeliao.ui.discover.adapter.DisRecomendAdapter;
import com.quaviro.yeliao.ui.discover.presenter.PersonListPresenter;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.CacheManager;
import com.netease.nim.demo.session.SessionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class DisRecommendFragment extends SmartFragment implements IPersonView {

    private RecyclerView lv_pl;
    private DisRecomendAdapter adapter;
    /**
     * Last page number confirmed by loadListData. It starts at 0, and onRefresh sets it back to 0.
     */
    private int currentPage = 0;

    //空状态布局
    private RelativeLayout empty_layout;
    private ImageView emptyImage;
    public PersonListPresenter mPresenter;
    private Context context;
    private CacheManager cache;
    /**
     * One list shared with the adapter: each callback clears or appends to it and then calls
     * adapter.setList, and showEmptyLayout picks what to show from its size.
     */
    private List<DisPersonResponse.PersonBean> mList;
    private Timer timer = null;
    /**
     * Item total from the server, or the size of the cached list. onLoadMore compares it with
     * currentPage * 20 to decide whether another page exists. It starts at 100, so load-more is
     * allowed before any reply.
     */
    private int mTotel = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.frg_recommend_person, container, false);

        mPresenter = new PersonListPresenter(getContext(), this, PrefsUtils.KEY_PERSON_LIST);
        cache = CacheManager.getInstance(context);

        mList = new ArrayList<>();
        currentPage = 0;

        initView(view);
        // Requests page 0; every view callback dismisses the loading dialog shown just below.
        getData();

        LoadingDialog.show(getContext());

        return view;
    }

    private void initView(View view) {
        empty_layout = view.findViewById(R.id.empty_layout);
        emptyImage = view.findViewById(R.id.empty_image);
        adapter = new DisRecomendAdapter(context);

        lv_pl = view.findViewById(R.id.dis_list);
        // GridLayoutManager extends LinearLayoutManager, so it can be held in that type; this
        // gives 3 columns that scroll vertically.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 3);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        lv_pl.setLayoutManager(linearLayoutManager);
        lv_pl.setAdapter(adapter);
    }

    /**
     * Fallback from the presenter that reads the list stored under "DISCOVER_PERSON_LIST". If that
     * entry is missing or empty, it clears the KEY_PERSON_LIST preference and shows the empty
     * layout. Otherwise the cached list replaces mList and its size becomes mTotel.
     */
    @Override
    public void showCache() {
        DisPersonResponse response;
        try {
            // A failed read or cast counts the same as having no cache.
            response = (DisPersonResponse) cache.get("DISCOVER_PERSON_LIST");
        } catch (Exception e) {
            response = null;
        }

        if (response == null) {
            PrefsUtils.putString(PrefsUtils.KEY_PERSON_LIST, "");
            showEmptyLayout();
        } else {

            List<DisPersonResponse.PersonBean> list = response.getList();

            if (list != null && list.size() > 0) {
                mList.clear();
                mList.addAll(list);
                adapter.setList(mList);
                mTotel = mList.size();
            } else {
                PrefsUtils.putString(PrefsUtils.KEY_PERSON_LIST, "");
                showEmptyLayout();
            }
        }

        LoadingDialog.dismiss(getContext());
    }

    /**
     * Only an empty first page clears the list and sets mTotel to 0. An empty later page keeps the
     * people already shown and only updates which layout is visible.
     */
    @Override
    public void showEmpty(int pageNo) {
        if (pageNo == 0) {
            mTotel = 0;
            mList.clear();
        }

        showEmptyLayout();
        LoadingDialog.dismiss(getContext());
    }

    /**
     * Page 0 replaces mList and any other page appends. The server's total replaces mTotel, so the
     * next onLoadMore check uses it.
     */
    @Override
    public void loadListData(List<DisPersonResponse.PersonBean> data, final int pageNo, int total) {

        currentPage = pageNo;

        if (pageNo == 0) {
            mList.clear();
        }
        mList.addAll(data);
        adapter.setList(mList);

        mTotel = total;
        showEmptyLayout();
        LoadingDialog.dismiss(getContext());
    }

    /**
     * Shows the network image over whatever list is present. Tapping it passes the activity and
     * "service_account" to SessionHelper.startP2PSession.
     */
    @Override
    public void showNetError() {
        empty_layout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.default_page_network);
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionHelper.startP2PSession(getActivity(), "service_account");
            }
        });
        LoadingDialog.dismiss(getContext());
    }


    @Override
    public void netError() {
        showEmptyLayout();
        LoadingDialog.dismiss(getContext());
    }

    /**
     * Switches between the empty layout and the grid by mList size. When the list is empty it sets
     * the default-data image and a click listener that does nothing, which replaces any listener
     * showNetError set. It dismisses the loading dialog in both cases.
     */
    private void showEmptyLayout() {
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.default_data);
            emptyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            lv_pl.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.GONE);
            lv_pl.setVisibility(View.VISIBLE);
        }

        LoadingDialog.dismiss(getContext());

    }


    /**
     * For message 1, it resends mList to the adapter and updates visibility, and it does nothing
     * once the fragment is no longer added.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (!isAdded()) {
                    return;
                }
                adapter.setList(mList);
                showEmptyLayout();
            }
        }
    };

    public void getData() {
        mPresenter.getinitList("recommend", "", currentPage);
    }

    /**
     * Cancels OkGo requests tagged with this fragment, the timer and any pending handler messages
     * before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(getContext());
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Pages hold 20 items. With mTotel 45: currentPage 1 gives 20 < 45 and page 2 is requested;
     * currentPage 2 gives 40 < 45 and page 3 is requested. currentPage 3 gives 60 ≥ 45, so loading
     * finishes and load-more stays off until onRefresh turns it back on. currentPage 0 always
     * requests page 1.
     */
    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {

        if (currentPage == 0 || currentPage * 20 < mTotel) {
            refreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page moves only when loadListData gets the reply.
                    mPresenter.getinitList("recommend", "", currentPage + 1);
                    // The spinner stops as soon as the request is sent, not when the reply
                    // arrives.
                    refreshLayout.finishLoadMore();
                }
            }, 200);
        } else {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
        }

    }

    /**
     * After 200 ms it resets to page 0, turns load-more back on after onLoadMore may have turned
     * it off, and requests the first page; loadListData then replaces the list.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 0;
                refreshLayout.setEnableLoadMore(true);
                mPresenter.getinitList("recommend", "", currentPage);
                refreshLayout.finishRefresh();
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
