/*
 * Shows a product's reviews. onCreateView binds the views, then asks a DetailPresenter for the
 * product in the activity's productId extra. The DetailView callbacks answer with showDetail,
 * which feeds initData, or with showError, which shows a toast. initData sets the percentage text
 * and stars, installs an adapter and fills an all-reviews list and a with-pictures list, which the
 * two filter buttons swap into the adapter. The tab group passes indices 0 to 3 to
 * DetailMainActivity.changeFragment, so the host activity must be that class.
 */
package com.quaviro.yeliao.ui.shopping.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.shopping.DetailMainActivity;
import com.quaviro.yeliao.ui.shopping.adapter.EvaluationAdapter;
import com.quaviro.yeliao.ui.shopping.bean.DetailBean;
import com.quaviro.yeliao.ui.shopping.present.DetailPresenter;
import com.quaviro.yeliao.ui.shopping.view.DetailView;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.EvaStarsView;

import java.util.ArrayList;
import java.util.List;

public class EvaluationFragment extends Fragment implements DetailView, View.OnClickListener {


    private Context context;
    private EvaluationAdapter adapter;
    private RecyclerView recyclerview;
    private ImageView ivBack;
    private RadioGroup tabIndicator;
    private EvaStarsView evaStar;
    private TextView tvPrecent;
    private RadioButton rbAll;
    private RadioButton rbPic;
    /**
     * These lists are owned by the fragment and refilled on each non-empty load; prodiscussPic
     * holds a subset of the same bean objects, not copies.
     */
    private List<DetailBean.ProdiscussBean> prodiscussAll = new ArrayList<>();
    private List<DetailBean.ProdiscussBean> prodiscussPic = new ArrayList<>();

    private void initTab() {
        tabIndicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb1:
                        if (getActivity() != null) {
                            ((DetailMainActivity) getActivity()).changeFragment(0);
                        }
                        break;
                    case R.id.rb2:
                        if (getActivity() != null) {
                            ((DetailMainActivity) getActivity()).changeFragment(1);
                        }
                        break;
                    case R.id.rb3:
                        if (getActivity() != null) {
                            ((DetailMainActivity) getActivity()).changeFragment(2);
                        }
                        break;
                    case R.id.rb4:
                        if (getActivity() != null) {
                            ((DetailMainActivity) getActivity()).changeFragment(3);
                        }
                        break;
                }
            }
        });

    }

    private void initView(View view) {
        recyclerview = view.findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        recyclerview.setLayoutManager(llm);
        ivBack=view.findViewById(R.id.iv_back);
        tabIndicator=view.findViewById(R.id.tab_indicator);
        initTab();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // initTab ran first, so this check already reaches the listener and calls
        // changeFragment(2) while the view is being built.
        tabIndicator.check(R.id.rb3);
        evaStar = view.findViewById(R.id.eva_star);
        evaStar.setStar(5);
        tvPrecent =view.findViewById(R.id.tv_precent);
        rbAll = view.findViewById(R.id.rb_all);
        rbPic = view.findViewById(R.id.rb_pic);
        rbAll.setOnClickListener(this);
        rbPic.setOnClickListener(this);
    }

    public void initData(List<DetailBean.ProdiscussBean> prodiscuss, String satisfied){
        // String concatenation turns a null satisfied into the text "null" here.
        tvPrecent.setText(""+satisfied);
        // A null satisfied value is treated as unparseable text.
        String s = satisfied == null ? "" : satisfied.replace("%", "");
        try{
            int i = (int) Float.parseFloat(s);
            // Each full 20 points adds a star on top of one: "95%" gives 95/20+1 = 5, "40%" gives
            // 3, "0%" gives 1, and "100%" gives 6, which the check below caps at 5; a negative
            // value such as "-30" gives 0, with no lower cap.
            int star=(i/20)+1;
            if(star>5){
                evaStar.setStar(5);
            }else {
                evaStar.setStar(star);
            }
        }catch (NumberFormatException e){
            // Text that does not parse, including the empty string left from a null value, falls
            // back to full stars.
            evaStar.setStar(5);
        }
        // With a null or empty list nothing below runs: no adapter is set, the filter lists and
        // button labels keep whatever an earlier load left, and on a first load the filter buttons
        // do nothing.
        if(prodiscuss!=null&&prodiscuss.size()>0){
            // The adapter starts on the bean's own list while prodiscussAll is a separate copy, so
            // the All button later passes a different list object.
            adapter = new EvaluationAdapter(context, prodiscuss);
            recyclerview.setAdapter(adapter);

            prodiscussAll.clear();
            prodiscussPic.clear();
            prodiscussAll.addAll(prodiscuss);

            for (DetailBean.ProdiscussBean bean : prodiscuss) {
                if (bean.getPicurl() != null && bean.getPicurl().size() > 0) {
                    prodiscussPic.add(bean);
                }
            }

            // Labels carry counts, e.g. three reviews with one having pictures give "全部(3)" and
            // "有图(1)".
            rbAll.setText("全部("+prodiscussAll.size()+")");
            rbPic.setText("有图("+prodiscussPic.size()+")");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_all:
                if (adapter != null && prodiscussAll.size() > 0) {
                    adapter.update(prodiscussAll);
                }
                break;
            case R.id.rb_pic:
                // With no picture reviews the click is ignored and the current list stays on
                // screen, though the label shows (0).
                if (adapter != null && prodiscussPic.size() > 0) {
                    adapter.update(prodiscussPic);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // context is set before initView because the layout manager is built with it.
        context = getActivity();

        View layoutView = inflater.inflate(R.layout.frg_product, container, false);

        initView(layoutView);

        //请求网络

        String productId = getActivity().getIntent().getStringExtra("productId");

        // The request starts after initView, so the views initData writes to are already bound
        // when showDetail arrives; productId is passed as read, which is null if the extra is
        // absent.
        DetailPresenter presenter = new DetailPresenter(this);

        presenter.getDetailEvaluation(productId);
        return layoutView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Clearing the check when hidden fires the listener with -1, which matches no case, and
        // lets a later check of any tab count as a change.
        if (hidden) {
            if (tabIndicator != null) {
                tabIndicator.clearCheck();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void showDetail(DetailBean bean) {
        initData(bean.getProdiscuss(),bean.getSatisfied());
    }

    @Override
    public void showError(String errorStr) {
        ToastUtils.show(context,errorStr);
    }
}
