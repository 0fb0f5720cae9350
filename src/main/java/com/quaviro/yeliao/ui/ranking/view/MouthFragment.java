/*
 * A month-period ranking screen built as a fragment over a ListView whose header holds three
 * highlighted slots. onCreateView reads the tag argument, picks the score label, creates the
 * presenter and three lists, inflates the header and requests page 0 of "month" data. The
 * presenter answers through loadListData, which appends each page to allList, moves the first
 * three entries into hList for the header and the rest into mList for the adapter, then toggles
 * the empty view. Pull-to-refresh asks for page 0 again, and load-more asks for the next page
 * until a 100-row cap. kpi_name must be set before initHeadLayout, and initHeadLayout must run
 * before any initHeadData call, because both write to the header's views.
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
import androidx.fragment.app.FragmentActivity;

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
import com.meihu.UserManager;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.meihu.DensityUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Desc:月
 */

public class MouthFragment extends TFragment implements IrankingView{

    /**
     * Inflated once in initHeadLayout and added as a ListView header, so the top three scroll with
     * the rows below them.
     */
    private View headerView;

    private ListView xList;

    private SmartRefreshLayout refreshLayout;

    /**
     * Click target of the first slot; its pink or blue oval goes on rl_per1 instead.
     */
    private RelativeLayout rl_1;
    LinearLayout sex_layout_1;
    ImageView sex_img_1;
    TextView txt_age_1;
    private TextView txt_kpi_1;
    TextView txt_lv_1;
    ImageView ranking_proving_1;
    ImageView img_ranking1;
    TextView txt_1;
    RoundedImageView img_person1;
    /**
     * Click target of the second-ranked slot, despite the suffix 1.
     */
    private LinearLayout ll_1;
    /**
     * Receives the first slot's sex-dependent oval background.
     */
    private RelativeLayout rl_per1;

    /**
     * Receives the second slot's sex-dependent oval background.
     */
    private RelativeLayout rl_2;
    LinearLayout sex_layout_2;
    ImageView sex_img_2;
    TextView txt_age_2;
    private TextView txt_kpi_2;
    TextView txt_lv_2;
    ImageView ranking_proving_2;
    ImageView img_ranking2;
    TextView txt_2;
    RoundedImageView img_person2;

    /**
     * Receives the third slot's sex-dependent oval background; ll_3 is that slot's click target.
     */
    private RelativeLayout rl_3;
    LinearLayout sex_layout_3;
    ImageView sex_img_3;
    TextView txt_age_3;
    private TextView txt_kpi_3;
    private LinearLayout ll_3;
    TextView txt_lv_3;
    ImageView ranking_proving_3;
    ImageView img_ranking3;
    TextView txt_3;
    RoundedImageView img_person3;

    private RelativeLayout empty_layout;

    /**
     * Only ever given mList, so header entries never appear as list rows.
     */
    private RankInfoAdapter adapter;

    private RankingPresenter mPresenter;

    /**
     * Every loaded page in arrival order; cleared only when a page 0 response arrives.
     */
    private List<RankingBean> allList;

    /**
     * Up to the first three entries of allList; either replaced by a fresh copy or cleared and
     * refilled in loadListData.
     */
    private List<RankingBean> hList;

    /**
     * Entries from index 3 of allList onward; the same instance is handed to the adapter on each
     * load.
     */
    private List<RankingBean> mList;

    /**
     * Page number of the last successful response, not of the last request; onLoadMore asks for
     * currentPage + 1.
     */
    private int currentPage;

    /**
     * Row cap for the load-more check; not changed anywhere in this class.
     */
    private int total = 100;

    /**
     * Read from the argument key "rk_tag_mouth" and passed to both presenter and adapter; stays
     * null without arguments, which selects the default label.
     */
    private String tag; // 1 魅力 2 慷慨 3 女神 4 男神

    /**
     * The hosting activity; the presenter is built with it cast to FragmentActivity.
     */
    private Context mContext;

    /**
     * Prefix placed before each header score, e.g. label plus " 37" for a filled slot or label
     * plus "  0" for an empty one.
     */
    private String kpi_name;

    /**
     * Resets paging and requests page 0; the result comes back asynchronously through
     * loadListData.
     */
    private void initData(){
        currentPage = 0;
        mPresenter.asyncGetList("month",tag,currentPage,"");
    }

