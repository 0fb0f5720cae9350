/*
 * Shows a paged, pull-to-refresh list of recommended people and lets each card play a voice clip.
 * RecommendPersonPresenter fetches pages and reports back through loadProducts, showCache or
 * showError. Those callbacks share mList and userIdList, which together keep one entry per user
 * id, and currentPage and total, which decide when load-more stops. A single MediaPlayer in mp is
 * shared by the play and stop buttons and loadMedia, and is released in onPause and onDestroy.
 * onCreateView must build the lists and cache before initData starts the first request.
 */
package com.quaviro.yeliao.ui.recommend.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.CardInfo;
import com.quaviro.yeliao.bean.response.CardPersonResponse;
import com.quaviro.yeliao.ui.recommend.adapter.RecommendPersonAdapter;
import com.quaviro.yeliao.ui.recommend.presenter.IRecomPersonView;
import com.quaviro.yeliao.ui.recommend.presenter.RecommendPersonPresenter;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.wdiget.listview.XListView;
import com.lzy.okgo.OkGo;
import com.meihu.CacheKeys;
import com.meihu.OnCardButtonClickListener;
import com.meihu.PrefsUtils;
import com.meihu.CacheManager;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 果园 人
 */

public class PersonFragment extends TFragment implements XListView.IXListViewListener, IRecomPersonView {
    private XListView xList;
    private Context mContext;

    private RecommendPersonPresenter mPresenter;
    /**
     * Starts at 100 so load-more is allowed before any response arrives. Each loaded page replaces
     * it with the response's total.
     */
    private int total = 100;
    /**
     * Index of the last page passed to loadProducts, counted from 0.
     */
    private int currentPage;

    private RecommendPersonAdapter adapter;
    private List<CardInfo> mList;
    private CacheManager cache;
    /**
     * The one player for every card. It is null whenever no clip is loaded.
     */
    private MediaPlayer mp;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    /**
     * User ids already present in mList, used to skip duplicates across pages. It is cleared
     * whenever mList is rebuilt from page 0 or from the cache.
     */
    private List<String> userIdList;
    private RelativeLayout empty_layout;
    private RelativeLayout meg_tab_title;
    private TextView nav_tv_title;

    /**
     * Loads page 0 with the same prefs key that every other load call passes. showCache blanks
     * that key when no usable cached list exists.
     */
    private void initData() {
        currentPage = 0;
        mPresenter.loadDate(0, PrefsUtils.KEY_PERSON_LIST);
    }

