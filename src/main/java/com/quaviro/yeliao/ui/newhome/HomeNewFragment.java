/*
 * Shows a paged list of pushed users that HomePushPresenter fetches under the "new" type. When the
 * sex argument is "1" it uses a two-column grid backed by HomeNewGirlAdapter, and otherwise a
 * single-column list backed by HomeNewBoyAdapter. The presenter answers through the HomePushView
 * callbacks loadPush, loadChatList and showError, while refresh and load-more reissue requests
 * with a page number. Tapping a grid item opens a greeting dialog whose chosen text goes to
 * sendHiMessage. Tapping a list item saves the counterpart and then starts an audio or video call
 * once a same-sex check and a coin check pass.
 */
package com.quaviro.yeliao.ui.newhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.HomePushResponse;
import com.quaviro.yeliao.ui.discover.view.SmartFragment;
import com.quaviro.yeliao.ui.newhome.adapter.HomeNewBoyAdapter;
import com.quaviro.yeliao.ui.newhome.adapter.HomeNewGirlAdapter;
import com.quaviro.yeliao.ui.newhome.presenter.HomePushPresenter;
import com.quaviro.yeliao.ui.newhome.view.HomePushView;
import com.quaviro.yeliao.utils.AppUtils2;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.PersonHiDialog;
import com.lzy.okgo.OkGo;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.UserManager;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class HomeNewFragment extends SmartFragment implements HomePushView {

    /**
     * Read from the arguments in initView. "1" selects the grid and girl adapter and any other
     * value selects the list and boy adapter, and loadPush checks it again to decide which adapter
     * to refresh.
     */
    private String sex;
    private RecyclerView recycler;
    private LinearLayout llEmpty;
    private ImageView ivStatus;
    private RefreshLayout refreshLayout;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Index of the last page received, starting at 0. loadPush sets it and onLoadMore asks for the
     * page after it.
     */
    private int page = 0;
    private HomePushPresenter mPresenter;
    /**
     * Both lists receive every loaded item, though only the one matching sex is bound to an
     * adapter.
     */
    private List<HomePushResponse.ListBean> girlList;
    private List<HomePushResponse.ListBean> boyList;
    private HomeNewGirlAdapter girlAdapter;
    private HomeNewBoyAdapter boyAdapter;
    private PersonHiDialog hiDialog;
    /**
     * Greeting texts offered by the hi dialog, filled in initData either from stored JSON or from
     * the presenter.
     */
    private List<String> chatList;

    /**
     * Stores sex under "sex" in the arguments bundle, which initView reads back with getArguments.
     */
    public static HomeNewFragment newInstance(String sex) {
        HomeNewFragment fragment = new HomeNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sex", sex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs before initData because the request started in initData replies into
        // loadPush, which uses the lists, adapters and views that initView creates.
        View inflate = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        initView(inflate);
        initData();
        return inflate;
    }


    private void initView(View inflate) {
        sex = getArguments().getString("sex");
        girlList = new ArrayList<>();
        boyList = new ArrayList<>();
        recycler = (RecyclerView) inflate.findViewById(R.id.recycler);
        llEmpty = (LinearLayout) inflate.findViewById(R.id.ll_empty);
        ivStatus = (ImageView) inflate.findViewById(R.id.iv_status);


        // Only the adapter for this branch is created, so the other adapter field stays null for
        // the life of the fragment.
        if (sex.equals("1")) {
            layoutManager = new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(layoutManager);
            girlAdapter = new HomeNewGirlAdapter(getContext(), girlList);
            recycler.setAdapter(girlAdapter);
            girlAdapter.setHiListener(new HomeNewGirlAdapter.HiListener() {
                @Override
                public void hi(final HomePushResponse.ListBean bean) {
                    // chatList is read when the hi button is tapped, so any texts loaded by then
                    // are offered.
                    hiDialog = new PersonHiDialog(getContext(), chatList, bean.getNickname(), bean.getIcon());
                    hiDialog.setOnItemClick(new PersonHiDialog.OnItemClick() {
                        @Override
                        public void send(String content) {
                            sendHiMessage(bean.getUserid(), content);
                        }
                    });
                    hiDialog.show();

                }
            });
        } else {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(layoutManager);
            boyAdapter = new HomeNewBoyAdapter(getContext(), boyList);
            recycler.setAdapter(boyAdapter);
            boyAdapter.setCallListener(new HomeNewBoyAdapter.PhoneCall() {
                @Override
                public void audioCall(HomePushResponse.ListBean bean) {
                    // The counterpart's user id, rates, sex and wealth go to UserManager before
                    // doAudio runs its checks.
                    UserManager.getInstance().saveChatUser(bean.getUserid(), "0", bean.getVorates(), "0", bean.getVirates(), bean.getSex(), bean.getWealth());
                    // The call target is the user id prefixed with "bingo", the same prefix
                    // sendHiMessage uses for message sessions.
                    doAudio("bingo" + bean.getUserid(), bean.getVorates());
                }

                @Override
                public void videoCall(HomePushResponse.ListBean bean) {
                    UserManager.getInstance().saveChatUser(bean.getUserid(), "0", bean.getVorates(), "0", bean.getVirates(), bean.getSex(), bean.getWealth());
                    doVideo("bingo" + bean.getUserid(), bean.getVirates());
                }
            });
        }

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle and dragging states update the back-to-top flag, so the settling
                // phase after a fling is ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Fragment parentFragment = null;
                    // The grid test must come first because GridLayoutManager is a subclass of
                    // LinearLayoutManager, so a linear test placed first would also catch the
                    // grid.
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager layoutManager1 = (GridLayoutManager) layoutManager;
                        // In the two-column grid, a last visible position of 9 or more turns the
                        // parent's back-to-top on, and 0 to 8 turns it off.
                        if (layoutManager1.findLastVisibleItemPosition() > 8) {
                            parentFragment = getParentFragment();
                            if (parentFragment instanceof HomeFragment) {
                                ((HomeFragment) parentFragment).isBackTop(true);
                            }
                        } else {
                            parentFragment = getParentFragment();
                            if (parentFragment instanceof HomeFragment) {
                                ((HomeFragment) parentFragment).isBackTop(false);
                            }
                        }
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                        // The one-column list uses a lower cut-off: position 5 or more turns it
                        // on.
                        if (layoutManager1.findLastVisibleItemPosition() > 4) {
                            parentFragment = getParentFragment();
                            if (parentFragment instanceof HomeFragment) {
                                ((HomeFragment) parentFragment).isBackTop(true);
                            }
                        } else {
                            parentFragment = getParentFragment();
                            if (parentFragment instanceof HomeFragment) {
                                ((HomeFragment) parentFragment).isBackTop(false);
                            }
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
     * Creates the presenter and requests page 0 before loading the greeting texts.
     */
    private void initData() {
        mPresenter = new HomePushPresenter(this);
        mPresenter.getPushList("new", page);

        chatList = new ArrayList<>();
        // A stored JSON object supplies greeting texts as its values in key iteration order, and
        // its keys are ignored. A parse error leaves chatList empty or partly filled, and the
        // presenter is not asked in that case.
        String key_chat_chat_hi = PrefsUtils.getString("key_chat_chat_hi");
        if (!StringUtils.isEmpty(key_chat_chat_hi)) {
            try {
                JSONObject jsonObject = new JSONObject(key_chat_chat_hi);
                Iterator<String> keys = jsonObject.keys();
                String chat;
                while (keys.hasNext()) {
                    chat = jsonObject.optString(keys.next());
                    chatList.add(chat);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The list is fetched only when nothing is stored, and the result arrives in
            // loadChatList.
            mPresenter.getChatList();
        }
    }

    @Override
    public void loadPush(int page, HomePushResponse data) {
        // page moves only when a reply arrives, so a failed load-more or refresh leaves it as it
        // was.
        this.page = page;
        // refreshLayout is null until the first refresh or load-more, so the initial load skips
        // these calls.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // A page 0 reply, from the first load or a refresh, replaces the contents instead of
        // appending to them.
        if (page == 0) {
            girlList.clear();
            boyList.clear();
        }
        List<HomePushResponse.ListBean> list = data.getList();
        // A missing or empty list marks no more data, and if this happens on page 0 the empty
        // placeholder is shown.
        if (list != null && list.size() > 0) {
            girlList.addAll(list);
            boyList.addAll(list);

        } else {
            if (refreshLayout != null) {
                refreshLayout.setNoMoreData(true);
            }
        }if (sex.equals("1")) {
            // Only the adapter and list chosen by sex drive the view and the empty placeholder.
            girlAdapter.notifyDataSetChanged();
            if (girlList.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                llEmpty.setVisibility(View.GONE);
            }
        } else {
            boyAdapter.notifyDataSetChanged();
            if (boyList.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                llEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Always asks for page 0. The page field changes only when loadPush receives the reply.
        mPresenter.getPushList("new", 0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Asks for the page after the last one received; loadPush moves page on.
        mPresenter.getPushList("new", page + 1);
    }

    /**
     * Appends to the existing chatList, so texts accumulate rather than replace earlier ones; a
     * null reply is ignored.
     */
    @Override
    public void loadChatList(List<String> data) {
        if (data != null) {
            this.chatList.addAll(data);
        }
    }

    @Override
    public void showError(String msg) {
        // Both finish calls stop whichever spinner is running, and the page and lists are left as
        // they were.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (hiDialog != null && hiDialog.isShowing()) {
            hiDialog.dismiss();
        }
        // Cancels any OkGo requests tagged with this fragment. The open greeting dialog is
        // dismissed first, while its window still exists.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void goTop() {
        if (layoutManager != null) {
            // Jumps straight to the first item without smooth scrolling.
            layoutManager.scrollToPosition(0);
        }
    }
    /**
     * 发起语音聊天
     *
     * @param chatId      对方的帐号
     * @param audioPrices 对方的直接设置的语音价格
     */
    private void doAudio(String chatId, String audioPrices) {
        // Calls between accounts whose stored sex values match are refused with a toast before any
        // coin check.
        if (PrefsUtils.getString("sex").equals(PrefsUtils.getString("chatuser_sex"))) {
            ToastUtils.show(getContext(), "抱歉，同性不允许音视频通话");
            return;
        }
        // When the caller's stored sex is "1", the counterpart is checked instead: the stored
        // chatuser_money must exceed the stored Vorates value, and audioPrices is not used.
        if (PrefsUtils.getString("sex").equals("1")) {
            if (Float.parseFloat(PrefsUtils.getString("chatuser_money")) > Float.parseFloat(PrefsUtils.getString("Vorates"))) {
                AVChatKit.outgoingCall(getActivity(), chatId, UserInfoHelper.getUserDisplayName(chatId), ChannelType.AUDIO.getValue());
            } else {
                ToastUtils.show(getActivity(), "对方金币不足，去【赚佣金】发推荐套餐充币");
            }
        } else {
            // Otherwise the caller's own coins are checked against audioPrices, which falls back
            // to 5 when it is not an integer.
            float user_money = Float.parseFloat(UserManager.getInstance().getMoney()); //自己金币
            //判断当前账号是否有足够的金币与对方聊天
            int talk = 5;
            try {
                talk = Integer.parseInt(audioPrices);
            } catch (NumberFormatException e) {
            }
            // A price of 0 places the call without any coin check.
            if (talk == 0) {
                AVChatKit.outgoingCall(getActivity(), chatId, UserInfoHelper.getUserDisplayName(chatId), ChannelType.AUDIO.getValue());
            } else if (user_money > talk) {
                AVChatKit.outgoingCall(getActivity(), chatId, UserInfoHelper.getUserDisplayName(chatId), ChannelType.AUDIO.getValue());
            } else {
                DialogHelper.showPayDialog(getActivity(), talk, "抱歉！您的金币不足需要充值金币才能与对方语音聊天哦！", new DialogHelper.DialogPayListener() {
                    @Override
                    public void payShowExg(String str) {
                        ToastUtils.show(getContext(), str);
                    }

                    @Override
                    public void paySuccess() {

                    }
                });
            }
        }
    }

    /**
     * 发起视频聊天
     *
     * @param chatId      对方的帐号
     * @param videoPrices 对方的直接设置的视频价格
     */
    private void doVideo(String chatId, String videoPrices) {
        if (PrefsUtils.getString("sex").equals(PrefsUtils.getString("chatuser_sex"))) {
            ToastUtils.show(getContext(), "抱歉，同性不允许音视频通话");
            return;
        }
        if (PrefsUtils.getString("sex").equals("1")) {
            // Same counterpart check as in doAudio, but the stored Virates value is compared
            // against chatuser_money.
            if (Float.parseFloat(PrefsUtils.getString("chatuser_money")) > Float.parseFloat(PrefsUtils.getString("Virates"))) {
                AVChatKit.outgoingCall(getActivity(), chatId, UserInfoHelper.getUserDisplayName(chatId), ChannelType.VIDEO.getValue());
            } else {
                ToastUtils.show(getActivity(), "对方金币不足，去【赚佣金】发推荐套餐充币");
            }
        } else {
            float user_money = Float.parseFloat(UserManager.getInstance().getMoney()); //自己金币
            // Video falls back to 10 when videoPrices is not an integer.
            int talk = 10;
            try {
                talk = Integer.parseInt(videoPrices);
            } catch (NumberFormatException e) {
            }
            if (talk == 0) {
                AVChatKit.outgoingCall(getActivity(), chatId, UserInfoHelper.getUserDisplayName(chatId), ChannelType.VIDEO.getValue());
            } else if (user_money / talk > 2) {
                AVChatKit.outgoingCall(getActivity(), chatId, UserInfoHelper.getUserDisplayName(chatId), ChannelType.VIDEO.getValue());
            } else {
                DialogHelper.showPayDialog(getActivity(), 2 * talk, "抱歉！您的金币不足需要充值金币才能与对方视频聊天哦！", new DialogHelper.DialogPayListener() {
                    @Override
                    public void payShowExg(String str) {
                        ToastUtils.show(getContext(), str);
                    }

                    @Override
                    public void paySuccess() {
                    }
                });
            }
        }
    }

    /**
     * Builds a P2P text message to the prefixed id and routes it according to the caller's stored
     * sex and chat status.
     */
    private void sendHiMessage(String userId, String content) {
        final IMMessage textMessage = MessageBuilder.createTextMessage("bingo" + userId, SessionTypeEnum.P2P, content);
        if (PrefsUtils.getString("sex").equals("1")) {
            // Sex "1" and sex "2" pass the message to AppUtils2.checkChatLimit with their own mode
            // string, and "2" passes an empty notice.
            AppUtils2.checkChatLimit("1", getContext(), textMessage, "需认证或开通任意特权,才可免费畅聊");
        } else if (PrefsUtils.getString("sex").equals("2")) {
            AppUtils2.checkChatLimit("2", getContext(), textMessage, "");
        } else {
            // Any other sex value depends on chatstatus. A value of "1" goes through
            // checkChatLimit in mode "3", and anything else sends straight through NIM with the
            // resend flag off. In that direct case the success toast shows at once, before the
            // send result is known.
            if ("1".equals(PrefsUtils.getString("chatstatus"))) {
                AppUtils2.checkChatLimit("3", getContext(), textMessage, "");
            } else {
                NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                ToastUtils.show(getContext(), "发送成功");
            }
        }
    }
}
