/*
 * Lists topics from TopicPresenter in an XListView with pull-to-refresh and load-more, ten per
 * page, and a tap opens DisTopicActivity for that topic. onCreateView creates the presenter and
 * requests page 0. The presenter answers through the ITopicView callbacks, which fill mList, push
 * it to TopicAdapter and toggle the empty layout. showCache falls back to a cached list and turns
 * load-more off. onResume and onPause report the start and end of the page view to analytics.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.TopicResponse;
import com.quaviro.yeliao.ui.discover.adapter.TopicAdapter;
import com.quaviro.yeliao.ui.discover.bean.TopicInfo;
import com.quaviro.yeliao.ui.discover.presenter.TopicPresenter;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.listview.XListView;
import com.lzy.okgo.OkGo;
import com.meihu.PrefsUtils;
import com.meihu.CacheManager;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DisTopticFragment extends TFragment implements XListView.IXListViewListener, ITopicView {

    private XListView xListView;
    private TopicAdapter topicAdapter;
    private TopicPresenter topicPresenter;
    /**
     * Last page confirmed by loadListData; onLoadMore asks for the page after it.
     */
    private int currentPage;
    private List<TopicInfo> mList;
    private RelativeLayout empty_layout;
    private CacheManager cache;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_dis_topic, container, false);

        topicPresenter = new TopicPresenter(getActivity(), this, PrefsUtils.KEY_TOPIC_LIST);
        context = getActivity();
        cache = CacheManager.getInstance(context);
        mList = new ArrayList<>();
        currentPage = 0;
        initView(view);
        topicPresenter.loadDate(currentPage);

        return view;
    }

    private void initView(View view) {

        empty_layout = view.findViewById(R.id.empty_layout);

        xListView = view.findViewById(R.id.lv_pl);
        topicAdapter = new TopicAdapter(getActivity());
        xListView.setAdapter(topicAdapter);
        xListView.setXListViewListener(this);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList == null) {
                    return;
                }

                // position counts one row ahead of mList, so position 1 opens mList index 0.
                DisTopicActivity.start(context, mList.get(position - 1));
            }
        });

        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    /**
     * Page 0 replaces mList and later pages append; currentPage follows the reply.
     */
    @Override
    public void loadListData(List<TopicInfo> data, final int pageNo, int total) {
        currentPage = pageNo;

        // The page size is 10. With a total of 25, page 1 gives 20 < 25 and stays enabled. Page 2
        // gives 30 ≥ 25 and disables load-more.
        if ((pageNo + 1) * 10 >= total) {
            xListView.setPullLoadEnable(false);
        }

        if (pageNo == 0) {
            mList.clear();
        }
        mList.addAll(data);
        topicAdapter.setList(mList);
        showEmptyLayout();
    }

    /**
     * Fallback that reads the list cached under "DISCOVER_TOPIC_LIST", and a failed read counts as
     * none. Missing or empty data clears the KEY_TOPIC_LIST preference and shows the empty layout.
     * Otherwise the cached topics replace mList and load-more is turned off.
     */
    @Override
    public void showCache() {
        TopicResponse response;
        try {
            response = (TopicResponse) cache.get("DISCOVER_TOPIC_LIST");
        } catch (Exception e) {
            response = null;
        }

        if (response == null) {
            PrefsUtils.putString(PrefsUtils.KEY_TOPIC_LIST, "");
            showEmptyLayout();
        } else {

            List<TopicInfo> list = response.getList();

            if (list != null && list.size() > 0) {
                mList.clear();
                mList.addAll(list);
                topicAdapter.setList(mList);
                xListView.setPullLoadEnable(false);
            } else {
                PrefsUtils.putString(PrefsUtils.KEY_TOPIC_LIST, "");
                showEmptyLayout();
            }
        }
    }

    /**
     * Only an empty first page changes the view; an empty later page leaves the list as it is.
     */
    @Override
    public void showEmpty(int pageNo) {
        if (pageNo == 0) {
            showEmptyLayout();
        }
    }

    /**
     * Toasts the message when it is not empty, then shows the empty layout if no topics are
     * loaded.
     */
    @Override
    public void showError(String errorMsg) {
        if (!StringUtils.isEmpty(errorMsg)) {
            ToastUtils.show(getContext(), errorMsg);
        }

        showEmptyLayout();
    }

    private void showEmptyLayout() {

        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);

        } else {
            empty_layout.setVisibility(View.GONE);
        }

    }

    private void onLoad() {

        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * Turns back on the load-more that loadListData or showCache may have turned off, requests
     * page 0 and stops the indicators right away.
     */
    @Override
    public void onRefresh() {
        xListView.setPullLoadEnable(true);

        topicPresenter.loadDate(0);
        onLoad();
    }

    @Override
    public void onLoadMore() {

        // The page moves only when loadListData gets the reply, so a failed load asks again.
        topicPresenter.loadDate(currentPage + 1);

        // The indicators stop as soon as the request is sent, before the reply arrives.
        onLoad();
    }

    /**
     * Cancels OkGo requests tagged with this fragment before it is destroyed.
     */
    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Analytics tracking for "TopicPage": onResume starts the page view and onPause ends it, so
     * each visible stretch counts as one view.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TopicPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TopicPage");
    }
}
