/*
 * Shows the user's point records as a paged list that can be narrowed to one of the last three
 * months. PointDetailPresenter does the loading and reports back through loadListData or
 * showError. The activity keeps the page last delivered in currentPage and the chosen month in
 * date, and every request passes both. Picking a month from the dropdown restarts at page 0, which
 * clears the list before the new rows land; scrolling to the bottom asks for the next page of the
 * same month.
 */
package com.quaviro.yeliao.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.PointDetailResponse;
import com.quaviro.yeliao.ui.user.adater.PointDetailAdapter;
import com.quaviro.yeliao.ui.user.bean.PointDetailBean;
import com.quaviro.yeliao.ui.user.presenter.PointDetailPresenter;
import com.quaviro.yeliao.wdiget.listview.XListView;
import com.lzy.okgo.OkGo;
import com.meihu.PrefsUtils;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 积分明细页面
 */
public class PointDetailActivity extends UI implements View.OnClickListener, XListView.IXListViewListener, IPointDetailView {
    private PointDetailAdapter adapter;
    private ImageView back_btn;
    /**
     * Holds the page last delivered by loadListData. Choosing a month also resets it to 0 before
     * the request goes out.
     */
    private int currentPage;
    /**
     * The month filter sent with every request. The empty string, set at start and by the first
     * dropdown entry, asks for no month.
     */
    private String date;
    /**
     * date01 to date03 are built in onCreate for the current month and the two before it, in the
     * form year-month-1 with no zero padding on the month.
     */
    private String date01;
    private String date02;
    private String date03;
    private LinearLayout date_layout;
    private LinearLayout date_layout00;
    private TextView date_title00;
    private TextView date_title01;
    private TextView date_title02;
    private TextView date_title03;
    private RelativeLayout empty_layout;
    private XListView listView;
    private List<PointDetailBean> mList;
    private PointDetailPresenter mPresenter;
    private TextView menu_text;
    private TextView nav_tv_title;

    public PointDetailActivity() {
        this.mList = new ArrayList<>();
        this.date = "";
    }

    private void onLoad() {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
    }

    private void showEmptyLayout() {
        // The empty view shows only when the list holds no rows, so after a failed request it
        // reflects whatever was loaded before.
        if (this.mList != null && this.mList.size() == 0) {
            this.empty_layout.setVisibility(View.VISIBLE);
        } else {
            this.empty_layout.setVisibility(View.GONE);
        }

    }

    public static void startDrawRecordActivity(Context context) {
        context.startActivity(new Intent(context, PointDetailActivity.class));
    }

