/*
 * Shows parallel lists of labels as coloured chips and reports the tapped chip's key to a
 * listener. The item count comes from keyList, and each row takes its text from valueList at the
 * same index, so valueList must be at least as long as keyList. A tap stores the tapped index in
 * selectPosition and rebinds every row, so exactly that row is drawn at full opacity and all
 * others at half.
 */
package com.quaviro.yeliao.ui.newhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;

import java.util.List;

public class HomeAbilityAdapter extends RecyclerView.Adapter<HomeAbilityAdapter.ViewHolder> {

    private Context mContext;
    private List<String> valueList;
    private List<String> keyList;
    private ItemClickListener listener;
    /**
     * Holds -1 until the first tap, so at first every chip is drawn dimmed at 0.5 alpha.
     */
    private int selectPosition=-1;

    public HomeAbilityAdapter(Context context, List<String> keyList,List<String> valueList) {
        mContext = context;
        this.keyList = keyList;
        this.valueList = valueList;
    }

    @Override
    public int getItemCount() {
        return keyList.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(HomeAbilityAdapter.ViewHolder holder, int position) {


        // Colours cycle by index. 0, 3, 6 and 9 are yellow, because the multiple-of-3 test wins
        // over the even test. 2, 4 and 8 are blue, and 1, 5 and 7 are pink.
        if(position%3==0){
            holder.tv.setTextColor(Color.parseColor("#FFD855"));
            holder.tv.setBackgroundResource(R.drawable.bg_yellow_border);
        }else if(position%2==0){
            holder.tv.setTextColor(Color.parseColor("#51C6F9"));
            holder.tv.setBackgroundResource(R.drawable.bg_blue_border);
        }else{
            holder.tv.setTextColor(Color.parseColor("#FDA9CD"));
            holder.tv.setBackgroundResource(R.drawable.bg_pink_border);
        }

        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the key before the selection changes. A null listener only
                // skips the callback, and the chip is still highlighted.
                if(listener!=null){
                    listener.onClick(keyList.get(position));
                }
                selectPosition=position;
                // A full refresh is needed so the previously selected row is rebound and drops
                // back to 0.5 alpha.
                notifyDataSetChanged();
            }
        });
        holder.tv.setText(valueList.get(position));


        // Alpha is set on every bind because holders are recycled and would otherwise keep another
        // row's opacity.
        if(selectPosition==position){
            holder.tv.setAlpha(1.0f);
        }else{
            holder.tv.setAlpha(0.5f);
        }

    }

    @Override
    public HomeAbilityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_ability, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;


        public ViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv);

        }
    }

    public interface ItemClickListener{
        void onClick(String key);
    }
}
