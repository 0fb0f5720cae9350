/*
 * Turns a JSON object of gift categories into a paged gift grid with a strip of category tabs and
 * a row of page dots. setGiftAttr sets the grid size and parses the JSON. Each key becomes a tab,
 * and each value becomes a list of gifts sorted by price and padded with empty beans to whole
 * pages. All gifts go into one flat list, and loadView then builds the adapters. pagers holds the
 * running cell total at the end of each category, and it links pages and tabs both ways: a tab tap
 * scrolls to that category's first page, and page changes move the dots and the tab highlight.
 * Gift taps are passed on through listener.
 */
package com.quaviro.yeliao.wdiget.GiftMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.bean.GiftBean;
import com.quaviro.yeliao.wdiget.GiftMenu.PagerGrid.PagerGridLayoutManager;
import com.quaviro.yeliao.wdiget.GiftMenu.PagerGrid.PagerGridSnapHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftMenuView extends LinearLayout implements PagerGridLayoutManager.PageListener{
    /**
     * One title per JSON key, in the order keys() returns them.
     */
    private List<String> tabStr = new ArrayList<>();
    /**
     * Running totals of cells, each a multiple of num. For example, with num 8, a category of 5
     * gifts padded to 8 and then one of 10 padded to 16 give [8, 24].
     */
    private List<Integer> pagers = new ArrayList<>();
    /**
     * The flat list is shared by reference with GiftAdapter and includes the padding beans.
     */
    private List<GiftBean> totalList = new ArrayList<>();
    /**
     * Tab currently highlighted; 0 matches IndicatorAdapter's initial selection.
     */
    private int index = 0;
    private int rows = 2;       //rows是行
    private int columns = 4;    //cols是列
    /**
     * num must equal rows × columns; setGiftAttr recalculates it before parsing.
     */
    private int num = 8;        //num是每页礼物数量,是行列乘积

    private RecyclerView tabIndicator;
    private RecyclerView recyclerMenu;
    private Context mContext;
    private LinearLayout llRadius;

    private IndicatorAdapter indicatorAdapter;
    private GiftAdapter giftAdapter;
    private PagerGridLayoutManager pagerGridLayoutManager;

    private boolean isChangeBackground = false;

    public GiftMenuView(Context context) {
        super(context);
        initView(context);
    }

    public GiftMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initData(String value) {
        List<List<GiftBean>> lists = new ArrayList<>();
        Gson gson = new Gson();

        try {
            JSONObject jsonObj = new JSONObject(value);
            Iterator<String> keys = jsonObj.keys();
            while(keys.hasNext()){
                String key = keys.next();
                tabStr.add(key);
                // optString gives the array's JSON text, which Gson parses into a GiftBean list.
                List<GiftBean> list = gson.fromJson(jsonObj.optString(key),new TypeToken <List<GiftBean>>(){}.getType());
                // Ascending by price: every price must parse as an int, or parseInt throws
                // NumberFormatException, which the JSONException catch does not handle.
                Collections.sort(list,new order());   //对每一个列表排序
                lists.add(list);
            }
            for (List<GiftBean> list : lists) {
                //如果刚好num的倍数，直接加在totalList内
                if (list.size() % num == 0) {
                    for (GiftBean bean1 : list) {
                        totalList.add(bean1);
                    }
                    pagers.add(totalList.size());
                }
                //如果不是num的倍数，用空礼物补齐num的倍数
                else {
                    //distance为差值
                    int distance = num - list.size() % num;
                    for (GiftBean bean1 : list) {
                        totalList.add(bean1);
                    }
                    for (int i = 0; i < distance; i++) {
                        GiftBean giftBean = new GiftBean();
                        totalList.add(giftBean);
                    }
                    pagers.add(totalList.size());

                }
            }
        } catch (JSONException e) {
            // Categories parsed before the error are kept, and loadView still runs with them.
            e.printStackTrace();
        }

        loadView();
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.gift_menu, this);
        tabIndicator = view.findViewById(R.id.tab_indicator);
        recyclerMenu = view.findViewById(R.id.recycler_menu);
        llRadius = view.findViewById(R.id.ll_radius);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        tabIndicator.setLayoutManager(manager);
    }

    /**
     * Runs after totalList, pagers and tabStr are complete, so both adapters see the final data.
     */
    private void loadView() {
        pagerGridLayoutManager = new PagerGridLayoutManager(rows,columns,1);
        recyclerMenu.setLayoutManager(pagerGridLayoutManager);
        PagerGridSnapHelper pagerGridSnapHelper = new PagerGridSnapHelper();
        pagerGridSnapHelper.attachToRecyclerView(recyclerMenu);

        // Snaps the tab strip so that a tab settles at the center after scrolling.
        new LinearSnapHelper().attachToRecyclerView(tabIndicator);

        indicatorAdapter = new IndicatorAdapter(mContext,tabStr);
        tabIndicator.setAdapter(indicatorAdapter);

        giftAdapter = new GiftAdapter(mContext, totalList,isChangeBackground);
        recyclerMenu.setAdapter(giftAdapter);

        // Makes this view receive onPageSelect and onPageSizeChanged.
        pagerGridLayoutManager.setPageListener(this);

        indicatorAdapter.setOnItemClickListener(new IndicatorAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
               // Tab k scrolls to page pagers[k-1] / num, the first page after the previous
               // category; e.g. pagers [8, 24] with num 8 sends tab 1 to page 1. The division is
               // exact because each total is a multiple of num.
               if (position == 0) {
                   pagerGridLayoutManager.smoothScrollToPage(0);
               } else {
                   int i = pagers.get(position - 1) / num;
                   pagerGridLayoutManager.smoothScrollToPage(i);
               }

            }
        });

        giftAdapter.setOnItemClickListener(new GiftAdapter.OnItemClickListener() {
            @Override
            public void onClick(GiftBean giftBean) {
                if (listener != null) {
                    listener.onClick(giftBean);
                }
            }
        });
    }

    @Override
    public void onPageSelect(int pageIndex) {
        // Checks only the dot at pageIndex and clears the others.
        for (int i = 0; i < llRadius.getChildCount(); i++) {
            RadioButton ivChild = (RadioButton) llRadius.getChildAt(i);
            if (i == pageIndex){
                ivChild.setChecked(true);
            } else {
                ivChild.setChecked(false);
            }
        }
        //找到当前页所属的分类
        int index = 0;
        for (int i = 0; i < pagers.size(); i++) {
            // Picks the first category whose end total covers the end of this page; e.g. pagers
            // [8, 24] with num 8 gives page 2 (needs 24) tab 1, and page 0 (needs 8) tab 0.
            if (pagers.get(i) >= num * (pageIndex +1)) {
                index = i;
                break;
            }
        }
        // The tab strip is moved and rebound only when the category actually changes.
        if (index != this.index) {
            this.index = index;
            tabIndicator.scrollToPosition(this.index);
            indicatorAdapter.setSelectPosition(this.index);
        }
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
        //移除全部子View
        llRadius.removeAllViews();
        for (int i = 0; i < pageSize; i++) {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            RadioButton redioButton = new RadioButton(mContext);
            // The margin is 20 raw pixels, not dp.
            layoutParams.leftMargin = 20;
            redioButton.setButtonDrawable(R.drawable.abc_background_indicator);
            redioButton.setLayoutParams(layoutParams);
            // Dots only show the page, so taps on them are turned off.
            redioButton.setClickable(false);
            if (i == 0) {
                redioButton.setChecked(true);
            }
            llRadius.addView(redioButton);
        }
    }

    /**
     * num is set before initData because the padding depends on it, e.g. 2 rows × 4 columns = 8
     * cells per page.
     */
    public void setGiftAttr(String value, int rows, int columns, boolean isChangeBackground) {
        this.rows = rows;
        this.columns = columns;
        this.num = rows * columns;
        this.isChangeBackground = isChangeBackground;
        initData(value);
    }

    public interface OnItemClickListener{
        void onClick(GiftBean giftBean);
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sorts ascending by the integer value of each price string.
     */
    public class order implements Comparator<GiftBean> {
        @Override
        public int compare(GiftBean o1, GiftBean o2) {
            return Integer.parseInt(o1.getPrice()) - Integer.parseInt(o2.getPrice());
        }
    }
}
