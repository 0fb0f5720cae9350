/*
 * Shows one ranking board. It asks RankingPresenter for pages of RankingBean entries and gets the
 * results back through the IrankingView callbacks. The first three entries fill a podium header
 * above the list, and the rest go into the ListView adapter. allList collects every page received.
 * hList and mList are rebuilt from it after each response, and currentPage follows the last page
 * that came back. onCreateView must set tag, kpi_name, the presenter and the three lists before
 * initView and initData run, because the header text and the response handling read them.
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
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.meihu.DensityUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.meihu.UserManager;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the IrankingView callbacks that the presenter calls: loadListData with a page of
 * results, and showCache or showError when no list arrives. Each of these dismisses the loading
 * dialog shown in onCreateView.
 */
public class TotalFragment extends TFragment implements IrankingView {
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 排行榜Presenter
     */
    private RankingPresenter mPresenter;
    /**
     * 刷新排行榜控件
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 第一页上面的头部布局
     */
    private RelativeLayout rl_1, rl_2, rl_3,rl_per1;
    /**
     * 前三名图像
     */
    RoundedImageView img_person1, img_person2, img_person3;
    /**
     * 排名图像
     */
    ImageView img_ranking1, img_ranking2, img_ranking3;
    /**
     * 认证标识图像
     */
    ImageView ranking_proving_1, ranking_proving_2, ranking_proving_3;
    /**
     * 昵称文本
     */
    TextView txt_1, txt_2, txt_3;
    /**
     * 性别布局
     */
    LinearLayout sex_layout_1, sex_layout_2, sex_layout_3;
    /**
     * 性别图像
     */
    ImageView sex_img_1, sex_img_2, sex_img_3;
    /**
     * 年龄文本
     */
    TextView txt_age_1, txt_age_2, txt_age_3;
    /**
     * 等级文本
     */
    TextView txt_lv_1, txt_lv_2, txt_lv_3;
    /**
     * 魅力指数/慷慨指数等等文本
     */
    private TextView txt_kpi_1, txt_kpi_2, txt_kpi_3;
    /**
     * 第二名、第三名的点击布局
     */
    private LinearLayout ll_1, ll_3;
    /**
     * 全部排行数据
     */
    private List<RankingBean> allList;
    /**
     * 用于排行榜展示的前三位
     */
    private List<RankingBean> hList;
    /**
     * 用于排行榜展示四位或者更多
     */
    private List<RankingBean> mList;
    /**
     * 排行榜列表
     */
    private ListView xList;
    /**
     * 排行榜适配器
     */
    private RankInfoAdapter adapter;
    /**
     * 排行榜类型标签
     */
    private String tag;
    /**
     * 指数名称
     */
    private String kpi_name;
    /**
     * ListView中的头部布局
     */
    private View headerView;
    /**
     * 页数
     */
    private int currentPage;
    /**
     * 无数据时显示的布局
     */
    private RelativeLayout empty_layout;
    /**
     * The cap on how many entries load-more may fetch. At 20 per page, load-more is refused once
     * currentPage reaches 4 (5 * 20 = 100), so pages 0 to 4 are the most it requests.
     */
    private int total = 100;

    /**
     * Makes the same page-0 request as pull-to-refresh. Resetting currentPage first keeps the
     * load-more check correct until the response sets it again.
     */
    private void initData() {
        currentPage = 0;
        mPresenter.asyncGetList("total", tag, 0, "");
    }

