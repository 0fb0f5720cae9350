/*
 * Shows recommended videos in a paged, pull-to-refresh list, two videos per row.
 * RecommendVideoPresenter delivers pages to loadListData, which collects them in mList.
 * getParseData then regroups mList into the rows held in videoList, the same list object the
 * adapter was built with. showCache fills the rows from a stored response, and total with
 * currentPage decide when load-more stops. The RefreshLayout callbacks inherited from
 * SmartFragment are empty, so only the XListView callbacks load data.
 */
package com.quaviro.yeliao.ui.recommend.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.RecommVideoResopnse;
import com.quaviro.yeliao.ui.discover.view.SmartFragment;
import com.quaviro.yeliao.ui.guoYuan.bean.ManVideo;
import com.quaviro.yeliao.ui.recommend.adapter.RecommendVideoAdapter;
import com.quaviro.yeliao.ui.recommend.presenter.IRecomVideoView;
import com.quaviro.yeliao.ui.recommend.presenter.RecommendVideoPresenter;
import com.quaviro.yeliao.wdiget.listview.XListView;
import com.lzy.okgo.OkGo;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends SmartFragment implements XListView.IXListViewListener, IRecomVideoView {
    private XListView listView;
    private Context mContext;

    private RecommendVideoPresenter mPresenter;
    /**
     * Starts at 100 so load-more is allowed before the first page arrives. Each page then replaces
     * it with the total passed to loadListData.
     */
    private int total = 100;
    private int currentPage;

    private RecommendVideoAdapter adapter;
    private List<ManVideo> mList;
    /**
     * Rows of at most two videos. getParseData clears and refills this same object, so the adapter
     * keeps the reference it was built with.
     */
    private List<List<ManVideo>> videoList;
    private CacheManager cache;
    private RelativeLayout empty_layout;
    private RelativeLayout meg_tab_title;
    private TextView nav_tv_title;

    // groups the videos into rows of two
    private void getParseData() {
        // Walks mList in order, starting a new row whenever the current one holds two. For
        // example, 5 videos give rows [0,1], [2,3], [4]. An empty or null mList leaves videoList
        // empty.
        videoList.clear();
        if (mList != null && mList.size() > 0) {
            List<ManVideo> list = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                // A full row is added only when the next video arrives, so the last row, full or
                // not, is added by the check below.
                if (list.size() == 2) {
                    videoList.add(list);
                    list = new ArrayList<>();
                }
                list.add(mList.get(i));

                if (i + 1 == mList.size()) {
                    videoList.add(list);
                }
            }
        }
    }

    private void initData() {
        currentPage = 0;
        mPresenter.loadDate(0);
    }

    private void initView(View view) {
        meg_tab_title = (RelativeLayout) view.findViewById(R.id.meg_tab_title);
        nav_tv_title = (TextView) view.findViewById(R.id.nav_tv_title);
        String shield = PrefsUtils.getString(
                "shield");
        if ("1".equals(shield)) {
            meg_tab_title.setVisibility(View.VISIBLE);
            nav_tv_title.setText("视频");
        } else {
            meg_tab_title.setVisibility(View.GONE);
        }


        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        // Both lists are created here, so initView must run before initData and before any
        // presenter callback.
        mList = new ArrayList<>();
        videoList = new ArrayList<>();

        adapter = new RecommendVideoAdapter(getActivity(), videoList);
        listView = (XListView) view.findViewById(R.id.gy_list);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Row taps do nothing in this fragment.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private void showEmptyLayout(){

        if (mList.size() == 0 ){
            empty_layout.setVisibility(View.VISIBLE);
        }else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadListData(int currentPage, List<ManVideo> list, int total) {
        this.currentPage = currentPage;
        this.total = total;
        if (currentPage == 0) {
            mList.clear();
        }
        mList.addAll(list);
        getParseData();
        adapter.setList(videoList);
        showEmptyLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View v = inflater.inflate(R.layout.frg_home_guoyuan_men, container, false);
        mPresenter = new RecommendVideoPresenter(getActivity(), this);
        cache = CacheManager.getInstance(getActivity());
        initView(v);
        initData();
        return v;
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // total is taken from the last loaded page, so loading stops once currentPage × 20 reaches
        // it.
        if (total <= currentPage * 20) {
            listView.setPullLoadEnable(false);
            return;
        }
        // The presenter gets the next page number; loadListData moves the page when it arrives.
        mPresenter.loadDate(currentPage + 1);
        // Stops both indicators as soon as the request is sent, not when data returns.
        onLoad();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRefresh() {
        // Reloads page 0 and turns load-more back on, since the end-of-list check may have turned
        // it off.
        mPresenter.loadDate(0);
        listView.setPullLoadEnable(true);
        onLoad();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void showCache() {
        mList.clear();
        RecommVideoResopnse response = null;
        try {
            response = (RecommVideoResopnse) cache.get(
                    "gy_video");
        } catch (Exception e) {
            response = null;
        }
        if (response == null) {
            showEmptyLayout();
            PrefsUtils.putString(PrefsUtils.VIDEO_LAST_MODIFY, "");
        } else {
            List<ManVideo> list = response.getList();
            if (list != null && list.size() > 0) {
                mList.addAll(list);
                getParseData();
                adapter.setList(videoList);
            }else {
                showEmptyLayout();
                PrefsUtils.putString(PrefsUtils.VIDEO_LAST_MODIFY, "");
            }
        }
    }

    @Override
    public void showError(String msg) {
        showEmptyLayout();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

}
