/*
 * Shows the "follow" feed of dynamic posts in a vertical list, paged through the presenter, and
 * falls back to a horizontal row of recommended users when the feed comes back empty. onCreateView
 * builds the views and adapter first, then initData creates the presenter and asks for the first
 * page. The presenter answers through the HomeDynamicView callbacks, which change the shared list
 * and then notify the adapter. Item actions from the adapter are forwarded to the presenter, while
 * greetings are sent here through the NIM message service. Refresh and load-more keep the
 * RefreshLayout so each reply or error can stop its spinner.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quaviro.yeliao.ui.newhome.adapter.HomeRecommendDefaultAdapter;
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

public class HomeFollowFragment extends SmartFragment implements HomeDynamicView {

    /**
     * Created in initData, which runs after initView, so the listeners set up in initView only
     * reach it when they fire.
     */
    private HomeDynamicPresenter mPresenter;
    private RecyclerView recycler;
    private RecyclerView recyclerDefault;
    private LinearLayoutManager layoutManager;
    private DynamicRecommendAdapter adapter;
    /**
     * Backing list shared with DynamicRecommendAdapter; the positions the adapter reports index
     * into it, so loadDynamic and likeSuccess must change it in place rather than replace it.
     */
    private List<DiscoverBean> list;
    /**
     * ObjectBox box of Dynamic records, handed to the adapter and written by lockSuccess with the
     * id of each unlocked post.
     */
    private Box<Dynamic> dynamicBox;
    /**
     * Index of the last page whose reply was applied; load-more asks for page + 1, and the value
     * only moves when loadDynamic runs.
     */
    private int page = 0;
    /**
     * Set only by onRefresh or onLoadMore, so it stays null until the user pulls and the finish
     * calls must be guarded.
     */
    private RefreshLayout refreshLayout;
    private LinearLayout llDefault;
    private TextView tvChange;

    /**
     * Kept as fields so onDestroyView can dismiss whichever of them is still showing.
     */
    private Dialog reportDialog, shareDialog;
    private PersonHiDialog hiDialog;
    /**
     * Greeting phrases offered by PersonHiDialog, filled either from preferences or from the
     * presenter.
     */
    private List<String> chatList;
    /**
     * Shared by both share targets in showShareDialog; it only toasts and logs the outcome.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.show(getContext(),"分享成功");
            Logger.getInstance().log("分享成功 platform"+share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.show(getContext(),"分享失败");
            if (throwable != null) {
                Logger.getInstance().log("throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.show(getContext(),"分享取消");
            Logger.getInstance().log("onCancel  分享取消");
        }
    };

    public static HomeFollowFragment newInstance() {
        HomeFollowFragment fragment = new HomeFollowFragment();
        return fragment;
    }

    /**
     * Values of the stored JSON object are appended in key order and the keys are dropped, so
     * {"a":"Hi","b":"Hey"} gives ["Hi","Hey"]. A parse failure is printed and keeps whatever was
     * added before it. The presenter is asked for phrases only when the preference is empty, and
     * its reply arrives in loadChatList.
     */
    private void initData() {

        mPresenter = new HomeDynamicPresenter(this);
        chatList = new ArrayList<>();

        String chatJson = PrefsUtils.getString("key_chat_chat_hi");
        if(!StringUtils.isEmpty(chatJson)){
            try {
                JSONObject jsonObject = new JSONObject(chatJson);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String chat = jsonObject.optString(key);
                    chatList.add(chat);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            mPresenter.getChatList();
        }

        // Uses the page field, which is 0 when the fragment is first created.
        mPresenter.getDynamic("follow", page);
    }

    private void initView(View view) {

        recycler = view.findViewById(R.id.recycler);
        llDefault = view.findViewById(R.id.ll_default);
        tvChange = view.findViewById(R.id.tv_change);
        recyclerDefault = view.findViewById(R.id.recycler_default);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerDefault.setLayoutManager(layoutManager2);

        // Casts the application instance to BApplication to reach its BoxStore.
        dynamicBox = ((BApplication) BApplication.instance).getBoxStore().boxFor(Dynamic.class);
        list = new ArrayList<>();
        adapter = new DynamicRecommendAdapter(getContext(), list, dynamicBox);
        recycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new DynamicRecommendAdapter.OnItemClickListener() {
            @Override
            public void share(String userid, String sharetext) {
                mPresenter.share(userid);
            }

            @Override
            public void report(String userid) {
                // Maps the chosen item id to reason "1" to "5". An id outside these five leaves
                // the reason empty, and report is still called.
                reportDialog = CustomDialog.ShowDialogReport(getContext(), new CustomDialog.DialogItemClickListener1() {
                    @Override
                    public void confirm(int type) {
                        String reason = "";
                        switch (type) {
                            case R.id.report01:
                                reason = "1";
                                break;
                            case R.id.report02:
                                reason = "2";
                                break;
                            case R.id.report03:
                                reason = "3";
                                break;
                            case R.id.report04:
                                reason = "4";
                                break;
                            case R.id.report05:
                                reason = "5";
                                break;
                        }
                        mPresenter.report(reason,userid);
                    }
                });
            }

            @Override
            public void follow(String userid) {
                mPresenter.follow(userid);
            }

            @Override
            public void unlock(DiscoverBean bean, String userid, int position) {
                mPresenter.unlock(bean,userid,position);
            }

            @Override
            public void cancelFollow(String userid) {
                mPresenter.unfollow(userid);
            }

            @Override
            public void like(String userid, String uid, String likeType, int position) {
                mPresenter.like(position,userid, uid, likeType);
            }

            @Override
            public void hi(String userid, String nickname, String avatar) {
                // A new dialog is built on each tap, reading chatList as it stands at that moment.
                hiDialog = new PersonHiDialog(getContext(), chatList, nickname, avatar);
                hiDialog.setOnItemClick(new PersonHiDialog.OnItemClick() {
                    @Override
                    public void send(String msg) {
                        sendHiMessage(userid, msg);
                    }
                });
                hiDialog.show();
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // IDLE and DRAGGING both recompute the back-to-top state, and SETTLING does
                // nothing, so a fling updates it only once it stops. A last visible position of 5
                // shows the button; 4 hides it.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (layoutManager.findLastVisibleItemPosition() <= 4) {
                            Fragment fragment = getParentFragment();
                            if (fragment instanceof HomeFragment) {
                                ((HomeFragment) fragment).isBackTop(false);
                            }
                        } else {
                            Fragment fragment = getParentFragment();
                            if (fragment instanceof HomeFragment) {
                                ((HomeFragment) fragment).isBackTop(true);
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // Asks for another batch of recommendations; the result replaces the row in loadDefault.
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadDefault();
            }
        });
    }


    /**
     * Builds a P2P text message for an account id made by putting a fixed prefix before userid.
     * The checks run in order: sex "1", then sex "2", then chatstatus "1". The first match hands
     * the message to AppUtils2.checkChatLimit with type "1", "2" or "3". Only when none matches is
     * the message sent directly and a success toast shown.
     */
    private void sendHiMessage(String userid, String text) {
        IMMessage message = MessageBuilder.createTextMessage("bingo" + userid, SessionTypeEnum.P2P, text);
        if (PrefsUtils.getString("sex").equals("1")) {
            AppUtils2.checkChatLimit("1", getContext(), message,"需认证或开通任意特权,才可免费畅聊");
        } else if (PrefsUtils.getString("sex").equals("2")) {
            AppUtils2.checkChatLimit("2",getContext(),message,"");
        } else if ("1".equals(PrefsUtils.getString("chatstatus"))) {
            AppUtils2.checkChatLimit("3",getContext(),message,"");
        } else {
            NIMClient.getService(MsgService.class).sendMessage(message, false);
            ToastUtils.show(getContext(),"发送成功");
        }
    }

    /**
     * Reloads page 0, which clears the list in loadDynamic, and hides the recommendation row
     * straight away.
     */
    @Override
    public void followSuccess(String userid) {
        mPresenter.getDynamic("follow", 0);
        llDefault.setVisibility(View.GONE);
    }

    @Override
    public void goTop() {
        if(layoutManager != null){
            layoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void likeSuccess(String likeType, int position) {
        // The count is held as a string: "12" with likeType "like" becomes "13" and islike "1".
        // Any other likeType counts as an unlike, so "12" becomes "11". Only that one row is
        // rebound.
        DiscoverBean bean = list.get(position);
        if(likeType.equals("like")){
            bean.setLikes(String.valueOf(Integer.parseInt(bean.getLikes()) + 1));
            bean.setIslike("1");
        } else {
            bean.setLikes(String.valueOf(Integer.parseInt(bean.getLikes()) - 1));
            bean.setIslike("0");
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void loadChatList(List<String> str) {
        // Appends the phrases; a null reply leaves chatList as it is.
        if(str != null){
            chatList.addAll(str);
        }
    }

    @Override
    public void loadDefault(RecommendResponse data) {
        // The row is shown only for a non-empty recommendation list; a null or empty reply leaves
        // its visibility unchanged. Each call sets a new adapter, replacing the one from the
        // previous batch.
        if(data.getRecommend() != null && data.getRecommend().size() > 0){
            llDefault.setVisibility(View.VISIBLE);
            HomeRecommendDefaultAdapter adapter = new HomeRecommendDefaultAdapter(getContext(),data.getRecommend());
            recyclerDefault.setAdapter(adapter);
            adapter.setOnItemClickListener(new HomeRecommendDefaultAdapter.OnItemClickListener() {
                @Override
                public void follow(RecommendResponse.RecommendBean bean, int position) {
                    // Goes through the same presenter follow as the feed, so success also lands in
                    // followSuccess and reloads the feed.
                    mPresenter.follow(bean.getUserid());
                }

                @Override
                public void delete(int position) {
                    // Removes the entry from the response list that the adapter was given, so its
                    // positions stay in step with that list.
                    data.getRecommend().remove(position);
                }
            });
        }
    }

    @Override
    public void loadDynamic(int page, HomeDynamicResponse data) {
        // Both spinners are stopped because the same reply path serves refresh and load-more.
        if(refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // The page comes from the reply, so a refresh reply resets it to 0. If three pages were
        // loaded and a refresh returns 10 items, the list becomes those 10 and the next load-more
        // asks for page 1.
        this.page = page;
        if (page == 0) {
            list.clear();
        }
        if (data.getList() != null && data.getList().size() > 0) {
            list.addAll(data.getList());
        }
        adapter.notifyDataSetChanged();
        // An empty feed after this reply triggers a recommendation request; a non-empty one hides
        // the row.
        if(list.size() == 0){
            mPresenter.loadDefault();
        } else {
            llDefault.setVisibility(View.GONE);
        }
    }

    @Override
    public void lockError(DiscoverBean userid) {
        // The post's rates string is parsed as an int and passed to the pay dialog with the
        // not-enough-coins message; a successful payment triggers nothing here.
        DialogHelper.showPayDialog(getContext(), Integer.parseInt(userid.getRates()), "金币不足哦，无法查看", new DialogHelper.DialogPayListener() {
            @Override
            public void paySuccess() {

            }

            @Override
            public void payShowExg(String msg) {
                ToastUtils.show(getContext(),msg);
            }
        });
    }

    @Override
    public void lockSuccess(DiscoverBean bean, int position) {
        // Stores the post id in the box the adapter also holds, then rebinds every row and brings
        // the unlocked item to the top.
        dynamicBox.put(new Dynamic(bean.getId()));
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initView must run before initData, because replies from the presenter created in
        // initData use list, adapter and llDefault.
        View view = inflater.inflate(R.layout.fragment_home_follow, container, false);
        initView(view);
        initData();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any open dialog so it does not stay on screen after the view is gone.
        if (hiDialog != null && hiDialog.isShowing()) {
            hiDialog.dismiss();
        }
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        // Cancels pending OkGo requests that carry this fragment as their tag.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Asks for the page after the last applied one; page itself changes only when the reply
        // reaches loadDynamic.
        mPresenter.getDynamic("follow", page + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // page is reset in loadDynamic when the reply arrives, so a failed refresh leaves it as
        // it was.
        mPresenter.getDynamic("follow", 0);
    }

    @Override
    public void showError(String msg) {
        // Stops both spinners on any error and leaves page and the list untouched.
        if(refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void showShare(String url) {
        // Called by the presenter with the URL it got for a share request started from an item.
        showShareDialog(url);
    }


    /**
     * 分享到微信
     */
    public void showShareDialog(final String shareUrl) {
        // Does nothing while the host activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        shareDialog = new Dialog(getContext(), R.style.MyDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_do_share, null);
        shareDialog.setContentView(view);

        RelativeLayout wetchatLayout = view.findViewById(R.id.rl_wx);
        //微信好友
        wetchatLayout.setOnClickListener(v -> {
            // The trimmed URL is loaded as a network image and shared as media through ShareAction
            // with the shared listener.
            UMImage image = new UMImage(getContext(), shareUrl.trim());//分享形式为网络图片
            ShareAction shareAction = new ShareAction(getActivity());
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(image)
                    .setCallback(umShareListener).share();

            // Closes the picker once the share has started; the outcome is reported later through
            // umShareListener.
            shareDialog.cancel();
        });

        RelativeLayout wchatGroupLayout = view.findViewById(R.id.wchat_group_layout);
        //微信朋友圈
        wchatGroupLayout.setOnClickListener(v -> {
            UMImage image = new UMImage(getContext(), shareUrl.trim());//分享形式为网络图片
            ShareAction shareAction = new ShareAction(getActivity());
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(image)
                    .setCallback(umShareListener).share();
            shareDialog.cancel();
        });

        shareDialog.setCanceledOnTouchOutside(true);//外部点击取消
		/* 设置提示框的属性 */
        shareDialog.setCancelable(true);
        // Makes the dialog full width and content height, pinned to the bottom of the screen with
        // the mystyle window animation.
        android.view.WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度
        shareDialog.getWindow().setAttributes(lp);
        final Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);

        shareDialog.show();
    }
}
