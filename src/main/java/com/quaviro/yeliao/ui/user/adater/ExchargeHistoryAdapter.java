/*
 * Parses saved recipient strings into fixed three-field rows at construction and binds them to a
 * RecyclerView. The list does not change afterwards. Tapping a row passes its fields, in order, to
 * the listener's click.
 */
package com.quaviro.yeliao.ui.user.adater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录里保存过的收款人。每条是 DrawMoneyActivity 存的 "账号$姓名$手机号"，空条目不显示。
 * 点一条把三段交给 OnItemClickListener.click。
 */
public class ExchargeHistoryAdapter extends RecyclerView.Adapter<ExchargeHistoryAdapter.ViewHolder> {
    /**
     * One String[3] for each non-blank history entry.
     */
    private List<String[]> mList = new ArrayList<>();
    private OnItemClickListener listener;

    public ExchargeHistoryAdapter(String[] history) {
        if (history != null) {
            for (String one : history) {
                // Null, empty and whitespace-only entries are skipped.
                if (one == null || one.trim().length() == 0) {
                    continue;
                }
                // The -1 limit keeps trailing empty fields, so "acct$name$" gives three parts with
                // an empty third.
                String[] parts = one.split("\\$", -1);
                String[] row = new String[3];
                // Pads or cuts each entry to exactly three fields, so binding can always read
                // row[0..2]. For example, "acct" gives ["acct", "", ""], and "a$b$c$d" drops "d".
                for (int i = 0; i < 3; i++) {
                    row[i] = i < parts.length ? parts[i] : "";
                }
                mList.add(row);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated from the parent's context, since the adapter holds none.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_excharge_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String[] row = mList.get(position);
        holder.tvAccount.setText(row[0]);
        holder.tvName.setText(row[1]);
        holder.tvMobile.setText(row[2]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The three fields arrive as serialNum, recipient and platform, in the same
                    // order as the account, name and mobile shown.
                    listener.click(row[0], row[1], row[2]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAccount;
        TextView tvName;
        TextView tvMobile;

        ViewHolder(View itemView) {
            super(itemView);
            tvAccount = itemView.findViewById(R.id.tv_history_account);
            tvName = itemView.findViewById(R.id.tv_history_name);
            tvMobile = itemView.findViewById(R.id.tv_history_mobile);
        }
    }

    public interface OnItemClickListener {
        void click(String serialNum, String recipient, String platform);
    }
}
