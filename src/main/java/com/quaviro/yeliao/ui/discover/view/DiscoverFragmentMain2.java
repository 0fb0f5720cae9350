/*
 * Builds a discovery screen with three tab pages in a ViewPager, a pull-to-refresh layout that
 * forwards refresh and load-more to the visible page, a WebView banner and a vertical gift list
 * that scrolls by itself. onCreateView reads the stored sex setting first, because initView uses
 * it to choose the first page, and then posts a delayed handler message that loads gift-wall and
 * banner data from the cache or the server. Both load paths end in setWebView and
 * setUPMarqueeView, which fill the banner and start a five-second scroll loop on the shared
 * handler. onDestroy cancels requests tagged with this fragment, clears the handler and destroys
 * the WebView.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.adapter.BannerAdapter;
import com.quaviro.yeliao.ui.discover.adapter.ComFragmentAdapter;
import com.quaviro.yeliao.ui.discover.bean.Giftwall;
import com.quaviro.yeliao.ui.discover.bean.ViewurlInfo;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.message.view.SpaceImageActivity;
import com.quaviro.yeliao.utils.AppUtils;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.RoundWebView;
import com.quaviro.yeliao.wdiget.SmoothLinearLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.CacheManager;
import com.meihu.Logger;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 发现
 *
 */

public class DiscoverFragmentMain2 extends TFragment implements OnRefreshListener, OnRefreshLoadMoreListener, View.OnClickListener {

    /**
     * initView overwrites the first entry depending on isMan before Arrays.asList wraps this same
     * array for the adapter's titles.
     */
    private String[] mTitles  = {"聊场", "动态", "广场"};
    private Context                 mContext;
    private ViewPager               viewPager;
    private TabLayout tabIndicator;
    private ComFragmentAdapter      mAdapter;
    private LinearLayout            ll_content;
    private RoundWebView webView;
    private RecyclerView marqueeView;
    private ImageView               dempGiftImage;
    private SmartRefreshLayout      refreshLayout;
    private SmoothLinearLayoutManager layoutManager;
    private List<String>  mDataList;
    private BannerAdapter           bannerAdapter;
    private ViewurlInfo             mViewurlInfo;
    private Dialog outDialog;

    /**
     * Set by initData before initView reads it, so its default only matters if that order changes.
     */
    private boolean isMan = true;
    private int currentIndex = 0;
    /**
     * The same list object is handed to BannerAdapter and filled in place by both load paths, so
     * the adapter sees new entries without a new list.
     */
    List<Giftwall> data = new ArrayList<Giftwall>();

    /**
     * Index the auto-scroll task last scrolled to; it grows by one each tick and is reset to 0
     * only when smoothScrollToPosition throws.
     */
    private int position = 0;
    /**
     * Layout的状态。
     * state为0(SCROLL_STATE_IDLE),表示停止状态；
     * 为1(SCROLL_STATE_DRAGGING),表示用户在拖动手指；
     * 为2(SCROLL_STATE_SETTLING),表示释放手指，Layout仍然在滑动。
     */
    public int crollState = 0;

