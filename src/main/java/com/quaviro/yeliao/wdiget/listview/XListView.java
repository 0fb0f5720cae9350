/*
 * A ListView that adds pull-down refresh and pull-up or automatic load-more. The constructor
 * registers the list as its own scroll listener and adds a zero-height header; setAdapter adds a
 * hidden footer once. onTouchEvent resizes the header and counts upward pulls, and on release
 * starts a refresh or a load, each of which calls the IXListViewListener. The caller ends them
 * with stopRefresh or stopLoadMore, and until then no second one of the same kind starts.
 */
package com.quaviro.yeliao.wdiget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的 ListView。
 * 构造时加入一个刷新头（所以点击位置要减去 getHeaderViewsCount()，即 1），
 * 设置 adapter 时加入加载更多的底部。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger movement is divided by this before it moves the header or counts as footer pull: 90
     * pixels of drag open the header by 50.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /** 头部拉开多高（dp）才算“松开刷新” */
    private static final int REFRESH_DP = 60;
    /** 底部上拉多少（dp）才算“松开加载” */
    private static final int LOAD_DP = 50;

    private float mLastY = -1;
    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;

    // 头部
    private LinearLayout mHeaderView;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    /**
     * Pixel value of REFRESH_DP. The header must be taller than this on release to refresh, and it
     * is held at this height while refreshing.
     */
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    // 底部
    private LinearLayout mFooterView;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;
    /**
     * Pixels of upward pull gathered during one gesture at the bottom; it is reset on release and
     * in stopLoadMore.
     */
    private int mFooterPull;

    /**
     * Latest count from onScroll, header and footer included, so position mTotalItemCount - 1 is
     * the last row.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private int dp(int v) {
        // Rounds to the nearest pixel: 60dp at density 2.75 gives 165.5, which truncates to 165.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initWithContext(Context context) {
        // Registers with ListView directly, because this class's own setOnScrollListener only
        // stores the external listener.
        super.setOnScrollListener(this);
        mHeaderHeight = dp(REFRESH_DP);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setLayoutParams(new LinearLayout.LayoutParams(dp(20), dp(20)));
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText = new TextView(context);
        mHeaderText.setText("下拉刷新");
        mHeaderText.setPadding(dp(8), 0, 0, 0);
        mHeaderView.addView(mHeaderProgress);
        mHeaderView.addView(mHeaderText);
        // Starts at zero height, so the header stays hidden until a pull gives it a height through
        // setHeaderHeight.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.HORIZONTAL);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, dp(10), 0, dp(10));
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setLayoutParams(new LinearLayout.LayoutParams(dp(20), dp(20)));
        mFooterProgress.setVisibility(View.GONE);
        mFooterText = new TextView(context);
        mFooterText.setText("查看更多");
        mFooterText.setPadding(dp(8), 0, 0, 0);
        mFooterView.addView(mFooterProgress);
        mFooterView.addView(mFooterText);
        // A tap on the footer starts a load through the same checks as a pull.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，并且放在最后
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 开关下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses an open header; the cleared flag also stops onTouchEvent from resizing it.
            setHeaderHeight(0);
        }
    }

    /**
     * 开关上拉加载
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.setVisibility(View.GONE);
            mPullLoading = false;
        } else {
            // Both paths clear mPullLoading, so enabling load-more again allows a new load even if
            // stopLoadMore was never called.
            mPullLoading = false;
            mFooterView.setVisibility(View.VISIBLE);
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setText("查看更多");
        }
    }

    /**
     * 结束刷新，收起头部
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText("下拉刷新");
        // Must follow each onRefresh: until mPullRefreshing is cleared, a release keeps the header
        // open and no new refresh starts.
        setHeaderHeight(0);
    }

    /**
     * 结束加载更多
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setText("查看更多");
        mFooterPull = 0;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The stored listener is called from onScrollStateChanged and onScroll, while the list
        // itself stays ListView's registered listener.
        mScrollListener = l;
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to zero, so dragging up past a closed header leaves it closed.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        return lp == null ? 0 : lp.height;
    }

    private void updateHeaderHeight(float delta) {
        // Adds the scaled drag to the current height. With a 165-pixel threshold, a header at 150
        // pulled 20 more reaches 170 and shows the release prompt.
        setHeaderHeight((int) delta + getHeaderHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (getHeaderHeight() > mHeaderHeight) {
                mHeaderText.setText("松开刷新数据");
            } else {
                mHeaderText.setText("下拉刷新");
            }
        }
        // Keeps the list at the top while the header changes height.
        setSelection(0);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderText.setText("正在刷新...");
        setHeaderHeight(mHeaderHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Nothing happens when load-more is disabled or a load is already running, so onLoadMore
        // runs once until stopLoadMore or setPullLoadEnable clears the flag.
        if (!mEnablePullLoad || mPullLoading) return;
        mPullLoading = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterText.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the position when the first event seen for a gesture is not ACTION_DOWN, which
        // makes its first delta zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved down since the last event.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // At the top, with the header open or the finger pulling down, the event is
                // consumed so the list does not scroll while the header resizes.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // 在顶部往下拉：拉开头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    return true;
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1 && deltaY < 0) {
                    // 在底部往上拉
                    mFooterPull += (int) (-deltaY / OFFSET_RADIO);
                    // The prompt changes only when no load is running; at density 3.0 the pull
                    // must pass 150 pixels.
                    if (!mPullLoading) {
                        mFooterText.setText(mFooterPull > dp(LOAD_DP) ? "松开载入更多" : "查看更多");
                    }
                }
                break;
            // Treats every action other than DOWN and MOVE, UP and CANCEL included, as the end of
            // a gesture.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && mEnablePullRefresh && !mPullRefreshing
                        && getHeaderHeight() > mHeaderHeight) {
                    startRefresh();
                } else if (!mPullRefreshing) {
                    setHeaderHeight(0);
                }
                if (mEnablePullLoad && mFooterPull > dp(LOAD_DP)
                        && getLastVisiblePosition() == mTotalItemCount - 1) {
                    startLoadMore();
                }
                mFooterPull = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停在最底部时自动加载
        if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad
                && getLastVisiblePosition() == mTotalItemCount - 1 && mTotalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            // Requires more rows than header plus footer: one header, one footer and no data give
            // a count of 2, so an empty list never loads automatically.
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recorded before forwarding, so later touch and scroll-state checks see the current
        // count.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
