/*
 * An advanced search screen: a form of filters (a richer choice, an online state, a rate range
 * from a seek bar, a city from a popup, and free text) is sent through HomeSearchPresenter, which
 * answers through loadSearch, followSuccess or showError. Listeners keep the current filter values
 * in string fields, and every search reads them, whether it comes from submit, pull-to-refresh or
 * load-more. The form and the result list share the screen: the form stays until a first page
 * returns results, and then the list replaces it. Non-empty free text is saved to the
 * DatabaseManager search history, which is listed under the form and can refill the text field or
 * delete entries.
 */
package com.quaviro.yeliao.ui.newhome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.SearchResponse;
import com.quaviro.yeliao.database.Entity.SearchHistory;
import com.quaviro.yeliao.ui.discover.adapter.SearchHistoryAdapter;
import com.quaviro.yeliao.ui.newhome.adapter.HomeSearchAdapter;
import com.quaviro.yeliao.ui.newhome.presenter.HomeSearchPresenter;
import com.quaviro.yeliao.ui.newhome.view.HomeSearchView;
import com.quaviro.yeliao.utils.ToastUtils;
import com.quaviro.yeliao.wdiget.CityWheelView.ChangeAddressPopwindow;
import com.quaviro.yeliao.wdiget.dialog.DialogHelper;
import com.quaviro.yeliao.wdiget.dialog.EditTextDialog;
import com.quaviro.yeliao.wdiget.dialog.LoadingDialog;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.meihu.PrefsUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 高级搜索
 */
public class HomeSearchActivity extends UI implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeSearchView, OnRangeChangedListener {

    private ImageView backBtn;
    private LinearLayout llForm;
    private FrameLayout flList;
    private FrameLayout flRicher;
    private FrameLayout flRate;
    private RadioGroup rgRicher;
    private RadioGroup rgState;
    private RadioButton rbMoney;
    private RadioButton rbReward;
    private RadioButton rbRichAll;
    private RadioButton rbOnline;
    private RadioButton rbStateAll;
    private RangeSeekBar seekbar;
    private RelativeLayout rlCity;
    private TextView tvCity;
    private RelativeLayout rlOther;
    private TextView tvOther;
    private RecyclerView recyclerviewHistory;
    private TextView tvSubmit;
    private TextView tvReset;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerview;
    private HomeSearchPresenter mPresenter;
    private HomeSearchAdapter mAdapter;
    /**
     * Backing list for mAdapter. loadSearch clears it when page is 0 and appends to it for later
     * pages.
     */
    private List<SearchResponse.ListBean> mList = new ArrayList<>();
    /**
     * In-memory copy of the stored history. A delete removes the entry here and from the database,
     * so the two stay in step.
     */
    private List<SearchHistory> mHistoryList = new ArrayList<>();
    private SearchHistoryAdapter mHistoryAdapter;

    /**
     * Zero-based page index sent with each search. onRefresh resets it to 0, onLoadMore raises it
     * before sending, and showError lowers it again if a load-more fails.
     */
    private int page = 0;
    /**
     * Number of results loaded so far. It is compared with the server's total to decide whether
     * load-more stays enabled.
     */
    private int mTotal = 0;
    /**
     * Empty until a radio button is checked, and cleared again by reset. An empty value means no
     * richer or online filter.
     */
    private String richer = "";
    private String online = "";
    /**
     * The seek bar bounds are kept as strings and joined with "$" into one rate parameter. The
     * defaults give "0$100", and a drag to 20 and 80 gives "20.0$80.0".
     */
    private String rateMin = "0";
    private String rateMax = "100";
    private String city = "";//不限
    /**
     * Set from tvOther only on submit, and left empty while tvOther still shows its placeholder.
     */
    private String other = "";
    private EditTextDialog dialogother;

