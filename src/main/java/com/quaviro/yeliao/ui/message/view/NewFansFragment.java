/*
 * Shows a fans list for the user whose id is stored under the userid preference, in a ListView
 * that pages through FansPresenter. The presenter reports back through the IMsgView callbacks
 * implemented here. Pull-to-refresh asks for page 0 and load-more asks for the next page;
 * loadListData merges each batch into mList, the list the adapter displays, and tracks when
 * everything has arrived. Tapping a row opens a one-to-one chat, and an empty list or a network
 * failure swaps in a status image. Data reloads from page 0 on creation and on each resume while
 * the page is visible.
 */
package com.quaviro.yeliao.ui.message.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.FoucePersonResponse;
import com.quaviro.yeliao.ui.message.adapter.FansAdapter;
import com.quaviro.yeliao.ui.message.bean.FoucusBean;
import com.quaviro.yeliao.ui.message.presenter.FansPresenter;
import com.quaviro.yeliao.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.meihu.CacheKeys;
import com.meihu.CacheManager;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewFansFragment extends TFragment implements IMsgView {
    private ListView lv_pl;
    private FansAdapter adapter;
    private String userid;
    private CacheManager cache;
    /**
     * Index of the last requested or loaded page; load-more increments it, and loadListData
     * overwrites it with the page the presenter reports.
     */
    private int currentPage;
    private FansPresenter mPresenter;
    /**
     * Every loaded row across pages; the adapter is handed this same list, so click positions
     * index into it.
     */
    private List<FoucusBean> mList;
    private Context context;

    private RelativeLayout empty_layout;
    private ImageView ivStatus;
    private SmartRefreshLayout refreshLayout;

    private void initView(View view) {
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        adapter = new FansAdapter(context);
        lv_pl = (ListView) view.findViewById(R.id.fans_list);
        lv_pl.setAdapter(adapter);
        lv_pl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (mList != null) {
                    // Saves the tapped user's id, then opens a chat whose account is the fixed
                    // prefix joined to that id.
                    PrefsUtils.putString("chatuser_userid", mList.get(
                            position).getUserid());
                    SessionHelper.startP2PSession(getActivity(), "bingo"
                            + mList.get(position).getUserid());

                }
            }
        });

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                NewFansFragment.this.refreshLayout.setEnableLoadMore(true);
                // Load-more may have disabled paging, so it is enabled again. Page 0 makes
                // loadListData clear mList before adding.
                mPresenter.asyncGetList(0, userid);
                // Closes both indicators 500 ms later, independent of when the presenter answers.
                onLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Paging stays off until the requested page arrives or the next pull-to-refresh.
                NewFansFragment.this.refreshLayout.setEnableLoadMore(false);
                // After page 0 has loaded, the first load-more requests page 1.
                currentPage++;
                mPresenter.asyncGetList(currentPage, userid);
                onLoad();
            }
        });

    }


    /**
     * 结束下拉刷新和上拉加载
     */
    private void onLoad() {
        refreshLayout.finishRefresh(500);
        refreshLayout.finishLoadMore(500);
    }

    private void showEmptyLayout() {
        // The empty view appears whenever no rows are held and is hidden as soon as any row
        // exists.
        if (mList == null || mList.size() == 0) {
            empty_layout
                    .setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_page_fans);
            ivStatus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    public void getData() {
        // Resets paging so the reply replaces the list instead of appending to it.
        currentPage = 0;
        mPresenter.asyncGetList(0, userid);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // Read on each view creation and passed with every request.
        userid = PrefsUtils.getString("userid");
        mList = new ArrayList<>();
        View view = inflater.inflate(R.layout.frg_msg_fans, container, false);
        mPresenter = new FansPresenter(getActivity(), this);
        cache = CacheManager.getInstance(context);
        initView(view);

        getData();
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment before the views go away.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Inside a ViewPager, only the visible page reports analytics and reloads on resume.
        if (this.getUserVisibleHint()) {
            MobclickAgent.onPageEnd("FansPage");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.getUserVisibleHint()) {
            MobclickAgent.onPageStart("FansPage");
            getData();

        }
    }


    @Override
    public void showCache() {
        // A failed cache read is swallowed and treated like a missing entry.
        FoucePersonResponse cacheData = null;
        try {
            cacheData = (FoucePersonResponse) cache
                    .get(CacheKeys.FANS_LIST);
        } catch (Exception e) {
        }
        if (cacheData == null) {
            // With no cached response, or one without a list, the stored fans preference is
            // blanked; otherwise the cached rows replace mList.
            PrefsUtils.putString(PrefsUtils.FANS_KEY, "");
        } else {
            if (cacheData.getList() != null) {
                mList.clear();
                mList.addAll(cacheData.getList());
                adapter.setList(mList);
            } else {
                PrefsUtils.putString(PrefsUtils.FANS_KEY, "");
            }
        }
        showEmptyLayout();
    }

    @Override
    public void showEmpty() {
        showEmptyLayout();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void showNetError() {
        // Shows the network image regardless of rows already on screen; tapping it opens a chat
        // with a fixed account id.
        empty_layout.setVisibility(View.VISIBLE);
        ivStatus.setImageResource(R.drawable.default_page_network);
        ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(getActivity(), "bingo2");
            }
        });

    }

    @Override
    public void setAlisaSuccess(int position) {

    }

    /**
     * Example with totalCount 25: page 0 with 20 rows clears and fills mList, and 20 < 25 keeps
     * paging open. Page 1 with 5 rows brings the size to 25, which sets no-more-data.
     */
    @Override
    public void loadListData(int currentPage, List<FoucusBean> beanList, int totalCount) {
        this.currentPage = currentPage;
        // Paging was disabled in onLoadMore until this batch arrived.
        refreshLayout.setEnableLoadMore(true);
        if (currentPage == 0) {
            mList.clear();
        }
        mList.addAll(beanList);
        adapter.setList(mList);
        adapter.notifyDataSetChanged();
        // Compares against the count shown after this batch is added. Once set, no-more-data is
        // not cleared here.
        if (mList.size() >= totalCount){
            refreshLayout.setNoMoreData(true);
        }
        showEmptyLayout();
    }
}
