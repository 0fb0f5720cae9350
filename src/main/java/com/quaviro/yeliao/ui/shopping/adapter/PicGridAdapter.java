/*
 * Shows a review's pictures as thumbnails and opens a full preview on tap. Each cell first shows
 * the default head image, then asks the universal image loader for the thumbnail. A tap builds the
 * list of original-size URLs for all pictures and starts SinglePreviewActivity at the tapped
 * index. The adapter keeps the caller's list object rather than a copy.
 */
package com.quaviro.yeliao.ui.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.SinglePreviewActivity;
import com.quaviro.yeliao.ui.shopping.bean.DetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价中的图片网格适配器
 */

public class PicGridAdapter extends RecyclerView.Adapter<PicGridAdapter.ViewHolder> {
    private Context context;
    private List<DetailBean.PicurlBean> picurl;

    public PicGridAdapter(Context context, List<DetailBean.PicurlBean> picurl) {
        this.context = context;
        this.picurl = picurl;
    }

    @Override
    public int getItemCount() {
        return picurl.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DetailBean.PicurlBean picurlBean = picurl.get(position);
        // A null entry gets no image and no click handler.
        if(picurlBean!=null){
        // The placeholder is set before the load so the cell shows the default head while the
        // thumbnail arrives.
        holder.iv.setImageResource(R.drawable.use_head);
            ImageLoader.getInstance().displayImage(picurlBean.getThumbnail(), holder.iv);

        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null entries add null instead of being dropped, so indexes in the list stay
                // equal to adapter positions. With three pictures, tapping the second sends all
                // three originals and position 1.
                ArrayList<String> arrayList = new ArrayList<>();
                for (DetailBean.PicurlBean picurlBean : picurl) {
                    arrayList.add(picurlBean == null ? null : picurlBean.getOriginal());
                }
                // 跳转图片预览
                Intent intent = new Intent(context, SinglePreviewActivity.class);
                intent.putExtra("images", arrayList);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image2, parent, false);
        ViewHolder mImageViewHolder = new ViewHolder(mView);
        return mImageViewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }
}
