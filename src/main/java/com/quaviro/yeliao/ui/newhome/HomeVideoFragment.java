/*
 * Shows a vertical, paged feed of video posts and the actions on each post, with a presenter doing
 * the requests and calling back into the view methods below. onCreateView builds the list and
 * adapter first, then initData creates the presenter, loads greeting phrases from a prefs cache
 * (or requests them) and asks for page 0. Pull-to-refresh asks for page 0 and load-more for page +
 * 1, and loadDynamic stores the returned page, clears the list on page 0, appends, and stops the
 * refresh layout's spinners. Item taps from the adapter go to the presenter, and results come back
 * through likeSuccess, lockSuccess, lockError and showShare. Scroll position tells a parent
 * HomeFragment whether to show its back-to-top control, and goTop scrolls to the first item.
 */
package com.quaviro.yeliao.ui.newhome;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.BApplication;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.HomeDynamicResponse;
import com.quaviro.yeliao.bean.response.RecommendResponse;
import com.quaviro.yeliao.database.Entity.Dynamic;
import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;
import com.quaviro.yeliao.ui.discover.view.SmartFragment;
import com.quaviro.yeliao.ui.newhome.adapter.DynamicRecommendAdapter;
import com.quaviro.yeliao.ui.newhome.presenter.HomeDynamicPresenter;
import com.quaviro.yeliao.ui.newhome.view.HomeDynamicView;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.dialog.CustomDialog;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.PersonHiDialog;
import com.lzy.okgo.OkGo;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.Logger;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class HomeVideoFragment extends SmartFragment implements HomeDynamicView {

    private RecyclerView recycler;
    private HomeDynamicPresenter mPresenter;
    private Box<Dynamic> dynamicBox;
    private LinearLayout llEmpty;
    private ImageView ivStatus;

    /**
     * Index of the last page loaded, set only in loadDynamic from the page the presenter passes
     * back; a failed load-more leaves it unchanged, so the next load-more asks for the same page
     * again.
     */
    private int page = 0;
    private DynamicRecommendAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; it is changed in place and then the adapter
     * is notified, so it must not be replaced by a new list.
     */
    private List<DiscoverBean> list;
    /**
     * Greeting phrases offered by every PersonHiDialog; filled from the prefs cache in initData or
     * later by loadChatList.
     */
    private List<String> chatList;
    private PersonHiDialog hiDialog;
    private Dialog reportDialog;
    private LinearLayoutManager layoutManager;
    /**
     * Last layout passed to onRefresh or onLoadMore; null until the first of those calls, which is
     * why showError and loadDynamic check it before finishing.
     */
    private RefreshLayout refreshLayout;
    //分享
    private Dialog shareDialog;
    /**
     * Reports the share outcome by toast and log; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(getContext(), "分享成功");
            Logger.getInstance().log("分享成功 platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(getContext(), "分享失败");
            // The throwable may be null, so only a present one has its message logged.
            if (t != null) {
                Logger.getInstance().log("throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(getContext(), "分享取消");
            Logger.getInstance().log("onCancel  分享取消");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs before initData so the list, adapter and layout manager exist before any
        // presenter callback that uses them.
        View view = inflater.inflate(R.layout.fragment_home_video, container, false);
        initView(view);

        initData();
        return view;
    }

    private void initData() {
        mPresenter = new HomeDynamicPresenter(this);
        chatList = new ArrayList<>();
        // The cache is a JSON object whose values, not keys, become phrases in key-iteration
        // order; for example {"a":"Hi","b":"Hey"} gives ["Hi","Hey"].
        String chatCache = PrefsUtils.getString("key_chat_chat_hi");
        if (!StringUtils.isEmpty(chatCache)) {
            try {
                JSONObject result = new JSONObject(chatCache);
                Iterator<String> keys = result.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String item = result.optString(key);
                    chatList.add(item);
                }

            } catch (Exception e) {
                // A cache that fails to parse leaves chatList empty and, unlike an empty cache,
                // starts no request for the list.
                e.printStackTrace();
            }
        } else {
            // Only reached when the cache is empty; the phrases arrive later through loadChatList.
            mPresenter.getChatList();
        }
        // Starts from the first page; loadDynamic will clear the list because the page is 0.
        page = 0;
        mPresenter.getDynamic("video", page);
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        recycler = view.findViewById(R.id.recycler);
        llEmpty = view.findViewById(R.id.ll_empty);
        ivStatus = view.findViewById(R.id.iv_status);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // ObjectBox box of unlocked posts; the adapter gets it to read from, and lockSuccess
        // writes to it.
        dynamicBox = ((BApplication) BApplication.appContext).getBoxStore().boxFor(Dynamic.class);

        list = new ArrayList<>();
        adapter = new DynamicRecommendAdapter(getContext(), list, dynamicBox);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new DynamicRecommendAdapter.OnItemClickListener() {
            @Override
            public void cancelFollow(String userid) {
                mPresenter.unfollow(userid);
            }

            @Override
            public void follow(String userid) {
                mPresenter.follow(userid);
            }

            @Override
            public void hi(String userid, String wechat, String phone) {
                // Each greeting builds a new dialog and overwrites hiDialog, so onDestroyView can
                // only dismiss the most recent one.
                hiDialog = new PersonHiDialog(getContext(), chatList, wechat, phone);
                hiDialog.setOnItemClick(new PersonHiDialog.OnItemClick() {
                    @Override
                    public void send(String content) {
                        sendHiMessage(userid, content);
                    }
                });
                hiDialog.show();
            }

            @Override
            public void like(String islike, String fromUid, String toUid, int position) {
                // The item position goes through the presenter so likeSuccess can update the same
                // row.
                mPresenter.like(position, islike, fromUid, toUid);
            }

            @Override
            public void unlock(DiscoverBean item, String isVip, int position) {
                mPresenter.unlock(item, isVip, position);
            }

            @Override
            public void share(String url, String name) {
                // Only the URL reaches the presenter; the name is unused and the dialog opens
                // later through showShare.
                mPresenter.share(url);
            }

            @Override
            public void report(final String userid) {
                reportDialog = CustomDialog.ShowDialogReport(getContext(), new CustomDialog.DialogItemClickListener1() {
                    @Override
                    public void confirm(int position) {
                        // Maps the tapped view id to a report code from "1" to "5"; any other id
                        // sends an empty code, and the report is sent in every case.
                        String content = "";
                        switch (position) {
                            case R.id.report01:
                                content = "1";
                                break;
                            case R.id.report02:
                                content = "2";
                                break;
                            case R.id.report03:
                                content = "3";
                                break;
                            case R.id.report04:
                                content = "4";
                                break;
                            case R.id.report05:
                                content = "5";
                                break;
                            default:
                                content = "";
                                break;
                        }
                        mPresenter.report(content,userid);
                    }
                });
            }
        });
        // 监听RecyclerView的滑动事件
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only when scrolling stops or a drag starts, not while the list is
                // settling after a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                    // Greater than 4 means the sixth row (index 5) or later is on screen; with
                    // rows 0 to 4 visible the parent is told to hide back-to-top.
                    if (layoutManager.findLastVisibleItemPosition()>4){

                        Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof HomeFragment) {
                            ((HomeFragment) parentFragment).isBackTop(true);
                        }
                    }else {
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof HomeFragment) {
                            ((HomeFragment) parentFragment).isBackTop(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Takes no arguments and sets none, so no state is restored from a bundle.
     */
    public static HomeVideoFragment newInstance() {
        HomeVideoFragment fragment = new HomeVideoFragment();

        return fragment;
    }

    //打招呼
    private void sendHiMessage(String uid, String content) {
        // The chat account id is the user id with a fixed prefix; "sex" values "1" and "2" go
        // through checkChatLimit with types "1" and "2", where only type "1" passes a hint text.
        IMMessage message = MessageBuilder.createTextMessage("bingo" + uid, SessionTypeEnum.P2P, content);
        if (PrefsUtils.getString("sex").equals("1")) {
            AppUtils2.checkChatLimit("1", getContext(), message, "需认证或开通任意特权,才可免费畅聊");
        } else if (PrefsUtils.getString("sex").equals("2")) {
            AppUtils2.checkChatLimit("2", getContext(), message, "");
        } else {
            // For any other "sex" value, chatstatus "1" routes through limit type "3"; otherwise
            // the message is sent directly with no limit check and success is toasted at once.
            if ("1".equals(PrefsUtils.getString("chatstatus"))) {
                AppUtils2.checkChatLimit("3", getContext(), message, "");
            } else {
                NIMClient.getService(MsgService.class).sendMessage(message, false);
                ToastUtils.show(getContext(), "发送成功");
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The layout is kept so loadDynamic or showError can stop its spinner when the request
        // ends.
        this.refreshLayout = refreshLayout;
        mPresenter.getDynamic("video", page + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Requests the first page. loadDynamic then resets page and clears the list because the page is 0.
        mPresenter.getDynamic("video", 0);
    }

    @Override
    public void onDestroyView() {
        // Open dialogs are dismissed so none outlive the view, and OkGo requests tagged with this
        // fragment are cancelled.
        super.onDestroyView();

        if (hiDialog != null && hiDialog.isShowing()) {
            hiDialog.dismiss();
        }
        if (reportDialog != null&&reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void showError(String message) {
        // Both loading states are finished because which one is pending is not tracked.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void showShare(String url) {
        showShareDialog(url);
    }

    public void showShareDialog(final String shareUrl) {
        // Showing a dialog on a finishing activity is skipped.
        if (getActivity().isFinishing()) {
            return;
        }
        // A new bottom dialog is built on every share; shareDialog keeps the latest for
        // onDestroyView.
        shareDialog = new Dialog(getContext(), R.style.MyDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_do_share, null);
        shareDialog.setContentView(contentView);
        RelativeLayout rl_wx = (RelativeLayout) contentView.findViewById(R.id.rl_wx);
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is trimmed and shared as a network image to the WEIXIN target.
                UMImage image = new UMImage(getContext(), shareUrl.trim());//网络图片

                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(image)
                        .setCallback(umShareListener).share();
                // The dialog is cancelled right after the share starts; the outcome comes to
                // umShareListener.
                shareDialog.cancel();
            }
        });
        RelativeLayout wchat_group_layout = (RelativeLayout) contentView.findViewById(R.id.wchat_group_layout);
        wchat_group_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMImage image = new UMImage(getContext(), shareUrl.trim());//网络图片
                // Same as the option above, but to the WEIXIN_CIRCLE target.
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(image)
                        .setCallback(umShareListener).share();
                shareDialog.cancel();
            }
        });
        shareDialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is
        // canceled when touched outside the window;
        shareDialog.setCancelable(true); // Sets whether this dialog is cancelable
        // Window is set to full width and content height, then anchored at the bottom with a slide
        // animation.
        ViewGroup.LayoutParams params = shareDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.getWindow().setAttributes((WindowManager.LayoutParams) params);

        Window win = shareDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.mystyle); // 添加动画
        shareDialog.show();
    }

    @Override
    public void loadDynamic(int page, HomeDynamicResponse response) {
        // Stops whichever spinner started this load.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        // The page passed back becomes current, so load-more after page 2 asks for page 3.
        this.page = page;
        // Page 0 replaces the content; a refresh after three pages clears them before adding the
        // new first page.
        if (page == 0) {
            list.clear();
        }
        // A null or empty result adds nothing, but page has already advanced and the adapter is
        // still notified.
        if (response.getList() != null && response.getList().size() > 0) {
            list.addAll(response.getList());
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadChatList(List<String> chatList) {
        if (chatList != null) {
            this.chatList.addAll(chatList);
        }
    }

    @Override
    public void likeSuccess(String islike, int position) {
        // Likes are kept as a string; "like" adds one and any other value subtracts one, so "12"
        // becomes "13" with islike "1".
        DiscoverBean item = list.get(position);
        if (islike.equals("like")) {
            item.setLikes(String.valueOf(Integer.parseInt(item.getLikes()) + 1));
            item.setIslike("1");
        } else {
            item.setLikes(String.valueOf(Integer.parseInt(item.getLikes()) - 1));
            item.setIslike("0");
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void followSuccess(String userid) {

    }

    @Override
    public void loadDefault(RecommendResponse response) {

    }

    @Override
    public void lockSuccess(DiscoverBean item, int position) {
        // Records the post id as unlocked, redraws all rows so the adapter reads the box again,
        // and keeps the unlocked row at the top of the screen.
        dynamicBox.put(new Dynamic(item.getId()));
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void lockError(DiscoverBean item) {
        // The item's rates string is parsed as the price shown in the pay dialog; paySuccess does
        // nothing here.
        DialogHelper.showPayDialog(getContext(), Integer.parseInt(item.getRates()), "金币不足哦，无法查看", new DialogHelper.DialogPayListener() {
            @Override
            public void payShowExg(String message) {
                ToastUtils.show(getContext(), message);
            }

            @Override
            public void paySuccess() {

            }
        });
    }

    @Override
    public void goTop() {
        // layoutManager is null until initView runs, so a call from the parent before then does
        // nothing.
        if (layoutManager!=null){
            layoutManager.scrollToPosition(0);
        }
    }
}
