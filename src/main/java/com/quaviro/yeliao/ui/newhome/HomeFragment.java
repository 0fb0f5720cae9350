/*
 * Builds the home screen: a web banner, a server-driven menu grid, two matching entry buttons and
 * a set of swipeable list pages under a tab indicator. onCreateView runs initView, which wires the
 * views, picks the pages from saved preferences and starts the banner load and the menu request;
 * only after that is the presenter created, which the button handlers need. The pull-to-refresh
 * layout belongs to this fragment, but its refresh and load-more gestures are passed to whichever
 * page is current. The matching buttons go through the presenter, whose loadCount and
 * loadFriendStatus callbacks choose the next screen, a limit toast or a gold dialog.
 */
package com.quaviro.yeliao.ui.newhome;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.HomeMenuResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.discover.adapter.ComFragmentAdapter;
import com.quaviro.yeliao.ui.discover.view.SmartFragment;
import com.quaviro.yeliao.ui.guoYuan.adapter.NavigatorAdapter;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.newhome.adapter.HomeMenuAdapter;
import com.quaviro.yeliao.ui.newhome.presenter.HomePresenter;
import com.quaviro.yeliao.ui.newhome.view.HomeView;
import com.quaviro.yeliao.utils.DeviceUtils;
import com.quaviro.yeliao.utils.SignUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.RoundWebView;
import com.quaviro.yeliao.wdiget.dialog.GoldDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.bumptech.glide.request.RequestOptions;
import com.meihu.Logger;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.UserManager;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class HomeFragment extends TFragment implements OnRefreshLoadMoreListener, View.OnClickListener,HomeView {

    private RoundWebView banner;                  // banner
    private RecyclerView recyclerMenu;            // 菜单
    private LinearLayout llCall;                  // 电话匹配
    private LinearLayout llRadom;                 // 匿名匹配
    private ImageView ivCall;                     // 电话匹配
    private ImageView ivRadom;                    // 匿名匹配

    private MagicIndicator tabLayout;            // 列表切换
    private ViewPager viewPager;                 // 列表显示区域

    /**
     * Kept in step with mDataList: index i holds the page and mDataList index i holds its tab
     * title, and both lists go to the pager adapter together.
     */
    private List<SmartFragment> fragments;       // fragment集合
    private List<String> mDataList;              // 上标题集合

    private List<HomeMenuResponse.MenuBean> menuList;
    private HomeMenuAdapter menuAdapter;

    private RelativeLayout empty_layout;                   // 空资源
    private ImageView iv_status;                  // 空状态

    private GoldDialog goldDialog;               // 金币对话框

    private HomePresenter mPresenter;            // 首页

    /**
     * Index of the selected page. Only onPageSelected changes it, so it stays 0 until the user
     * first switches page, which matches the pager's first item.
     */
    private int currentPage;                     // 当前屏


    /**
     * Index of the last page added: 2 when three pages are built, 4 when the two optional pages
     * are added as well.
     */
    private int viewindex;

    private String sex;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llSearch;                  // 搜索
    private ImageView ivHeader;                       // 头部


    private LinearLayout llyuanfen;

    /**
     * Must run after the pager adapter is set, because the indicator is built from mDataList and
     * ViewPagerHelper.bind keeps its scrolling in step with the pager.
     */
    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        NavigatorAdapter navigatorAdapter = new NavigatorAdapter(mDataList, viewPager);
        commonNavigator.setAdapter(navigatorAdapter);
        tabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabLayout, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Saved so that goTop can later reach the page now on screen.
                currentPage = i;
                // Clears any refresh or load-more left running by the previous page, so the shared
                // layout never waits on a page that has gone off screen.
                if (refreshLayout != null) {
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }

                // Each newly selected page starts from its top, which is why the back-to-top
                // control is hidden next.
                fragments.get(currentPage).goTop();

                isBackTop(false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initView(View view) {

        // This value must be present: sex.equals below is called on it directly, and it is also
        // passed to the recommend, new and like pages.
        sex = PrefsUtils.getString("sex");

        llSearch = view.findViewById(R.id.ll_search);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        banner = view.findViewById(R.id.banner);
        recyclerMenu = view.findViewById(R.id.recycler_menu);
        llCall = view.findViewById(R.id.ll_call);
        llRadom = view.findViewById(R.id.ll_radom);
        llyuanfen = view.findViewById(R.id.yuanfen);
        ivCall = view.findViewById(R.id.iv_call);
        ivRadom = view.findViewById(R.id.iv_radom);

        ivHeader = view.findViewById(R.id.iv_header);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.view_pager);

        empty_layout = view.findViewById(R.id.empty_layout);
        iv_status = view.findViewById(R.id.iv_status);

        // On the build whose channel name equals this literal, the yuanfen section is hidden.
        if ("liqu".equals(BApplication.channelName)){
            llyuanfen.setVisibility(View.GONE);
        }

        // The menu is laid out as a grid of five columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerMenu.setLayoutManager(gridLayoutManager);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        fragments = new ArrayList<>();
        mDataList = new ArrayList<>();

        // The active and new pages are always the first two. In both branches below the topic page
        // comes third; only the header image depends on whether sex is "1".
        fragments.add(HomeRecommendFragment.newInstance(sex));
        fragments.add(HomeNewFragment.newInstance(sex));
        mDataList.add("活跃");
        mDataList.add("新人");

        if (sex.equals("1")) {
            ivHeader.setImageResource(R.drawable.home_header_boy);
            fragments.add(HomeTopicFragment.newInstance());
            mDataList.add("话题");
        }else {
            ivHeader.setImageResource(R.drawable.home_header_girl);
            fragments.add(HomeTopicFragment.newInstance());
            mDataList.add("话题");
        }

        viewindex = 2;

        /*檢測是否是隱私用戶設置*/
        if (!PrefsUtils.getBoolean("key_private_tuijian",false)){
            // When the preference is false or unset, follow and like become pages four and five.
            // Titles and fragments are appended in the same order, so their indexes still line up.
            mDataList.add("关注");
            mDataList.add("点聊");
            fragments.add(HomeFollowFragment.newInstance());
            fragments.add(HomeLikeFragment.newInstance(sex));
            viewindex = 4;
        }
            // The child fragment manager nests the pages inside this fragment. That is why a
            // page's getParentFragment returns this HomeFragment when it asks to show the
            // back-to-top control.
            pagerAdapter = new ComFragmentAdapter(getChildFragmentManager(), fragments,
                    mDataList);
            viewPager.setAdapter(pagerAdapter);

        // With at most five pages, keeping four on each side retains every page, so switching tabs
        // does not recreate a page or drop the list it has loaded.
        viewPager.setOffscreenPageLimit(4);
        initTab();

        RequestOptions requestOptions = new RequestOptions().centerCrop();

        // Both matching buttons show looping GIFs loaded through Glide and centre-cropped to fit
        // the image view.
        Glide.with(getContext()).asGif()
                .load(R.drawable.home_call)
                .apply(requestOptions)
                .into(ivCall);
        Glide.with(getContext()).asGif()
                .load(R.drawable.home_radom)
                .apply(requestOptions)
                .into(ivRadom);
        llCall.setOnClickListener(this);
        llRadom.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        // The banner and the menu are fetched each time the view is created.
        setWebView();
        setMenu();
    }

    /**
     * 设置banner
     */
    private void setWebView() {
        // The banner draws in software and runs JavaScript.
        banner.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        WebSettings setting = banner.getSettings();
        setting.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        setting.setDefaultTextEncodingName("UTF-8");
        banner.setWebChromeClient(new WebChromeClient());
        banner.setWebViewClient(new WebViewClient());
        // This client replaces the plain one set on the line above.
        banner.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed resource load replaces the banner content with a blank page.
                view.loadUrl("about:blank");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation inside the banner is passed to StringUtils.openUrl. Returning
                // true stops the WebView from loading the address itself.
                Logger.getInstance().debug("showBanner 0 url : " + url);
                StringUtils.openUrl(getActivity(),url);
                return true;
            }
        });

        // The signed string joins userId, account, the literal Android, device id, channel code
        // and app name, each separated by '#'.
        String oriStr = UserManager.getInstance().getUserId() + "#"
                + UserManager.getInstance().getAccount() + "#Android#"
                + DeviceUtils.getDeviceId(getContext()) + "#"
                + BApplication.channelCode + "#"
                + BApplication.appName;
        // sid，sign加密用
        String sid = SignUtils.sign(oriStr,PrefsUtils.getString("Token"));
        // The host comes from preferences and falls back to a default. The token and the sid
        // derived from it travel as query parameters on /homeview/.
        String url = PrefsUtils.getString("host", "https://home.example") +
                "/homeview/?token=" + PrefsUtils.getString("Token") +
                "&sid=" + sid;

        // the query carries the token and signature, so only the part before it is logged
        Logger.getInstance().debug("showBanner : "+ url.split("\\?")[0]);
        banner.loadUrl(url);
    }

    private void setMenu() {
        // The adapter is attached while the list is still empty, so the grid shows nothing until
        // the response arrives.
        menuList = new ArrayList<>();
        menuAdapter = new HomeMenuAdapter(getContext(), menuList);
        recyclerMenu.setAdapter(menuAdapter);
        menuAdapter.setItemOnClickListener(new HomeMenuAdapter.ItemOnClickListener() {
            @Override
            public void game(String id) {

            }
        });

        // The request body carries category "1". If put throws, the error is only printed and the
        // request is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("category", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().post(this, ApiUrls.GET_MENU, object, new ApiCallback() {

            @Override
            protected void onSuccess(String result) {
                HomeMenuResponse homeMenuResponse = new Gson().fromJson(result, HomeMenuResponse.class);
                // Only a non-empty menu is appended. An empty or missing menu leaves the grid
                // empty but visible, unlike onError, which hides it.
                if (homeMenuResponse != null && homeMenuResponse.getMenu() != null && homeMenuResponse.getMenu().size() > 0) {

                    // Items are appended without clearing, which relies on setMenu running once
                    // for each view created.
                    menuList.addAll(homeMenuResponse.getMenu());

                    menuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onError(String msg) {
                recyclerMenu.setVisibility(View.GONE);
            }

            @Override
            protected void onCache(String result) {
            }

            // On a network failure the empty layout shows a network image, and tapping it opens a
            // one-to-one chat session with a fixed account.
            @Override
            public void onNetError() {
                super.onNetError();
                empty_layout.setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.drawable.default_page_network);
                iv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SessionHelper.startP2PSession(getActivity(), "support_account");
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        initView(view);

        // The presenter is created after initView, so it must not be needed while the view is
        // being built; only click handlers use it.
        mPresenter = new HomePresenter(this);
        return view;
    }

    /**
     * 滚动到页首
     */
    public void goTop() {
        // Any pending refresh or load-more spinner is stopped before the current page is scrolled
        // to its top.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        fragments.get(currentPage).goTop();
    }

    /**
     * Forwards to MainActivity's back-to-top control. Under any other host activity it does
     * nothing.
     */
    public void isBackTop(boolean isBackTop) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity)activity).showBackTop(isBackTop);
        }
    }

    @Override
    public void loadCount(String type, String yes, int count) {
        // Both types follow the same rule. When yes equals "yes" the limit is 8 and reaching it
        // shows a toast; otherwise the limit is 3 and reaching it shows the gold dialog. For
        // example, type "call" with yes "no" and count 5 gives 5 >= 3, so the dialog appears;
        // count 2 opens HomeLuckActivity.
        if (type.equals("call")) {
            if (yes.equals("yes")) {
                if (count >= 8) {
                    ToastUtils.show(getContext(), "您已用完当日特权会员机会");
                }else {
                    startActivity(new Intent(getContext(),HomeLuckActivity.class));
                }
            }else {
                if (count >= 3) {
                    goldDialog = new GoldDialog(getContext());
                    goldDialog.show();
                }else {
                    startActivity(new Intent(getContext(),HomeLuckActivity.class));
                }
            }
        }else  if (type.equals("friend")){
            if (yes.equals("yes")) {
                if (count >= 8) {
                    ToastUtils.show(getContext(), "您已用完当日特权会员机会");
                }else {
                    // Below the limit, friend matching asks the presenter for the friend status,
                    // and loadFriendStatus then picks the screen.
                    mPresenter.getFriendStatus();
                }
            }else {
                if (count >= 3) {
                    goldDialog = new GoldDialog(getContext());
                    goldDialog.show();
                }else {
                    mPresenter.getFriendStatus();
                }
            }
        }
    }

    @Override
    public void loadFriendStatus(String friend) {
        // A status of "yes" opens the label screen; any other value opens the completion screen.
        // friend must not be null.
        if (friend.equals("yes")) {
            startActivity(new Intent(getContext(),RadomLabelActivity.class));
        }else {
            startActivity(new Intent(getContext(),RadomCompleteActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_search:
                intent = new Intent(getContext(),HomeSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_call:
                // Both matching buttons first ask the presenter for a usage count under their
                // type, which comes back through loadCount.
                mPresenter.getCallCount("call");
                break;
            case R.id.ll_radom:
                mPresenter.getCallCount("friend");
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed and the banner WebView is stopped and destroyed before the view
        // goes away, and OkGo requests tagged with this fragment are cancelled afterwards.
        Dialog dialog = goldDialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                goldDialog.dismiss();
            }
        }
        if (banner != null) {
            banner.stopLoading();
            banner.destroy();
        }
        super.onDestroyView();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The gesture goes to the page the pager currently shows, and the layout is handed along
        // so that page can finish the gesture itself.
        fragments.get(viewPager.getCurrentItem()).onRefresh(refreshLayout);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        fragments.get(viewPager.getCurrentItem()).onLoadMore(refreshLayout);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(getContext(),msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Umeng page session uses the same name in onPause and onResume, so each visible
        // period is reported as one page view.
        MobclickAgent.onPageEnd("HomeMainPage");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeMainPage");
    }

    /**
     * Set in initView and kept so the pager adapter stays referenced by this fragment.
     */
    private ComFragmentAdapter pagerAdapter;
}
