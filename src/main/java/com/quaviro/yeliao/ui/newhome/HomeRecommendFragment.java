/*
 * Shows a two-column grid of recommended users, fetched page by page from HomePushPresenter, and
 * lets the viewer start an audio or video call from a card. onCreateView reads the "sex" argument,
 * builds a girl or boy adapter over its own list, then asks the presenter for page 0. The
 * presenter answers through loadPush or showError. onRefresh and onLoadMore keep the RefreshLayout
 * they are given so that those callbacks can stop its spinners. A call tap saves the chosen user
 * through UserManager, then doAudio or doVideo checks sex and coin balances before placing the
 * call through AVChatKit or opening a pay dialog.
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.HomePushResponse;
import com.quaviro.yeliao.ui.discover.view.SmartFragment;
import com.quaviro.yeliao.ui.newhome.adapter.HomeRecommendBoyAdapter;
import com.quaviro.yeliao.ui.newhome.adapter.HomeRecommendGirlAdapter;
import com.quaviro.yeliao.ui.newhome.presenter.HomePushPresenter;
import com.quaviro.yeliao.ui.newhome.view.HomePushView;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.meihu.UserManager;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 */
public class HomeRecommendFragment extends SmartFragment implements HomePushView {

    private RecyclerView recycler;
    private List<HomePushResponse.ListBean> girlList;
    private List<HomePushResponse.ListBean> boyList;
    /**
     * "1" selects the girl adapter and any other value the boy adapter; equals is called on it, so
     * it must not be null.
     */
    private String sex;
    private HomePushPresenter mPresenter;
    private LinearLayout llEmpty;
    private GridLayoutManager layoutManager;
    /**
     * Stays null until the first pull-to-refresh or load-more, so every use of it is null-checked.
     */
    private RefreshLayout refreshLayout;
    /**
     * Number of the last page received; set only in loadPush.
     */
    private int page = 0;
    private HomeRecommendGirlAdapter girlAdapter;
    private HomeRecommendBoyAdapter boyAdapter;
    private ImageView ivStatus;

    /**
     * initView reads "sex" back from these arguments, so the fragment has to be built here for the
     * argument to be present.
     */
    public static HomeRecommendFragment newInstance( String sex) {
        HomeRecommendFragment fragment = new HomeRecommendFragment();
        Bundle args = new Bundle();
        args.putString("sex", sex);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        // Must run before initData because loadPush reads sex, the lists and the adapter that
        // initView sets up.
        initView(inflate);
        initData();

        return inflate;
    }

    private void initData() {
        mPresenter = new HomePushPresenter(this);
        // The first request is page 0, which makes loadPush clear both lists before filling them.
        mPresenter.getPushList("push", page);
    }

