/*
 * Binds a list of greeting strings into RecyclerView rows and reports a tapped row's text to the
 * OnItemClick set by the caller.
 */
package com.quaviro.yeliao.wdiget.dialog.hello;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;

import java.util.List;

/**
 * 打招呼用语列表：点一条把文字交给 OnItemClick。
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private final Context mContext;
    private List<String> list;
    private OnItemClick onItemClick;

    public MessageAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * 换数据，调用方再 notifyDataSetChanged
     */
    public void update(List<String> data) {
        // Only swaps the list reference, so the caller must notify the adapter. A null list shows
        // nothing because getItemCount then returns 0.
        this.list = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against parent to get its layout params, but leaves attaching the view to the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hello_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String message = list.get(position);
        holder.tvMessage.setText(message);
        // The listener field is read at click time, so a listener set after binding still works;
        // the text is fixed when the row is bound.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.click(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's text view so binding does not search the layout each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvMessage;

        ViewHolder(View itemView) {
            super(itemView);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    public interface OnItemClick {
        void click(String message);
    }
}
