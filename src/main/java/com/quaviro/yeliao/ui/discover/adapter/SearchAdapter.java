/*
 * Shows person search results in a RecyclerView. Each row has an avatar, an ID label, a nickname,
 * and a pink or blue frame chosen by sex. The adapter keeps its own copy of the rows and the
 * current search text, and updateData replaces both and redraws the list. While binding, the part
 * of the nickname and of the "ID:" label that matches the search text is tinted. Tapping a row
 * opens that person's profile page, except for user ids "1" and "2".
 */
package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.DisPersonResponse;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.meihu.DensityUtils;
import com.meihu.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    /**
     * Holds a copy of the caller's list, so later changes to the caller's list appear only after
     * updateData.
     */
    private List<DisPersonResponse.PersonBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * The current search text; null or empty turns highlighting off.
     */
    private String  search;
    public SearchAdapter(Context context, List<DisPersonResponse.PersonBean> list,String search) {
        this.mContext = context;
        mList.addAll(list);
        this.search = search;
    }



    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * Swaps rows and search text together so the highlights match the new results;
     * notifyDataSetChanged rebinds every visible row.
     */
    public void updateData(List<DisPersonResponse.PersonBean> list,String search){
        this.search = search;
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
     final DisPersonResponse.PersonBean bean =mList.get(position);
     if (bean != null){
         holder.rlBg.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Rows for user ids "1" and "2" take taps but open nothing.
                 if(!bean.getUserid().equals("1") && !bean.getUserid().equals("2"))
                      PersonActivity.startPersonInfoAct(mContext,bean.getUserid());
             }
         });

         String url = UserManager.getInstance().getImageUrl(bean.getIcon());
         ImageLoader.getInstance().displayImage(url, holder.disPerson);
         // The corner radius is 65dp converted to pixels for the device density.
         holder.disPerson.setCornerRadius(DensityUtils.dp2px(65.0F));
            holder.userId.setText("ID:"+bean.getUserid());
         holder.personName.setText(bean.getNickname());
            // Sex "1" picks the pink frame and line color; any other value, null included, picks
            // blue.
            if ("1".equals(bean.getSex())){
                holder.rlPerson.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                holder.lineColor.setBackgroundResource(R.color.gg_pink_can);
            }else{
                holder.rlPerson.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                holder.lineColor.setBackgroundResource(R.color.gg_blue_can);
            }
         // highlight the searched text in the name and the id
         if(search != null && !"".equals(search)) {
             // Plain text was set above, so a recycled holder loses any earlier highlight before a
             // new one is added. Only the first match is tinted: nickname "xabab" with search "ab"
             // gives start 1 and end 3.
             if (bean.getNickname().contains(search)) {
                 int start = bean.getNickname().indexOf(search);
                 int end = start + search.length();
                 SpannableString msp = new SpannableString(holder.personName.getText().toString());
                 msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gg_yellow_main)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 holder.personName.setText(msp);
             }
             if (bean.getUserid().contains(search)) {
                 // The index is taken in the shown label, not the raw id, so the "ID:" prefix is
                 // counted: id "123" with search "23" gives label "ID:123", start 4 and end 6.
                 int start = holder.userId.getText().toString().indexOf(search);
                 int end = start + search.length();
                 SpannableString msp = new SpannableString(holder.userId.getText().toString());
                 msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gg_yellow_main)),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 holder.userId.setText(msp);
             }
         }
     }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the row the RecyclerView's
        // layout params while leaving it to RecyclerView to add the row.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_person_search_item,parent,false);
        return new ViewHolder(rootView);
    }
    /**
     * Looks up the row's views once, so binding does not search the view tree again.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder{
        private RelativeLayout rlBg;
        private RelativeLayout rlPerson;
        private TextView lineColor;
        private TextView userId;
        private TextView personName;
        private RoundedImageView disPerson;
        public ViewHolder(View itemView) {
            super(itemView);
            rlBg = itemView.findViewById(R.id.rl_bg);
            rlPerson = itemView.findViewById(R.id.rl_person);
            disPerson = itemView.findViewById(R.id.dis_person);
            personName = itemView.findViewById(R.id.person_name);
            userId = itemView.findViewById(R.id.userId);
            lineColor = itemView.findViewById(R.id.line_color);
        }
    }
}
