/*
 * Binds category titles to the tab strip and highlights one tab: the selected tab has yellow text
 * and a visible underline, while the others are grey with the underline hidden. The selection
 * changes on a tap, which also reports the position to listener, or through setSelectPosition when
 * paging reaches another category. In both cases only the old and new rows are rebound. The title
 * list is kept by reference.
 */
package com.quaviro.yeliao.wdiget.GiftMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;

import java.util.List;

public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.ViewHolder> {

    private Context context;
    private List<String> tabStr;
    /**
     * Starts at 0, so the first tab is highlighted before any tap or page change.
     */
    private int selectPosition = 0;

    public IndicatorAdapter(Context context, List<String> tabStr) {
        this.context = context;
        this.tabStr = tabStr;
    }

    @Override
    public int getItemCount() {
        return tabStr.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectPosition(int selectPosition) {
        int oldPosition = this.selectPosition;
        this.selectPosition = selectPosition;
        // Both rows are rebound, so the old row loses the highlight and the new one gains it; the
        // same row is notified twice when the two are equal.
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.tvIndicator.setText(tabStr.get(position));
        if (selectPosition == position) {
            holder.tvIndicator.setTextColor(context.getResources().getColor(R.color.gg_yellow_main));
            holder.indicatorLine.setVisibility(View.VISIBLE);
        } else {
            holder.tvIndicator.setTextColor(context.getResources().getColor(R.color.gg_99));
            // INVISIBLE keeps the underline's space in the layout, unlike GONE.
            holder.indicatorLine.setVisibility(View.INVISIBLE);
        }

        // A new click listener is set on every bind and keeps the position of that bind.
        holder.tvIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldPosition = selectPosition;
                // The highlight moves before the listener is told, and it moves even when no
                // listener is set.
                selectPosition = position;
                notifyItemChanged(oldPosition);
                notifyItemChanged(selectPosition);
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIndicator;
        private View indicatorLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvIndicator = itemView.findViewById(R.id.tv_indicator);
            indicatorLine = itemView.findViewById(R.id.indicator_line);
        }
    }

}
