/*
 * Shows a home feed: a list view whose rows show liked users, under a header that holds a web
 * banner, an icon menu and three horizontal carousels (recommend, video, topic). onCreateView
 * builds the views, opens a loading dialog and asks GuoYuanPresent to load the page with the
 * current change and label values. Results arrive through the GuoYuanFragmentView methods:
 * initData fills every section from a HomeBean, updataData swaps one section's list, netError
 * falls back to the HomeBean cached under "GUOYUAN", and showNetError shows an error placeholder.
 * homeBean holds the latest page and is written back to the cache after each update. Menu clicks
 * read their targets from it, so a page must be loaded before those clicks or partial updates.
 * When the "shield" preference is "1", the video section and the menu are hidden again after every
 * load.
 */
package com.quaviro.yeliao.ui.guoYuan.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.discover.view.DisPersonActivity;
import com.quaviro.yeliao.ui.guoYuan.adapter.GyLikeAdapter;
import com.quaviro.yeliao.ui.guoYuan.adapter.RecommendAdapter;
import com.quaviro.yeliao.ui.guoYuan.adapter.TopicAdapter;
import com.quaviro.yeliao.ui.guoYuan.adapter.VideoAdapter;
import com.quaviro.yeliao.ui.guoYuan.bean.HomeBean;
import com.quaviro.yeliao.bean.RechargeListBean.ValuesBean.ViewurlBean;
import com.quaviro.yeliao.ui.guoYuan.presenter.GuoYuanPresent;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.login.view.CompleteInfoActivity;
import com.quaviro.yeliao.ui.recommend.RecommendOtherActivity;
import com.quaviro.yeliao.ui.recommend.RecommendWomenActivity;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.ChangeButton;
import com.quaviro.yeliao.wdiget.RoundWebView;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.meihu.CacheManager;
import com.meihu.Logger;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.UserManager;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Serves as both the click handler for every header control and the view side of GuoYuanPresent.
 * Any new clickable view must be registered with setOnClickListener(this) and given a branch in
 * onClick.
 */
public class GuoYuanFragment extends TFragment implements View.OnClickListener, GuoYuanFragmentView {
    private ListView listView;
    private GuoYuanPresent mPresent;
    private SmartRefreshLayout refreshLayout;
    /**
     * Adapter for the liked-user rows. It is created on the first non-null list and reused
     * afterwards, and onRefreshList does nothing while it is still null.
     */
    private GyLikeAdapter adapter;
    /**
     * Latest page data. Menu clicks, showEmptyLayout and the partial updates in updataData read or
     * change it, and it is the object cached under "GUOYUAN".
     */
    private HomeBean homeBean;
    /**
     * Filters sent to the presenter. change names the section last refreshed by an icon, and label
     * holds the value of the last tapped radio button. Both start empty, both are passed on every
     * full reload, and onRefreshList resets both to empty.
     */
    private String change = "", label = "";
    /**
     * Stores the HomeBean under "GUOYUAN" so netError can redraw the last page that loaded.
     */
    private CacheManager cache;
    private Context mContext;
    private LinearLayout llMenu, llRecommend, llVideo, llTopic, llWomenLike, llManLike;
    private ImageView mIvJifen, mIvGonglue, mIvMoney, mIvShare, mIvKefu;
    private ChangeButton mIvRefresh, mIvRefresh2, mIvRefresh3;
    private FrameLayout search;
    private RelativeLayout empty_layout;
    private ImageView ivStatus;

    private LinearLayout mLlMore1, mLlMore2, mLlMore3, mLlMore4, llMore5;

