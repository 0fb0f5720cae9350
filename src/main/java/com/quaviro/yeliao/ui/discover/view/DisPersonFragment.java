/*
 * Shows a paged, vertically scrolling list of people fetched through a PersonListPresenter, which
 * reports back through the IPersonView callbacks. A row of switch icons picks the query: a "new"
 * or "recommend" search, a nearby query built from the user's coordinates, or one of several other
 * screens. Filter results come back as a broadcast that restarts the list. The search, location,
 * currentPage and mTotel fields are shared by the tab clicks, pull-to-refresh and load-more, so
 * each of those sends the same query. Rows can play a voice clip through a single MediaPlayer that
 * is released before each new clip and when the fragment is destroyed.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.DisPersonResponse;
import com.quaviro.yeliao.ui.discover.adapter.DisPersonAdapter;
import com.quaviro.yeliao.ui.discover.presenter.PersonListPresenter;
import com.quaviro.yeliao.ui.user.view.info.GoddessApplyActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessGradeActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessTurnActivity;
import com.quaviro.yeliao.wdiget.SwitchImageView;
import com.lzy.okgo.OkGo;
import com.meihu.CacheManager;
import com.meihu.Logger;
import com.meihu.OnCardButtonClickListener;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.UserManager;
import com.netease.nim.demo.session.SessionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Acts as both the click handler for the tab icons and the view the presenter reports list data,
 * cache, empty and error states to.
 */
public class DisPersonFragment extends SmartFragment implements View.OnClickListener, IPersonView {

    private CacheManager cache;
    private Context context;
    private ImageView emptyImage;
    /**
     * Holds every page loaded so far. The adapter is given this same list, so clearing or
     * appending here changes what the adapter shows.
     */
    private List<DisPersonResponse.PersonBean> mList;
    public PersonListPresenter mPresenter;
    /**
     * Holds at most one voice player at a time. It is null when nothing is loaded.
     */
    private MediaPlayer mp;
    private RecyclerView lv_pl;
    private DisPersonAdapter adapter;
    /**
     * Holds the last page index that loadListData accepted. Zero means the first page.
     */
    private int currentPage = 0;

    private Timer timer = null;

    public boolean isPageOnScreen = true;

    /**
     * Only one of search and location is non-empty after a tab tap, and both are reused by refresh
     * and load-more.
     */
    private String search = "";
    private String location = "";

