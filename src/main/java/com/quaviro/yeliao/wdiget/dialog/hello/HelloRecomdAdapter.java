/*
 * Shows recommended users in a RecyclerView, each cell with an avatar loaded through ImageLoader,
 * a nickname and a check icon. A Boolean array parallel to the list holds each user's selected
 * state. Every entry is true at construction and again after update. Tapping a cell's image area
 * flips its entry and rebinds only that cell. Owners read the array through getSelectStatus to
 * learn which indexes are chosen.
 */
package com.quaviro.yeliao.wdiget.dialog.hello;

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
import com.quaviro.yeliao.bean.response.HelloResponse;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.meihu.DensityUtils;
import com.meihu.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HelloRecomdAdapter extends RecyclerView.Adapter<HelloRecomdAdapter.ViewHolder> {

    private Context mContext;
    private List<HelloResponse.RecommendBean> list;
    /**
     * selectStatus[i] belongs to list.get(i); both are replaced together in the constructor and in
     * update, so their lengths match.
     */
    private Boolean[] selectStatus;

    public HelloRecomdAdapter(Context mContext,List<HelloResponse.RecommendBean> list){
        this.mContext = mContext;
        this.list = list;
        // Every user starts selected. With three recommendations the array is [true, true, true],
        // and a confirm with no taps picks all three.
        selectStatus = new Boolean[list.size()];
        for (int i=0;i<this.list.size();i++){
            selectStatus[i] = true;
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * Returns the field itself, so a caller reading it sees every tap made so far.
     */
    public Boolean[] getSelectStatus() {
        return selectStatus;
    }

    /**
     * Replaces the data and resets every selection to true but triggers no redraw; the caller must
     * call notifyDataSetChanged afterwards, as the dialog's changeList does.
     */
    public void update(List<HelloResponse.RecommendBean> data){
        this.list = data;
        selectStatus = new Boolean[list.size()];
        for (int i=0;i<this.list.size();i++){
            selectStatus[i] = true;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final HelloResponse.RecommendBean recommendBean = list.get(position);
        if (recommendBean != null) {

            // dp2px converts the 55dp corner radius to pixels for the current screen density.
            holder.img_user.setCornerRadius(DensityUtils.dp2px(55.0F));
            holder.img_user.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = UserManager.getInstance().getImageUrl(recommendBean.getIcon());
            ImageLoader.getInstance().displayImage(url,holder.img_user);
            holder.nick_name.setText(recommendBean.getNickname());
            holder.rl_img.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Flips and rebinds only this position: tapping the second of three cells
                    // turns [true, true, true] into [true, false, true] and swaps its icon to
                    // index_noselect.
                    selectStatus[position] = !selectStatus[position];
                    notifyItemChanged(position);
                }
            });

            holder.proving.setVisibility(View.GONE);
            holder.rl_img.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_yellow));
        }
        // This runs even when the bean is null, so a recycled holder does not keep the check icon
        // of the item it showed before.
        if(selectStatus[position]){
            holder.select.setImageResource(R.drawable.index_select);
        }else {
            holder.select.setImageResource(R.drawable.index_noselect);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hello_recomd,parent,false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }
    class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_img;
        private RoundedImageView img_user;
        private ImageView select;
        private ImageView proving;
        private TextView nick_name;


        public ViewHolder(View view) {
            super(view);
            rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
            img_user = (RoundedImageView) view.findViewById(R.id.img_user);
            select = (ImageView) view.findViewById(R.id.select);
            proving = (ImageView) view.findViewById(R.id.proving);
            nick_name = (TextView) view.findViewById(R.id.nick_name);
        }
    }
}