    private void initView(View view) {
        meg_tab_title = (RelativeLayout) view.findViewById(R.id.meg_tab_title);
        nav_tv_title = (TextView) view.findViewById(R.id.nav_tv_title);

        // Only the value "1" shows the title bar. Any other value, including a missing one, hides
        // it.
        String shield = PrefsUtils.getString(
                "shield");
        if ("1".equals(shield)) {
            meg_tab_title.setVisibility(View.VISIBLE);
            nav_tv_title.setText("活跃");
        } else {
            meg_tab_title.setVisibility(View.GONE);
        }


        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        adapter = new RecommendPersonAdapter(getActivity(), false, 0);
        adapter.setMediaPlayClickListener(new OnCardButtonClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                // Posting runs the adapter update and player setup after the click handler
                // returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The card is marked as playing before setup starts, and loadMedia clears
                        // the mark again if setup throws.
                        adapter.setShow(true, position);
                        loadMedia(position);
                    }
                });

            }
        });


        adapter.setMediaStopClickListener(new OnCardButtonClickListener() {
            @Override
            public void onClick(View itemView, int position) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If no player exists, nothing happens here, and the card's show flag is
                        // left as it was.
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                mp.pause();
                            }
                            mp.stop();
                            mp.release();
                            mp = null;
                            adapter.setShow(false, position);
                        }
                    }
                });

            }
        });

        xList = (XListView) view.findViewById(R.id.gy_list);
        xList.setAdapter(adapter);
        xList.setXListViewListener(this);
        xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position - 1 >= mList.size()) {
                    // Rows past the data are ignored. For example, with 5 items a tap at position
                    // 6 gives index 5, which fails the size check.
                    return;
                }
                PersonActivity.startPersonInfoAct(mContext
                        , mList.get(position - 1).getUserid());
            }
        });
        xList.setPullRefreshEnable(true);
        xList.setPullLoadEnable(true);
    }

    /**
     * Stops both the refresh and the load-more indicators. The callers run it right when a request
     * is issued, not when the data arrives.
     */
    private void onLoad() {
        xList.stopRefresh();
        xList.stopLoadMore();
    }

    /**
     * Depends only on mList. After an error, a list that still holds items stays on screen with
     * the empty view hidden.
     */
    private void showEmptyLayout(){

        if (mList.size() == 0 ){
            empty_layout.setVisibility(View.VISIBLE);
        }else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the clip path stored under "VOCIE_" plus the card position, so position 3 reads
     * VOCIE_3. Playback begins in the prepared callback once preparation finishes.
     */
    public void loadMedia(int postion) {
        try {
            // Only one clip plays at a time. Any existing player is released before a new one is
            // built.
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.pause();
                    mp.stop();
                }
                mp.release();
                mp = null;
            }

            String vociePath = PrefsUtils.getString("VOCIE_"+postion);
            mp = new MediaPlayer();
            mp.setDataSource(vociePath);
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            // Any failure, including a bad path, is printed, the player is released and the card
            // leaves the playing state.
            e.printStackTrace();
            if (mp != null) {
                mp.release();
                mp = null;
            }
            adapter.setShow(false, postion);
        }
    }

    @Override
    public void loadProducts(int currentPage, CardPersonResponse response) {
        this.currentPage = currentPage;
        if (response != null) {
            if (currentPage == 0) {
                userIdList.clear();
                mList.clear();
            }
            int totalValue = 0;
            try {
                totalValue = response.getTotal();
            } catch (Exception e) {
                totalValue = 0;
            }

            total = totalValue;

            List<CardInfo> list = response.getList();
            if (list != null) {
                // keep only one entry per user id
                for (CardInfo info : list) {
                    if (!userIdList.contains(info.getUserid())) {
                        userIdList.add(info.getUserid());
                        mList.add(info);
                    } else {
                        // For a repeated id the new card is not added, and List.remove drops the
                        // first element that equals it by CardInfo.equals, if there is one. The id
                        // stays in userIdList, so later cards with that id are skipped too.
                        mList.remove(info);
                    }
                }
            }
            adapter.setList(mList);
            showEmptyLayout();
            // The first page is the cached copy that showCache reads back when page 0 gets a 304.
            if (currentPage == 0) cache.put(CacheKeys.PERSON_LIST, response);
        } else {
            // A null response leaves the shown list untouched and stops further load-more until
            // onRefresh turns it back on.
            xList.setPullLoadEnable(false);
            showEmptyLayout();
        }
    }

    /**
     * The order matters: mList, userIdList and cache must exist before initView and initData,
     * because the presenter callbacks use all three.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View v = inflater.inflate(R.layout.frg_home_guoyuan_men, container, false);
        mPresenter = new RecommendPersonPresenter(getActivity(), this);
        cache = CacheManager.getInstance(getActivity());
        mList = new ArrayList<>();
        userIdList = new ArrayList<>();
        initView(v);
        initData();
        return v;
    }

     @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment. The player is then released, but mp
        // keeps its reference.
        OkGo.getInstance().cancelTag(this);
        if (mp != null) {
            mp.release();
        }
        // Drops any queued play or stop runnable so none runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // With total 95, after page 4 the check gives 80 < 95, so page 5 is requested. After page
        // 5 it gives 100 ≥ 95, and load-more is switched off.
        if (currentPage * 20 >= total) {
            xList.setPullLoadEnable(false);
            return;
        }
        onLoad();
        mPresenter.loadDate(currentPage + 1, PrefsUtils.KEY_PERSON_LIST
        );
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a clip that is playing is released here. A player that is still preparing or is
        // already stopped is left for onDestroy.
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads page 0 and turns load-more back on, since the end-of-list check or a null
        // response may have turned it off.
        mPresenter.loadDate(0, PrefsUtils.KEY_PERSON_LIST
        );
        xList.setPullLoadEnable(true);
        onLoad();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void showCache() {
        mList.clear();
        userIdList.clear();
        CardPersonResponse response = null;
        try {
            response = (CardPersonResponse) cache.get(
                    CacheKeys.PERSON_LIST);
        } catch (Exception e) {
            response = null;
        }
        if (response == null) {
            showEmptyLayout();
            PrefsUtils.putString(PrefsUtils.KEY_PERSON_LIST, "");
        } else {
            List<CardInfo> list = response.getList();
            if (list != null) {
                for (CardInfo info : list) {
                    if (!userIdList.contains(info.getUserid())) {
                        userIdList.add(info.getUserid());
                        mList.add(info);
                    } else {
                        mList.remove(info);
                    }
                }
                adapter.setList(mList);
            }else {
                showEmptyLayout();
                PrefsUtils.putString(PrefsUtils.KEY_PERSON_LIST, "");
            }
        }
    }

    @Override
    public void showError(String msg) {
        showEmptyLayout();
    }

}
