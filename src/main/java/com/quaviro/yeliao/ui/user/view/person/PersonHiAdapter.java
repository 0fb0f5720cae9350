/*
 * Shows a list of strings as tappable rows, each in its own TextView. Tapping a row's text sends
 * that string to the listener registered through OnClickItemListener.
 */
package com.quaviro.yeliao.ui.user.view.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;

import java.util.List;

public class PersonHiAdapter extends RecyclerView.Adapter<PersonHiAdapter.ViewHolder> {
    private Context context;
    private List<String> chatList;
    private SetOnClickItem listener;

    /**
     * The listener is optional; while it is null, taps are ignored.
     */
    public void OnClickItemListener(SetOnClickItem message) {
        this.listener = message;
    }

    public interface SetOnClickItem {
        void click(String type);
    }

    public PersonHiAdapter(Context context, List<String> chatList) {
        this.context = context;
        this.chatList = chatList;
    }

    @Override
    public int getItemCount() {
        // chatList is kept by reference from the constructor and must not be null; changes the
        // caller makes appear after the caller notifies the adapter.
        return chatList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.hi_chat, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final String bean = chatList.get(i);
        // Only non-null entries get their text and click handler set.
        if (bean != null) {
            viewHolder.tv.setText(bean);
            viewHolder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        listener.click(bean);
                    }
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        public ViewHolder( @NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }

}
