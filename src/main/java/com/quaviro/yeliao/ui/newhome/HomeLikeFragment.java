/*
 * Shows a paged two-column grid of users for the home pager, with an optional horizontal strip of
 * ability filters. initView reads the sex argument: for "2" it shows the ability strip, building
 * it from cached JSON or asking the presenter for that JSON first, and for any other value it
 * hides the strip and uses an empty ability. The presenter reports results through loadAbility,
 * loadData and showError. HomeFragment forwards refresh and load-more gestures here, and this
 * fragment keeps the layout it is given so those callbacks can stop the spinner. Scroll position
 * is reported back to the parent HomeFragment to show or hide its back-to-top control.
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
import com.quaviro.yeliao.bean.response.HomeLikeResponse;
import com.quaviro.yeliao.ui.discover.view.SmartFragment;
import com.quaviro.yeliao.ui.newhome.adapter.HomeAbilityAdapter;
import com.quaviro.yeliao.ui.newhome.adapter.HomeLikeAdapter;
import com.quaviro.yeliao.ui.newhome.presenter.HomeLikePresenter;
import com.quaviro.yeliao.ui.newhome.view.HomeLikeView;
import com.quaviro.yeliao.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLikeFragment extends SmartFragment implements HomeLikeView {

    private HomeLikePresenter mPresenter;
    private RecyclerView recycler;               // 列表
    private HomeLikeAdapter adapter;
    private List<HomeLikeResponse.ListBean> mList;

    private GridLayoutManager layoutManager;
    private RecyclerView recyclerAbility;        // 技能分类
    private String abilityJson;

    private LinearLayout llEmpty;                // 无数据页面
    private ImageView ivStatus;
    /**
     * Number of the last page loaded. Only loadData changes it, so a failed load-more leaves it
     * alone and the next attempt asks for the same page again.
     */
    private int page = 0;
    /**
     * Null until the first refresh or load-more gesture, so the results of the first load never
     * touch the spinner.
     */
    private RefreshLayout refreshLayout;

    /**
     * Sent with every list request. It stays null for sex "2" until a chip is tapped, and it is
     * the empty string for any other sex.
     */
    private String ability;                      // 技能
    private String sex;

    private void initView(View view) {
        // Needs the arguments set by newInstance; getArguments() is used without a null check.
        sex = getArguments().getString("sex");
        recyclerAbility = view.findViewById(R.id.recycler_ability);
        recyclerAbility.setVisibility(View.VISIBLE);
        recycler = view.findViewById(R.id.recycler);
        llEmpty = view.findViewById(R.id.ll_empty);
        ivStatus = view.findViewById(R.id.iv_status);

        layoutManager = new GridLayoutManager(getContext(),2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerAbility.setLayoutManager(linearLayoutManager);

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // layoutManager is always a GridLayoutManager, so the threshold is 8. Once the
                // last visible position passes it, for example position 9 in the fifth row of two
                // columns, the parent shows back-to-top; otherwise it hides it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE ||
                        newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (layoutManager.findLastVisibleItemPosition() > ( (layoutManager instanceof GridLayoutManager) ? 8 : 4)) {
                        Fragment fragment = getParentFragment();
                        if (fragment instanceof HomeFragment) {
                            ((HomeFragment)fragment).isBackTop(true);
                        }
                    } else {
                        Fragment fragment = getParentFragment();
                        if (fragment instanceof HomeFragment) {
                            ((HomeFragment)fragment).isBackTop(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });



        mPresenter = new HomeLikePresenter(this);
        if (sex.equals("2")) {
            recyclerAbility.setVisibility(View.VISIBLE);
            abilityJson = PrefsUtils.getString("key_chat_ability", "");
            // The cached JSON is used when present. Only an empty or missing cache triggers a
            // network request, whose result comes back through loadAbility.
            if (abilityJson == null || "".equals(abilityJson)) {
                mPresenter.getAbility();
            } else {
                parseJsonData();
            }
        } else {
            recyclerAbility.setVisibility(View.GONE);
            ability = "";
        }

        mList = new ArrayList<>();
        adapter = new HomeLikeAdapter(getContext(), mList);
        recycler.setAdapter(adapter);
        // The first request is for page 0, so loadData clears the list before filling it.
        mPresenter.loadData(page, ability);
    }

    public static HomeLikeFragment newInstance(String sex) {
        HomeLikeFragment fragment = new HomeLikeFragment();
        Bundle args = new Bundle();
        args.putString("sex", sex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each key of the JSON object becomes a chip title and its value becomes the matching name,
     * both in the order the keys are returned. If parsing fails, the error is only printed and the
     * strip gets no adapter.
     */
    private void parseJsonData() {
        try {
            List<String> titlesList = new ArrayList<>();
            List<String> nameList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(abilityJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                titlesList.add(key);
                nameList.add(value);
            }
            HomeAbilityAdapter abilityAdapter = new HomeAbilityAdapter(getContext(), titlesList, nameList);
            recyclerAbility.setAdapter(abilityAdapter);
            abilityAdapter.setItemClickListener(new HomeAbilityAdapter.ItemClickListener() {
                @Override
                public void onClick(String ability) {
                    // Choosing a chip stores the ability and reloads from page 0, which replaces
                    // the list when the result arrives. The item selection is reset to -1 right
                    // away.
                    HomeLikeFragment.this.ability = ability;
                    mPresenter.loadData(0, HomeLikeFragment.this.ability);
                    adapter.setSelectPosition(-1);
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goTop() {
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void loadAbility(String abilityJson) {
        this.abilityJson = abilityJson;
        parseJsonData();
    }

    @Override
    public void loadData(int page, HomeLikeResponse bean) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // The page number comes from the response, so load-more after page 0 asks for page 1, and
        // on success page becomes 1.
        this.page = page;
        if (page == 0) {
            mList.clear();
        }

        // An empty or null list still notifies the adapter, so a page-0 refresh with no results
        // clears the grid.
        if (bean.getList() != null && bean.getList().size() > 0) {
            mList.addAll(bean.getList());
        }
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {

        // OkGo requests tagged with this fragment are cancelled here, before the fragment is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The layout passed in is saved so that loadData or showError can stop its spinner when
        // the result comes back.
        this.refreshLayout = refreshLayout;
        mPresenter.loadData(page + 1, ability);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        mPresenter.loadData(0, ability);
    }

    @Override
    public void showError(String msg) {
        // The spinner is stopped on failure too, so a failed request does not leave the gesture
        // running.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        ToastUtils.show(getContext(), msg);
    }
}
