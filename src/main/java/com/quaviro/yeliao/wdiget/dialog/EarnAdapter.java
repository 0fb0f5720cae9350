/*
 * RecyclerView adapter that lists recharge amounts as selectable cards, each showing the
 * commission earned. Binding writes the title and a tip with the commission in colour. A click
 * reports the bean to OnItemClickListener, records selectPosition and rebinds every row, so only
 * the tapped row keeps the highlighted border.
 */
package com.quaviro.yeliao.wdiget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.pay.bean.RechargeBean;

import java.util.List;

public class EarnAdapter extends RecyclerView.Adapter<EarnAdapter.ViewHolder> {

    private List<RechargeBean> earnList;
    private Context mContext;
    private OnItemClickListener listener;

    /**
     * -1 means no row is selected, so every row starts with the plain border.
     */
    private int selectPosition = -1;

    public EarnAdapter(Context context, List<RechargeBean> earnList) {
        this.earnList = earnList;
        mContext = context;
    }


    @Override
    public int getItemCount() {
        return earnList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final RechargeBean bean = earnList.get(position);
        if (bean != null) {
            holder.tvTitle.setText("对方充值¥" + bean.getMoney());

            float midMoney = 0;
            // The commission is 10% rounded to two decimals, and getMoney must parse as a float.
            // Example: "99.9" → 9.99 → ×100 = 999 → /100f = 9.99; "30" gives "3.0".
            midMoney = Math.round(Float.parseFloat(bean.getMoney()) * 0.1 * 100) / 100f;

            String money = midMoney + "";


            SpannableStringBuilder style = new SpannableStringBuilder("我赚" + money + "的佣金");
            // 2 is the length of the "我赚" prefix, so the colour span covers exactly the money
            // digits.
            int index = 2;
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9704")), index, index + money.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvTip.setText(style);

            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener has to be set before any tap, because it is called without a
                    // check.
                    listener.click(bean);
                    selectPosition = position;
                    // Rebinding the whole list clears the previous row's highlight and draws the
                    // new one.
                    notifyDataSetChanged();
                }
            });

            if (selectPosition == position) {
                holder.llContent.setBackgroundResource(R.drawable.bg_border_feb62);
            } else {
                holder.llContent.setBackgroundResource(R.drawable.bg_border_c7c3c3);
            }

        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_earn, parent, false);
        return new ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llContent;
        private TextView tvTitle;
        private TextView tvTip;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            llContent = itemView.findViewById(R.id.ll_content);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTip = itemView.findViewById(R.id.tv_tip);

        }
    }

    public interface OnItemClickListener {
        void click(RechargeBean item);
    }
}
