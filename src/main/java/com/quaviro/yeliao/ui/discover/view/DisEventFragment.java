/*
 * Shows a discover feed as a vertical RecyclerView over mList, which DisEventAdapter draws and
 * EventListPresenter fills through the IEventView callbacks loadListData, showEmpty, showCache and
 * showNetError. Four filter tabs share one selection rule: onClick turns every other switch off,
 * greys all labels, toggles the tapped switch, sets the presenter's search and location, and
 * reloads page 0. Pull-to-refresh reloads page 0, and load-more asks for page + 1 until page * 10
 * reaches mTotel. Paid items are unlocked through the presenter, and their ids are recorded as
 * Dynamic rows in an ObjectBox box that the adapter also holds. onCreateView must set up the
 * presenter, cache, list and box before initView and getData, because both read them.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.quaviro.yeliao.bean.response.DisEventResponse;
import com.quaviro.yeliao.database.Entity.Dynamic;
import com.quaviro.yeliao.ui.SinglePreviewActivity;
import com.quaviro.yeliao.ui.discover.adapter.DisEventAdapter;
import com.quaviro.yeliao.ui.discover.bean.DiscoverBean;
import com.quaviro.yeliao.ui.discover.presenter.EventListPresenter;
import com.quaviro.yeliao.ui.user.view.HelpActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessApplyActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessGradeActivity;
import com.quaviro.yeliao.ui.user.view.info.GoddessTurnActivity;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.SwitchImageView;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.lzy.okgo.OkGo;
import com.meihu.BroadcastHelper;
import com.meihu.UserManager;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.CacheManager;
import com.netease.nim.demo.session.SessionHelper;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, as the click listener for the tab icons, and as the adapter's
 * callback for image, expand, link and unlock taps.
 */
public class DisEventFragment extends SmartFragment implements IEventView, View.OnClickListener, DisEventAdapter.ClickImageListener {

    private RecyclerView xListView;      //列表
    private DisEventAdapter adapter;
    private RelativeLayout empty_layout;
    private ImageView ivStatus;
    private Dialog outDialog;
    private ImageView img_btn;
    private SwitchImageView ivZuiXin; //最新
    private SwitchImageView ivReMen;  //热门
    private SwitchImageView ivFuJin;  //附近
    private SwitchImageView ivGuanzhu;//关注
    private SwitchImageView ivFaBu;   //发布
    private SwitchImageView ivGoddess; //女神
    private SwitchImageView ivShake; //摇一摇

    private LinearLayout llGoddess;
    private LinearLayout llShake;

    private TextView tvZuixin; //文字
    private TextView tvRemen;
    private TextView tvFujin;
    private TextView tvGuanzhu;
    private TextView tvFabu;
    private TextView tvGoddess;
    private TextView tvShake;
    /**
     * Handed to the adapter in initView; every change here is followed by notifyDataSetChanged so
     * the rows are redrawn.
     */
    private List<DiscoverBean> mList;         //数据源
    public EventListPresenter mPresenter;
    private CacheManager cache;
    /**
     * Total item count used by onLoadMore to decide when paging stops; set by loadListData, or by
     * showCache to the cached list size.
     */
    private int mTotel = 100;
    private LinearLayoutManager layoutManager;
    /**
     * ObjectBox box of Dynamic ids written when an unlock succeeds; the adapter receives the same
     * box.
     */
    private Box<Dynamic> dynamicBox;