    /**
     * initData runs first because initView reads isMan. Its delayed message makes initGiftWall run
     * after initView has created webView, marqueeView and bannerAdapter. mContext is the
     * application context.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_home_discover3, container, false);
        mContext = getActivity().getApplicationContext();
        initData();
        initView(view);
        return view;
    }

    /**
     * A missing "sex" setting defaults to "1". "1" sets isMan to false, so the recommend page
     * comes first with the second title. Any other value sets it to true.
     */
    private void initData() {
        String sex = PrefsUtils.getString("sex", "1");
        if(sex.equals("1")){
            isMan = false;
        }else{
            isMan = true;
        }
        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * A GIFTWALL entry that is null or exactly "{}" triggers a request with an empty JSON body.
     * Otherwise the cached string is parsed and the banner comes from the cached BANNER object,
     * which may be null; showBanner then hides the WebView.
     */
    private void initGiftWall() {
        String give_wall = CacheManager.getInstance(mContext).get("GIFTWALL");
        mViewurlInfo = (ViewurlInfo) CacheManager.getInstance(mContext).get("BANNER");
        if(give_wall == null || give_wall.equals("{}")){
            JSONObject params = new JSONObject();
            ApiClient.getInstance().post(this, ApiUrls.GIFT_WALL, params, new ApiCallback() {
                @Override
                protected void onSuccess(String data) {
                    com.alibaba.fastjson.JSONObject jsob = JSON.parseObject(data);
                    // The "Giftwall" array is turned back into text so that one string can be
                    // cached and later parsed by the cached branch below.
                    String give_wall = JSON.toJSONString(jsob.getJSONArray("Giftwall"));
                    CacheManager.getInstance(mContext).put("GIFTWALL",give_wall);
                    List<Giftwall> list = (List<Giftwall>) JSON.parseArray(give_wall, Giftwall.class);
                    // Appends to the list the adapter already holds; setUPMarqueeView then pushes
                    // it to the adapter.
                    DiscoverFragmentMain2.this.data.addAll(list);

                    // Every field is copied as a string. showBanner later parses height with
                    // Integer.parseInt and compares status with "1".
                    com.alibaba.fastjson.JSONObject jsonObject = jsob.getJSONObject("Viewurl");
                    ViewurlInfo viewurlInfo = new ViewurlInfo();
                    viewurlInfo.setHeight(jsonObject.getString("height"));
                    viewurlInfo.setStatus(jsonObject.getString("status"));
                    viewurlInfo.setTitle(jsonObject.getString("title"));
                    viewurlInfo.setUrl(jsonObject.getString("url"));

                    // Stored under the key read at the top of this method, so the next creation of
                    // this fragment can skip the banner request.
                    CacheManager.getInstance(mContext).put("BANNER",viewurlInfo);
                    mViewurlInfo = viewurlInfo;
                    setWebView();
                    setUPMarqueeView();
                }

                // The cache and error callbacks do nothing, so the banner and list keep the state
                // initView gave them.
                @Override
                protected void onCache(String data) {

                }

                @Override
                protected void onError(String msg) {

                }
            });
        }else{
            // The list is cleared first so it holds exactly the cached entries. A null parse
            // result leaves data as it was.
            List<Giftwall> list = (List<Giftwall>) JSON.parseArray(give_wall, Giftwall.class);
            if(list != null){
                data.clear();
                data.addAll(list);
            }
            setWebView();
            setUPMarqueeView();
        }
    }

    /**
     * setupWithViewPager takes tab labels from the adapter's page titles. Selecting a tab records
     * its index and turns refresh and load-more back on.
     */
    private void initTab() {
        tabIndicator.setupWithViewPager(viewPager);
        tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                currentIndex = position;
                if(refreshLayout != null){
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadMore(true);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }});
    }

    /**
     * Only one of the space and recommend pages is added to the pager, but all four are created.
     */
    public DisPersonFragment disPersonFragment;
    public DisRecommendFragment disRecommendFragment;
    private DisEventFragment disEventFragment;
    private DisSpaceFragment disSpaceFragment;
    private ImageView ivPublish;
    private void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        webView = (RoundWebView) view.findViewById(R.id.webView);
        marqueeView = (RecyclerView) view.findViewById(R.id.upview);

        dempGiftImage = (ImageView) view.findViewById(R.id.dempGiftImage);
        dempGiftImage.setVisibility(View.GONE);

        tabIndicator = (TabLayout) view.findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        // The order added here fixes page indices: 0 is the space or recommend page, 1 events, 2
        // person. onRefresh and onLoadMore look up mAdapter.fragments by the current item.
        List<SmartFragment> comFragments = new ArrayList<>();
        disPersonFragment = new DisPersonFragment();
        disEventFragment = new DisEventFragment();
        disSpaceFragment = new DisSpaceFragment();
        disRecommendFragment = new DisRecommendFragment();
        if(isMan){
            comFragments.add(disSpaceFragment);
            mTitles[0] = "聊场";
        }else {
            comFragments.add(disRecommendFragment);
            mTitles[0] = "活跃";
        }
        comFragments.add(disEventFragment);
        comFragments.add(disPersonFragment);
        // Wraps mTitles after its first entry is set, so the title chosen above is the one shown.
        mDataList = Arrays.asList(mTitles);
        mAdapter = new ComFragmentAdapter(getChildFragmentManager(), comFragments, mDataList);
        viewPager.setAdapter(mAdapter);
        // A limit of 10 is above the three pages, so every page stays alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(10);

        initTab();
        layoutManager = new SmoothLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        marqueeView.setLayoutManager(layoutManager);
        marqueeView.setHasFixedSize(true);
        // Snapping makes each scroll of the vertical list settle on a single item.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(marqueeView);

        bannerAdapter = new BannerAdapter(getContext(),data);
        bannerAdapter.setGiftOnClick(new BannerAdapter.SetGiftOnClick() {
            @Override
            public void showGiftDialog(Giftwall info) {
                // The placeholder image is made visible, then its screen position and size are
                // passed to SpaceImageActivity together with the gift URL.
                dempGiftImage.setVisibility(View.VISIBLE);

                int[] location = new int[2];
                dempGiftImage.getLocationOnScreen(location);
                int width = dempGiftImage.getWidth();
                int height = dempGiftImage.getHeight();

                Intent intent = new Intent(mContext, SpaceImageActivity.class);
                intent.putExtra("giftUrl",info.getGifturl());
                intent.putExtra("locationX",location[0]);
                intent.putExtra("locationY",location[1]);
                intent.putExtra("width",width);
                intent.putExtra("height",height);
                getActivity().startActivity(intent);
                // Zero animations replace the default window transition when the gift activity
                // opens.
                getActivity().overridePendingTransition(0, 0);
            }
        });
        marqueeView.setAdapter(bannerAdapter);

        // This fragment handles both refresh and load-more and passes each to the current page.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaving page 1 asks the host to hide its publish control; the cast requires the
                // host to be a MainActivity. Selecting page 1 does nothing here.
                currentIndex = position;
                if(currentIndex != 1){
                    ((MainActivity)getActivity()).hidePublish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Stores the pager scroll state: 0 idle, 1 dragging, 2 settling.
                crollState = state;
            }
        });
        viewPager.setCurrentItem(0);
        ivPublish = (ImageView) view.findViewById(R.id.iv_publish);
        ivPublish.setOnClickListener(this);
    }


    /**
     * Created without a Looper, so it runs on the thread that creates the fragment. It carries
     * message 1 for the delayed load and the repeated playTask posts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initGiftWall();
            }
        };
    };

    /**
     * Each run moves one item further and reposts itself after 5000 ms, so the loop runs until the
     * handler's callbacks are removed. Example: position 0 scrolls to 1, and five seconds later to
     * 2.
     */
    private Runnable playTask = new Runnable() {
        public void run() {
            if (marqueeView != null) {
                try {
                    position++;
                    marqueeView.smoothScrollToPosition(position);
                } catch (Exception e) {
                    position = 0;
                }
            }
            // Reposts even when marqueeView is null, so the loop keeps running whether or not the
            // list exists.
            mHandler.postDelayed(this, 5000);
        }
    };

    /**
     * With no gifts, the container and list are hidden and no loop starts. Otherwise the adapter
     * is refreshed and the loop restarts.
     */
    private void setUPMarqueeView() {
        if(data.size() == 0){
            ll_content.setVisibility(View.GONE);
            marqueeView.setVisibility(View.GONE);
        }else {
            ll_content.setVisibility(View.VISIBLE);
            marqueeView.setVisibility(View.VISIBLE);
            bannerAdapter.updateDate(data);

            // Clearing pending callbacks first keeps repeated calls from running two scroll loops
            // at once. It also drops any pending load message.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(playTask, 5000);
        }
    }

    /**
     * Called by both load paths and by onRefresh. JavaScript is on, and every link the page
     * follows is handed to StringUtils.openUrl; returning true stops the WebView loading it
     * itself.
     */
    private void setWebView() {
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // Replaces the plain client set on the line above.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                Logger.getInstance().debug("showBanner 0 url : " + url);
                StringUtils.openUrl(getActivity(), url);
                return true;
            }
        });
        // Reuses whatever mViewurlInfo holds; this method never fetches banner data itself.
        showBanner(mViewurlInfo);
    }

    /**
     * 显示广告条
     */
    private void showBanner(ViewurlInfo bannerInfo) {
        // The banner shows only for a non-null info whose status is not "1". The height string
        // becomes a pixel height, and a non-numeric value throws NumberFormatException.
        if (bannerInfo != null && !"1".equals(bannerInfo.getStatus())) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Integer.parseInt(bannerInfo.getHeight()));

            // Converts 10 dp to pixels and uses it for all four margins.
            int padding = StringUtils.dip2px(mContext, 10);
            layoutParams.setMargins(padding, padding, padding, padding);
            webView.setLayoutParams(layoutParams);
            webView.setVisibility(View.VISIBLE);
            // Joins user id, account, "Android", version name, channel code and app name with '#',
            // then signs that text with the stored Token.
            String cleartext = UserManager.getInstance().getUserId() + "#" + UserManager.getInstance().getAccount() + "#Android"
                    + "#" + AppUtils.getVersionName(mContext) + "#" + BApplication.channelCode + "#" + BApplication.appName;
            String sign = SignUtils.sign(cleartext, PrefsUtils.getString("Token"));
            // The token and signature are added as query parameters after a '?' on the base URL.
            final String allUrl = bannerInfo.getUrl() + "?token=" + PrefsUtils.getString("Token") + "&sid=" + sign;
            // the full url carries the token, so only the base url is logged
            Logger.getInstance().debug("showBanner : " + bannerInfo.getUrl());
            webView.loadUrl(allUrl);
            // Replaces the client set in setWebView with one that behaves the same but logs a
            // different tag.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                    Logger.getInstance().debug("showBanner 1 url : " + url);
                    StringUtils.openUrl(getActivity(),url);
                    return true;
                }
            });
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * The tab needs a custom view with tv_tab and iv_tab. A selected tab gets 20 sp text and a
     * visible icon. An unselected tab gets 16 sp, and INVISIBLE keeps the icon's space.
     */
    private void updateTabView(TabLayout.Tab tab,boolean isSelect){
        TextView tvTab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView ivTab = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab);
        if(isSelect){
            tvTab.setSelected(true);
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            ivTab.findViewById(R.id.iv_tab).setVisibility(View.VISIBLE);
        } else {
            tvTab.setSelected(false);
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ivTab.findViewById(R.id.iv_tab).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removing all handler callbacks stops the scroll loop and any pending load. An open publish
     * dialog is dismissed, and the WebView is stopped and destroyed before the superclass call.
     */
    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        mHandler.removeCallbacksAndMessages(null);
        playTask = null;
        if(outDialog != null && outDialog.isShowing()){
            outDialog.dismiss();
        }
        if(webView != null){
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Passes load-more to the page at the pager's current item, using the page order built in
     * initView.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mAdapter.fragments.get(viewPager.getCurrentItem()).onLoadMore(refreshLayout);
    }

    /**
     * Reloads the banner from the stored mViewurlInfo, then passes the refresh to the visible
     * page.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        setWebView();
        mAdapter.fragments.get(viewPager.getCurrentItem()).onRefresh(refreshLayout);

    }

    /**
     * Returns the index last set by tab selection, page selection or setPageCurrentItem.
     */
    public int getPageCurrentItem() {
        return currentIndex;
    }

    /**
     * Does nothing until initView has set viewPager.
     */
    public void setPageCurrentItem(int positon){
        if(viewPager != null){
            currentIndex = positon;
            viewPager.setCurrentItem(positon);
        }
    }
    /**
     * Returns at once for a null context or a finishing activity. The context must be an Activity
     * or the cast throws. The dialog is kept in outDialog so onDestroy can dismiss it.
     */
    public void showPublishChoose(final Context context) {
        if (context == null) {
            return;
        }

        if (((Activity) context).isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);

        View dialogPublishChoose = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);

        outDialog.setContentView(dialogPublishChoose);
        ImageView choose_close = (ImageView) dialogPublishChoose.findViewById(R.id.choose_close);
        LinearLayout btn_pic = (LinearLayout) dialogPublishChoose.findViewById(R.id.btn_pic);
        LinearLayout btn_video = (LinearLayout) dialogPublishChoose.findViewById(R.id.btn_video);
        choose_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                outDialog.cancel();
            }
        });

        // The picture option starts PublishEventAct with type "1" and the video option with "2";
        // each closes the dialog first.
        btn_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                outDialog.cancel();

                PublishEventAct.start(context, "1", null);

            }
        });

        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context, "2", null);
            }
        });

        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();

    }
    /**
     * Only the publish icon is handled; it opens the chooser with the host activity as context.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_publish) {
            showPublishChoose(getActivity());

        }
    }
}