    /**
     * Page 0 clears the old rows and later pages append. The adapter is given the list again when
     * it is cleared and when the response actually has rows.
     */
    public void loadListData(int page, PointDetailResponse response) {
        this.currentPage = page;
        // On page 0 the adapter gets the emptied list at once, so the old rows vanish even when
        // the new response has none.
        if (currentPage == 0) {
            this.mList.clear();
            this.adapter.setList(this.mList);
        }
        List<PointDetailBean> list = response.getList();
        if (list != null && list.size() > 0) {
            this.mList.addAll(list);
            this.adapter.setList(this.mList);
        }
        showEmptyLayout();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                return;
            // Tapping the header opens the month dropdown when it is closed and closes it when it
            // is open.
            case R.id.date_layout00:
                if (this.date_layout.getVisibility() == View.VISIBLE) {
                    this.date_layout.setVisibility(View.GONE);
                    return;
                } else {
                    this.date_layout.setVisibility(View.VISIBLE);
                    return;
                }
            // Each month entry follows the same steps: store its filter value, restart at page 0,
            // send the request, copy the entry's text into the header and close the dropdown.
            case R.id.date_title00:
                this.date = "";
                this.currentPage = 0;
                this.mPresenter.loadDate(this.currentPage, this.date);
                this.menu_text.setText(this.date_title00.getText().toString());
                this.date_layout.setVisibility(View.GONE);
                return;
            case R.id.date_title01:
                this.date = this.date01;
                this.currentPage = 0;
                this.mPresenter.loadDate(this.currentPage, this.date);
                this.menu_text.setText(this.date_title01.getText().toString());
                this.date_layout.setVisibility(View.GONE);
                return;
            case R.id.date_title02:
                this.date = this.date02;
                this.currentPage = 0;
                this.mPresenter.loadDate(this.currentPage, this.date);
                this.menu_text.setText(this.date_title02.getText().toString());
                this.date_layout.setVisibility(View.GONE);
                return;
            case R.id.date_title03:
                this.date = this.date03;
                this.currentPage = 0;
                this.mPresenter.loadDate(this.currentPage, this.date);
                this.menu_text.setText(this.date_title03.getText().toString());
                this.date_layout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_detail);
        this.mPresenter = new PointDetailPresenter(this, this);
        this.back_btn = (ImageView) findViewById(R.id.back_btn);
        this.back_btn.setOnClickListener(this);
        this.nav_tv_title = (TextView) findViewById(R.id.nav_tv_title);
        // With no stored sex the default is "1", which keeps the layout's title; only "2" swaps
        // it.
        if (PrefsUtils.getString("sex", "1").equals("2")) {
            nav_tv_title.setText("消费明细");
        }
        this.date_layout00 = (LinearLayout) findViewById(R.id.date_layout00);
        this.date_layout = (LinearLayout) findViewById(R.id.date_layout);
        this.menu_text = (TextView) findViewById(R.id.menu_text);
        this.date_title00 = (TextView) findViewById(R.id.date_title00);
        this.date_title01 = (TextView) findViewById(R.id.date_title01);
        this.date_title02 = (TextView) findViewById(R.id.date_title02);
        this.date_title03 = (TextView) findViewById(R.id.date_title03);
        this.date_layout00.setOnClickListener(this);
        this.date_title00.setOnClickListener(this);
        this.date_title01.setOnClickListener(this);
        this.date_title02.setOnClickListener(this);
        this.date_title03.setOnClickListener(this);
        this.empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
        this.listView = (XListView) findViewById(R.id.listview);
        // A tap on any row only closes the dropdown; rows open nothing.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PointDetailActivity.this.date_layout.setVisibility(View.GONE);
            }
        });
        this.adapter = new PointDetailAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setXListViewListener(this);
        // Pull-to-refresh is off and load-more is on, so new pages come from scrolling down.
        // onRefresh would reload page 0 for the current month.
        this.listView.setPullRefreshEnable(false);
        this.listView.setPullLoadEnable(true);
        Calendar c = Calendar.getInstance();
        // The month is taken in GMT+8. Calendar.MONTH is zero-based, hence the +1.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH) + 1;
        // Titles use 年/月 while the filters use dashes. For example, month 3 gives entries for
        // months 3, 2 and 1 of the same year.
        this.date_title01.setText(mYear + "年" + mMonth + "月");
        this.date01 = mYear + "-" + mMonth + "-1";
        // For January, both earlier months come from the year before, 12 and 11, and are set here.
        // The next block handles February (month 12 of the year before for the third entry) and
        // months 3 to 12. Its conditions skip January, so the values set here stay.
        if (mMonth == 1) {
            this.date_title02.setText((mYear - 1) + "年12月");
            this.date02 = (mYear - 1) + "-" + 12 + "-1";
            this.date_title03.setText((mYear - 1) + "年11月");
            this.date03 = (mYear - 1) + "-" + 11 + "-1";
        } else {
            this.date_title02.setText(mYear + "年" + (mMonth - 1) + "月");
            this.date02 = mYear + "-" + (mMonth - 1) + "-1";
        }
        if (mMonth == 2) {
            this.date_title03.setText((mYear - 1) + "年12月");
            this.date03 = (mYear - 1) + "-" + 12 + "-1";
        } else if (mMonth > 2) {
            this.date_title03.setText(mYear + "年" + (mMonth - 2) + "月");
            this.date03 = mYear + "-" + (mMonth - 2) + "-1";
        }
        this.currentPage = 0;
        // The first load asks for page 0 with the empty filter, so the list opens on all months.
        this.mPresenter.loadDate(this.currentPage, this.date);
    }

    protected void onDestroy() {
        // Cancels any OkGo request tagged with this activity before teardown, so late responses do
        // not reach the destroyed views.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Asks for the next page; loadListData moves the page when it arrives. onLoad stops the footer
     * right away without waiting for the response.
     */
    public void onLoadMore() {
        // currentPage only moves when a page arrives. So a second load-more before the response
        // comes back asks for the same page again.
        this.mPresenter.loadDate(this.currentPage + 1, this.date);
        onLoad();
    }

    public void onRefresh() {
        this.mPresenter.loadDate(0, this.date);
        onLoad();
    }

    /**
     * The error text is not shown. Only the empty view is updated, and the list keeps its rows.
     */
    public void showError(String error) {
        showEmptyLayout();
    }
}
