/*
 * Shows the user's followed people in a pull-to-refresh ListView and loads them in pages through
 * FoucusPresenter. The presenter reports back through the IMsgView callbacks below: loadListData,
 * showCache, showEmpty, showError, showNetError and setAlisaSuccess. onCreateView must create
 * mList, the presenter and the cache before initView and getData, because the listeners set up
 * there use all three. A long press asks for confirmation and then posts an unfollow request; on
 * success the row is removed from mList and from the cached FOCUS_LIST response. currentPage is
 * shared by the refresh and load-more listeners, loadListData and every path that resets paging to
 * page 0.
 */
package com.quaviro.yeliao.ui.message.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.FoucePersonResponse;
import com.quaviro.yeliao.net.ApiCallback;
import com.quaviro.yeliao.net.ApiClient;
import com.quaviro.yeliao.ui.home.MainActivity;
import com.quaviro.yeliao.ui.message.adapter.FoucusAdapter;
import com.quaviro.yeliao.ui.message.bean.FoucusBean;
import com.quaviro.yeliao.ui.message.presenter.FoucusPresenter;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.EditTextDialog;
import com.lzy.okgo.OkGo;
import com.meihu.ApiUrls;
import com.meihu.CacheKeys;
import com.meihu.CacheManager;
import com.meihu.Logger;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFoucusFragment extends TFragment implements IMsgView {

    private SmartRefreshLayout refreshLayout;
    private ListView lv_pl;
    private FoucusAdapter adapter;
    private RelativeLayout empty_layout;
    private ImageView iv_empty;
    private TextView tvEmpty;
    private TextView tvTips;
    private Context context;
    /**
     * Index of the last page requested or loaded. Page 0 is the first page, so load-more asks for
     * currentPage + 1.
     */
    private int currentPage;

    /**
     * 列表数据
     */
    private List<FoucusBean> mList;
    /**
     * 缓存管理器
     */
    private CacheManager cache;
    private EditTextDialog dialogAlisa;
    private FoucusPresenter mPresenter;


    /**
     * Removes by index, not by user id. position is the row index captured when the long press
     * happened, and the same index is removed from the cached response only if that list is long
     * enough. For example, with 3 cached entries and position 3 the cache list is left as it is
     * but is still written back.
     */
    private void cancleTakeCare(final int position, String followedid) {
        JSONObject param = new JSONObject();
        try {
            param.put("followedid", followedid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.getInstance().debug("取消关注 :" + param.toString());
        // The request is tagged with this fragment, so OkGo.cancelTag(this) in onDestroyView drops
        // it if the view goes away first.
        ApiClient.getInstance().post(this,
                ApiUrls.UNFOLLOW, param, new ApiCallback() {
                    @Override
                    protected void onSuccess(String response) {
                        ToastUtils.show(context, "取消关注成功！");

                        // 更新关注列表
                        mList.remove(position);
                        adapter.setList(mList);
                        // Once the last row is removed, paging starts over, so a later load-more
                        // asks for page 1.
                        if (mList.size() == 0) {
                            currentPage = 0;
                        }
                        // 如果数据为空，则显示缺省界面
                        showEmptyLayout();
                        // 更新缓存
                        FoucePersonResponse foucePersonResponse = null;
                        // A failed or mistyped cache read is swallowed and leaves
                        // foucePersonResponse null, so the cache is not rewritten.
                        try {
                            foucePersonResponse = (FoucePersonResponse) cache.get(CacheKeys.FOCUS_LIST);
                        } catch (Exception e) {
                        }
                        if (foucePersonResponse != null) {
                            List<FoucusBean> beans = foucePersonResponse.getList();
                            if (beans.size() > position) {
                                beans.remove(position);
                            }
                            cache.put(CacheKeys.FOCUS_LIST, foucePersonResponse);
                        }
                    }

                    @Override
                    protected void onCache(String data) {

                    }

                    @Override
                    protected void onError(String message) {
                        ToastUtils.show(context, message);
                    }
                });
    }

    private void initView(View view) {
        empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        tvEmpty = view.findViewById(R.id.tv_empty);
        tvTips = view.findViewById(R.id.tv_tips);

        // The adapter is built once per fragment instance and reused when the view is recreated;
        // its edit listener sends the alias dialog result to the presenter.
        if (adapter == null) {
            adapter = new FoucusAdapter(context);
            adapter.setItemEditClickListener(new FoucusAdapter.ItemEditClickListener() {
                @Override
                public void edit(final int position, final String userid, String alisa) {
                    dialogAlisa = new EditTextDialog(getContext());
                    dialogAlisa.setTitle("昵称备注");
                    dialogAlisa.setHint("备注支持：2-8为字符、中英文、数字");
                    // Limits input to 8 characters, the upper end of the range given in the hint.
                    dialogAlisa.setEditMaxNum(8);
                    dialogAlisa.setEditContent(alisa);
                    dialogAlisa.setOnDialogListener(new EditTextDialog.OnDialogListener() {
                        @Override
                        public void onEdit(String alisa) {
                            mPresenter.setAlisa(position, userid, alisa);
                        }
                    });
                    dialogAlisa.show();
                }
            });
        }
        lv_pl = view.findViewById(R.id.foucus_list);
        lv_pl.setAdapter(adapter);
        //长按取消关注
        lv_pl.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (mList != null) {
                    DialogHelper.showDialogPrivileged(getActivity(),
                            "要取消关注吗？", "确定", new DialogHelper.DialogItemClickListener() {
                                @Override
                                public void cancel(int item) {

                                    DialogHelper.dismissDialog();

                                }

                                @Override
                                public void confirm(int item) {
                                    // The list may have been reloaded or shortened while the
                                    // dialog was open. An index that is now out of range triggers
                                    // a refresh instead of unfollowing the wrong or a missing row.
                                    if (position < mList.size()) {
                                        // 取消关注接口
                                        cancleTakeCare(position, mList.get(position).getUserid());
                                    } else {
                                        refreshLayout.autoRefresh();
                                    }
                                }
                            });
                }
                // The long press is reported as not consumed.
                return false;
            }
        });

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Re-enables load-more, which the load-more listener turns off while its request
                // is pending.
                refreshLayout.setEnableLoadMore(true);
                // 重新获取数据
                mPresenter.asyncGetList(0);
                // Both spinners stop after 500 ms, whether or not the presenter has answered yet.
                onLoad();
            }
        });
        // 上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Turned off until loadListData turns it back on, so repeated pulls can't keep
                // raising currentPage before a page arrives. For example, from page 0 this asks
                // for page 1.
                refreshLayout.setEnableLoadMore(false);
                currentPage++;
                mPresenter.asyncGetList(currentPage);
                onLoad();
            }
        });
    }

    private void onLoad() {
        refreshLayout.finishLoadMore(500);
        refreshLayout.finishRefresh(500);
    }

    /**
     * 显示空布局
     */
    private void showEmptyLayout() {
        // Covers both the null list and the empty list. The null checks on the views let this run
        // before initView or after the views are gone.
        if (mList == null || mList.size() == 0) {
            if (empty_layout != null && tvEmpty != null) {
                empty_layout.setVisibility(View.VISIBLE);
                iv_empty.setImageResource(R.drawable.default_page_follow);
                // OR-ing in the underline flag keeps the paint's existing flags.
                tvEmpty.getPaint().setFlags(tvEmpty.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
                tvEmpty.getPaint().setAntiAlias(true);//抗锯齿
                tvTips.setText("你还没有关注的人哦，");
                tvEmpty.setText(" 快去关注吧！ ");
                tvEmpty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Inside MainActivity the tab is switched directly; in any other host a
                        // broadcast carries the tab number 2 instead.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).runto(2, 0);
                        } else {
                            // In FansFoucusActivity: the main screen switches to that tab itself.
                            Intent intent = new Intent("cn.ddhl.cust.ACTION_MAIN_TAB_SWITCH");
                            intent.putExtra("KEY_MAIN_TAB_SWITCH_NUM", 2);
                            getActivity().sendBroadcast(intent);
                        }
                    }
                });
            }
        } else {
            if (empty_layout != null) {
                empty_layout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Resets paging and asks for the first page; loadListData then replaces mList rather than
     * appending to it.
     */
    public void getData() {
        currentPage = 0;
        mPresenter.asyncGetList(0);
    }

    @Override
    public void loadListData(int currentPage, List<FoucusBean> datas, int totalCount) {
        // Takes the page number the presenter reports. Page 0 clears mList before adding, and any
        // other page appends. For example, if mList reaches 25 rows and totalCount is 25,
        // load-more is marked as having no more data.
        this.currentPage = currentPage;
        refreshLayout.setEnableLoadMore(true);
        if (currentPage == 0) {
            mList.clear();
        }
        mList.addAll(datas);
        if (mList.size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
        }
        adapter.setList(mList);
        showEmptyLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order below matters: initView and getData use context, mList, mPresenter and cache,
        // so these are assigned first.
        context = getActivity();
        mList = new ArrayList<>();
        View view = inflater.inflate(R.layout.frg_msg_foucus, container,
                false);
        mPresenter = new FoucusPresenter(getActivity(), this);
        cache = CacheManager.getInstance(context);
        initView(view);
        getData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending unfollow request tagged with this fragment, and closes the alias
        // dialog so it does not stay open after the view is destroyed.
        OkGo.getInstance().cancelTag(this);
        if (dialogAlisa != null && dialogAlisa.isShowing()) {
            dialogAlisa.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics page ends when the fragment is the visible page. This pairs with
        // the start call in onResume.
        if (getUserVisibleHint()) {
            MobclickAgent.onPageEnd("FollowPage");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes while visible, it starts the analytics page and reloads
        // page 0.
        if (getUserVisibleHint()) {
            MobclickAgent.onPageStart("FollowPage");
            getData();
        }
    }

    @Override
    public void setAlisaSuccess(int position) {
        // position is not used. The whole list is reloaded from page 0 so the new alias appears.
        currentPage = 0;
        mPresenter.asyncGetList(0);
    }

    @Override
    public void showCache() {
        // If nothing is cached, or the cached response has no list, the FOCUS_KEY preference is
        // set to an empty string and mList is left unchanged. Otherwise mList is replaced with the
        // cached rows before showEmptyLayout runs.
        FoucePersonResponse foucePersonResponse = null;
        try {
            foucePersonResponse = (FoucePersonResponse) cache.get(CacheKeys.FOCUS_LIST);
        } catch (Exception e) {
        }
        if (foucePersonResponse == null) {
            PrefsUtils.putString(PrefsUtils.FOCUS_KEY, "");
        } else if (foucePersonResponse.getList() != null) {
            mList.clear();
            mList.addAll(foucePersonResponse.getList());
            adapter.setList(mList);

        } else {
            PrefsUtils.putString(PrefsUtils.FOCUS_KEY, "");
        }
        showEmptyLayout();
    }

    @Override
    public void showEmpty() {
        showEmptyLayout();
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(getContext(), error);
    }

    @Override
    public void showNetError() {
        // Unlike showEmptyLayout, this does not check for null views, so initView must have run
        // first. The link opens a peer-to-peer chat session with the account id "support_account".
        empty_layout.setVisibility(View.VISIBLE);
        iv_empty.setImageResource(R.drawable.default_page_network2);
        tvEmpty.getPaint().setFlags(tvEmpty.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvEmpty.getPaint().setAntiAlias(true);//抗锯齿
        tvTips.setText("网络出问题了，");
        tvEmpty.setText(" 请联系客服 ");
        tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SessionHelper.startP2PSession(getActivity(), "support_account");
            }
        });

    }
}