    /**
     * Index of the last page applied in loadListData; load-more requests page + 1.
     */
    private int page = 0;
    /**
     * Host activity captured in onCreateView and used for intents and the adapter.
     */
    private Context context;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };



    /**
     * 初始化UI
     */
    private void initView(View view) {

        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        // Needs context, mList and dynamicBox to be set already, which onCreateView does before
        // calling initView.
        adapter = new DisEventAdapter(context, mList, this,dynamicBox);
        xListView = (RecyclerView) view.findViewById(R.id.lv_pl);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xListView.setLayoutManager(layoutManager);
        xListView.setAdapter(adapter);
        ivZuiXin = (SwitchImageView) view.findViewById(R.id.iv_zuixin);
        ivReMen = (SwitchImageView) view.findViewById(R.id.iv_remen);
        ivFuJin = (SwitchImageView) view.findViewById(R.id.iv_fujin);
        ivGuanzhu = (SwitchImageView) view.findViewById(R.id.iv_guanzhu);
        ivFaBu = (SwitchImageView) view.findViewById(R.id.iv_fabu);
        ivGoddess = (SwitchImageView) view.findViewById(R.id.iv_goddess);
        ivShake = (SwitchImageView) view.findViewById(R.id.iv_shake);

        llGoddess = (LinearLayout) view.findViewById(R.id.ll_goddess);
        llShake = (LinearLayout) view.findViewById(R.id.ll_shake);
        tvZuixin = (TextView) view.findViewById(R.id.tv_zuixin);
        tvRemen = (TextView) view.findViewById(R.id.tv_remen);
        tvFujin = (TextView) view.findViewById(R.id.tv_fujin);
        tvGuanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
        tvFabu = (TextView) view.findViewById(R.id.tv_fabu);
        tvGoddess = (TextView) view.findViewById(R.id.tv_goddess);
        tvShake = (TextView) view.findViewById(R.id.tv_shake);

        ivZuiXin.setOnClickListener(this);
        ivReMen.setOnClickListener(this);
        ivFuJin.setOnClickListener(this);
        ivGuanzhu.setOnClickListener(this);
        ivFaBu.setOnClickListener(this);
        ivGoddess.setOnClickListener(this);
        ivShake.setOnClickListener(this);
        // Starts with the latest tab on, matching the "new" search that onCreateView gives the
        // presenter.
        ivZuiXin.setSwitchStatue(true);
        tvZuixin.setTextColor(getResources().getColor(R.color.gg_titile));

        ivReMen.setSwitchStatue(false);
        ivFuJin.setSwitchStatue(false);
        ivGuanzhu.setSwitchStatue(false);
        ivFaBu.setSwitchStatue(false);
        ivGoddess.setSwitchStatue(false);
        ivShake.setSwitchStatue(false);


        img_btn = (ImageView) view.findViewById(R.id.img_btn);
        // The back-to-top button stays hidden until the scroll listener shows it.
        img_btn.setVisibility(View.GONE);
        img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xListView.smoothScrollToPosition(0);
                // Hides the button half a second after the scroll starts, whatever the scroll
                // listener set in the meantime.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        img_btn.setVisibility(View.GONE);
                    }
                }, 500);
            }
        });

        xListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Shown only once scrolling has stopped with adapter.topPosition above 4; dragging
                // or settling hides it again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.topPosition > 4) {
                    //当前为空闲状态，滑动停止后，显示按钮
                   img_btn.setVisibility(View.VISIBLE);
                } else {
                    //隐藏按钮
                    img_btn.setVisibility(View.GONE);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // With sex "1" (also the default), shake is hidden and the goddess entry shows only while
        // Goddess is "0"; with any other sex value, shake shows and goddess is hidden.
        if (PrefsUtils.getString("sex","1").equals("1")){
            llShake.setVisibility(View.GONE);
            if (PrefsUtils.getString("Goddess","0").equals("0")){
                llGoddess.setVisibility(View.VISIBLE);
            }else{
                llGoddess.setVisibility(View.GONE);
            }
        }else{
            llShake.setVisibility(View.VISIBLE);
            llGoddess.setVisibility(View.GONE);
        }
        // Checked last, so a shield value of "1" hides both entries whatever the sex branch chose.
        if (PrefsUtils.getString("shield").equals("1")) {
            llGoddess.setVisibility(View.GONE);
            llShake.setVisibility(View.GONE);
        }
    }

    /**
     * Turns off every switch except the one passed in, leaving that switch's state for its caller
     * to toggle; so tapping a tab that is already on turns it off.
     */
    private void resetOther(SwitchImageView view) {
        List<SwitchImageView> list = new ArrayList<>();
        list.add(ivZuiXin);
        list.add(ivFuJin);
        list.add(ivFaBu);
        list.add(ivGuanzhu);
        list.add(ivReMen);
        list.add(ivGoddess);
        list.add(ivShake);
        list.remove(view);

        for (SwitchImageView iv : list) {
            iv.setSwitchStatue(false);
        }

    }

    /**
     * Greys all seven labels; each tab case then colours its own label.
     */
    private void resetTv() {
        tvZuixin.setTextColor(getResources().getColor(R.color.gg_99));
        tvRemen.setTextColor(getResources().getColor(R.color.gg_99));
        tvFujin.setTextColor(getResources().getColor(R.color.gg_99));
        tvGuanzhu.setTextColor(getResources().getColor(R.color.gg_99));
        tvFabu.setTextColor(getResources().getColor(R.color.gg_99));
        tvGoddess.setTextColor(getResources().getColor(R.color.gg_99));
        tvShake.setTextColor(getResources().getColor(R.color.gg_99));
    }

    /**
     * The empty layout appears only when the list exists and holds zero items; otherwise the list
     * is shown.
     */
    private void showEmptyLayout() {
        if (mList != null  && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.default_data);
            // Replaces the listener that showNetError set, so tapping the empty image no longer
            // opens the chat.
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

    @Override
    public void clickImage(ArrayList<String> file, int positon) {
        Intent intent = new Intent(context, SinglePreviewActivity.class);
        intent.putExtra("images",file);
        intent.putExtra("position",positon);
        context.startActivity(intent);
        // Passing 0, 0 removes the transition animation when the preview opens.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void clickMore(int position) {
        // Flips the expanded flag of the tapped row, then redraws the whole list.
        DiscoverBean bean = mList.get(position);
        bean.setMore(!bean.isMore());
        adapter.setList(mList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clickUrl(String url) {
        // Opens HelpActivity with a fixed title and the tapped link.
        HelpActivity.start(context,"动态链接",url);
    }

    public void getData() {
        // Loads whatever page is stored, which is 0 on the first call from onCreateView.
        mPresenter.loadDate(page);
    }

    @Override
    public void lockSuccess(DiscoverBean bean,int position) {
        // Recording the id in the box lets the adapter treat the item as unlocked after the
        // redraw.
        dynamicBox.put(new Dynamic(bean.getId()));
        adapter.notifyDataSetChanged();
        // Keeps the unlocked item at the top of the viewport after the full redraw.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void lockError(DiscoverBean bean) {
        // The item's rate must be integer text; otherwise parseInt throws NumberFormatException
        // before the dialog shows.
        DialogHelper.showPayDialog(getContext(), Integer.parseInt(bean.getRates()),"金币不足哦，无法查看", new DialogHelper.DialogPayListener() {
            @Override
            public void payShowExg(String amount) {
                ToastUtils.showExchange(context,amount);
            }

            @Override
            public void paySuccess() {
                // After paying, a broadcast asks listening screens to refresh the user's info.
                getMoneyNumber();
            }
        });
    }

    @Override
    public void unlock(DiscoverBean bean, String rate, int position) {
        // Forwards the adapter's unlock tap, with its rate and row index, to the presenter.
        mPresenter.unlock(bean,rate,position);
    }

    private void getMoneyNumber() {
        // Sends the "update_info" action through BroadcastHelper.
        BroadcastHelper.getInstance(getContext()).sendUpdate("update_info");
    }

    @Override
    public void showCache() {
        DisEventResponse response = null;
        try {
            // Any exception while reading or casting the cached entry counts as no cache.
            response = (DisEventResponse) cache.get("DISCOVER_EVENT_LIST");
        } catch (Exception e) {
        }
        if (response == null) {
            // With no cached response, the cache key pref is blanked and the empty layout is
            // shown.
            PrefsUtils.putString(PrefsUtils.EVENT_CACHE_KEY,"");
            showEmptyLayout();
        } else {
            List<DiscoverBean> discoverBeanList = response.getList();
            if (discoverBeanList != null && discoverBeanList.size() > 0){
                mList.clear();
                mList.addAll(discoverBeanList);
                adapter.notifyDataSetChanged();
                // For example, 12 cached items set mTotel to 12; this branch leaves the empty
                // layout's visibility as it was.
                mTotel = mList.size();
            }else {
                PrefsUtils.putString(PrefsUtils.EVENT_CACHE_KEY,"");
                showEmptyLayout();
            }
        }
    }

    @Override
    public void showNetError() {
        // The list is not hidden here, so rows that are already loaded stay under the error image.
        empty_layout.setVisibility(View.VISIBLE);
        ivStatus.setImageResource(R.drawable.default_page_network);
        ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the network-error image opens a one-to-one chat session with the
                // "service01" account.
                SessionHelper.startP2PSession(getActivity(), "service01");
            }
        });
    }

    @Override
    public void showEmpty(int pageId) {
        // Only a page-0 result clears the list; an empty later page keeps what was loaded, so the
        // empty layout appears only if the list was already empty.
        if (pageId == 0) {
            mList.clear();
        }
        adapter.notifyDataSetChanged();
        showEmptyLayout();
    }

    @Override
    public void loadListData(List<DiscoverBean> list, int pageId, int total) {
        // Stores the current user id under the cache key pref each time data arrives.
        PrefsUtils.putString(PrefsUtils.EVENT_CACHE_KEY, UserManager.getInstance().getUserId());
        if (pageId == 0) {
            mList.clear();
        }
        // For example, after pageId 2 arrives, the next load-more asks for page 3.
        page = pageId;
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        mTotel = total;
        showEmptyLayout();
    }

    @Override
    public void netError() {
        // Re-checks the empty layout against the current list without changing it.
        showEmptyLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater
                .inflate(R.layout.frg_dis_event, container, false);
        // The presenter reports back to this fragment and is given the cache key pref name.
        mPresenter = new EventListPresenter(getActivity(), this, PrefsUtils.EVENT_CACHE_KEY);
        mPresenter.setSearch("new");
        cache=CacheManager.getInstance(context);
        mList = new ArrayList<>();
        // Assumes BApplication.appContext is the BApplication instance, so the cast succeeds.
        dynamicBox =  ((BApplication) BApplication.appContext).getBoxStore().boxFor(Dynamic.class);
        initView(view);
        getData();
        return view;
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_zuixin:      //最新
                resetOther(ivZuiXin);
                resetTv();
                tvZuixin.setTextColor(getResources().getColor(R.color.gg_titile));
                ivZuiXin.changeSwitchStatue();
                // Unlike the other tabs, turning this switch off leaves the previous search and
                // location in place before the reload.
                if (ivZuiXin.getSwitchStatue()) {
                    mPresenter.setSearch("new");
                    mPresenter.setLocation("");
                }
                mPresenter.loadDate(0);
                break;
            case R.id.iv_remen:         //热门
                resetOther(ivReMen);
                resetTv();
                tvRemen.setTextColor(getResources().getColor(R.color.gg_titile));
                ivReMen.changeSwitchStatue();
                if (ivReMen.getSwitchStatue()) {
                    mPresenter.setSearch("hot");
                    mPresenter.setLocation("");
                }else {
                    mPresenter.setSearch("");
                    mPresenter.setLocation("");
                }
                mPresenter.loadDate(0);
                break;
            case R.id.iv_fujin:         //附近
                resetOther(ivFuJin);
                resetTv();
                tvFujin.setTextColor(getResources().getColor(R.color.gg_titile));
                ivFuJin.changeSwitchStatue();
                // Nearby clears the search text and sends the position as latitude, "$",
                // longitude, for example "30.5$114.3".
                if (ivFuJin.getSwitchStatue()) {
                    mPresenter.setSearch("");
                    mPresenter.setLocation(UserManager.getInstance().getLatitude() + "$" + UserManager.getInstance().getLongitude());
                }else {
                    mPresenter.setLocation("");
                    mPresenter.setSearch("");
                }
                mPresenter.loadDate(0);
                break;
            case R.id.iv_guanzhu:      //关注
                resetOther(ivGuanzhu);
                resetTv();
                tvGuanzhu.setTextColor(getResources().getColor(R.color.gg_titile));
                ivGuanzhu.changeSwitchStatue();
                if (ivGuanzhu.getSwitchStatue()){
                    mPresenter.setSearch("follow");
                    mPresenter.setLocation("");
                }else{
                    mPresenter.setSearch("");
                    mPresenter.setLocation("");
                }
                mPresenter.loadDate(0);
                break;
            case R.id.iv_fabu:     //发布
                if (outDialog != null) {
                    outDialog = null;
                }
                // Opens the dialog for choosing between a picture post and a video post.
                showPublishChoose(getActivity());
                break;
            case R.id.iv_goddess:
                // Any Goddess value other than "0" opens the grade screen; otherwise a
                // Goddesstatus of "1" opens the apply screen, and every other value opens the turn
                // screen.
                if (!PrefsUtils.getString("Goddess","0").equals("0")){
                    //女神跳转女神等级
                    GoddessGradeActivity.start(getActivity());
                }else{
                    //跳转女神认证
                    String status = PrefsUtils.getString("Goddesstatus");
                    if (status!=null && "1".equals(status)){
                        GoddessApplyActivity.start(getActivity());
                    }else{
                        GoddessTurnActivity.start(getActivity());
                    }
                }
                break;
            case R.id.iv_shake:
                ShakeActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment and drops the pending button hide, so
        // neither runs after the fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // This repeats the sex, Goddess and shield rules from initView on every pull-to-refresh.
        if (PrefsUtils.getString("sex","1").equals("1")){
            llShake.setVisibility(View.GONE);
            if (PrefsUtils.getString("Goddess","0").equals("0")){
                llGoddess.setVisibility(View.VISIBLE);
            }else{
                llGoddess.setVisibility(View.GONE);
            }
        }else{
            llShake.setVisibility(View.VISIBLE);
            llGoddess.setVisibility(View.GONE);
        }
        if (PrefsUtils.getString("shield").equals("1")) {
            llGoddess.setVisibility(View.GONE);
            llShake.setVisibility(View.GONE);
        }
        // After 200 ms it reloads page 0, re-enables load-more that onLoadMore may have switched
        // off, and ends the refresh animation.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadDate(0);
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishRefresh();
            }
        }, 200);
    }


    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page 0 always loads more; otherwise paging stops once page * 10 reaches mTotel.
                // For example, page 3 with a total of 30 stops, while page 2 with 30 loads page 3.
                if (page != 0 && page * 10 >= mTotel) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    mPresenter.loadDate(page + 1);
                    // The spinner is closed as soon as the request is made, not when its data
                    // arrives.
                    refreshLayout.finishLoadMore();
                }
            }
        }, 200);
    }

    public void showPublishChoose(final Context context) {
        // Does nothing for a null or finishing activity; the context must be an Activity, or the
        // cast throws.
        if(null == context || ((Activity)context).isFinishing()){return;}
        outDialog = new Dialog(context, R.style.MyDialog);

        View v = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        outDialog.setContentView(v);

        ImageView close = (ImageView) v.findViewById(R.id.choose_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });
        LinearLayout btn_pic = (LinearLayout) v.findViewById(R.id.btn_pic);
        btn_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                // Picture posts start PublishEventAct with type "1" and video posts with type "2";
                // each button cancels the dialog first.
                PublishEventAct.start(context,"1",null);
            }
        });
        LinearLayout btn_video = (LinearLayout) v.findViewById(R.id.btn_video);
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
                PublishEventAct.start(context,"2",null);
            }
        });
        // The dialog can be dismissed with the back key or a tap outside it, as well as with the
        // close icon.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();

    }





}
