/*
 * Displays a paged list of chat partners that ChatSpacePresenter loads, and filters it either
 * through a row of category switches or through a broadcast sent back from the search screen.
 * onCreateView registers the receiver, builds the views and asks for page 0; the presenter answers
 * through the IChatView callbacks, which merge pages into mList and hand the adapter the items
 * grouped in pairs. currentPage, mTotel and the select fields plus ability are shared state that
 * refresh and load-more reuse to repeat the active query. Call buttons in the adapter go through
 * the presenter to loadPersonInfo, which starts an audio or video action inside a Container that
 * uses this fragment as its ModuleProxy.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.DisChatResponse;
import com.quaviro.yeliao.database.Entity.Userinfo;
import com.quaviro.yeliao.ui.discover.adapter.DisSpaceAdapter;
import com.quaviro.yeliao.ui.discover.presenter.ChatSpacePresenter;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.ExpandLayout;
import com.quaviro.yeliao.wdiget.SwitchImageView;
import com.lzy.okgo.OkGo;
import com.meihu.UserManager;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.CacheManager;
import com.meihu.Logger;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.demo.session.action.AVChatAction;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DisSpaceFragment extends SmartFragment implements IChatView, DisSpaceAdapter.PhoneCall, ModuleProxy, View.OnClickListener {
    private RelativeLayout empty_layout;
    private ImageView ivStatus;
    private ImageView choose_img;
    private ExpandLayout llMenu2;
    private ImageView ivMenuToggle;
    private SwitchImageView ivLaoke;
    private SwitchImageView ivPeiLiao;
    private SwitchImageView ivJiaoYou;
    private SwitchImageView ivDouXin;
    private SwitchImageView ivTanXin;
    private SwitchImageView ivMusic;
    private SwitchImageView ivSuiXin;
    private SwitchImageView ivZiXun;
    private SwitchImageView ivZXH;
    private SwitchImageView ivZiYou;
    private SwitchImageView ivMovie;
    private boolean isToggle = false;
    private TextView tvLaoke;
    private TextView tvPeiliao;
    private TextView tvJiaoyou;
    private TextView tvMusic;
    private TextView tvTanxin;
    private TextView tvToggle;
    private TextView tvMovie;
    private TextView tvSuixin;
    private TextView tvZixun;
    private TextView tvZxh;
    private TextView tvZiyou;
    private TextView tvDouxin;
    /**
     * Zero-based index of the page last requested or loaded. Filter changes reset it to 0, and
     * loadListData overwrites it with the page the presenter reports.
     */
    private int currentPage;
    public ChatSpacePresenter chatPresenter;
    private Context context;
    private RecyclerView xListView;
    private DisSpaceAdapter chatSpaceAdapter;
    /**
     * Flat list of every item loaded so far across pages. Page 0 replaces it. It is the source for
     * pairing and for deciding whether the empty layout shows.
     */
    private List<DisChatResponse.ChatBean> mList;
    /**
     * Active category code sent to the presenter. An empty string means no category; the value
     * comes from the tapped switch or from the search broadcast.
     */
    private String ability = "";
    /**
     * Total item count reported by the presenter. It starts at 100 until a response sets it, and
     * showEmpty on page 0 sets it to 0. onLoadMore compares pages of 20 against it.
     */
    private int mTotel = 100;
    /**
     * Together with selectChatType and selectLocation, this holds the filter that refresh and
     * load-more resend. resetOther puts all three back to these defaults.
     */
    private String selectGoddessType = "3";
    private String selectChatType = "3";
    private String selectLocation = "";
    /**
     * Non-null only while registered. onDestroy unregisters it and sets it back to null, so
     * onCreateView registers again only when no receiver is live.
     */
    private BroadcastReceiver receiver;
    private CacheManager cache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_dis_chat_space, container, false);
        // The presenter is built with this fragment as its view. It must exist before the receiver
        // below can forward filter changes to it.
        chatPresenter = new ChatSpacePresenter(getActivity(), this, PrefsUtils.CHAT_SPACE_TYPE);
        if (receiver == null) {
            registerBrodcat();
        }
        context = getActivity();
        cache = CacheManager.getInstance(context);
        mList = new ArrayList<>();
        currentPage = 0;
        initView(view);
        // The first request is made only after initView, because the presenter callbacks use the
        // adapter, empty_layout and ivStatus that initView assigns.
        chatPresenter.loadListDate(currentPage);
        return view;
    }


    /**
     * Binds every view and makes this fragment the click listener for the filter button, the menu
     * toggle and all eleven category switches. All switches start off, which matches ability
     * starting as an empty string.
     */
    private void initView(View view) {
        empty_layout = view.findViewById(R.id.empty_layout);
        ivStatus = view.findViewById(R.id.iv_status);
        choose_img = view.findViewById(R.id.choose_img);
        choose_img.setOnClickListener(this);
        xListView = view.findViewById(R.id.lv_pl);
        // The layout is a vertical list; each adapter item is one pair of beans built in
        // loadListData or showCache.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        xListView.setLayoutManager(layoutManager);
        chatSpaceAdapter = new DisSpaceAdapter(getActivity(), this);
        xListView.setAdapter(chatSpaceAdapter);

        llMenu2 = view.findViewById(R.id.ll_menu2);
        ivMenuToggle = view.findViewById(R.id.iv_menu_toggle);
        ivMenuToggle.setOnClickListener(this);
        llMenu2.initExpand(false);

        ivLaoke = view.findViewById(R.id.iv_laoke);
        ivPeiLiao = view.findViewById(R.id.iv_peiliao);
        ivJiaoYou = view.findViewById(R.id.iv_jiaoyou);
        ivDouXin = view.findViewById(R.id.iv_douxin);
        ivTanXin = view.findViewById(R.id.iv_tanxin);
        ivMusic = view.findViewById(R.id.iv_music);
        ivSuiXin = view.findViewById(R.id.iv_suixin);
        ivZiXun = view.findViewById(R.id.iv_zixun);
        ivZXH = view.findViewById(R.id.iv_zxh);
        ivZiYou = view.findViewById(R.id.iv_ziyou);
        ivMovie = view.findViewById(R.id.iv_movie);
        tvLaoke = view.findViewById(R.id.tv_laoke);
        tvPeiliao = view.findViewById(R.id.tv_peiliao);
        tvJiaoyou = view.findViewById(R.id.tv_jiaoyou);
        tvMusic = view.findViewById(R.id.tv_music);
        tvTanxin = view.findViewById(R.id.tv_tanxin);
        tvToggle = view.findViewById(R.id.tv_toggle);
        tvMovie = view.findViewById(R.id.tv_movie);

        tvSuixin = view.findViewById(R.id.tv_suixin);
        tvZixun = view.findViewById(R.id.tv_zixun);
        tvZxh = view.findViewById(R.id.tv_zxh);
        tvZiyou = view.findViewById(R.id.tv_ziyou);
        tvDouxin = view.findViewById(R.id.tv_douxin);


        ivLaoke.setOnClickListener(this);
        ivPeiLiao.setOnClickListener(this);
        ivJiaoYou.setOnClickListener(this);
        ivDouXin.setOnClickListener(this);
        ivTanXin.setOnClickListener(this);
        ivMusic.setOnClickListener(this);
        ivSuiXin.setOnClickListener(this);
        ivZiXun.setOnClickListener(this);
        ivZXH.setOnClickListener(this);
        ivZiYou.setOnClickListener(this);
        ivMovie.setOnClickListener(this);

        // Every category switch starts off, so the first query carries no category.
        ivLaoke.setSwitchStatue(false);
        ivPeiLiao.setSwitchStatue(false);
        ivJiaoYou.setSwitchStatue(false);
        ivDouXin.setSwitchStatue(false);
        ivTanXin.setSwitchStatue(false);
        ivMusic.setSwitchStatue(false);
        ivSuiXin.setSwitchStatue(false);
        ivZiXun.setSwitchStatue(false);
        ivZXH.setSwitchStatue(false);
        ivZiYou.setSwitchStatue(false);
        ivMovie.setSwitchStatue(false);


        // Slides the filter button choose_img sideways while the list scrolls and brings it back
        // when scrolling stops.
        xListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE. Animating translationX from 0f to 0f over
                // 50 ms sets the button back to its resting place. Dragging or settling instead
                // animates it from 0 to 50dp (converted by dip2px) to the right, always starting
                // again from 0.
                if (newState == 0) {
                    ObjectAnimator objectAnimator = new ObjectAnimator();
                    objectAnimator = ObjectAnimator.ofFloat(choose_img, "translationX", 0f, 0f);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(objectAnimator);
                    set.setDuration(50);
                    set.start();

                } else {
                    ObjectAnimator objectAnimator = new ObjectAnimator();
                    objectAnimator = ObjectAnimator.ofFloat(choose_img, "translationX", 0f, StringUtils.dip2px(context, 50f));
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(objectAnimator);
                    set.setDuration(50);
                    set.start();
                }

            }
        });

    }

    /**
     * Listens for the search screen's choice. It copies the four extras into the filter fields and
     * asks the presenter for page 0 with them.
     */
    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The filter registered below holds only this action, so every intent delivered
                // here matches.
                if (action.equals("com.quaviro.yeliao.ACTION_CHOOSE_CHAT")) {
                    String goddess_type = intent.getStringExtra("choose_goddess_type");
                    String choose_chat_ability = intent.getStringExtra("choose_chat_ability");
                    String choose_chat_type = intent.getStringExtra("choose_chat_type");
                    String choose_location = intent.getStringExtra("choose_location");
                    Logger.getInstance().log("筛选回来 -- chat_ability: " + choose_chat_ability + "  chat_type: " + choose_chat_type + "  locatioin: " + choose_location);
                    // The page is reset and the old items are dropped at once, so results for the
                    // previous filter are not mixed with the new ones.
                    currentPage = 0;
                    if (mList != null) {
                        mList.clear();
                    }
                    selectGoddessType = goddess_type;
                    selectChatType = choose_chat_type;
                    selectLocation = choose_location;
                    // getStringExtra returns null for a missing extra. Any such null is stored
                    // here and resent later by onRefresh and onLoadMore.
                    ability = choose_chat_ability;

                    chatPresenter.setSelectCondition(goddess_type, choose_chat_type, choose_chat_ability, choose_location, currentPage);

                }

            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaviro.yeliao.ACTION_CHOOSE_CHAT");
        // The receiver is registered on the hosting activity, so onDestroy must unregister it
        // through getActivity() as well.
        getActivity().registerReceiver(receiver, filter);

    }

    @Override
    public void showError(String errorMsg) {
        // Messages that StringUtils.isEmpty reports as empty are dropped without a toast.
        if (!StringUtils.isEmpty(errorMsg)) {
            ToastUtils.show(getContext(), errorMsg);
        }
    }

    @Override
    public void showNetError() {
        // Shows the placeholder with the network image but leaves xListView visibility unchanged.
        // Tapping the image opens a P2P session with a fixed account instead of retrying the load.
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
    public void showEmpty(int currentPage) {
        // Only an empty first page resets the total and the list. An empty later page keeps the
        // items already shown, so showEmptyLayout keeps the list visible.
        if (currentPage == 0) {
            mTotel = 0;
            mList.clear();
        }
        showEmptyLayout();
    }

    @Override
    public void showCache() {
        DisChatResponse response = null;
        try {
            response = (DisChatResponse) cache.get("DISCOVER_CHAT_LIST");
        } catch (Exception e) {

        }
        if (response == null) {
            // With no cache, the stored CHAT_SPACE_TYPE preference is cleared to an empty string.
            // The empty layout then depends on whatever mList already holds, since mList is not
            // cleared on this path.
            PrefsUtils.putString(PrefsUtils.CHAT_SPACE_TYPE, "");
            showEmptyLayout();
            return;
        }
        mList.clear();
        List<DisChatResponse.ChatBean> list = response.getList();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            List<List<DisChatResponse.ChatBean>> datas = new ArrayList<>();
            if (mList != null && mList.size() > 0) {
                int count;
                // count is the number of pairs, n / 2 rounded up. For n = 5 the count is 3: i = 0
                // takes [0,2), i = 1 takes [2,4), and the last pair i = 2 takes [4,5), which holds
                // a single item. For n = 4 the last pair is [2,4).
                if (mList.size() % 2 == 0) {
                    count = mList.size() / 2;
                } else {
                    count = mList.size() / 2 + 1;
                }
                for (int i = 0; i < count; i++) {
                    List<DisChatResponse.ChatBean> item = new ArrayList<>();
                    if ((i + 1) >= count) {
                        item.addAll(mList.subList(i * 2, mList.size()));
                    } else {
                        item.addAll(mList.subList(i * 2, i * 2 + 2));
                    }
                    datas.add(item);
                }
                chatSpaceAdapter.updateData(datas);
            }
            // The cached size becomes the total, so onLoadMore treats the cached items as
            // everything available.
            mTotel = mList.size();
        } else {
            PrefsUtils.putString(PrefsUtils.CHAT_SPACE_TYPE, "");
            showEmptyLayout();
        }

    }

    @Override
    public void loadListData(List<DisChatResponse.ChatBean> list, int currentPage, int mTotel) {
        this.currentPage = currentPage;
        if (currentPage == 0) {
            mList.clear();
        }
        this.mTotel = mTotel;
        mList.addAll(list);
        List<List<DisChatResponse.ChatBean>> datas = new ArrayList<>();
        if (mList != null && mList.size() > 0) {
            int count;
            if (mList.size() % 2 == 0) {
                count = mList.size() / 2;
            } else {
                count = mList.size() / 2 + 1;
            }
            for (int i = 0; i < count; i++) {
                List<DisChatResponse.ChatBean> item = new ArrayList<>();
                if ((i + 1) >= count) {
                    item.addAll(mList.subList(i * 2, mList.size()));
                } else {
                    item.addAll(mList.subList(i * 2, i * 2 + 2));
                }
                datas.add(item);
            }
            // The adapter always receives the full re-paired list, not only the newly added page.
            chatSpaceAdapter.updateData(datas);
        }
        // Runs after every load, so the placeholder and the list swap visibility according to the
        // merged size.
        showEmptyLayout();

    }

    /**
     * 空布局是否显示
     */

    private void showEmptyLayout() {
        // Shows the placeholder only when the loaded list is empty; otherwise it hides the
        // placeholder and shows the list.
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_data);
            // This no-op listener replaces the one set in showNetError, so tapping the empty-data
            // image does nothing.
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            xListView.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * ModuleProxy hook from the NIM UI kit used by the Container in loadPersonInfo; long clicks
     * stay disabled here.
     */
    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public boolean sendMessage(IMMessage msg) {
        // Push content and payload are attached before sending, so the message goes out with them.
        // The message uuid is recorded on UserManager.
        appendPushConfig(msg);
        UserManager.getInstance().lastMessageUuid = msg.getUuid();
        // The second argument is passed as false. The method returns false in every case.
        NIMClient.getService(MsgService.class).sendMessage(msg, false);
        return false;
    }


    /**
     * The three ModuleProxy callbacks below have empty bodies because this screen shows no message
     * list or input panel.
     */
    @Override
    public void onItemFooterClick(IMMessage message) {

    }

    @Override
    public void shouldCollapseInputPanel() {

    }

    @Override
    public void onInputPanelExpand() {

    }


    private void appendPushConfig(IMMessage message) {
        // 推送配置
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        // Push fields are set only when the UI kit has a CustomPushContentProvider registered;
        // otherwise the message is left untouched.
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }

    /**
     * Called by DisSpaceAdapter through PhoneCall. The "video" tag is passed through the presenter
     * and returns as phoneType in loadPersonInfo.
     */
    @Override
    public void videoCall(String friendId) {
        chatPresenter.getChatPersonInfo("video", friendId);

    }

    @Override
    public void voiceCall(String friendId) {
        // Same flow as videoCall, with the "audio" tag.
        chatPresenter.getChatPersonInfo("audio", friendId);
    }

    @Override
    public void loadPersonInfo(String phoneType, Userinfo userinfo) {
        // The user's call settings and balance are saved to UserManager before the status check,
        // so they are stored even when the call is refused.
        String myid = userinfo.getUserid();
        UserManager.getInstance().saveChatUser(myid, userinfo.getVostatus(),
                userinfo.getVorates(), userinfo.getVistatus(),
                userinfo.getVirates(), userinfo.getSex(), userinfo.getMoney());
        if (phoneType.equals("audio")) {
            // A status of "1" stops the call with a toast that says the feature is not on, and no
            // action is created.
            if (userinfo.getVostatus().equals("1")) {
                ToastUtils.show(getContext(), "对方语音暂未开启，请稍后再试");
                return;
            }
            // The session account is "bingo" followed by the user id, with this fragment as the
            // ModuleProxy that sends the call's messages. onClick on the action starts the call.
            Container container = new Container(getActivity(), "bingo" + myid, SessionTypeEnum.P2P, this);
            AVChatAction audioAction = new AVChatAction(ChannelType.AUDIO.getValue());
            audioAction.setIndex(0);
            audioAction.setContainer(container);
            audioAction.onClick();
        } else if (phoneType.equals("video")) {
            if (userinfo.getVistatus().equals("1")) {
                ToastUtils.show(getContext(), "对方视频暂未开启，请稍后再试");
                return;
            }
            Container container = new Container(getActivity(), "bingo" + myid, SessionTypeEnum.P2P, this);
            AVChatAction videoAction = new AVChatAction(ChannelType.VIDEO.getValue());
            videoAction.setIndex(0);
            videoAction.setContainer(container);
            videoAction.onClick();

        }

    }


    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment and unregisters the receiver before
        // super.onDestroy. Nulling the field lets a later onCreateView register a new receiver.
        OkGo.getInstance().cancelTag(this);
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // After 200 ms it resends the stored filter for page 0, finishes the refresh and then
        // turns pull-to-refresh off. currentPage is updated later, when loadListData receives the
        // result.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                chatPresenter.setSelectCondition(selectGoddessType, selectChatType, ability, selectLocation, 0);
                refreshlayout.finishRefresh();
                refreshlayout.setEnableRefresh(false);

            }
        }, 200);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshlayout) {
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page 0 always goes on to request page 1. Otherwise 20 items per page are
                // assumed: currentPage 2 with mTotel 35 gives 40 >= 35, so loading stops; with
                // mTotel 50 it gives 40 < 50, so page 3 is requested.
                if (currentPage != 0) {
                    if (currentPage * 20 >= mTotel) {
                        refreshlayout.finishLoadMore();
                        refreshlayout.setEnableLoadMore(false);
                        return;
                    }
                }
                chatPresenter.setSelectCondition(selectGoddessType, selectChatType, ability, selectLocation, currentPage + 1);
                // Load-more finishes normally while fewer items than mTotel are loaded; otherwise
                // it is marked as having no more data and pull-to-refresh is also disabled.
                if (mList.size() < mTotel) {
                    refreshlayout.finishLoadMore();
                } else {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                    refreshlayout.setEnableRefresh(false);
                }

            }
        }, 200);

    }

    @Override
    public void onClick(View view) {
        // Each category case follows the same order: switch off the others, grey every label,
        // highlight its own label, flip its own switch, then request page 0 with ability and the
        // default "3", "3" and empty location. Tapping a switch that is already on turns it off
        // and sends an empty ability, which gives an unfiltered list. The label stays highlighted
        // either way.
        switch (view.getId()) {
            case R.id.choose_img:
                //筛选
                SearchChatSpaceActivity.start(getActivity());
                break;
            case R.id.iv_menu_toggle:
                // isToggle is flipped each time the menu expands or collapses.
                llMenu2.toggleExpand();
                isToggle = !isToggle;
                break;
            case R.id.iv_laoke:
                // resetOther leaves out the tapped switch, so changeSwitchStatue below flips its
                // own previous state instead of a forced false.
                resetOther(ivLaoke);
                resetTv();
                tvLaoke.setTextColor(getResources().getColor(R.color.gg_titile));
                ivLaoke.changeSwitchStatue();
                if (ivLaoke.getSwitchStatue()) {
                    ability = "1";
                } else {
                    ability = "";
                }
                // mList is not cleared here; loadListData clears it when the page-0 result
                // arrives.
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_peiliao:
                resetOther(ivPeiLiao);
                resetTv();
                tvPeiliao.setTextColor(getResources().getColor(R.color.gg_titile));
                ivPeiLiao.changeSwitchStatue();
                if (ivPeiLiao.getSwitchStatue()) {
                    ability = "17";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_jiaoyou:
                resetOther(ivJiaoYou);
                resetTv();
                tvJiaoyou.setTextColor(getResources().getColor(R.color.gg_titile));
                ivJiaoYou.changeSwitchStatue();
                if (ivJiaoYou.getSwitchStatue()) {
                    ability = "15";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_douxin:
                resetOther(ivDouXin);
                resetTv();
                tvDouxin.setTextColor(getResources().getColor(R.color.gg_titile));
                ivDouXin.changeSwitchStatue();
                if (ivDouXin.getSwitchStatue()) {
                    ability = "30";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_tanxin:
                resetOther(ivTanXin);
                resetTv();
                tvTanxin.setTextColor(getResources().getColor(R.color.gg_titile));
                ivTanXin.changeSwitchStatue();
                if (ivTanXin.getSwitchStatue()) {
                    ability = "24";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_music:
                resetOther(ivMusic);
                resetTv();
                tvMusic.setTextColor(getResources().getColor(R.color.gg_titile));
                ivMusic.changeSwitchStatue();
                if (ivMusic.getSwitchStatue()) {
                    ability = "2";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_suixin:
                resetOther(ivSuiXin);
                resetTv();
                tvSuixin.setTextColor(getResources().getColor(R.color.gg_titile));
                ivSuiXin.changeSwitchStatue();
                if (ivSuiXin.getSwitchStatue()) {
                    ability = "28";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
            case R.id.iv_zixun:
                resetOther(ivZiXun);
                resetTv();
                tvZixun.setTextColor(getResources().getColor(R.color.gg_titile));
                ivZiXun.changeSwitchStatue();
                if (ivZiXun.getSwitchStatue()) {
                    ability = "10";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;

            case R.id.iv_zxh:
                resetOther(ivZXH);
                resetTv();
                tvZxh.setTextColor(getResources().getColor(R.color.gg_titile));
                ivZXH.changeSwitchStatue();
                if (ivZXH.getSwitchStatue()) {
                    ability = "22";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;

            case R.id.iv_ziyou:
                resetOther(ivZiYou);
                resetTv();
                tvZiyou.setTextColor(getResources().getColor(R.color.gg_titile));
                ivZiYou.changeSwitchStatue();
                if (ivZiYou.getSwitchStatue()) {
                    ability = "29";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;

            case R.id.iv_movie:
                resetOther(ivMovie);
                resetTv();
                tvMovie.setTextColor(getResources().getColor(R.color.gg_titile));
                ivMovie.changeSwitchStatue();
                if (ivMovie.getSwitchStatue()) {
                    ability = "26";
                } else {
                    ability = "";
                }
                currentPage = 0;
                chatPresenter.setSelectCondition("3", "3", ability, "", currentPage);
                break;
        }
    }


    /**
     * The local mList shadows the field of the same name, so the loaded data is untouched. It
     * lists all eleven switches minus the one passed in.
     */
    private void resetOther(SwitchImageView switchImageView) {
        List<SwitchImageView> mList = new ArrayList<>();
        mList.add(ivLaoke);
        mList.add(ivPeiLiao);
        mList.add(ivJiaoYou);
        mList.add(ivDouXin);
        mList.add(ivTanXin);
        mList.add(ivMusic);
        mList.add(ivSuiXin);
        mList.add(ivZiXun);
        mList.add(ivZXH);
        mList.add(ivZiYou);
        mList.add(ivMovie);
        mList.remove(switchImageView);
        // A category tap goes back to the default search-screen conditions.
        selectGoddessType = "3";
        selectChatType = "3";
        selectLocation = "";
        // Every switch except the tapped one is turned off, so at most one category stays on.
        for (SwitchImageView imvew : mList) {
            imvew.setSwitchStatue(false);
        }
    }

    /**
     * Greys all twelve labels, including tvToggle. Each onClick case then recolors only its own
     * label.
     */
    private void resetTv() {
        tvLaoke.setTextColor(getResources().getColor(R.color.gg_99));
        tvPeiliao.setTextColor(getResources().getColor(R.color.gg_99));
        tvJiaoyou.setTextColor(getResources().getColor(R.color.gg_99));
        tvMusic.setTextColor(getResources().getColor(R.color.gg_99));
        tvTanxin.setTextColor(getResources().getColor(R.color.gg_99));
        tvToggle.setTextColor(getResources().getColor(R.color.gg_99));
        tvMovie.setTextColor(getResources().getColor(R.color.gg_99));
        tvSuixin.setTextColor(getResources().getColor(R.color.gg_99));
        tvZixun.setTextColor(getResources().getColor(R.color.gg_99));
        tvZxh.setTextColor(getResources().getColor(R.color.gg_99));
        tvZiyou.setTextColor(getResources().getColor(R.color.gg_99));
        tvDouxin.setTextColor(getResources().getColor(R.color.gg_99));
    }


}
