/*
 * Binds a compact recommended-user card with avatar, nickname and a sex-coloured age badge; avatar
 * and card taps both open that user's profile. setList copies the data and rebuilds the avatar
 * load options. getItemCount reports 0 until setList has run, so onBindViewHolder never runs
 * before the options exist.
 */
package com.quaviro.yeliao.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.bean.response.DisPersonResponse;
import com.quaviro.yeliao.ui.user.view.person.PersonActivity;
import com.bumptech.glide.Glide;
import com.meihu.DensityUtils;
import com.meihu.ImageRequestOptions;
import com.meihu.RoundedCornersTransform;
import com.meihu.UserManager;

import java.util.ArrayList;
import java.util.List;

public class DisRecomendAdapter extends RecyclerView.Adapter<DisRecomendAdapter.ViewHolder>{

    private Context mContext;

    private List<DisPersonResponse.PersonBean> mList;

    private ImageRequestOptions options;

    /**
     * Leaves the list and options unset; setList must be called before any rows appear.
     */
    public DisRecomendAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount(){
        return mList == null ? 0 : mList.size();
    }

    /**
     * Replaces the rows with a copy of the given list and redraws them. Each call also recreates
     * the load options: 3dp rounded corners, a 200x200 decode size, and the default head image
     * while loading and on errors.
     */
    public void setList(List<DisPersonResponse.PersonBean> mList) {
        if(this.mList == null){
            this.mList = new ArrayList<>();
        }else{
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();

        options = ImageRequestOptions
                .bitmapTransform(new RoundedCornersTransform(DensityUtils.dp2px(3.0F)))
                .override(200,200);
        options.placeholder(R.drawable.use_head);
        options.error(R.drawable.use_head);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Rows map one to one onto the copied list, so position i binds entry i.
        final DisPersonResponse.PersonBean item = mList.get(i);
        if(item != null){
            //加载图片
            String imgUrl = UserManager.getInstance().getImageUrl(item.getIcon());
            Glide.with(mContext)
                    .load(imgUrl)
                    .apply(options)
                    .into(holder.disPerson);

            //设置昵称
            holder.personName.setText(item.getNickname());

            holder.disPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                }
            });

            // Age is set as text here and coloured below according to sex.
            holder.txtAgeSex.setText(item.getAge());

            // 性别
            String sex = item.getSex();
            // Sex "1" takes the pink women styling; any other value, including null, takes the
            // blue men styling.
            if("1".equals(sex)){//女
                holder.sexImg.setImageResource(R.drawable.img_women_age);
                holder.sexLayout.setBackgroundResource(R.drawable.tuo_yuan2);
                holder.txtAgeSex.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
            }else{
                holder.sexImg.setImageResource(R.drawable.img_men_age);
                holder.sexLayout.setBackgroundResource(R.drawable.tuo_yuan3);
                holder.txtAgeSex.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
            }

            // The whole card opens the same profile as the avatar, so a tap anywhere on it lands
            // there.
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(mContext, item.getUserid());
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dis_recommend_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Caches the card's views once per inflated row so that each bind only updates them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llContent,sexLayout;

        private ImageView disPerson,sexImg;

        private TextView personName,txtAgeSex;

        public ViewHolder(View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.ll_content);
            disPerson = itemView.findViewById(R.id.dis_person);
            personName = itemView.findViewById(R.id.person_name);
            sexLayout = itemView.findViewById(R.id.sex_layout);
            sexImg = itemView.findViewById(R.id.sex_img);
            txtAgeSex = itemView.findViewById(R.id.txt_age_sex);
        }
    }
}
