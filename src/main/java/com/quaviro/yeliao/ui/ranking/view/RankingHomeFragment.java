/*
 * Shows the ranking home list: a vertical RecyclerView with pull-to-refresh and an empty or error
 * placeholder. The fragment passes itself to a RankingPresenter as its view. initData asks the
 * presenter for the list, and the presenter answers through loadListData, showCache, showNetError
 * or showError. mList is the same list object the adapter holds, so each callback refills it and
 * then calls notifyDataSetChanged. A successful load is saved under "ranking_list", which
 * showCache later reads back.
 */
package com.quaviro.yeliao.ui.ranking.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.ranking.adapter.RankingHomeAdapter;
import com.quaviro.yeliao.ui.ranking.bean.RankingBean;
import com.quaviro.yeliao.ui.ranking.bean.RankingListBean;
import com.quaviro.yeliao.ui.ranking.presenter.RankingPresenter;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.meihu.CacheManager;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RankingHomeFragment extends TFragment implements IrankingView {

    private int currentPage;
    private RelativeLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerview;
    private RankingHomeAdapter adapter;
    private CacheManager cache;
    /**
     * Each entry is one ranking group, always added in the order money, girl, boy, charm. The
     * adapter reads this same instance.
     */
    private List<List<RankingBean>> mList;
    private RankingPresenter mPresenter;
    private ImageView ivStatus;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_home, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerview = view.findViewById(R.id.recyclerview);
        emptyLayout = view.findViewById(R.id.empty_layout);
        ivStatus = view.findViewById(R.id.iv_status);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        cache = CacheManager.getInstance(getActivity());
        mPresenter = new RankingPresenter(getContext(), this);
        mList = new ArrayList<>();
        adapter = new RankingHomeAdapter(getContext(), mList);
        recyclerview.setAdapter(adapter);
        // Only pull-to-refresh is enabled, and it reloads the whole list from page 0.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
                // Ends the refresh animation after a 1000ms delay, whether or not the request has
                // returned.
                refreshLayout.finishRefresh(1000);
            }
        });
        // Shown only for the first load; every presenter callback dismisses it.
        LoadingDialog.show(getContext());
        initData();
        return view;
    }

    private void initData() {
        currentPage = 0;
        // The final argument equals the preference key that showCache clears when no usable cache
        // is found.
        mPresenter.asyncGetList("", "", 0, "Lastmodified_ranking");
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment, so responses that arrive late do not
        // reach destroyed views.
        OkGo.getInstance().cancelTag(RankingHomeFragment.this);
        LoadingDialog.dismiss(getContext());
        super.onDestroy();
    }

    @Override
    public void loadListData(int currentItem, RankingListBean listBean) {
        LoadingDialog.dismiss(getContext());
        if (listBean != null) {
            emptyLayout.setVisibility(View.GONE);
            // A response for item 0 replaces the shown groups; any other value appends four more
            // groups after the existing ones.
            if (currentItem == 0) {
                mList.clear();
            }
            // Sublists are added as returned, without null checks, so the adapter receives
            // whatever the bean holds.
            List<RankingBean> moneylist = listBean.getMoneylist();
            List<RankingBean> girllist = listBean.getGirllist();
            List<RankingBean> boylist = listBean.getBoylist();
            List<RankingBean> charmlist = listBean.getCharmlist();
            mList.add(moneylist);
            mList.add(girllist);
            mList.add(boylist);
            mList.add(charmlist);

            adapter.notifyDataSetChanged();
            // Stores the whole bean so that showCache can rebuild the same four groups later.
            cache.put("ranking_list", listBean);
        } else {
            showEmptyLayout();
        }
    }

    private void showEmptyLayout() {
        // The placeholder appears only when nothing is displayed; earlier data stays on screen.
        if (mList != null && mList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_data);
            // Replaces any earlier network-error click handler with one that does nothing.
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetError() {
        LoadingDialog.dismiss(getContext());
        // When data is already shown, a network error changes nothing except dismissing the
        // loading dialog.
        if (mList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_page_network);
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the network-error image opens a one-to-one chat session with the
                    // fixed account "helpdesk1".
                    SessionHelper.startP2PSession(RankingHomeFragment.this.getActivity(), "helpdesk1");
                }
            });
        }
    }

    @Override
    public void showError(String msg) {
        LoadingDialog.dismiss(getContext());
        showEmptyLayout();
    }

    @Override
    public void showCache() {
        LoadingDialog.dismiss(getContext());
        recyclerview.setVisibility(View.VISIBLE);
        RankingListBean rankingProductBean = null;
        try {
            // A failed read or cast is caught, and the rankingProductBean stays null.
            rankingProductBean = (RankingListBean) cache.get("ranking_list");
        } catch (Exception e) {
            PrefsUtils.putString("Lastmodified_ranking", "");
        }
        if (rankingProductBean != null) {
            mList.clear();
            // The charm list is read first but added last, keeping the same order that
            // loadListData uses.
            List<RankingBean> msubitems = rankingProductBean.getCharmlist();
            List<RankingBean> moneylist = rankingProductBean.getMoneylist();
            List<RankingBean> girllist = rankingProductBean.getGirllist();
            List<RankingBean> boylist = rankingProductBean.getBoylist();
            mList.add(moneylist);
            mList.add(girllist);
            mList.add(boylist);
            mList.add(msubitems);
            adapter.notifyDataSetChanged();
        } else {
            // With no usable cache, the Lastmodified_ranking preference is cleared.
            PrefsUtils.putString("Lastmodified_ranking", "");
        }
        // Decides between the list and the placeholder based on whether mList ended up empty.
        showEmptyLayout();
    }
}
