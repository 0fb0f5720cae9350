/*
 * Lists saved search history entries in a RecyclerView, showing the given list in reverse order.
 * Both the constructor and updateData copy the entries and reverse the copy. Taps on a row or on
 * its delete icon go to the single OnItemClickListener set by the caller; when none is set, taps
 * do nothing.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.database.Entity.SearchHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {
    private List<SearchHistory> mList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener listener;

    public SearchHistoryAdapter(Context context, List<SearchHistory> list) {
        this.mContext = context;
        mList.addAll(list);
        // Reversing the copy puts the last entry of the given list at the top: [a, b, c] shows as
        // c, b, a.
        Collections.reverse(mList);

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    /**
     * Does the same copy-and-reverse as the constructor, so both paths give the same order, then
     * rebinds all rows.
     */
    public void updateData(List<SearchHistory> list){
        mList.clear();
        mList.addAll(list);
        Collections.reverse(mList);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
     final SearchHistory bean =mList.get(position);
     if (bean != null){
         // Listeners are set on every bind, so a recycled row reports the entry it now shows.
         holder.rlItem.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The listener field is read at tap time, so a listener set after binding still
                 // receives taps.
                 if(bean != null && listener != null)
                     listener.click(bean);
             }
         });
          holder.ivDelete.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(bean != null && listener != null)
                      listener.delete(bean);
              }
          });
          holder.tvHistory.setText(bean.getHistory());
     }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history,parent,false);
        return new ViewHolder(rootView);
    }
    public class ViewHolder extends  RecyclerView.ViewHolder{
        private RelativeLayout rlItem;
        private TextView tvHistory;
        private ImageView ivDelete;
        public ViewHolder(View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            tvHistory = itemView.findViewById(R.id.tv_history);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
    /**
     * Callback for the two row actions: click for a tap on the row, delete for a tap on its delete
     * icon. Both receive the entry shown in that row.
     */
    public interface OnItemClickListener{
        void click(SearchHistory bean);
        void delete(SearchHistory bean);
    }
}
