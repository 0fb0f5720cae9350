/*
 * Shows one day ranking: the top three entries fill a podium header above a ListView and the rest
 * go to RankInfoAdapter. onCreateView reads the rk_tag argument, picks the score label, builds the
 * presenter and the three lists, inflates the header and asks for page 0. RankingPresenter calls
 * back into loadListData, which merges pages into allList, splits it into hList for the header and
 * mList for the adapter, then redraws both. Pull-to-refresh reloads page 0, and load-more asks for
 * the next page until the entry cap is reached.
 */
package com.quaviro.yeliao.ui.ranking.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.ranking.adapter.RankInfoAdapter;
import com.quaviro.yeliao.ui.ranking.bean.RankingBean;
import com.quaviro.yeliao.ui.ranking.bean.RankingListBean;
import com.quaviro.yeliao.ui.ranking.presenter.RankingPresenter;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.meihu.DensityUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DayFragment extends TFragment implements IrankingView {
    private RankingPresenter mPresenter;
    private View headerView;
    /**
     * Label placed before each score in the header; set in onCreateView before the header is
     * built, because initHeadLayout already writes it.
     */
    private String kpi_name;
    private String tag;
    /**
     * Index of the last page loadListData accepted; load-more requests the one after it.
     */
    private int currentPage;
    private ListView xList;
    private SmartRefreshLayout refreshLayout;
    private RankInfoAdapter adapter;
    /**
     * Every entry received since the last page 0, pages appended in arrival order.
     */
    private List<RankingBean> allList;
    /**
     * Entries from the fourth onward; the adapter is given this same list object.
     */
    private List<RankingBean> mList;
    /**
     * Up to three entries shown in the header.
     */
    private List<RankingBean> hList;
    private RelativeLayout empty_layout;
    private Context mContext;
    /**
     * Entry cap for load-more; at 20 per page it allows pages 0 through 4.
     */
    private int total = 100;
    private RelativeLayout rl_3;
    RoundedImageView img_person3;
    ImageView img_ranking3;
    ImageView ranking_proving_3;
    TextView txt_3;
    LinearLayout sex_layout_3;
    ImageView sex_img_3;
    TextView txt_age_3;
    TextView txt_lv_3;
    private TextView txt_kpi_3;
    private LinearLayout ll_3;
    RoundedImageView img_person2;
    ImageView img_ranking2;
    ImageView ranking_proving_2;
    TextView txt_2;
    LinearLayout sex_layout_2;
    ImageView sex_img_2;
    TextView txt_age_2;
    TextView txt_lv_2;
    private TextView txt_kpi_2;
    private LinearLayout ll_1;
    private RelativeLayout rl_per1;
    RoundedImageView img_person1;
    ImageView img_ranking1;
    ImageView ranking_proving_1;
    TextView txt_1;
    LinearLayout sex_layout_1;
    ImageView sex_img_1;
    TextView txt_age_1;
    TextView txt_lv_1;
    private TextView txt_kpi_1;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;

    /**
     * Resets the page index and requests the first page; the response arrives later in
     * loadListData.
     */
    private void initData() {
        currentPage = 0;
        mPresenter.asyncGetList("day", tag, 0, "");
    }

    /**
     * Fills the header slots from hList; a slot beyond its size is reset to its placeholder. Any
     * exception is logged and the remaining slots are skipped.
     */
    private void initHeadData() {
        try {
            // hList index 0 fills the *_1 views and opens its profile from rl_1; index 1 fills the
            // *_2 views via ll_1; index 2 fills the *_3 views via ll_3.
            if (hList.size() >= 1) {
                final RankingBean item = hList.get(0);
                String icon = item.getIcon();
                icon = UserManager.getInstance().getImageUrl(icon);
                ImageLoader.getInstance().displayImage(icon,
                        img_person1);
                // The listener captures this item, so each redraw rebinds the tap to the current
                // first entry.
                rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                    }
                });
                txt_1.setText(item.getNickname());
                txt_age_1.setText(item.getAge());
                String kpi = item.getKpi();
                // An empty score shows as 0 rather than leaving the label bare.
                if (StringUtils.isEmpty(kpi)) {
                    kpi = "0";
                }
                txt_kpi_1.setText(kpi_name + " " + kpi);
                // Sex "1" gets the pink ring, badge background and age colour; anything else, null
                // included, gets blue.
                if ("1".equals(item.getSex())) {
                    rl_per1.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_1.setImageResource(R.drawable.img_women_age);
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_1.setTextColor(mContext.getResources().getColor(
                            R.color.gg_pink_can));
                } else {
                    rl_per1.setBackground(mContext.getResources().getDrawable(
                            R.drawable.abc_oval_gg_blue));
                    sex_img_1.setImageResource(R.drawable.img_men_age);
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_1.setTextColor(mContext.getResources().getColor(
                            R.color.gg_blue_can));
                }
                txt_lv_1.setText("LV." + item.getLevel());
                // The verified badge shows only for Isauth "1".
                if ("1".equals(item.getIsauth())) {
                    ranking_proving_1.setVisibility(View.VISIBLE);
                } else {
                    ranking_proving_1.setVisibility(View.GONE);
                }
            } else {
                // Cancelling the pending image load first keeps an earlier, slower request from
                // drawing a stale avatar into the cleared slot.
                ImageLoader.getInstance().cancelDisplayTask(img_person1);
                img_person1.setImageDrawable(null);
                // Removing the listener stops a tap on an empty slot from opening the previous
                // occupant's profile.
                rl_1.setOnClickListener(null);
                txt_1.setText("");
                txt_age_1.setText("");
                txt_kpi_1.setText(kpi_name + "  " + "0");
                txt_lv_1.setText("");
                ranking_proving_1.setVisibility(View.GONE);
            }
            // Second entry: coloured through rl_2 but clickable through ll_1.
            if (hList.size() >= 2) {
                final RankingBean item = hList.get(1);
                String icon = item.getIcon();
                icon = UserManager.getInstance().getImageUrl(icon);
                ImageLoader.getInstance().displayImage(icon,
                        img_person2);
                ll_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                    }
                });
                txt_2.setText(item.getNickname());
                txt_age_2.setText(item.getAge());
                String kpi = item.getKpi();
                if (StringUtils.isEmpty(kpi)) {
                    kpi = "0";
                }
                txt_kpi_2.setText(kpi_name + " " + kpi);
                if ("1".equals(item.getSex())) {
                    rl_2.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_2.setImageResource(R.drawable.img_women_age);
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_2.setTextColor(mContext.getResources().getColor(
                            R.color.gg_pink_can));
                } else {
                    rl_2.setBackground(mContext.getResources().getDrawable(
                            R.drawable.abc_oval_gg_blue));
                    sex_img_2.setImageResource(R.drawable.img_men_age);
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_2.setText("LV." + item.getLevel());
                if ("1".equals(item.getIsauth())) {
                    ranking_proving_2.setVisibility(View.VISIBLE);
                } else {
                    ranking_proving_2.setVisibility(View.GONE);
                }
            } else {
                ImageLoader.getInstance().cancelDisplayTask(img_person2);
                img_person2.setImageDrawable(null);
                ll_1.setOnClickListener(null);
                txt_2.setText("");
                txt_age_2.setText("");
                txt_kpi_2.setText(kpi_name + "  " + "0");
                txt_lv_2.setText("");
                ranking_proving_2.setVisibility(View.GONE);
            }
            // Third entry: coloured through rl_3 and clickable through ll_3.
            if (hList.size() >= 3) {
                final RankingBean item = hList.get(2);
                String icon = item.getIcon();
                icon = UserManager.getInstance().getImageUrl(icon);
                ImageLoader.getInstance().displayImage(icon,
                        img_person3);
                txt_3.setText(item.getNickname());
                txt_age_3.setText(item.getAge());
                String kpi = item.getKpi();
                if (StringUtils.isEmpty(kpi)) {
                    kpi = "0";
                }
                txt_kpi_3.setText(kpi_name + " " + kpi);
                ll_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                    }
                });
                if ("1".equals(item.getSex())) {
                    rl_3.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_3.setImageResource(R.drawable.img_women_age);
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_3.setTextColor(mContext.getResources().getColor(
                            R.color.gg_pink_can));
                } else {
                    rl_3.setBackground(mContext.getResources().getDrawable(
                            R.drawable.abc_oval_gg_blue));
                    sex_img_3.setImageResource(R.drawable.img_men_age);
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_3.setText("LV." + item.getLevel());
                if ("1".equals(item.getIsauth())) {
                    ranking_proving_3.setVisibility(View.VISIBLE);
                } else {
                    ranking_proving_3.setVisibility(View.GONE);
                }
            } else {
                ImageLoader.getInstance().cancelDisplayTask(img_person3);
                img_person3.setImageDrawable(null);
                ll_3.setOnClickListener(null);
                txt_3.setText("");
                txt_age_3.setText("");
                txt_kpi_3.setText(kpi_name + "  " + "0");
                txt_lv_3.setText("");
                ranking_proving_3.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the header without a parent and caches every slot view; must run before
     * initHeadData touches them and before the header is added to the list.
     */
    private void initHeadLayout() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.ranking_heade_dayr, null);
        rl_3 = headerView.findViewById(R.id.rl_3);
        img_person3 = headerView.findViewById(R.id.img_person3);
        // A 60dp radius rounds the second and third avatars; the first uses 65dp below.
        img_person3.setCornerRadius(DensityUtils.dp2px(60.0F));
        img_person3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking3 = headerView.findViewById(R.id.img_ranking3);
        ranking_proving_3 = headerView.findViewById(R.id.ranking_proving_3);
        txt_3 = headerView.findViewById(R.id.txt_3);
        sex_layout_3 = headerView.findViewById(R.id.sex_layout_3);
        sex_img_3 = headerView.findViewById(R.id.sex_img_3);
        txt_age_3 = headerView.findViewById(R.id.txt_age_3);
        txt_lv_3 = headerView.findViewById(R.id.txt_lv_3);
        txt_kpi_3 = headerView.findViewById(R.id.txt_kpi_3);
        // Placeholder score until data arrives; relies on kpi_name already being set.
        txt_kpi_3.setText(kpi_name + "  " + "0");
        ll_3 = headerView.findViewById(R.id.ll_3);

        rl_2 = headerView.findViewById(R.id.rl_2);
        img_person2 = headerView.findViewById(R.id.img_person2);
        img_person2.setCornerRadius(DensityUtils.dp2px(60.0F));
        img_person2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking2 = headerView.findViewById(R.id.img_ranking2);
        ranking_proving_2 = headerView.findViewById(R.id.ranking_proving_2);
        txt_2 = headerView.findViewById(R.id.txt_2);
        sex_layout_2 = headerView.findViewById(R.id.sex_layout_2);
        sex_img_2 = headerView.findViewById(R.id.sex_img_2);
        txt_age_2 = headerView.findViewById(R.id.txt_age_2);
        txt_lv_2 = headerView.findViewById(R.id.txt_lv_2);
        txt_kpi_2 = headerView.findViewById(R.id.txt_kpi_2);
        txt_kpi_2.setText(kpi_name + "  " + "0");
        ll_1 = headerView.findViewById(R.id.ll_1);

        rl_per1 = headerView.findViewById(R.id.rl_per1);
        img_person1 = headerView.findViewById(R.id.img_person1);
        img_person1.setCornerRadius(DensityUtils.dp2px(65.0F));
        img_person1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking1 = headerView.findViewById(R.id.img_ranking1);
        ranking_proving_1 = headerView.findViewById(R.id.ranking_proving_1);
        txt_1 = headerView.findViewById(R.id.txt_1);
        sex_layout_1 = headerView.findViewById(R.id.sex_layout_1);
        sex_img_1 = headerView.findViewById(R.id.sex_img_1);
        txt_age_1 = headerView.findViewById(R.id.txt_age_1);
        txt_lv_1 = headerView.findViewById(R.id.txt_lv_1);
        txt_kpi_1 = headerView.findViewById(R.id.txt_kpi_1);
        txt_kpi_1.setText(kpi_name + "  " + "0");
        rl_1 = headerView.findViewById(R.id.rl_1);
    }

    // 初始化控件
    private void initView(View view) {
        // The header has to exist before addHeaderView below.
        initHeadLayout();
        empty_layout = view.findViewById(R.id.empty_layout);
        adapter = new RankInfoAdapter(getActivity(), tag);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        xList = view.findViewById(R.id.lv_pl);
        // Added before setAdapter, which older ListView versions require for header views.
        xList.addHeaderView(headerView);
        xList.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 0 is treated by loadListData as a full reset, so refresh replaces the list.
                mPresenter.asyncGetList("day", tag, 0, "");
                // Ends the refresh animation after a fixed 1000 ms, not when the response arrives.
                refreshLayout.finishRefresh(1000);
                // Re-enables load-more after it was switched off at the cap or by a null response.
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: at currentPage 3, 80 < 100, so page 4 is requested. At page 4, 100 >=
                // 100, so nothing more loads.
                if ((currentPage + 1) * 20 >= total) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                // Not advanced here; loadListData sets it to the page that actually came back.
                mPresenter.asyncGetList("day", tag, currentPage + 1, "");
                // Like refresh, the load-more indicator ends after 1000 ms regardless of the
                // response.
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    /**
     * 展示空视图
     */
    private void showEmptyLayout() {
        // Keyed on mList only, so after a page 0 with three or fewer entries, all in the header,
        // the empty view is still shown.
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 排序
     */
    public List<RankingBean> getNeedList(RankingListBean resList, String tag) {
        // Sorts the response's List in place by ascending Sortid and returns that same list; a
        // null or single-entry list is returned as it is.
        List<RankingBean> list = resList.getList();
        if (!(list == null || list.size() < 2)) {
            Collections.sort(list, new Comparator<RankingBean>() {
                @Override
                public int compare(RankingBean ranking1, RankingBean ranking2) {
                    // Every comparison parses both Sortids; a null or non-integer value throws
                    // NumberFormatException out of the sort and out of loadListData.
                    if (Integer.parseInt(ranking1.getSortid()) > Integer.parseInt(ranking2.getSortid())) {
                        return 1;
                    } else if (Integer.parseInt(ranking1.getSortid()) == Integer.parseInt(ranking2.getSortid())) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
        return list;
    }

    // 外部调用
    @Override
    public void loadListData(int pageIdx, RankingListBean resList) {
        // Dismisses the loading dialog on every response, including page 0 after a refresh.
        LoadingDialog.dismiss(getContext());
        if (resList != null) {
            this.currentPage = pageIdx;
            // Page 0 starts over, so a refresh replaces rather than appends.
            if (pageIdx == 0) {
                allList.clear();
                mList.clear();
                hList.clear();
            }
            // Only this page is sorted; entries from earlier pages keep their place ahead of it.
            allList.addAll(getNeedList(resList, tag));
            if (allList != null && allList.size() != 0) {
                // Example: a page 0 of 3 entries makes hList a copy of all three and leaves mList
                // empty; 25 entries give 3 header entries and 22 list rows.
                if (allList.size() <= 3) {
                    // A fresh copy replaces hList, so it never shares storage with allList.
                    hList = new ArrayList<>(allList);
                } else {
                    hList.clear();
                    mList.clear();
                    // The split is recomputed from the whole of allList on every page.
                    for (int i = 0; i < 3; i++) {
                        hList.add(i, allList.get(i));
                    }
                    for (int j = 3; j < allList.size(); j++) {
                        mList.add(j - 3, allList.get(j));
                    }
                }
            }
            initHeadData();
            // Hands over the same mList object each time.
            adapter.setList(mList);
            showEmptyLayout();
        } else {
            // A null response stops further load-more until the next refresh.
            refreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void showCache() {
        // The cached body is not parsed here; only the dialog and empty view are updated from what
        // is already loaded.
        LoadingDialog.dismiss(getContext());
        showEmptyLayout();
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String error) {
        // Keeps whatever list is already shown; the error text itself is not displayed.
        LoadingDialog.dismiss(getContext());
        showEmptyLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // tag stays null when no arguments were supplied, which selects the last label below.
        View rootView = inflater.inflate(R.layout.frgment_ranking_day, container, false);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            tag = arguments.getString("rk_tag");
        }
        // Tags "1" to "4" each pick their own label; any other value, null included, gets the
        // fifth.
        if ("1".equals(tag)) {
            kpi_name = "魅力指数";
        } else if ("2".equals(tag)) {
            kpi_name = "慷慨指数";
        } else if ("3".equals(tag)) {
            kpi_name = "女神指数";
        } else if ("4".equals(tag)) {
            kpi_name = "男神指数";
        } else {
            kpi_name = "才华指数";
        }
        // mContext, the presenter and the lists must be ready before initView and initData,
        // because header binding and responses use them.
        mContext = getActivity();
        mPresenter = new RankingPresenter(getActivity(), this);
        allList = new ArrayList<>();
        mList = new ArrayList<>();
        hList = new ArrayList<>();
        // Stays up until a presenter callback dismisses it.
        LoadingDialog.show(getContext());
        initView(rootView);
        initData();
        return rootView;

    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this fragment before it is destroyed.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(getContext());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
