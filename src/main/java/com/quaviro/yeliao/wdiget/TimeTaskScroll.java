/*
 * Fills a ListView with a copy of the given gift, comment and blank rows, and scrolls it as a
 * ticker when a java.util.Timer runs the task. The constructor builds an adapter that turns each
 * row into a white TextView and posts setAdapter to the main thread. Each timer tick in run()
 * posts a step that either scrolls the list a few pixels or jumps back to the first row once the
 * last row is fully shown. All view work goes through one main-thread Handler, so cancel() clears
 * that handler's pending posts before cancelling the task.
 */
package com.quaviro.yeliao.wdiget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.yeliao.ui.discover.bean.Discussinfo;
import com.quaviro.yeliao.ui.discover.bean.GiftDetail;
import com.quaviro.yeliao.ui.discover.bean.Giftinfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 视频页的滚动弹幕：把礼物（Giftinfo）、评论（Discussinfo）和空白间隔行（String）放进 listView，
 * 由 Timer 周期调用 run()，每次把列表往上滚几个像素，滚到底后回到顶部循环。
 */
public class TimeTaskScroll extends TimerTask {

    /** 每次滚动的像素 */
    private static final int STEP = 3;

    private final ListView listView;
    /**
     * Main-thread handler; the timer thread itself never touches the ListView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param context  上下文
     * @param listView 显示弹幕的列表
     * @param list     Giftinfo / Discussinfo / 空 String 组成的行
     * @param nickname 视频主人的昵称（礼物行显示“送给 nickname”）
     */
    public TimeTaskScroll(final Context context, final ListView listView, List<Object> list, final String nickname) {
        this.listView = listView;
        // Copies the caller's list, so later changes to it do not alter the adapter's rows or row
        // count.
        final List<Object> rows = new ArrayList<>(list);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row only if it is a TextView. Layout params, colour, size and
                // padding are reapplied to every row either way.
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(13);
                // 4 dp padding on each side.
                int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
                tv.setText(rowText(rows.get(position), nickname));
                return tv;
            }
        };
        // Posted so the adapter is set on the main thread, whichever thread builds the task. Until
        // it runs, ticks find no adapter and do nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(adapter);
            }
        });
    }

    /**
     * Gift rows use the gift detail's name when it has one; otherwise they join the non-empty
     * names from the gift list with "、". Comment rows show sender and content. Any other row, such
     * as a spacer string, shows empty text.
     */
    private static String rowText(Object row, String nickname) {
        if (row instanceof Giftinfo) {
            Giftinfo gift = (Giftinfo) row;
            StringBuilder names = new StringBuilder();
            if (gift.getGiftDetail() != null && !TextUtils.isEmpty(gift.getGiftDetail().getGiftname())) {
                names.append(gift.getGiftDetail().getGiftname());
            } else if (gift.getGift() != null) {
                for (GiftDetail detail : gift.getGift()) {
                    if (detail != null && !TextUtils.isEmpty(detail.getGiftname())) {
                        if (names.length() > 0) names.append("、");
                        names.append(detail.getGiftname());
                    }
                }
            }
            // A null owner nickname prints as empty text between the two spaces.
            return gift.getNickname() + " 送给 " + (nickname == null ? "" : nickname) + " " + names;
        } else if (row instanceof Discussinfo) {
            Discussinfo discuss = (Discussinfo) row;
            return discuss.getNickname() + "：" + discuss.getContent();
        }
        return "";
    }

    @Override
    public void run() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the tick until the adapter is set and rows have been laid out.
                if (listView.getAdapter() == null || listView.getChildCount() == 0) return;
                int last = listView.getLastVisiblePosition();
                View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                // The end counts as reached only when the last adapter row is visible and its
                // bottom is within the list's height. For example, with 10 rows, last visible
                // position 9, and that child's bottom at 380 in a 400 px list, the list jumps back
                // to row 0.
                boolean atEnd = last >= listView.getAdapter().getCount() - 1
                        && lastChild != null && lastChild.getBottom() <= listView.getHeight();
                if (atEnd) {
                    listView.setSelection(0);
                } else {
                    // Moves the content by STEP pixels per tick, so the scroll speed depends on
                    // the timer's period.
                    listView.scrollListBy(STEP);
                }
            }
        });
    }

    @Override
    public boolean cancel() {
        // Passing null drops every pending post on this handler, including a setAdapter that has
        // not run yet.
        handler.removeCallbacksAndMessages(null);
        return super.cancel();
    }
}