    /**
     * Fills the three header slots from hList. Slots past hList's size are reset to their
     * placeholder. Any exception here is printed and swallowed, so a half-filled header can
     * remain.
     */
    private void initHeadData() {
        try {
            // The first slot shows hList index 0; with an empty hList it falls to the reset
            // branch.
            if (hList.size() >= 1) {
                final RankingBean itemBean = hList.get(0);
                String imgUrl = UserManager.getInstance().getImageUrl(itemBean.getIcon());
                ImageLoader.getInstance().displayImage(imgUrl, img_person1);
                rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PersonActivity.startPersonInfoAct(mContext,itemBean.getUserid());
                    }
                });
                txt_1.setText(itemBean.getNickname());
                txt_age_1.setText(itemBean.getAge());
                String kpi = itemBean.getKpi();
                // A missing score still prints, e.g. kpi "" becomes label plus " 0" with a single
                // space.
                if (StringUtils.isEmpty(kpi)) {
                    kpi = "0";
                }
                txt_kpi_1.setText(kpi_name + " " + kpi);
                // Only sex "1" gets the pink set; any other value, including null, gets the blue
                // set.
                if ("1".equals(itemBean.getSex())) {
                    rl_per1.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_1.setImageResource(R.drawable.img_women_age);
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    rl_per1.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    sex_img_1.setImageResource(R.drawable.img_men_age);
                    sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_1.setText("LV." + itemBean.getLevel());

                // Only isauth "1" shows the badge; every other value hides it.
                if ("1".equals(itemBean.getIsauth())) {
                    ranking_proving_1.setVisibility(View.VISIBLE);
                } else {
                    ranking_proving_1.setVisibility(View.GONE);
                }
            } else {
                // Cancelling first stops a still-pending image load for an earlier entry from
                // filling the slot after it has been cleared.
                ImageLoader.getInstance().cancelDisplayTask(img_person1);
                img_person1.setImageDrawable(null);
                // Without removing the listener, the emptied slot would still open the previous
                // entry's profile.
                rl_1.setOnClickListener(null);
                txt_1.setText("");
                txt_age_1.setText("");
                txt_kpi_1.setText(kpi_name+"  0");
                txt_lv_1.setText("");
                ranking_proving_1.setVisibility(View.GONE);
            }