    /**
     * Must run after initView, because it uses the views that initView looks up. The form starts
     * visible and the list hidden.
     */
    private void initData() {
        mPresenter = new HomeSearchPresenter(this);
        llForm.setVisibility(View.VISIBLE);
        flList.setVisibility(View.GONE);

        List<SearchHistory> searchHistory = DatabaseManager.getInstance().getSearchHistory();
        // A null result from the database is skipped, which leaves the history empty.
        if (searchHistory != null) {
            mHistoryList.addAll(searchHistory);
        }
        // 搜索列表
        //布局管理
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //布局样式
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(manager);
        //上下拉刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                mPresenter.search(rateMin + "$" + rateMax, richer, online, city, other, page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                mPresenter.search(rateMin + "$" + rateMax, richer, online, city, other, page);
            }
        });
        // On first use the adapter is created with an empty keyword. Otherwise the existing
        // adapter is rebound to mList.
        if (mAdapter == null) {
            mAdapter = new HomeSearchAdapter(this, mList, "");
        } else {
            mAdapter.updateData(mList, "");

        }
        // The row position given to follow comes back as the tag in followSuccess. The price from
        // recharge opens the pay dialog.
        mAdapter.onItemRechargeListener(new HomeSearchAdapter.ItemRechargeListener() {
            @Override
            public void follow(int position, String id) {
                mPresenter.follow(position, id);
            }

            @Override
            public void recharge(int price) {
                showRechargeDialog(price);
            }
        });
        recyclerview.setAdapter(mAdapter);

        //搜索历史
        if (mHistoryAdapter == null) {
            mHistoryAdapter = new SearchHistoryAdapter(this, mHistoryList);
        } else {
            mHistoryAdapter.updateData(mHistoryList);

        }
        LinearLayoutManager manager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerviewHistory.setLayoutManager(manager1);
        recyclerviewHistory.setAdapter(mHistoryAdapter);
        // A click only copies the text into tvOther, so it takes effect on the next submit. A
        // delete removes the entry by its text from both the list and the database, then redraws.
        mHistoryAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void click(SearchHistory searchHistory) {
                tvOther.setText(searchHistory.getHistory());
            }

            @Override
            public void delete(SearchHistory searchHistory) {
                mHistoryList.remove(searchHistory);
                DatabaseManager.getInstance().deleteSearchHistory(searchHistory.getHistory());
                mHistoryAdapter.updateData(mHistoryList);
            }
        });
    }

    /**
     * Looks up all views and shows either the richer filter or the rate filter. It also registers
     * the listeners and builds the free-text dialog.
     */
    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        llForm = findViewById(R.id.ll_form);
        flRicher = findViewById(R.id.fl_richer);
        flRate = findViewById(R.id.fl_rate);
        rgRicher = findViewById(R.id.rg_richer);
        rgState = findViewById(R.id.rg_state);
        rbMoney = findViewById(R.id.rb_money);
        rbReward = findViewById(R.id.rb_reward);
        rbRichAll = findViewById(R.id.rb_rich_all);
        rbOnline = findViewById(R.id.rb_online);
        rbStateAll = findViewById(R.id.rb_state_all);
        seekbar = findViewById(R.id.seekbar);
        rlCity = findViewById(R.id.rl_city);
        tvCity = findViewById(R.id.tv_city);
        rlOther = findViewById(R.id.rl_other);
        tvOther = findViewById(R.id.tv_other);
        recyclerviewHistory = findViewById(R.id.recyclerview_history);
        tvSubmit = findViewById(R.id.tv_submit);
        tvReset = findViewById(R.id.tv_reset);
        flList = findViewById(R.id.fl_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerview = findViewById(R.id.recyclerview);

        // When the stored "sex" value is "1", the richer block is shown and the rate block hidden.
        // Any other value shows the rate block instead.
        String sex = PrefsUtils.getString("sex");
        if (sex.equals("1")) {
            flRicher.setVisibility(View.VISIBLE);
            flRate.setVisibility(View.GONE);
        } else {
            flRicher.setVisibility(View.GONE);
            flRate.setVisibility(View.VISIBLE);
        }

        backBtn.setOnClickListener(this);
        rlCity.setOnClickListener(this);
        rlOther.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        rgState.setOnCheckedChangeListener(this);
        rgRicher.setOnCheckedChangeListener(this);
        seekbar.setOnRangeChangedListener(this);
        // Matches the rateMin and rateMax defaults of 0 and 100.
        seekbar.setProgress(0, 100);

        dialogother = new EditTextDialog(this);
        dialogother.setTitle("搜索");
        dialogother.setHint("可输入ID，呢称，爱好，职业等");
        // Input is capped at 16 characters. Confirmed text only goes into tvOther, and submit
        // copies it into other.
        dialogother.setEditMaxNum(16);
        dialogother.setOnDialogListener(new EditTextDialog.OnDialogListener() {
            @Override
            public void onEdit(String weixin) {
                tvOther.setText(weixin);
            }
        });
    }

    /**
     * The pay callback for success does nothing. An error string from the dialog is shown as a
     * toast.
     */
    private void showRechargeDialog(int price) {
        DialogHelper.showPayDialog(HomeSearchActivity.this, price, "抱歉！您的金币不足需要充值金币", new DialogHelper.DialogPayListener() {
            @Override
            public void paySuccess() {

            }

            @Override
            public void payShowExg(String s) {
                ToastUtils.show(HomeSearchActivity.this, s);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView must run before
        // initData.
        setContentView(R.layout.activity_home_search);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismiss(this);
        // Cancels pending OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this handler, which tells them apart by the checked button id.
        // clearCheck passes -1, which matches no case, so reset clears the fields itself.
        switch (checkedId) {
            case R.id.rb_money:
                if (rbMoney.isChecked()) {
                    richer = "money";
                }
                break;
            case R.id.rb_reward:
                if (rbReward.isChecked()) {
                    richer = "reward";
                }
                break;
            case R.id.rb_rich_all:
                if (rbRichAll.isChecked()) {
                    richer = "all";
                }
                break;
            case R.id.rb_online:
                if (rbOnline.isChecked()) {
                    online = "yes";
                }
                break;
            case R.id.rb_state_all:
                if (rbStateAll.isChecked()) {
                    online = "all";
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.rl_city:
                showCity();
                break;
            case R.id.rl_other:
                if (dialogother != null) {
                    dialogother.show();
                }
                break;
            case R.id.tv_submit:
                // The placeholder texts "不限" and "选填" stand for no filter, so they are turned into
                // empty strings.
                String cityStr = tvCity.getText().toString().trim();
                if (!cityStr.equals("不限")) {
                    city = cityStr;
                } else {
                    city = "";
                }
                String otherStr = tvOther.getText().toString().trim();
                if (!otherStr.equals("选填")) {
                    other = otherStr;
                } else {
                    other = "";
                }
                // The empty-form check applies only when the stored value is "1". In the other
                // case the rate range is always sent, so the search goes ahead.
                if (PrefsUtils.getString("sex").equals("1")) {
                    //当是否金主为空，是否在线为空，城市为空，其他为空，提示用户没有内容
                    if (TextUtils.isEmpty(richer) && TextUtils.isEmpty(online) && TextUtils.isEmpty(city) && TextUtils.isEmpty(other)) {
                        ToastUtils.show(this, "您还没有选择搜索内容");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(other)) {
                    DatabaseManager.getInstance().addSearchHistory(other);
                }
                // The search is sent with the current page value. The loading dialog is dismissed
                // in loadSearch or showError.
                mPresenter.search(rateMin + "$" + rateMax, richer, online, city, other, page);
                LoadingDialog.show(this);
                break;
            case R.id.tv_reset:
                // Resets the radio groups, the seek bar, the stored filters and the dialog text.
                // tvCity and tvOther go back to their placeholder texts, which submit then reads
                // as empty.
                rgRicher.clearCheck();
                rgState.clearCheck();
                richer = "";
                online = "";
                seekbar.setProgress(0, 100);
                rateMin = "0";
                rateMax = "100";
                tvCity.setText("不限");
                tvOther.setText("选填");
                if (dialogother != null) {
                    dialogother.setEditContent("");
                }
                break;
        }
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
        // Taking min and max keeps the bounds ordered whichever thumb is moved. The
        // float-to-string conversion yields values such as "25.0".
        rateMin = Math.min(rightValue, leftValue) + "";
        rateMax = Math.max(rightValue, leftValue) + "";
        // The indicator labels truncate toward zero, so 25.7 is shown as "25%".
        int a = (int) leftValue;
        int b = (int) rightValue;
        view.getLeftSeekBar().setIndicatorText(a + "%");
        view.getRightSeekBar().setIndicatorText(b + "%");
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

    }

    /**
     * Opens a city picker preset to 广东/深圳. The formatted choice is written to tvCity, and submit
     * reads it from there.
     */
    public void showCity() {
        ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(this);
        mChangeAddressPopwindow.setAddress("广东", "深圳", null);
        mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
            @Override
            public void onClick(String pro, String city, String area) {
                //省
                String s = "";
                // Province: "省" is added unless the name already contains 省, 市 or 区, and names
                // containing 特别行政 have 省 taken out. For example, "广东" becomes "广东省" and "北京市"
                // stays as it is. City: "市" is added unless the name contains 市, 区 or 县. For
                // example, "广东"/"深圳" gives "广东省 深圳市", which submit then sends as the city.
                if (pro.trim().contains("省") || pro.trim().contains("市") || pro.trim().contains("区")) {
                    if (pro.trim().contains("特别行政")) {
                        s += pro.trim().replace("省", "");
                    } else {
                        s += pro.trim();
                    }
                } else {
                    s += pro.trim() + "省";
                }
                //市
                if (city.contains("市") || city.contains("区") || city.contains("县")) {
                    s = s + " " + city;
                } else {
                    s = s + " " + city + "市";
                }
                tvCity.setText(s);
            }
        });
        // The popup is shown at the bottom of the window that holds llForm.
        mChangeAddressPopwindow.showAtLocation(llForm, Gravity.BOTTOM, 0, 0);
    }

    /**
     * tag is the row position passed to presenter.follow. Only that row is marked as followed with
     * "1" and redrawn.
     */
    @Override
    public void followSuccess(int tag) {
        mAdapter.getList().get(tag).setIsfollow("1");
        mAdapter.notifyItemChanged(tag);
    }

    @Override
    public void loadSearch(SearchResponse searchResponse) {
        LoadingDialog.dismiss(this);
        if (page == 0) {
            refreshLayout.finishRefresh();
            mList.clear();
            if (searchResponse.getList() == null || searchResponse.getList().size() == 0) {
                ToastUtils.show(HomeSearchActivity.this, "暂无搜索结果");
            } else {
                llForm.setVisibility(View.GONE);
                flList.setVisibility(View.VISIBLE);
                int total = searchResponse.getTotal();
                List<SearchResponse.ListBean> list = searchResponse.getList();
                mList.addAll(list);
                mAdapter.updateData(mList, other);
                mTotal = list.size();
                if (mTotal < total) {
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        } else {
            // An empty later page marks the end of the list.
            if (searchResponse == null || searchResponse.getList() == null || searchResponse.getList().size() == 0) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.finishLoadMore();
                int total = searchResponse.getTotal();
                List<SearchResponse.ListBean> list = searchResponse.getList();
                mList.addAll(list);
                mAdapter.updateData(mList, other);
                mTotal += list.size();
                if (mTotal < total) {
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        }
        // Redraws in every case, so an empty first page also shows the cleared list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        refreshLayout.finishRefresh();
        // isLoading is read before finishLoadMore ends the load. Undoing the increment makes the
        // next load-more ask for the same page again.
        if (refreshLayout.isLoading() && page > 0) {
            page--;
        }
        refreshLayout.finishLoadMore();
        LoadingDialog.dismiss(HomeSearchActivity.this);
        ToastUtils.show(HomeSearchActivity.this, message);
    }

}
