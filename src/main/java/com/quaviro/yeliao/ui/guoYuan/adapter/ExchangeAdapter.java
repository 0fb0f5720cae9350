/*
 * RecyclerView adapter listing amount strings with the suffix "元". Tapping a row marks it as the
 * only selected row, redraws every row and reports the position to the listener. The selection
 * exists only inside the adapter.
 */
package com.quaviro.yeliao.ui.guoYuan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;

import java.util.List;

/**
 * 提现金额选项：单选，选中项高亮，点击回调 click(位置)。
 */
public class ExchangeAdapter extends RecyclerView.Adapter<ExchangeAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void click(int position);
    }

    private List<String> mList;
    /**
     * -1 means no row is selected at first; once a row is tapped, nothing resets the selection.
     */
    private int selected = -1;
    private OnItemClickListener onItemClickListener;

    public ExchangeAdapter(List<String> list) {
        this.mList = list;
    }

    public void SetOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvMoney.setText(mList.get(position) + "元");
        // Sets the view's selected state, which state-list drawables can use to highlight the row.
        holder.tvMoney.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time, not at bind time; NO_POSITION means
                // the item is being removed or is waiting for layout.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                selected = pos;
                // A full redraw is needed so the previously selected row also loses its highlight.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.click(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMoney;

        ViewHolder(View v) {
            super(v);
            tvMoney = v.findViewById(R.id.tv_money);
        }
    }
}