    /**
     * Binds hList into the three podium slots built by initHeadLayout, so it must run after that
     * method. Each slot is filled or cleared on its own, based only on hList's size. An exception
     * is printed and not rethrown, so a failure in one slot leaves the later slots unbound.
     */
    private void initHeadData() {
        try {
            // Each podium slot is bound only if that rank exists; slots beyond hList's size are
            // cleared back to their placeholder state.
            if (hList.size() >= 1) {
                // The click listener captures this bean as final, so a tap opens the profile of
                // the user bound at this moment, not whoever holds first place later.
                final RankingBean b1 = hList.get(0);
                String imgUrl = UserManager.getInstance().getImageUrl(b1.getIcon());
                ImageLoader.getInstance().displayImage(imgUrl, img_person1);
                rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, b1.getUserid());
                    }
                });
                txt_1.setText(b1.getNickname());
                txt_age_1.setText(b1.getAge());
                String kpi = b1.getKpi();
                // An empty kpi is shown as 0. For example, kpi_name "魅力指数" with kpi "57" gives
                // "魅力指数 57".
                if (StringUtils.isEmpty(kpi)) {
                    kpi = "0";
                }
                txt_kpi_1.setText(kpi_name + " " + kpi);
                //1为女性
                if ("1".equals(b1.getSex())) {
                    // Any sex value other than "1", including null, falls into the blue branch
                    // below.
                    rl_per1.setBackground(mContext.getResources().getDrawable(
                            R.drawable.abc_oval_gg_pink));
                    sex_img_1.setImageResource(R.drawable.img_women_age);
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));

                } else {
                    rl_per1.setBackground(mContext.getResources().getDrawable(
                            R.drawable.abc_oval_gg_blue));
                    sex_img_1.setImageResource(R.drawable.img_men_age);
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_1.setText("LV." + b1.getLevel());
                // The verification badge shows only when isauth is exactly "1"; any other value,
                // including null, hides it.
                if ("1".equals(b1.getIsauth())) {
                    ranking_proving_1.setVisibility(View.VISIBLE);
                } else {
                    ranking_proving_1.setVisibility(View.GONE);
                }
            } else {
                // Placeholder state for a missing rank. The listener is removed so that tapping an
                // empty slot cannot open a profile left over from an earlier binding.
                ImageLoader.getInstance().displayImage(null, img_person1);
                rl_1.setOnClickListener(null);
                txt_1.setText("");
                txt_age_1.setText("");
                txt_kpi_1.setText(kpi_name + "  0");
                txt_lv_1.setText("");
                ranking_proving_1.setVisibility(View.GONE);
            }
            // Second place takes its clicks on ll_1 and its sex-coloured background on rl_2.
            if (hList.size() >= 2) {
                final RankingBean b2 = hList.get(1);
                String imgUrl = UserManager.getInstance().getImageUrl(b2.getIcon());
                ImageLoader.getInstance().displayImage(imgUrl, img_person2);

                ll_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, b2.getUserid());
                    }
                });
                txt_2.setText(b2.getNickname());
                txt_age_2.setText(b2.getAge());
                String kpi = b2.getKpi();
                if (StringUtils.isEmpty(kpi)) {
                    kpi = "0";
                }
                txt_kpi_2.setText(kpi_name + " " + kpi);
                //1为女性
                if ("1".equals(b2.getSex())) {
                    rl_2.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_2.setImageResource(R.drawable.img_women_age);
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    rl_2.setBackground(mContext.getResources().getDrawable(
                            R.drawable.abc_oval_gg_blue));
                    sex_img_2.setImageResource(R.drawable.img_men_age);
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));

                }
                txt_lv_2.setText("LV." + b2.getLevel());
                if ("1".equals(b2.getIsauth())) {
                    ranking_proving_2.setVisibility(View.VISIBLE);
                } else {
                    ranking_proving_2.setVisibility(View.GONE);
                }
            } else {
                ImageLoader.getInstance().displayImage(null, img_person2);
                ll_1.setOnClickListener(null);
                txt_2.setText("");
                txt_age_2.setText("");
                txt_kpi_2.setText(kpi_name + "  0");
                txt_lv_2.setText("");
                ranking_proving_2.setVisibility(View.GONE);
            }
            // Third place takes its clicks on ll_3 and its background on rl_3.
            if (hList.size() >= 3) {
                final RankingBean b3 = hList.get(2);
                String imgUrl = UserManager.getInstance().getImageUrl(b3.getIcon());
                ImageLoader.getInstance().displayImage(imgUrl, img_person3);
                txt_3.setText(b3.getNickname());
                txt_age_3.setText(b3.getAge());
                String kpi = b3.getKpi();
                if (StringUtils.isEmpty(kpi)) {
                    kpi = "0";
                }
                txt_kpi_3.setText(kpi_name + " " + kpi);

                ll_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, b3.getUserid());
                    }
                });
                //1为女性
                if ("1".equals(b3.getSex())) {
                    rl_3.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_3.setImageResource(R.drawable.img_women_age);
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    rl_3.setBackground(mContext.getResources().getDrawable(
                            R.drawable.abc_oval_gg_blue));
                    sex_img_3.setImageResource(R.drawable.img_men_age);
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_3.setText("LV." + b3.getLevel());
                if ("1".equals(b3.getIsauth())) {
                    ranking_proving_3.setVisibility(View.VISIBLE);
                } else {
                    ranking_proving_3.setVisibility(View.GONE);
                }
            } else {
                ImageLoader.getInstance().displayImage(null, img_person3);
                ll_3.setOnClickListener(null);
                txt_3.setText("");
                txt_age_3.setText("");
                txt_kpi_3.setText(kpi_name + "  0");
                txt_lv_3.setText("");
                ranking_proving_3.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates the podium header with no parent, so ListView supplies its layout params when it is
     * added as a header. It caches every slot view in fields for initHeadData. The KPI labels
     * start as "<kpi_name>  0", which needs kpi_name already set. Slot 1 gets a 65 dp corner
     * radius and slots 2 and 3 get 60 dp. Slot 2 uses FIT_XY while the others crop.
     */
    private void initHeadLayout() {
        LayoutInflater mInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = mInflater.inflate(R.layout.ranking_heade_total, null);
        rl_3 = headerView.findViewById(R.id.rl_3);
        img_person3 = headerView.findViewById(R.id.img_person3);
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
        txt_kpi_3.setText(kpi_name + "  0");
        ll_3 = headerView.findViewById(R.id.ll_3);
        rl_2 = headerView.findViewById(R.id.rl_2);
        img_person2 = headerView.findViewById(R.id.img_person2);
        img_person2.setCornerRadius(DensityUtils.dp2px(60.0F));
        img_person2.setScaleType(ImageView.ScaleType.FIT_XY);
        img_ranking2 = headerView.findViewById(R.id.img_ranking2);
        ranking_proving_2 = headerView.findViewById(R.id.ranking_proving_2);
        txt_2 = headerView.findViewById(R.id.txt_2);
        sex_layout_2 = headerView.findViewById(R.id.sex_layout_2);
        sex_img_2 = headerView.findViewById(R.id.sex_img_2);
        txt_age_2 = headerView.findViewById(R.id.txt_age_2);
        txt_lv_2 = headerView.findViewById(R.id.txt_lv_2);
        txt_kpi_2 = headerView.findViewById(R.id.txt_kpi_2);
        txt_kpi_2.setText(kpi_name + "  0");
        ll_1 = headerView.findViewById(R.id.ll_1);
        rl_per1=headerView.findViewById(R.id.rl_per1);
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
        txt_kpi_1.setText(kpi_name + "  0");
        rl_1 = headerView.findViewById(R.id.rl_1);
    }

    /**
     * The header is added before setAdapter, the order that older ListView versions require for
     * header views.
     */
    private void initView(View view) {
        initHeadLayout();
        empty_layout = view.findViewById(R.id.empty_layout);
        adapter = new RankInfoAdapter(getActivity(), tag);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        xList = view.findViewById(R.id.lv_pl);
        xList.addHeaderView(headerView);
        xList.setAdapter(adapter);

        // Both actions go through the presenter, and the list only changes when loadListData runs
        // with the response.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // 每页20条，达到总数上限后不再加载
                if ((currentPage + 1) * 20 >= total) {
                    // Once load-more is disabled, it stays off until the next pull-to-refresh
                    // turns it back on.
                    refreshlayout.setEnableLoadMore(false);
                    refreshlayout.finishLoadMore();
                } else {
                    // Not advanced here; loadListData sets it from the page that came back.
                    mPresenter.asyncGetList("total", tag, currentPage + 1, "");
                    // The load animation ends after 1000 ms whether or not the response has
                    // arrived yet.
                    refreshlayout.finishLoadMore(1000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Requests page 0, which makes loadListData clear every list and rebuild from the
                // fresh response.
                mPresenter.asyncGetList("total", tag, 0, "");
                refreshlayout.finishRefresh(1000);
                // Re-enabled here because it may have been turned off by the 100-entry cap or by
                // an empty response.
                refreshlayout.setEnableLoadMore(true);
            }
        });
    }

    /**
     * 显示空的列表
     */
    private void showEmptyLayout() {
        // The empty layout shows whenever mList is empty, even when up to three users are shown in
        // the header.
        if (mList != null && mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows no data itself. It only updates the empty layout from what mList already holds.
     */
    @Override
    public void showCache() {
        LoadingDialog.dismiss(getContext());
        showEmptyLayout();
    }

    @Override
    public void showNetError() {

    }

    /**
     * On error the previously loaded lists stay on screen. Only the empty layout is re-evaluated.
     */
    @Override
    public void showError(String desc) {
        LoadingDialog.dismiss(getContext());
        showEmptyLayout();
    }

    /**
     * 拿到需要的数据对象，按sortid升序排序
     */
    public List<RankingBean> getNeedList(RankingListBean rankings, final String tag) {
        List<RankingBean> arrays = rankings.getList();
        if (arrays != null && arrays.size() >= 2) {
            // The comparison is numeric, so sortids "10", "2", "9" sort to 2, 9, 10 rather than in
            // string order. A null or non-numeric sortid makes parseInt throw, and nothing in this
            // method or in loadListData catches it.
            Collections.sort(arrays, new Comparator<RankingBean>() {
                @Override
                public int compare(RankingBean sort1, RankingBean sort2) {
                    if (Integer.parseInt(sort1.getSortid()) > Integer.parseInt(sort2.getSortid()))
                        return 1;
                    else if (Integer.parseInt(sort1.getSortid()) == Integer.parseInt(sort2.getSortid()))
                        return 0;
                    return -1;
                }
            });
        }
        return arrays;
    }

    @Override
    public void loadListData(int page, RankingListBean bean) {
        LoadingDialog.dismiss(getContext());
        // A null bean or a bean without a list disables load-more and keeps whatever is already
        // displayed.
        if (bean != null && bean.getList() != null) {
            // currentPage follows the page the response reports, so a later load-more asks for the
            // page after it.
            currentPage = page;
            // Page 0 means a fresh start, so data from earlier pages is dropped before adding the
            // new entries.
            if (page == 0) {
                allList.clear();
                mList.clear();
                hList.clear();
            }
            // Each page is sorted only within itself. allList is ordered by page first, then by
            // sortid inside each page.
            allList.addAll(getNeedList(bean, tag));
            if (allList != null && allList.size() != 0) {
                // With three or fewer entries, every entry goes to the podium and mList keeps its
                // earlier contents. After a page-0 clear, mList is therefore empty and the empty
                // layout appears.
                if (allList.size() <= 3) {
                    // hList is replaced by a new list here rather than filled in place.
                    hList = new ArrayList<>(allList);
                } else {
                    hList.clear();
                    mList.clear();
                    for (int i = 0; i < 3; i++) {
                        hList.add(i, allList.get(i));
                    }
                    for (int i = 3; i < allList.size(); i++) {
                        mList.add(i - 3, allList.get(i));
                    }
                }
            }
            // The header is rebound on every response, not only for page 0, because hList is
            // rebuilt each time.
            initHeadData();
            // The same mList object is passed on every call.
            adapter.setList(mList);
            showEmptyLayout();

        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Reads the board type from the "rk_tag_total" argument and maps it to the KPI label used in
     * the header. A missing or unrecognised tag gets "才华指数". The loading dialog shown here stays
     * up until one of the IrankingView callbacks dismisses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frgment_ranking_total, container, false);
        Bundle bundle = getArguments();
        if (bundle != null)
            tag = bundle.getString("rk_tag_total");
        // Tags "1" to "4" select 魅力指数, 慷慨指数, 女神指数 and 男神指数 in that order.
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
        // These assignments must come before initView and initData: the click listeners use
        // mContext, and the response callback fills the three lists.
        mContext = getActivity();
        mPresenter = new RankingPresenter(getActivity(), this);
        allList = new ArrayList<>();
        hList = new ArrayList<>();
        mList = new ArrayList<>();
        LoadingDialog.show(getContext());
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels any OkGo requests registered under this fragment as their tag before the
        // fragment is destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

}