            // The second slot follows the same steps but binds its click to ll_1 and its oval to
            // rl_2.
            if (hList.size() >= 2) {
                final RankingBean itemBean = hList.get(1);
                String imgUrl = UserManager.getInstance().getImageUrl(itemBean.getIcon());
                ImageLoader.getInstance().displayImage(imgUrl, img_person2);
                ll_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PersonActivity.startPersonInfoAct(mContext,itemBean.getUserid());
                    }
                });
                txt_2.setText(itemBean.getNickname());
                txt_age_2.setText(itemBean.getAge());
                String kpi = itemBean.getKpi();
                if (StringUtils.isEmpty(kpi)) {
                    kpi = "0";
                }
                txt_kpi_2.setText(kpi_name + " " + kpi);
                if ("1".equals(itemBean.getSex())) {
                    rl_2.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_2.setImageResource(R.drawable.img_women_age);
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    rl_2.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    sex_img_2.setImageResource(R.drawable.img_men_age);
                    sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_2.setText("LV." + itemBean.getLevel());
                if ("1".equals(itemBean.getIsauth())) {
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
                txt_kpi_2.setText(kpi_name+"  0");
                txt_lv_2.setText("");
                ranking_proving_2.setVisibility(View.GONE);
            }

            // The third slot sets its click listener after the score text rather than before it;
            // the steps are otherwise the same.
            if (hList.size() >= 3) {
                final RankingBean itemBean = hList.get(2);
                String imgUrl = UserManager.getInstance().getImageUrl(itemBean.getIcon());
                ImageLoader.getInstance().displayImage(imgUrl, img_person3);
                txt_3.setText(itemBean.getNickname());
                txt_age_3.setText(itemBean.getAge());
                String kpi = itemBean.getKpi();
                if (StringUtils.isEmpty(kpi)) {
                    kpi = "0";
                }
                txt_kpi_3.setText(kpi_name + " " + kpi);
                ll_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PersonActivity.startPersonInfoAct(mContext,itemBean.getUserid());
                    }
                });
                if ("1".equals(itemBean.getSex())) {
                    rl_3.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    sex_img_3.setImageResource(R.drawable.img_women_age);
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan2);
                    txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));

                } else {
                    rl_3.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    sex_img_3.setImageResource(R.drawable.img_men_age);
                    sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan3);
                    txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                txt_lv_3.setText("LV." + itemBean.getLevel());
                if ("1".equals(itemBean.getIsauth())) {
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
                txt_kpi_3.setText(kpi_name+"  0");
                txt_lv_3.setText("");
                ranking_proving_3.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up all three slots' views once and caches them in fields. Each score text is
     * pre-filled with kpi_name plus "  0", so the header shows zeros until data arrives.
     */
    private void initHeadLayout() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(
                R.layout.ranking_heade_week, null);
        rl_3 = (RelativeLayout)headerView.findViewById(R.id.rl_3);
        img_person3 = (RoundedImageView) headerView.findViewById(R.id.img_person3);
        // Converts 60dp to pixels for the screen density; the first slot uses 65dp.
        img_person3.setCornerRadius(DensityUtils.dp2px(60.0F));
        img_person3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking3 = (ImageView) headerView.findViewById(R.id.img_ranking3);
        ranking_proving_3 = (ImageView) headerView.findViewById(R.id.ranking_proving_3);
        txt_3 = (TextView)headerView.findViewById(R.id.txt_3);
        sex_layout_3 = (LinearLayout)headerView.findViewById(R.id.sex_layout_3);
        sex_img_3 = (ImageView)headerView.findViewById(R.id.sex_img_3);
        txt_age_3 = (TextView)headerView.findViewById(R.id.txt_age_3);
        txt_lv_3 = (TextView)headerView.findViewById(R.id.txt_lv_3);
        txt_kpi_3 = (TextView)headerView.findViewById(R.id.txt_kpi_3);
        txt_kpi_3.setText(kpi_name+"  0");
        ll_3 = (LinearLayout)headerView.findViewById(R.id.ll_3);

        rl_2 = (RelativeLayout)headerView.findViewById(R.id.rl_2);
        img_person2 = (RoundedImageView) headerView.findViewById(R.id.img_person2);
        img_person2.setCornerRadius(DensityUtils.dp2px(60.0F));
        img_person2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking2 = (ImageView) headerView.findViewById(R.id.img_ranking2);
        ranking_proving_2 = (ImageView) headerView.findViewById(R.id.ranking_proving_2);
        txt_2 = (TextView)headerView.findViewById(R.id.txt_2);
        sex_layout_2 = (LinearLayout)headerView.findViewById(R.id.sex_layout_2);
        sex_img_2 = (ImageView)headerView.findViewById(R.id.sex_img_2);
        txt_age_2 = (TextView)headerView.findViewById(R.id.txt_age_2);
        txt_lv_2 = (TextView)headerView.findViewById(R.id.txt_lv_2);
        txt_kpi_2 = (TextView)headerView.findViewById(R.id.txt_kpi_2);
        txt_kpi_2.setText(kpi_name+"  0");
        ll_1 = (LinearLayout)headerView.findViewById(R.id.ll_1);

        rl_per1 = (RelativeLayout)headerView.findViewById(R.id.rl_per1);
        img_person1 = (RoundedImageView) headerView.findViewById(R.id.img_person1);
        img_person1.setCornerRadius(DensityUtils.dp2px(65.0F));
        img_person1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_ranking1 = (ImageView) headerView.findViewById(R.id.img_ranking1);
        ranking_proving_1 = (ImageView) headerView.findViewById(R.id.ranking_proving_1);
        txt_1 = (TextView) headerView.findViewById(R.id.txt_1);
        sex_layout_1 = (LinearLayout)headerView.findViewById(R.id.sex_layout_1);
        sex_img_1 = (ImageView)headerView.findViewById(R.id.sex_img_1);
        txt_age_1 = (TextView)headerView.findViewById(R.id.txt_age_1);
        txt_lv_1 = (TextView)headerView.findViewById(R.id.txt_lv_1);
        txt_kpi_1 = (TextView)headerView.findViewById(R.id.txt_kpi_1);
        txt_kpi_1.setText(kpi_name+"  0");
        rl_1 = (RelativeLayout)headerView.findViewById(R.id.rl_1);
    }
    /**
     * 初始化布局 view
     * @param mainView
     */
    private void initView(View mainView) {
        // Must run before addHeaderView below, or headerView would still be null.
        initHeadLayout();
        empty_layout = (RelativeLayout) mainView.findViewById(R.id.empty_layout);
        // The adapter gets the same tag as the requests, so rows can match the ranking kind.
        adapter = new RankInfoAdapter(getActivity(),tag);
        refreshLayout = (SmartRefreshLayout) mainView.findViewById(R.id.refreshLayout);
        xList = (ListView)mainView.findViewById(R.id.lv_pl);
        // The header is added before setAdapter, which older ListView versions require.
        xList.addHeaderView(headerView);
        xList.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // This assumes 20 rows per page against a cap of 100. currentPage 3 still passes
                // (80 < 100) and requests page 4. At currentPage 4, 100 >= 100, so no further page
                // is requested.
                if (((currentPage + 1) * 20) >= total) {
                    // Ends the spinner right away and blocks further load-more gestures until the
                    // next refresh re-enables them.
                    refreshLayout.finishLoadMore();
                    refreshLayout.setEnableLoadMore(false);
                    return;
                }
                // Not advanced here; loadListData sets it from the page number in the response.
                mPresenter.asyncGetList("month",tag,currentPage + 1,"");
                // Closes the spinner after one second whether or not the response has arrived.
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // refresh
                mPresenter.asyncGetList("month",tag,0,"");
                refreshLayout.finishRefresh(1000);
                // Re-enables load-more after it was switched off by the cap or by a null response.
                refreshLayout.setEnableLoadMore(true);
            }
        });
    }

    /**
     * 列表为空时显示空页view
     */
    private void showEmptyLayout() {
        // Only the list below the header is checked, so with three or fewer entries the empty view
        // shows while the header slots are filled.
        if (mList!=null&&mList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the response's own list in place, ascending by sortid read as an int, and returns that
     * same list. For example, sortids "10", "2" and "1" end in the order 1, 2, 10, not string
     * order. Null or single-item lists are returned unchanged. The tag parameter is not used. Each
     * sortid must parse as a decimal int, or Integer.parseInt throws out of the sort.
     */
    public List<RankingBean> getNeedList(RankingListBean rankingListBean, String tag){
        List<RankingBean> myList = rankingListBean.getList();
        if (myList!=null&&myList.size()>=2){
            Collections.sort(myList, new Comparator<RankingBean>() {
                @Override
                public int compare(RankingBean o1, RankingBean o2) {
                    if (Integer.parseInt(o1.getSortid())>Integer.parseInt(o2.getSortid())) {
                        return 1;
                    } else if (Integer.parseInt(o1.getSortid())==Integer.parseInt(o2.getSortid())) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
        return myList;
    }

    @Override
    public void loadListData(int pageNum,RankingListBean rankingListBean) {
        // Dismissed before anything else, so the dialog closes even when the response is ignored.
        LoadingDialog.dismiss(getContext());
        if (rankingListBean!=null&&rankingListBean.getList()!=null){
            // Taken from the response, so a late reply can move the paging position.
            currentPage = pageNum;
            // A first-page response discards everything, so a refresh replaces old data instead of
            // adding to it.
            if (currentPage == 0) {
                allList.clear();
                mList.clear();
                hList.clear();
            }
            // Each page is sorted alone, so the combined order depends on pages arriving in
            // request order.
            allList.addAll(getNeedList(rankingListBean, tag));

            // 前三名显示在头部，其余进列表
            if (allList!=null&&allList.size()!=0){
                // With three or fewer entries, mList is not touched here; after a page 0 clear it
                // stays empty. For example, two entries fill slots 1 and 2 and reset slot 3.
                if (allList.size()<=3){
                    hList = new ArrayList<>(allList);
                } else {
                    // Example: 25 entries put indices 0 to 2 into hList and 3 to 24 into mList,
                    // which gives 22 rows.
                    hList.clear();
                    mList.clear();
                    for (int i = 0;i<3;i++){
                        hList.add(i,allList.get(i));
                    }
                    for (int j = 3;j<allList.size();j++){
                        mList.add(j-3,allList.get(j));
                    }
                }
            }
            // Also runs when the response list was empty; on page 0 all three slots are then
            // reset.
            initHeadData();
            adapter.setList(mList);
            showEmptyLayout();
        } else {
            // A null response or a null list stops load-more, and the current lists and views are
            // kept.
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.frgment_mouth_rank, container, false);
        Bundle bundle=this.getArguments();
        if (bundle != null) {
            tag = bundle.getString("rk_tag_mouth");
        }
        // Any tag other than "1" to "4", including null, gets the fifth label.
        if ("1".equals(tag)){
            kpi_name = "魅力指数";
        }else if ("2".equals(tag)){
            kpi_name = "慷慨指数";
        }else if ("3".equals(tag)){
            kpi_name = "女神指数";
        }else if ("4".equals(tag)){
            kpi_name = "男神指数";
        }else {
            kpi_name = "才华指数";
        }

        mContext = getActivity();
        // Throws ClassCastException if the host activity is not a FragmentActivity.
        mPresenter = new RankingPresenter(((FragmentActivity) mContext), this);
        allList = new ArrayList<>();
        hList = new ArrayList<>();
        mList = new ArrayList<>();
        // Stays up until loadListData, showError, showCache or onDestroy dismisses it.
        LoadingDialog.show(getContext());
        initView(mainView);
        initData();
        return mainView;
    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests registered under this fragment as their tag, so their callbacks do
        // not reach a destroyed view.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(getContext());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Only defers to the superclass; no reload happens on resume.
        super.onResume();
    }

    @Override
    public void showError(String error) {
        // The error text is not shown; only the dialog and the empty view are updated.
        LoadingDialog.dismiss(getContext());
        showEmptyLayout();
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showCache() {
        // Does not read any cached data; it only closes the dialog and updates the empty view from
        // the lists already held.
        LoadingDialog.dismiss(getContext());
        showEmptyLayout();
    }
}
