/*
 * Shows coin recharge packages in a list and runs at most one countdown timer per row view.
 * getView reuses row views through ViewHolder, fills text, label, description and selection from
 * each RechargeBean, and then calls bindCountdown. bindCountdown first cancels whatever timer the
 * recycled row still holds, so a timer never writes into a row that now shows a different package.
 * When a countdown ends, the row hides its timer text before notifying the page's Handler.
 */
package com.quaviro.yeliao.ui.pay.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.pay.bean.RechargeBean;
import com.quaviro.yeliao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 金币充值套餐列表。点击一行通过 TextCallback.onListen(位置, true) 通知页面选中。
 * 秒杀套餐（Seckill "1"，Countdown 为结束时间的秒级时间戳）显示倒计时，结束后给页面 Handler 发 10 重新刷新列表。
 */
public class RechargeListAdapter extends BaseAdapter {

    public interface TextCallback {
        /**
         * count is the clicked row's position; in the code shown, isChecked is always passed as
         * true.
         */
        void onListen(int count, boolean isChecked);
    }

    /**
     * 倒计时结束时发给页面的消息
     */
    private static final int MSG_REFRESH = 10;

    private Context mContext;
    private List<RechargeBean> mList;
    /**
     * 紧凑模式：不显示描述行
     */
    private boolean isSimple;
    /**
     * May be null, in which case a finished countdown triggers no refresh.
     */
    private Handler mHandler;
    private TextCallback textCallback;
    /**
     * Timers started by bindCountdown; each one is removed again when its row is rebound.
     */
    private List<CountDownTimer> timers = new ArrayList<>();

    public RechargeListAdapter(Context context, List<RechargeBean> list, boolean isSimple, Handler handler) {
        this.mContext = context;
        this.mList = list;
        this.isSimple = isSimple;
        this.mHandler = handler;
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    public void setList(List<RechargeBean> list) {
        // Keeps the passed list itself rather than a copy, so later changes to that list show up
        // on the next redraw.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RechargeBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvSubtitle.setText(bean.getSubtitle());
        // The money value is shown as stored, prefixed with "¥", with no number formatting.
        holder.tvMoney.setText("¥" + bean.getMoney());
        if (StringUtils.isEmpty(bean.getLabel())) {
            holder.tvLabel.setVisibility(View.GONE);
        } else {
            holder.tvLabel.setVisibility(View.VISIBLE);
            holder.tvLabel.setText(bean.getLabel());
        }
        // Compact mode hides the description even when the bean has one.
        if (isSimple || StringUtils.isEmpty(bean.getDesc())) {
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(bean.getDesc());
        }
        // Selection comes only from the bean's isChecked flag; a click here only reports the
        // position and does not change the flag.
        holder.itemView.setSelected(bean.isChecked());
        holder.itemView.setBackgroundResource(bean.isChecked() ? R.drawable.bg_recharge_checked : R.drawable.bg_recharge_normal);

        bindCountdown(holder, bean);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textCallback != null) {
                    // position is captured on each bind, so a recycled view reports the row it
                    // currently shows.
                    textCallback.onListen(position, true);
                }
            }
        });
        return convertView;
    }

    private void bindCountdown(final ViewHolder holder, RechargeBean bean) {
        // A recycled convertView still holds the previous row's timer. Cancelling it stops old
        // ticks from overwriting this row's countdown text.
        if (holder.timer != null) {
            holder.timer.cancel();
            timers.remove(holder.timer);
            holder.timer = null;
        }
        long end = 0;
        if ("1".equals(bean.getSeckill()) && !StringUtils.isEmpty(bean.getCountdown())) {
            try {
                // Multiplying by 1000 puts the end time in milliseconds, the same unit as
                // System.currentTimeMillis.
                end = Long.parseLong(bean.getCountdown()) * 1000;
            } catch (NumberFormatException e) {
                // A countdown that cannot be parsed is treated as no countdown.
                end = 0;
            }
        }
        long remain = end - System.currentTimeMillis();
        // Rows that are not seckill, rows with a missing or bad countdown, and rows whose end time
        // has passed all land here, because end is 0 or already behind now.
        if (remain <= 0) {
            holder.tvCountdown.setVisibility(View.GONE);
            return;
        }
        holder.tvCountdown.setVisibility(View.VISIBLE);
        holder.tvCountdown.setText(formatTime(remain));
        // Counts down from remain, ticking about once per second until zero.
        holder.timer = new CountDownTimer(remain, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                holder.tvCountdown.setText(formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                holder.tvCountdown.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_REFRESH);
                }
            }
        };
        timers.add(holder.timer);
        holder.timer.start();
    }

    private String formatTime(long millis) {
        // Seconds are truncated: 3,725,000 ms is 3725 s, shown as "01:02:05" (3725/3600=1,
        // 3725/60%60=2, 3725%60=5). Hours are not capped, so 100 or more hours print three digits.
        long s = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /**
     * Caches the row's views and its running timer, so bindCountdown can cancel that timer when
     * the row is reused.
     */
    static class ViewHolder {
        View itemView;
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvMoney;
        TextView tvLabel;
        TextView tvDesc;
        TextView tvCountdown;
        CountDownTimer timer;

        ViewHolder(View v) {
            itemView = v;
            tvTitle = v.findViewById(R.id.tv_title);
            tvSubtitle = v.findViewById(R.id.tv_subtitle);
            tvMoney = v.findViewById(R.id.tv_money);
            tvLabel = v.findViewById(R.id.tv_label);
            tvDesc = v.findViewById(R.id.tv_desc);
            tvCountdown = v.findViewById(R.id.tv_countdown);
        }
    }
}
