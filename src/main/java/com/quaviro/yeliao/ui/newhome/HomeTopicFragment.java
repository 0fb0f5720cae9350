/*
 * A fragment that shows topics page by page. initView builds the presenter and the adapter over
 * mList and asks for page 0. Refresh and load-more ask for page 0 or page+1 and keep the
 * RefreshLayout they were given. The presenter answers through loadData with the page it loaded:
 * page 0 replaces the list and later pages are appended.
 */
package com.quaviro.yeliao.ui.newhome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.TopicResponse;
import com.quaviro.yeliao.ui.discover.bean.TopicInfo;
import com.quaviro.yeliao.ui.discover.view.SmartFragment;
import com.quaviro.yeliao.ui.newhome.adapter.HomeTopicAdapter;
import com.quaviro.yeliao.ui.newhome.presenter.HomeTopicPresenter;
import com.quaviro.yeliao.ui.newhome.view.HomeTopicView;
import com.quaviro.yeliao.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeTopicFragment extends SmartFragment implements HomeTopicView {

    private RecyclerView recycler;
    private LinearLayout llEmpty;
    private ImageView ivStatus;
    private HomeTopicAdapter adapter;
    private List<TopicInfo> mList;
    /**
     * The last page that loaded. Only loadData sets it, so after a failed load-more the next try
     * asks for the same page.
     */
    private int page = 0;
    private HomeTopicPresenter mPresenter;
    /**
     * Stays null until the first refresh or load-more gesture, so loadData and showError check it
     * before use.
     */
    private RefreshLayout refreshLayout;

    private void initView(View view) {
        recycler = view.findViewById(R.id.recycler);
        llEmpty = view.findViewById(R.id.ll_empty);
        ivStatus = view.findViewById(R.id.iv_status);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(manager);
        mPresenter = new HomeTopicPresenter(this);
        mList = new ArrayList<>();
        adapter = new HomeTopicAdapter(getContext(), mList);
        recycler.setAdapter(adapter);
        // The first load starts here, before any gesture, while refreshLayout is still null.
        mPresenter.loadData(page);
    }

    public static HomeTopicFragment newInstance() {

        HomeTopicFragment fragment = new HomeTopicFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // page is not raised here. It only moves forward when loadData reports the page back.
        mPresenter.loadData(page + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        mPresenter.loadData(0);
    }

    @Override
    public void loadData(int page, TopicResponse topicResponse) {
        this.page = page;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // A response for page 0 replaces the list, while other pages are appended.
        if (page == 0) {
            mList.clear();
        }
        // A null or empty list appends nothing. After page 0 this leaves the list empty.
        if (topicResponse.getList() != null && topicResponse.getList().size() > 0) {
            mList.addAll(topicResponse.getList());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        // Empty messages are not shown.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(getContext(), message);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending OkGo requests tagged with this fragment before the base class is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