    private RecyclerView mRecyclerviewRecommend;
    private RecyclerView mRecyclerviewVideo;
    private RecyclerView mRecyclerviewTopic;
    private LinearLayoutManager layoutManager1;
    private LinearLayoutManager layoutManager2;
    private LinearLayoutManager layoutManager3;
    private RecommendAdapter recommendAdapter;
    private VideoAdapter videoAdapter;
    private TopicAdapter topicAdapter;
    private RoundWebView webView;
    private RadioGroup radiogroup;
    private RadioButton rb1, rb2, rb3, rb4, rb5, rb6;
    WindowManager wm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, and the returned view is
        // what the fragment shows.
        View inflate = inflater.inflate(R.layout.fragment_guo_yuan_wfragment2, container, false);
        mContext = getActivity();
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        cache = CacheManager.getInstance(getActivity());
        // The presenter gets this fragment as its view, so the GuoYuanFragmentView methods below
        // receive its results.
        mPresent = new GuoYuanPresent(this, getContext());
        initView(inflate);
        // The dialog opened here is closed in initData, netError, showNetError or onDestroy.
        LoadingDialog.show(getContext());
        // The first load sends empty change and label values.
        mPresent.initData(change, label);
        return inflate;
    }

    private void initView(View inflate) {
        search =  inflate.findViewById(R.id.meg_tab_title);
        empty_layout = inflate.findViewById(R.id.empty_layout);
        ivStatus = inflate.findViewById(R.id.iv_status);
        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        listView = inflate.findViewById(R.id.list);
        // The header is inflated without a parent and added with addHeaderView, so the banner,
        // menu and carousels scroll together with the liked-user rows.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_guoyuan_header2, null);
        // The header views must be bound before any data arrives, because initData writes into
        // them.
        initHeaderView(headerView);
        listView.addHeaderView(headerView);
        search.setOnClickListener(this);
        // Only pull-down is used, and it reloads the whole page with the current change and label.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                mPresent.initData(change, label);
                // The refresh indicator closes after a fixed 1000 ms delay, not when the data
                // returns.
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    private void initHeaderView(View view) {
        webView = view.findViewById(R.id.webView);
        llMenu = view.findViewById(R.id.ll_menu);
        llRecommend = view.findViewById(R.id.ll_recommend);
        llVideo = view.findViewById(R.id.ll_video);
        llTopic = view.findViewById(R.id.ll_topic);
        mIvJifen = view.findViewById(R.id.iv_jifen);
        mIvGonglue = view.findViewById(R.id.iv_gonglue);
        mIvMoney = view.findViewById(R.id.iv_money);
        mIvShare = view.findViewById(R.id.iv_share);
        mIvKefu = view.findViewById(R.id.iv_kefu);
        mLlMore1 = view.findViewById(R.id.ll_more1);
        mRecyclerviewRecommend = view.findViewById(R.id.recyclerview_recommend);
        mIvRefresh = view.findViewById(R.id.iv_refresh);
        mLlMore2 = view.findViewById(R.id.ll_more2);
        mRecyclerviewVideo = view.findViewById(R.id.recyclerview_video);
        mIvRefresh2 = view.findViewById(R.id.iv_refresh2);
        mLlMore3 = view.findViewById(R.id.ll_more3);
        mRecyclerviewTopic = view.findViewById(R.id.recyclerview_topic);
        mIvRefresh3 = view.findViewById(R.id.iv_refresh3);
        mLlMore4 = view.findViewById(R.id.ll_more4);
        llMore5 = view.findViewById(R.id.ll_more5);
        llWomenLike = view.findViewById(R.id.ll_women_like);
        llManLike = view.findViewById(R.id.ll_man_like);
        radiogroup = view.findViewById(R.id.radiogroup);
        rb1 = view.findViewById(R.id.rb1);
        rb2 = view.findViewById(R.id.rb2);
        rb3 = view.findViewById(R.id.rb3);
        rb4 = view.findViewById(R.id.rb4);
        rb5 = view.findViewById(R.id.rb5);
        rb6 = view.findViewById(R.id.rb6);
        mIvJifen.setOnClickListener(this);
        mIvGonglue.setOnClickListener(this);
        mIvMoney.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvKefu.setOnClickListener(this);
        mLlMore1.setOnClickListener(this);
        mLlMore2.setOnClickListener(this);
        mLlMore3.setOnClickListener(this);
        mLlMore4.setOnClickListener(this);
        llMore5.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
        mIvRefresh2.setOnClickListener(this);
        mIvRefresh3.setOnClickListener(this);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);
        rb5.setOnClickListener(this);
        rb6.setOnClickListener(this);
        // Each carousel gets its own LayoutManager, because RecyclerView lets a LayoutManager
        // serve only one RecyclerView at a time.
        layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager3 = new LinearLayoutManager(mContext);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerviewRecommend.setLayoutManager(layoutManager1);
        mRecyclerviewVideo.setLayoutManager(layoutManager2);
        mRecyclerviewTopic.setLayoutManager(layoutManager3);
        setWebView();
        // A sex of "1" shows the women-like block. Any other non-empty value shows the men-like
        // block. An empty value opens CompleteInfoActivity and leaves both blocks as the layout
        // set them.
        if (UserManager.getInstance().getSex().equals("1")) {
            llWomenLike.setVisibility(View.VISIBLE);
            llManLike.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(UserManager.getInstance().getSex())) {
                CompleteInfoActivity.start(mContext);
            } else {
                llWomenLike.setVisibility(View.GONE);
                llManLike.setVisibility(View.VISIBLE);
            }
        }
        // This rule is applied again at the end of initData and updataData, because initData sets
        // llMenu and llVideo back to VISIBLE.
        if ("1".equals(PrefsUtils.getString("shield"))) {
            llVideo.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Turns on JavaScript and UTF-8 default encoding for the banner WebView. It also sends every
     * link navigation to StringUtils.openUrl; returning true keeps the WebView on its current
     * page.
     */
    private void setWebView() {
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.setWebViewClient(
            new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.getInstance().log("showBanner 0 url : " + url);
                    StringUtils.openUrl(getActivity(), url);
                    return true;
                }
            });
    }

    /**
     * Shows the banner unless the bean is null or its status is "1"; in those cases the WebView is
     * hidden. The height from getHeight() is used directly as pixels, with a 10dp margin on every
     * side. For example, status "0" and height 300 give a full-width banner 300 px high, inset by
     * 10dp.
     */
    private void showBanner(ViewurlBean viewurlBean) {
        if (viewurlBean != null && !"1".equals(viewurlBean.getStatus())) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewurlBean.getHeight());
            int px10dp = StringUtils.dip2px(mContext, 10.0F);
            layoutParams.setMargins(px10dp, px10dp, px10dp, px10dp);
            webView.setLayoutParams(layoutParams);
            webView.setVisibility(View.VISIBLE);
            // The signature input joins user id, account, the literal "Android", version name,
            // channel code and app name with "#". SignUtils.encrypt keys it with the stored token.
            // The result goes into the query as sid, next to the token.
            String rawSign = UserManager.getInstance().getUserId() + "#" + UserManager.getInstance().getAccount() + "#Android#" + AppUtils.getVersionName(mContext) + "#" + BApplication.channelCode + "#" + BApplication.appName;
            String Md5Sign = SignUtils.encrypt(rawSign, PrefsUtils.getString("Token"));
            // Parameters are appended after "?", which forms a valid query only when the base URL
            // has none of its own.
            String lastUrl = viewurlBean.getUrl() + "?token=" + PrefsUtils.getString("Token") + "&sid=" + Md5Sign;
            // The full URL carries the token, so only the base URL is logged
            Logger.getInstance().log("showBanner : " + viewurlBean.getUrl());
            webView.loadUrl(lastUrl);
            // Tapped links are again sent to StringUtils.openUrl. They are logged with the
            // "showBanner 1" prefix, unlike the "showBanner 0" prefix in setWebView.
            webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Logger.getInstance().log("showBanner 1 url : " + url);
                        StringUtils.openUrl(getActivity(), url);
                        return true;
                    }
                });
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the cached page. If the cache returns null, initData only applies the shield rule
     * again and closes the dialog.
     */
    @Override
    public void netError() {
        HomeBean data = (HomeBean) cache.get("GUOYUAN");
        initData(data);
        LoadingDialog.dismiss(getContext());
    }

    /**
     * The error placeholder appears only when no page has loaded yet; if data is on screen, it
     * stays. Tapping the image opens a P2P session with the account "helpdesk1".
     */
    @Override
    public void showNetError() {
        LoadingDialog.dismiss(getContext());
        if (homeBean == null) {
            empty_layout.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_page_network);
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionHelper.startP2PSession(getActivity(), "helpdesk1");
                }
            });
        }
    }

    /**
     * The bean is cached and stored in homeBean before showEmptyLayout runs, because that method
     * reads homeBean. A carousel is filled when its list is non-null and hidden when it is null.
     * Each adapter is created once and then updated in place.
     */
    @Override
    public void initData(HomeBean bean) {
        if (bean != null) {
            cache.put("GUOYUAN", bean);
            homeBean = bean;
            showBanner(bean.getViewurl());
            if (bean.getMenu() != null) {
                llMenu.setVisibility(View.VISIBLE);
                // The first four menu entries map to fixed icons by index. The fifth icon is
                // hidden and not clickable unless the menu has more than four entries: a 4-entry
                // menu leaves iv_kefu invisible, while a 5-entry menu shows it with entry 4's
                // icon.
                ImageLoader.getInstance().displayImage(UserManager.getInstance().getImageUrl(bean.getMenu().get(0).getIcon()), mIvJifen);
                ImageLoader.getInstance().displayImage(UserManager.getInstance().getImageUrl(bean.getMenu().get(1).getIcon()), mIvGonglue);
                ImageLoader.getInstance().displayImage(UserManager.getInstance().getImageUrl(bean.getMenu().get(2).getIcon()), mIvMoney);
                ImageLoader.getInstance().displayImage(UserManager.getInstance().getImageUrl(bean.getMenu().get(3).getIcon()), mIvShare);
                mIvKefu.setVisibility(View.INVISIBLE);
                mIvKefu.setClickable(false);
                if (bean.getMenu().size() > 4) {
                    mIvKefu.setVisibility(View.VISIBLE);
                    mIvKefu.setClickable(true);
                    ImageLoader.getInstance().displayImage(UserManager.getInstance().getImageUrl(bean.getMenu().get(4).getIcon()), mIvKefu);
                }
            } else {
                llMenu.setVisibility(View.GONE);
            }
            // A null liked-user list leaves the current rows as they are, while a null carousel
            // list hides that carousel.
            if (bean.getLikeuser() != null) {
                if (adapter == null) {
                    adapter = new GyLikeAdapter(bean.getLikeuser(), mContext);
                    listView.setAdapter(adapter);
                } else {
                    adapter.updataData(bean.getLikeuser());
                }
            }
            if (bean.getRecommend() != null) {
                llRecommend.setVisibility(View.VISIBLE);
                if (recommendAdapter == null) {
                    recommendAdapter = new RecommendAdapter(mContext, bean.getRecommend());
                    mRecyclerviewRecommend.setAdapter(recommendAdapter);
                } else {
                    recommendAdapter.updateData(bean.getRecommend());
                }
            } else {
                llRecommend.setVisibility(View.GONE);
            }
            if (bean.getVideo() != null) {
                llVideo.setVisibility(View.VISIBLE);
                if (videoAdapter == null) {
                    videoAdapter = new VideoAdapter(mContext, bean.getVideo());
                    mRecyclerviewVideo.setAdapter(videoAdapter);
                } else {
                    videoAdapter.updateData(bean.getVideo());
                }
            } else {
                llVideo.setVisibility(View.GONE);
            }
            if (bean.getTopic() != null) {
                llTopic.setVisibility(View.VISIBLE);
                if (topicAdapter == null) {
                    topicAdapter = new TopicAdapter(mContext, bean.getTopic());
                    mRecyclerviewTopic.setAdapter(topicAdapter);
                } else {
                    topicAdapter.updateData(bean.getTopic());
                }
            } else {
                llTopic.setVisibility(View.GONE);
            }
            showEmptyLayout();
        }
        if ("1".equals(PrefsUtils.getString("shield"))) {
            llVideo.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
        }
        // The dialog is closed even when the bean is null.
        LoadingDialog.dismiss(getContext());
    }

    /**
     * Replaces the one section named by label: "youlike", "recommend", "video" or "topic". Any
     * other label changes no list but still rewrites the cache and applies the shield rule again.
     * A null list does nothing at all.
     */
    @Override
    public void updataData(String label, List bean) {
        if (bean != null) {
            switch (label) {
                case "youlike":
                    if (adapter == null) {
                        adapter = new GyLikeAdapter(bean, mContext);
                        listView.setAdapter(adapter);
                    } else {
                        // Only when the adapter already exists is the list also stored in
                        // homeBean. On the creating path, homeBean keeps its previous list for
                        // that section.
                        homeBean.setLikeuser(bean);
                        adapter.updataData(bean);
                    }
                    // Only the liked-user section decides whether the empty placeholder shows.
                    showEmptyLayout();
                    break;
                case "recommend":
                    if (recommendAdapter == null) {
                        recommendAdapter = new RecommendAdapter(mContext, bean);
                        mRecyclerviewRecommend.setAdapter(recommendAdapter);
                    } else {
                        homeBean.setRecommend(bean);
                        recommendAdapter.updateData(bean);
                    }
                    break;
                case "video":
                    if (videoAdapter == null) {
                        videoAdapter = new VideoAdapter(mContext, bean);
                        mRecyclerviewVideo.setAdapter(videoAdapter);
                    } else {
                        homeBean.setVideo(bean);
                        videoAdapter.updateData(bean);
                    }
                    break;
                case "topic":
                    Logger.getInstance().log("BEAN_TOPIC:" + bean);
                    if (topicAdapter == null) {
                        Logger.getInstance().log("BEAN_TOPIC:null");
                        topicAdapter = new TopicAdapter(mContext, bean);
                        mRecyclerviewTopic.setAdapter(topicAdapter);
                    } else {
                        Logger.getInstance().log("BEAN_TOPIC:" + bean);
                        homeBean.setTopic(bean);
                        topicAdapter.updateData(bean);
                    }
                    break;
            }
            // The whole homeBean is cached again, so a later netError redraws the refreshed
            // sections.
            cache.put("GUOYUAN", homeBean);
            if ("1".equals(PrefsUtils.getString("shield"))) {
                llVideo.setVisibility(View.GONE);
                llMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the placeholder when there are no liked users.
     */
    private void showEmptyLayout() {
        // Empty means null or size 0. The listener set here does nothing and replaces the
        // help-desk listener that showNetError may have set on the same image.
        if (homeBean.getLikeuser() == null || homeBean.getLikeuser().size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_data);
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked control by its view id.
        int i = v.getId();
        if (i == R.id.meg_tab_title) {
            DisPersonActivity.startDisPersonActivity(mContext);
        } else if (i == R.id.iv_jifen) {
            // Each menu icon opens the target of the menu entry at the same index initData used
            // for its icon. The fifth icon opens only when the menu has more than four entries.
            loadTaskData(homeBean.getMenu().get(0).getTarget());
        } else if (i == R.id.iv_gonglue) {
            loadTaskData(homeBean.getMenu().get(1).getTarget());
        } else if (i == R.id.iv_money) {
            loadTaskData(homeBean.getMenu().get(2).getTarget());
        } else if (i == R.id.iv_share) {
            loadTaskData(homeBean.getMenu().get(3).getTarget());
        } else if (i == R.id.iv_kefu) {
            if (homeBean.getMenu().size() > 4) {
                loadTaskData(homeBean.getMenu().get(4).getTarget());
            }
        } else if (i == R.id.iv_refresh) {
            // Each refresh icon stores its section name in change, starts its animation, and
            // requests only that section with an empty label. Later pull-to-refresh reloads also
            // send that change.
            change = "recommend";
            mIvRefresh.startAnimation();
            mPresent.updataData(change, "");
        } else if (i == R.id.iv_refresh2) {
            change = "video";
            mIvRefresh2.startAnimation();
            mPresent.updataData(change, "");
        } else if (i == R.id.iv_refresh3) {
            change = "topic";
            mIvRefresh3.startAnimation();
            mPresent.updataData(change, "");
        } else if (i == R.id.ll_more1) {
            // When channelCode is 2005 or 2000 and shield is "1", the link opens
            // RecommendOtherActivity with 1. Otherwise it opens PersonCardAct.
            if ((BApplication.channelCode == 2005 || BApplication.channelCode == 2000)
                && "1".equals(PrefsUtils.getString("shield"))) {
                RecommendOtherActivity.startActivity(mContext, 1);
            } else {
                PersonCardAct.startPersonCardAct(getActivity());
            }
        } else if (i == R.id.ll_more2) {
            // The same channel and shield check picks RecommendOtherActivity or
            // RecommendWomenActivity, both with 0.
            if ((BApplication.channelCode == 2005 || BApplication.channelCode == 2000)
                && "1".equals(PrefsUtils.getString("shield"))) {
                RecommendOtherActivity.startActivity(mContext, 0);
            } else {
                RecommendWomenActivity.startActivity(mContext, 0);
            }
        } else if (i == R.id.ll_more4) {
            ((MainActivity) getActivity()).runto(2, 2);
        } else if (i == R.id.ll_more5) {
            ((MainActivity) getActivity()).runto(2, 0);
        } else if (i == R.id.ll_more3) {
            RecommendWomenActivity.startActivity(getActivity(), 1);
        } else if (i == R.id.rb1) {
            // Each radio button stores its value in label and reloads only the liked-user list.
            // Because label is kept, pull-to-refresh reloads with the same filter.
            label = "1";
            mPresent.updataData("youlike", "1");
        } else if (i == R.id.rb2) {
            label = "17";
            mPresent.updataData("youlike", "17");
        } else if (i == R.id.rb3) {
            label = "15";
            mPresent.updataData("youlike", "15");
        } else if (i == R.id.rb4) {
            label = "30";
            mPresent.updataData("youlike", "30");
        } else if (i == R.id.rb5) {
            label = "24";
            mPresent.updataData("youlike", "24");
        } else if (i == R.id.rb6) {
            label = "2";
            mPresent.updataData("youlike", "2");
        }
    }

    /**
     * Opens a menu target through StringUtils.openUrl.
     */
    public void loadTaskData(String url) {
        StringUtils.openUrl(getActivity(), url);
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment. Then the dialog is closed and the
        // WebView is stopped before being destroyed, and super.onDestroy runs last.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(getContext());
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Clears the filters and reloads the page.
     */
    public void onRefreshList() {
        // Runs only after the liked-user adapter exists, which means after a page has loaded. All
        // six radio buttons are unchecked so they match the cleared label, and no loading dialog
        // is shown.
        if (adapter != null) {
            change = "";
            label = "";
            rb1.setChecked(false);
            rb2.setChecked(false);
            rb3.setChecked(false);
            rb4.setChecked(false);
            rb5.setChecked(false);
            rb6.setChecked(false);
            mPresent.initData(change, label);
        }
    }
}