    private void initView(View view) {
        sex = getArguments().getString("sex");
        girlList = new ArrayList<>();
        boyList = new ArrayList<>();
        recycler = view.findViewById(R.id.recycler);
        llEmpty = view.findViewById(R.id.ll_empty);
        ivStatus = view.findViewById(R.id.iv_status);
        // Two columns, so position 8 is the first cell of the fifth row; the scroll check below
        // uses that index.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        if (sex.equals("1")) {
            girlAdapter = new HomeRecommendGirlAdapter(getContext(), girlList);
            recycler.setAdapter(girlAdapter);
            girlAdapter.setCallListener(new HomeRecommendGirlAdapter.PhoneCall() {
                @Override
                public void audioCall(HomePushResponse.ListBean listBean) {
                    UserManager.getInstance().saveChatUser(listBean.getUserid(), "0", listBean.getVorates(), "0", listBean.getVirates(), listBean.getSex(), listBean.getWealth());
                    // The call target is the user id with "bingo" prepended, and the audio price
                    // comes from getVorates.
                    doAudio("bingo"+listBean.getUserid(),listBean.getVorates());
                }

                @Override
                public void videoCall(HomePushResponse.ListBean listBean) {
                    UserManager.getInstance().saveChatUser(listBean.getUserid(), "0", listBean.getVorates(), "0", listBean.getVirates(), listBean.getSex(), listBean.getWealth());
                    // Video uses getVirates as the price, where audio uses getVorates.
                    doVideo("bingo"+listBean.getUserid(),listBean.getVirates());
                }
            });
        } else {
            boyAdapter = new HomeRecommendBoyAdapter(getContext(), boyList);
            recycler.setAdapter(boyAdapter);
            boyAdapter.setCallListener(new HomeRecommendBoyAdapter.PhoneCall() {
                @Override
                public void audioCall(HomePushResponse.ListBean listBean) {
                    UserManager.getInstance().saveChatUser(listBean.getUserid(), "0", listBean.getVorates(), "0", listBean.getVirates(), listBean.getSex(), listBean.getWealth());
                    doAudio("bingo"+listBean.getUserid(),listBean.getVorates());
                }

                @Override
                public void videoCall(HomePushResponse.ListBean listBean) {
                    UserManager.getInstance().saveChatUser(listBean.getUserid(), "0", listBean.getVorates(), "0", listBean.getVirates(), listBean.getSex(), listBean.getWealth());
                    doVideo("bingo"+listBean.getUserid(),listBean.getVirates());
                }
            });
        }
        // Tells a parent HomeFragment whether to show its back-to-top control, based on how far
        // down the grid has scrolled.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    // 滑动静止状态
                    case RecyclerView.SCROLL_STATE_IDLE:
                    // IDLE falls through to this case, so the check runs when a scroll stops and
                    // when a drag starts, but not while the list is settling. With last visible
                    // position 9 it passes true; with 8 it passes false.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        if (lastPosition > 8) {
                            Fragment parentFragment = getParentFragment();
                            if (parentFragment instanceof HomeFragment) {
                                ((HomeFragment) parentFragment).isBackTop(true);
                            }

                        } else {
                            Fragment parentFragment = getParentFragment();
                            if (parentFragment instanceof HomeFragment) {
                                ((HomeFragment) parentFragment).isBackTop(false);
                            }
                        }
                        break;
                }

            }
        });
    }

    /**
     * Three cases. If both users have the same sex, only a toast is shown. If this user's sex is
     * "1", the other user's "chatuser_money" must exceed "Vorates". Otherwise this user's own
     * balance is checked against callPrice.
     */
    private void doAudio(String userId, String callPrice) {
        if (PrefsUtils.getString("sex").equals(PrefsUtils.getString("chatuser_sex"))) {
            ToastUtils.show(getActivity(), "抱歉，同性不允许音视频通话");
        } else if (PrefsUtils.getString("sex").equals("1")) {
            if (Float.parseFloat(PrefsUtils.getString("chatuser_money")) > (Float.parseFloat(PrefsUtils.getString("Vorates")))) {
                AVChatKit.outgoingCall(getActivity(), userId, UserInfoHelper.getUserDisplayName(userId), ChannelType.AUDIO.getValue());
            } else {
                ToastUtils.show(getActivity(), "对方金币不足，去【赚佣金】发推荐套餐充币");
            }
        } else {

            // The caller's own coin balance, used only in this branch.
            float share = Float.parseFloat(UserManager.getInstance().getMoney());
            int callprice;
            try {
                callprice = Integer.parseInt(callPrice);
            } catch (NumberFormatException e) {
                // A price that is not a whole number counts as 5; for example "1.5" or an empty
                // string gives 5.
                callprice = 5;
            }
            // A price of 0 places the call at once, with no balance check and no dialog.
            if (callprice == 0) {
                //免费通话
                AVChatKit.outgoingCall(getActivity(), userId, UserInfoHelper.getUserDisplayName(userId), ChannelType.AUDIO.getValue());
                return;
            }
            // The comparison is strict. A balance of 5 with a price of 5 opens the pay dialog,
            // while 6 places the call.
            if (share > callprice) {
                AVChatKit.outgoingCall(getActivity(), userId, UserInfoHelper.getUserDisplayName(userId), ChannelType.AUDIO.getValue());
            } else {
                // The dialog receives the single price as the amount. A payment error message
                // comes back through payShowExg and is shown as a toast.
                DialogHelper.showPayDialog(getActivity(), callprice, "抱歉！您的金币不足需要充值金币才能与对方语音聊天哦！", new DialogHelper.DialogPayListener() {
                    @Override
                    public void paySuccess() {

                    }

                    @Override
                    public void payShowExg(String msg) {
                        ToastUtils.show(getContext(), msg);
                    }
                });
            }
        }
    }

    /**
     * Follows the same steps as doAudio, with three differences: the other user's money is
     * compared against "Virates", an unparseable price falls back to 10, and the caller needs more
     * than twice the price.
     */
    private void doVideo(final String userId, String vrate) {
        if (PrefsUtils.getString("sex").equals(PrefsUtils.getString("chatuser_sex"))) {
            ToastUtils.show(getActivity(), "抱歉，同性不允许音视频通话");
        } else if (PrefsUtils.getString("sex").equals("1")) {
            if (Float.parseFloat(PrefsUtils.getString("chatuser_money")) > (Float.parseFloat(PrefsUtils.getString("Virates")))) {
                AVChatKit.outgoingCall(getActivity(), userId, UserInfoHelper.getUserDisplayName(userId), ChannelType.VIDEO.getValue());
            } else {
                ToastUtils.show(getActivity(), "对方金币不足，去【赚佣金】发推荐套餐充币");
            }
        } else {

            // Being a float, this makes share / callPrice below a float division rather than an
            // integer one.
            float share = Float.parseFloat(UserManager.getInstance().getMoney());

            int callPrice;
            try {
                callPrice = Integer.parseInt(vrate);

            } catch (NumberFormatException e) {
                callPrice = 10;
            }

            if (callPrice == 0) {
                //免费通话
                AVChatKit.outgoingCall(getActivity(), userId, UserInfoHelper.getUserDisplayName(userId), ChannelType.VIDEO.getValue());
                return;
            }
            // callPrice is not 0 here, so the division is defined. At price 10, a balance of 21
            // (2.1) places the call, and a balance of 20 (exactly 2) opens the dialog.
            if (share / callPrice > 2) {
                AVChatKit.outgoingCall(getActivity(), userId, UserInfoHelper.getUserDisplayName(userId), ChannelType.VIDEO.getValue());
            } else {
                // The amount shown is double the price, which matches the more-than-twice rule
                // above. At price 10 the dialog asks for 20.
                DialogHelper.showPayDialog(getActivity(), callPrice * 2, "抱歉！您的金币不足需要充值金币才能与对方视频聊天哦！", new DialogHelper.DialogPayListener() {
                    @Override
                    public void paySuccess() {

                    }

                    @Override
                    public void payShowExg(String msg) {
                        ToastUtils.show(getContext(), msg);
                    }
                });
            }
        }
    }

    @Override
    public void showError(String msg) {
        // The first load is not started by the refresh layout, so refreshLayout can still be null
        // when that request fails.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any OkGo requests tagged with this fragment once its view is gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void loadChatList(List<String> result) {

    }

    /**
     * The page argument is the one the presenter reports back, and it becomes the base for the
     * next load-more.
     */
    @Override
    public void loadPush(int page, HomePushResponse response) {
        // page moves only when a reply arrives, so a failed load-more or refresh leaves it as it
        // was.
        this.page = page;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // A reply for page 0, whether the first load or a refresh, replaces the list contents
        // instead of appending to them.
        if (page == 0) {
            girlList.clear();
            boyList.clear();
        }
        List<HomePushResponse.ListBean> list = response.getList();
        // A null or empty page stops further load-more. If it arrives for page 0, the empty view
        // is shown below.
        if (list != null && list.size() > 0) {
            // Both lists take the same items so they stay identical; only the one matching sex has
            // an adapter attached to the grid.
            girlList.addAll(list);
            boyList.addAll(list);
        } else {
            if (refreshLayout != null) {
                refreshLayout.setNoMoreData(true);
            }
        }
        // The same "1" test as in initView, so this notifies the adapter that was actually
        // created.
        if (sex.equals("1")) {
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
        // Refresh always asks for page 0. The page field keeps its old value until loadPush
        // answers, so a failed refresh leaves load-more where it was.
        mPresenter.getPushList("push", 0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Asks for the page after the last one received; loadPush moves page on.
        mPresenter.getPushList("push", page + 1);
    }

    @Override
    public void goTop() {
        // layoutManager is created in initView, so before the view exists this call does nothing.
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }
}
