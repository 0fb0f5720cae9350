/*
 * Runs the people-search screen. It has a search box, a list of past keywords kept through
 * DatabaseManager, and a paged result list filled by PersonListPresenter. A submitted keyword is
 * saved to history, resets paging to page 0 and goes to asyncGetList. The presenter answers
 * through the IPersonView callbacks: loadListData, showEmpty, showNetError and netError. Those
 * callbacks, the load-more listener and the search actions all share currentPage, mList and
 * search. onCreate creates the presenter first, then calls initView and then initData, because
 * initData needs the views and listeners that initView sets up.
 */
package com.quaviro.yeliao.ui.discover.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.DatabaseManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.DisPersonResponse;
import com.quaviro.yeliao.database.Entity.SearchHistory;
import com.quaviro.yeliao.ui.discover.adapter.SearchAdapter;
import com.quaviro.yeliao.ui.discover.adapter.SearchHistoryAdapter;
import com.quaviro.yeliao.ui.discover.presenter.PersonListPresenter;
import com.quaviro.yeliao.utils.StringUtils;
import com.quaviro.yeliao.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.netease.nim.uikit.common.activity.UI;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 搜人列表
 *
 */
public class DisPersonActivity extends UI
        implements IPersonView {
    private RecyclerView recyclerview;
    private RecyclerView recyclerviewHistory;
    private RelativeLayout empty_layout;
    private SmartRefreshLayout refreshLayout;
    private SearchHistoryAdapter mHistoryAdapter;

    /**
     * Zero-based page index. It is raised before a load-more request, lowered again on a network
     * error, and overwritten with the page index that loadListData receives.
     */
    private int currentPage = 0;
    private SearchAdapter mAdapter;
    /**
     * Results from every page loaded so far. This same list is handed to mAdapter on each update.
     */
    private List<DisPersonResponse.PersonBean> mList = new ArrayList<>();
    /**
     * In-memory copy of the saved keywords, reloaded from DatabaseManager in initData and when the
     * search box is cleared.
     */
    private List<SearchHistory> mHistoryList = new ArrayList<>();
    private int mTotal = 0;

    private PersonListPresenter mPresenter;
    private TextView btn_cannel;
    private EditText editView;
    /**
     * Last keyword that was submitted. It is passed to mAdapter with each result update.
     */
    public String search;
    private ImageView search_delete;
    /**
     * True while the trimmed search text is non-empty. It decides whether the button runs a search
     * or closes the screen.
     */
    private boolean isSearch = false;

    /**
     * Unregistered and set to null in onDestroy, but only when it is non-null.
     */
    private BroadcastReceiver receiver;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 is the one queued with a 300 ms delay at the end of initView.
            if (msg.what == 2) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_search_person);
        // The presenter must exist before initView, because the listeners registered there call
        // mPresenter.
        mPresenter = new PersonListPresenter(this, this, "");
        currentPage = 0;
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Cancels the OkGo requests tagged with this activity, so their callbacks do not reach
        // views that are being destroyed.
        OkGo.getInstance().cancelTag(this);
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        super.onDestroy();
    }

    private void initData() {

        // A null result from the database is skipped, which leaves the history empty.
        List<SearchHistory> list = DatabaseManager.getInstance().getSearchHistory();
        if (list != null) {
            mHistoryList.addAll(list);
        }

        // The adapters are created on the first call and refreshed on later ones, so running this
        // method again reuses them.
        if (mAdapter == null) {
            mAdapter = new SearchAdapter(DisPersonActivity.this, mList, "");
        } else {
            mAdapter.updateData(mList, "");
        }
        recyclerview.setAdapter(mAdapter);
        if (mHistoryAdapter == null) {
            mHistoryAdapter = new SearchHistoryAdapter(DisPersonActivity.this, mHistoryList);
        } else {
            mHistoryAdapter.updateData(mHistoryList);
        }
        recyclerviewHistory.setAdapter(mHistoryAdapter);
        mHistoryAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void click(SearchHistory history) {
                // Setting the text fires the TextWatcher, which switches the button into search
                // mode; it does not start a search by itself.
                editView.setText(history.getHistory());
            }

            @Override
            public void delete(SearchHistory history) {
                // The entry is removed both in memory and from the database. When the last one
                // goes, the empty layout is shown, but the history list's visibility is left
                // unchanged.
                mHistoryList.remove(history);
                DatabaseManager.getInstance().deleteSearchHistory(history.getHistory());
                mHistoryAdapter.updateData(mHistoryList);
                if (mHistoryList.size() == 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        if (mHistoryList.size() == 0) {
            recyclerviewHistory.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            recyclerviewHistory.setVisibility(View.VISIBLE);
            empty_layout.setVisibility(View.GONE);
        }
    }

    private void initView() {

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerviewHistory = findViewById(R.id.recyclerview_history);
        empty_layout = findViewById(R.id.empty_layout);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerviewHistory.setLayoutManager(layoutManager2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // Each pull adds one to the page before the request. For example, page 2 becomes 3; if
        // that request fails, showNetError or netError sets it back to 2.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage = currentPage + 1;
                mPresenter.loadDate(currentPage);
            }
        });

        btn_cannel = (TextView) findViewById(R.id.btn_cannel);

        /*** 取消键响应 */
        btn_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In search mode the button submits the keyword; otherwise it closes the screen.
                if (isSearch) {
                    // The history list is hidden before the keyword is checked, so it stays hidden
                    // even when the empty-keyword toast is shown.
                    recyclerviewHistory.setVisibility(View.GONE);
                    String key = editView.getText().toString().trim();//获取关键字

                    if (StringUtils.isEmpty(key)) {
                        ToastUtils.show(DisPersonActivity.this, "搜索不能为空");
                        return;
                    }
                    search = key;
                    // The keyword is saved to history, and the page is reset to 0 so the new
                    // results replace the old ones in loadListData.
                    DatabaseManager.getInstance().addSearchHistory(search);
                    currentPage = 0;

                    // The first five filter arguments are blank, so the only criterion sent is the
                    // keyword, plus the page.
                    mPresenter.asyncGetList("",
                            "", "", "", "", search, currentPage);

                } else {
                    finish();
                }

            }
        });
        editView = (EditText) findViewById(R.id.editText);
        editView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only text count as empty. For example, "  " gives len
                // 0, so the button reverts to 取消 and isSearch becomes false.
                int len = editView.getText().toString().trim().length();
                if (len > 0) {
                    btn_cannel.setText("搜索");
                    isSearch = true;
                } else {
                    btn_cannel.setText("取消");
                    isSearch = false;
                }
            }
        });
        search_delete = (ImageView) findViewById(R.id.search_delete);
        search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the TextWatcher, which switches the button back to
                // cancel mode.
                editView.setText("");  //搜索框置空
                mHistoryList.clear();
                // The history is reloaded from the database so that keywords saved by recent
                // searches appear.
                List<SearchHistory> list = DatabaseManager.getInstance().getSearchHistory();
                if (list != null) {
                    mHistoryList.addAll(list);
                }
                if (mHistoryList.size() == 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                } else {
                    mHistoryAdapter.updateData(mHistoryList);
                    recyclerviewHistory.setVisibility(View.VISIBLE);
                    empty_layout.setVisibility(View.GONE);
                }
            }
        });
        editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Every path returns false, so the
                // editor action is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    recyclerviewHistory.setVisibility(View.GONE);
                    String key = editView.getText().toString().trim();//获取关键字
                    if (StringUtils.isEmpty(key)) {
                        ToastUtils.show(DisPersonActivity.this, "搜索不能为空");
                        return false;
                    }
                    search = key;
                    DatabaseManager.getInstance().addSearchHistory(search);
                    currentPage = 0;

                    mPresenter.asyncGetList("", "", "", "", "", search, currentPage);
                }

                return false;
            }
        });

        // show the soft keyboard shortly after the view is set up
        mHandler.sendEmptyMessageDelayed(2, 300);
    }

    /**
     * Launches this screen from any Context and passes no extras.
     */
    public static void startDisPersonActivity(Context context) {
        Intent intent = new Intent(context, DisPersonActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showEmpty(int vPosition) {
        // A first page with no match clears the results and shows the empty layout.
        if (vPosition == 0) {
            mList.clear();
            mAdapter.updateData(mList, search);
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetError() {
        // Undoes the increment made by the load-more listener. The check keeps the page from going
        // below 0.
        if (currentPage > 0) {
            currentPage = currentPage - 1;
        }
        // Passing false marks the load-more attempt as failed on the refresh layout.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void showCache() {

    }


    @Override
    public void loadListData(List<DisPersonResponse.PersonBean> persons, int pageIndex, int total) {
        // The page index reported by the presenter becomes the current page.
        currentPage = pageIndex;

        if (pageIndex == 0) {

            this.mList.clear();
            // An empty first page shows the empty layout and returns without changing the
            // no-more-data flag.
            if (persons == null || persons.size() == 0) {
                empty_layout.setVisibility(View.VISIBLE);
                return;
            } else {
                empty_layout.setVisibility(View.GONE);
                this.mList.addAll(persons);
                mAdapter.updateData(this.mList, search);
                mTotal = this.mList.size();
                // mTotal counts all items loaded so far and is checked against total. After
                // pages 0 and 1 of 20 items each, mTotal is 40; with total 45, 40 < 45 takes
                // the false branch.
                if (mTotal < total) {
                    refreshLayout.setNoMoreData(false);

                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        } else {
            // An empty later page leaves the list and adapter as they are and passes true, as when
            // the count reaches total.
            if (persons == null || persons.size() == 0) {
                refreshLayout.setNoMoreData(true);
                return;
            }

            // The load-more indicator is closed before the new page is appended.
            refreshLayout.finishLoadMore();
            this.mList.addAll(persons);
            mAdapter.updateData(this.mList, search);
            // mTotal is the count of every item loaded so far, compared with total. For example,
            // 60 loaded against a total of 60 gives true, which stops further paging.
            mTotal = this.mList.size();
            if (mTotal < total) {
                refreshLayout.setNoMoreData(false);

            } else {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    @Override
    public void netError() {
        // Unlike showNetError, this clears all results shown so far before rolling back the page
        // and failing the load-more.
        if (this.mList != null) {
            this.mList.clear();
        }
        mAdapter.updateData(this.mList, search);
        if (currentPage > 0) {
            currentPage = currentPage - 1;
        }
        refreshLayout.finishLoadMore(false);
    }

}