    private SwitchImageView ivZuiXin;
    private SwitchImageView ivTuiJian;
    private SwitchImageView ivFuJin;
    private SwitchImageView ivSaiXuan;
    private SwitchImageView ivShousuo;
    private SwitchImageView ivGoddess;
    private LinearLayout llGoddess;
    private LinearLayout llShake;
    private BroadcastReceiver receiver;
    private SwitchImageView ivShake;
    private TextView tvZuixin;
    private TextView tvTuijian;
    private TextView tvFujin;
    private TextView tvSaixuan;
    private TextView tvShousuo;
    private TextView tvGoddess;
    private TextView tvShake;
    private RelativeLayout empty_layout;
    /**
     * Starts at 100 so load-more may run before any total has arrived from a response.
     */
    private int mTotel = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter, cache and list must exist before initView and getData, because both the
        // adapter callbacks and the first request use them.
        context = getActivity();
        View rootView = inflater.inflate(R.layout.frg_dis_person, container, false);
        mPresenter = new PersonListPresenter(getContext(), this, PrefsUtils.PREF_KEY);
        cache = CacheManager.getInstance(context);
        mList = new ArrayList<>();
        currentPage = 0;
        initView(rootView);
        getData();
        // The receiver is registered only once and is unregistered in onDestroy.
        if (receiver == null) {
            registerBrodcat();
        }
        return rootView;
    }


    private void initView(View rootView) {
        // The title bar is shown only for the two listed channel codes, and only when the "shield"
        // preference is "1".
        if ((BApplication.channelCode == 2005 || BApplication.channelCode == 2000)
                && "1".equals(PrefsUtils.getString("shield"))) {
            rootView.findViewById(R.id.meg_tab_title).setVisibility(View.VISIBLE);
        }
        empty_layout = rootView.findViewById(R.id.empty_layout);
        emptyImage = rootView.findViewById(R.id.empty_image);
        this.adapter = new DisPersonAdapter(context,false,0);
        lv_pl = rootView.findViewById(R.id.dis_list);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(RecyclerView.VERTICAL);
        lv_pl.setLayoutManager(layout);
        lv_pl.setAdapter(this.adapter);
        // The stop callback runs on the handler's thread. It releases the player and hides that
        // row's playing state, and does nothing if no player exists.
        adapter.setMediaStopClickListener(new OnCardButtonClickListener() {
            @Override
            public void onClick(View view, int position) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mp) {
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
        // Marks the row as playing before starting its clip, so the row shows its state while the
        // player prepares.
        adapter.setMediaPlayClickListener(new OnCardButtonClickListener() {
            @Override
            public void onClick(View view, int position) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setShow(true, position);
                        loadMedia(position);
                    }
                });
            }
        });
        ivZuiXin = rootView.findViewById(R.id.iv_zuixin);
        ivTuiJian = rootView.findViewById(R.id.iv_tuijian);
        ivFuJin = rootView.findViewById(R.id.iv_fujin);
        ivSaiXuan = rootView.findViewById(R.id.iv_saixuan);
        ivShousuo = rootView.findViewById(R.id.iv_shousuo);
        ivGoddess = rootView.findViewById(R.id.iv_goddess);
        ivShake = rootView.findViewById(R.id.iv_shake);
        llGoddess = rootView.findViewById(R.id.ll_goddess);
        llShake = rootView.findViewById(R.id.ll_shake);

        tvZuixin = rootView.findViewById(R.id.tv_zuixin);
        tvTuijian = rootView.findViewById(R.id.tv_tuijian);
        tvFujin = rootView.findViewById(R.id.tv_fujin);
        tvSaixuan = rootView.findViewById(R.id.tv_saixuan);
        tvShousuo = rootView.findViewById(R.id.tv_shousuo);
        tvGoddess = rootView.findViewById(R.id.tv_goddess);
        tvShake = rootView.findViewById(R.id.tv_shake);

        ivZuiXin.setOnClickListener(this);
        ivTuiJian.setOnClickListener(this);
        ivFuJin.setOnClickListener(this);
        ivSaiXuan.setOnClickListener(this);
        ivShousuo.setOnClickListener(this);
        ivGoddess.setOnClickListener(this);
        ivShake.setOnClickListener(this);

        // The first icon starts selected with a highlighted label, although search stays empty
        // until it is tapped.
        ivZuiXin.setSwitchStatue(true);
        tvZuixin.setTextColor(getResources().getColor(R.color.gg_titile));
        ivTuiJian.setSwitchStatue(false);
        ivFuJin.setSwitchStatue(false);
        ivSaiXuan.setSwitchStatue(false);
        ivShousuo.setSwitchStatue(false);
        ivGoddess.setSwitchStatue(false);
        ivShake.setSwitchStatue(false);
        // A sex other than "1" shows the shake entry. For "1", the goddess entry is shown only
        // while the "Goddess" preference is "0". The shield check below runs last and hides both
        // entries.
        String sex = PrefsUtils.getString("sex","1");
        if (!sex.equals("1")){
            llShake.setVisibility(View.VISIBLE);
            llGoddess.setVisibility(View.GONE);
        }else{
            llShake.setVisibility(View.GONE);
            String isGoddess = PrefsUtils.getString("Goddess","0");
            if (isGoddess.equals("0")){
                llGoddess.setVisibility(View.VISIBLE);
            }else{
                llGoddess.setVisibility(View.GONE);
            }
        }
        String shield = PrefsUtils.getString("shield");
        if (shield.equals("1")) {
            llGoddess.setVisibility(View.GONE);
            llShake.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for the filter result broadcast. Each result starts a fresh list from page 0 with
     * the chosen sex, rates, city, authentication, location and user id.
     */
    private void registerBrodcat(){
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.quaviro.yeliao.ACTION_CHOOSE_PERSON")){
                    String mSex = intent.getStringExtra("choose_sex");
                    String mRates = intent.getStringExtra("choose_rates");
                    String mCity = intent.getStringExtra("choose_city");
                    String mProve = intent.getStringExtra("choose_authen");
                    String mLocation = intent.getStringExtra("choose_location");
                    String userId = intent.getStringExtra("choose_userid");
                    Logger.getInstance().log("筛选回来 -- sex: "+mSex
                            +"  time: "+mRates+"  city: "+mCity+"  Prove: "+mProve
                            +"  locatioin: "+mLocation);
                    // The list is cleared and message 1 redraws it at once, so the old rows and
                    // the empty view switch over before the new results arrive.
                    currentPage = 0;
                    if (mList!=null){
                        mList.clear();
                    }
                    mHandler.sendEmptyMessage(1);
                    // Clears the presenter's preference key before the filtered request is sent.
                    PrefsUtils.putString(PrefsUtils.PREF_KEY,"");// 搜索清空缓存
                    mPresenter.asyncGetList(mSex,mRates,mCity,mProve,mLocation,userId,currentPage);

                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaviro.yeliao.ACTION_CHOOSE_PERSON");
        getActivity().registerReceiver(receiver,intentFilter);
    }

    /**
     * Message 1 pushes the current mList into the adapter and updates the empty view.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                if (!isAdded())
                    return;   // 这句话处理 Fragment Not Attached to Activity  坑!
                adapter.setList(mList);
                showEmptyLayout();
            }
        }
    };

    /**
     * Turns off every tab icon except the tapped one, which then toggles its own state in onClick.
     */
    private void resetOther(SwitchImageView currentImageView) {
        List<SwitchImageView> list = new ArrayList<>();
        list.add(ivZuiXin);
        list.add(ivTuiJian);
        list.add(ivFuJin);
        list.add(ivSaiXuan);
        list.add(ivShousuo);
        list.add(ivGoddess);
        list.add(ivShake);
        // Removes the tapped icon by identity, so exactly six icons are reset.
        list.remove(currentImageView);// 除去当前
        for (SwitchImageView imageView : list)
            imageView.setSwitchStatue(false);

    }

    /**
     * Greys every tab label. The caller then highlights the chosen label.
     */
    private void resetTv() {
        tvZuixin.setTextColor(getResources().getColor(R.color.gg_99));
        tvTuijian.setTextColor(getResources().getColor(R.color.gg_99));
        tvFujin.setTextColor(getResources().getColor(R.color.gg_99));
        tvSaixuan.setTextColor(getResources().getColor(R.color.gg_99));
        tvShousuo.setTextColor(getResources().getColor(R.color.gg_99));
        tvGoddess.setTextColor(getResources().getColor(R.color.gg_99));
        tvShake.setTextColor(getResources().getColor(R.color.gg_99));
    }

    /**
     * With a non-null empty list, the list view is hidden and the empty image shows the no-data
     * picture. Otherwise the list view is shown again.
     */
    private void showEmptyLayout() {
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.default_data);
            // Replaces any retry listener set by showNetError with one that does nothing.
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
    }

    /**
     * Requests the current page with the current search and location, and is used for the first
     * load.
     */
    public void getData() {
        mPresenter.getinitList(search, location, currentPage);
    }

    /**
     * Page 0 replaces the list and any later page appends to it. The total is kept so onLoadMore
     * can decide whether more pages exist.
     */
    @Override
    public void loadListData(List<DisPersonResponse.PersonBean> list, int page, int total) {
        currentPage = page;
        if (currentPage == 0) {
            mList.clear();
        }
        mList.addAll(list);
        adapter.setList(mList);
        mTotel = total;
        showEmptyLayout();
    }

    /**
     * Plays the voice clip stored for a row. Only one clip exists at a time because any earlier
     * player is released first.
     */
    public void loadMedia(int position) {
        try {
            // Any previous player is released here. A stop tap already releases the player and
            // sets mp to null.
            if (null != mp) {
                if (mp.isPlaying()) {
                    mp.pause();
                    mp.stop();
                }
                mp.release();
                mp = null;
            }
            // The path is read from preferences under a key built from the position, so position 3
            // reads "VOCIE_3".
            String mediaPath = PrefsUtils.getString("VOCIE_"+position);
            mp = new MediaPlayer();
            mp.setDataSource(mediaPath);
            // Preparation runs in the background. Playback starts only when the prepared callback
            // fires.
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception e) {
            // A bad path or player error is logged, the player is released and no clip plays.
            e.printStackTrace();
            if (mp != null) {
                mp.release();
                mp = null;
            }
        }
    }

    /**
     * A network failure on the list only refreshes the empty view from the current list contents.
     */
    @Override
    public void netError() {
        showEmptyLayout();
    }



    /**
     * The first three tabs reset the others and reload from page 0. The remaining tabs open other
     * screens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zuixin://最新
                resetOther(ivZuiXin);
                resetTv();
                tvZuixin.setTextColor(getResources().getColor(R.color.gg_titile));
                // After the toggle, on means "new" and off means an empty search. Only the search
                // is sent; the location is cleared too, so refresh and load-more send the same.
                ivZuiXin.changeSwitchStatue();
                if (ivZuiXin.getSwitchStatue()) {
                    search = "new";
                } else {
                    search = "";
                }
                currentPage = 0;
                location = "";
                mPresenter.getinitList(search, "", currentPage);
                break;

            case R.id.iv_tuijian://推荐
                resetOther(ivTuiJian);
                resetTv();
                tvTuijian.setTextColor(getResources().getColor(R.color.gg_titile));
                ivTuiJian.changeSwitchStatue();
                if (ivTuiJian.getSwitchStatue()) {
                    search = "recommend";
                } else {
                    search = "";
                }
                currentPage = 0;
                location = "";
                mPresenter.getinitList(search, "", currentPage);
                break;

            case R.id.iv_fujin://附近
                resetOther(ivFuJin);
                resetTv();
                tvFujin.setTextColor(getResources().getColor(R.color.gg_titile));
                ivFuJin.changeSwitchStatue();
                // Location is sent as "longitude$latitude". The search is sent empty, and cleared
                // too, so refresh and load-more send the same.
                if (ivFuJin.getSwitchStatue()) {
                    location = UserManager.getInstance().getLongitude() + "$" + UserManager.getInstance().getLatitude();
                } else {
                    location = "";
                }
                currentPage = 0;
                search = "";
                mPresenter.getinitList("", location, currentPage);
                break;

            // Selecting this tab does not reload the list. Its results come back through the
            // broadcast handled in registerBrodcat.
            case R.id.iv_saixuan://筛选
                resetOther(ivSaiXuan);
                resetTv();
                tvSaixuan.setTextColor(getResources().getColor(R.color.gg_titile));
                ivSaiXuan.changeSwitchStatue();
                SearchPersonActivity.start(getActivity());
                break;
            case R.id.iv_shousuo://搜索
                DisPersonActivity.startDisPersonActivity(getActivity());
                break;
            // A user who is not yet verified goes to the apply screen when "Goddesstatus" is "1",
            // and to the turn screen otherwise. A verified user goes to the grade screen.
            case R.id.iv_goddess://女神认证
                String isGoddess = PrefsUtils.getString("Goddess","0");
                if (isGoddess.equals("0")){ // 没认证
                    String GoddessStatus = PrefsUtils.getString("Goddesstatus");
                    if (GoddessStatus!=null && "1".equals(GoddessStatus)){
                        GoddessApplyActivity.start(getActivity());
                    }else{
                        GoddessTurnActivity.start(getActivity());
                    }
                }else{
                    GoddessGradeActivity.start(getActivity());
                }
                break;
            case R.id.iv_shake:
                ShakeActivity.start(getActivity());
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Pending requests tagged with this fragment are cancelled first, so no late callback
        // updates views that are being torn down.
        OkGo.getInstance().cancelTag(this);
        if (mp != null)
            mp.release();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops queued redraw and player tasks before the fragment goes away.
        mHandler.removeCallbacksAndMessages(null);
        if (receiver!=null) {
            // Unregisters from the same activity used for registration, so the receiver stays
            // registered until the fragment is destroyed.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Treats each page as 20 rows. With a total of 45: at page 2, 40 < 45 and page 3 is requested;
     * at page 3, 60 is not below 45, so no more data is reported. Page 0 always asks for page 1.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (currentPage == 0 || (currentPage * 20 < mTotel)) {
            refreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The next page is asked for; loadListData moves the page when it arrives and
                    // appends it, so a failed load asks again.
                    mPresenter.getinitList(search, location, currentPage + 1);
                    refreshLayout.finishLoadMore();
                }
            }, 200);
        } else {
            refreshLayout.setNoMoreData(true);
        }
    }
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Re-applies the sex, goddess and shield rules from initView so a change made elsewhere
        // shows after pull-to-refresh.
        String sex = PrefsUtils.getString("sex","1");
        if (!sex.equals("1")){
            llShake.setVisibility(View.VISIBLE);
            llGoddess.setVisibility(View.GONE);
        }else{
            llShake.setVisibility(View.GONE);
            String isGoddess = PrefsUtils.getString("Goddess","0");
            if (isGoddess.equals("0")){
                llGoddess.setVisibility(View.VISIBLE);
            }else{
                llGoddess.setVisibility(View.GONE);
            }
        }
        if (PrefsUtils.getString("shield").equals("1")) {
            llGoddess.setVisibility(View.GONE);
            llShake.setVisibility(View.GONE);
        }
        // After a 200 ms delay, paging restarts at 0 and the no-more-data flag is cleared so
        // load-more works again. The first page is then requested with the same search and
        // location.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 0;
                refreshLayout.setNoMoreData(false);
                mPresenter.getinitList(search, location, currentPage);
                refreshLayout.finishRefresh();
            }
        }, 200);
    }

    /**
     * Fills the list from the cached response. A read failure is treated the same as having no
     * cache.
     */
    @Override
    public void showCache() {
        DisPersonResponse obj = null;
        try {
            obj = (DisPersonResponse) cache.get("DISCOVER_PERSON_LIST");
        } catch (Exception e) {

        }
        // With no usable cache, the presenter's preference key is cleared and the empty view is
        // shown.
        if (obj == null) {
            PrefsUtils.putString(PrefsUtils.PREF_KEY,"");// 缓存为空则清空缓存
            showEmptyLayout();
        } else {
            List<DisPersonResponse.PersonBean> list = obj.getList();
            if (list != null && list.size() > 0) {
                mList.clear();
                mList.addAll(list);
                adapter.setList(mList);
                // The total is set to the cached row count, so for 15 rows, load-more from page 0
                // still asks for page 1.
                mTotel = mList.size();
            } else {
                PrefsUtils.putString(PrefsUtils.PREF_KEY,"");// 缓存为空则清空缓存
                showEmptyLayout();
            }
        }
    }

    /**
     * An empty first page clears the list and sets the total to 0. An empty later page keeps the
     * rows already loaded.
     */
    @Override
    public void showEmpty(int page) {
        if (page == 0) {
            mTotel = 0;
            mList.clear();
        }
        showEmptyLayout();
    }

    /**
     * Shows the network error picture without hiding the list. Tapping the picture opens a
     * one-to-one chat session through SessionHelper.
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
    }

}
