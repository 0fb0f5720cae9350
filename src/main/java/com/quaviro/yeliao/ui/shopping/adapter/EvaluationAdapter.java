/*
 * Binds a list of product reviews to rows that show the reviewer's avatar and name, a star rating,
 * the text, a time and an optional three-column grid of review pictures. The adapter keeps its own
 * copy of the reviews: the constructor fills it, and update replaces it and refreshes every row.
 * One ImageRequestOptions with the default-head placeholder is shared by all rows, and its
 * transformation is reset on every bind before Glide applies it.
 */
package com.quaviro.yeliao.ui.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.shopping.bean.DetailBean;
import com.quaviro.yeliao.wdiget.EvaStarsView;
import com.quaviro.yeliao.wdiget.RoudImagView.RoundedImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.meihu.CircleTransform;
import com.meihu.DensityUtils;
import com.meihu.ImageRequestOptions;
import com.meihu.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.ViewHolder> {
    private Context context;
    /**
     * This is a copy, so later changes to the caller's list don't appear until update is called.
     */
    private List<DetailBean.ProdiscussBean> mList = new ArrayList<>();
    private final ImageRequestOptions options;

    public EvaluationAdapter(Context context, List<DetailBean.ProdiscussBean> mList) {
        this.context = context;
        this.mList.addAll(mList);
        options = new ImageRequestOptions();
        options.setPlaceholder(R.drawable.use_head);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Clears and then refills the same list object, and notifyDataSetChanged redraws every row. A
     * null argument would throw in addAll.
     */
    public void update(List<DetailBean.ProdiscussBean> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DetailBean.ProdiscussBean prodiscussBean = mList.get(position);
        // The grade is parsed as a whole number: "3" gives three stars. "4.5", an empty string or
        // null raise NumberFormatException and fall back to five stars.
        try {
            int star = Integer.parseInt(prodiscussBean.getGrade());
            holder.evaStar.setStar(star);
        } catch (NumberFormatException e) {
            holder.evaStar.setStar(5);
        }
        // Anonymous reviews ("1") show the fixed name 匿名 and add a rounded-corner step before the
        // circle crop. Any other value shows the nickname with only the circle crop. Both branches
        // set the transformation on the shared options, so no row inherits the previous row's
        // setting.
        if ("1".equals(prodiscussBean.getAnonymous())) {
            MultiTransformation transformations = new MultiTransformation<>(new RoundedCornerTransform(25), new CircleTransform());
            options.setTransformation(transformations);
            holder.tvName.setText("匿名");
        } else {
            options.setTransformation(new CircleTransform());
            // Appending "" turns the value into a String, so a null nickname shows as the text
            // "null".
            holder.tvName.setText(prodiscussBean.getNickname() + "");
        }
        holder.ivHeader.setCornerRadius(DensityUtils.dp2px(34.0F));
        Glide.with(context).load(prodiscussBean.getIcon()).apply(options).into(holder.ivHeader);

        holder.tvContent.setText(prodiscussBean.getContent() + "");

        //填充网格图片
        if (prodiscussBean.getPicurl() != null && prodiscussBean.getPicurl().size() > 0) {
            // A new GridLayoutManager and PicGridAdapter are made on each bind, so a recycled row
            // never keeps the previous review's pictures. A null or empty picture list hides the
            // grid with GONE, so it takes no space.
            holder.recyclerviewPic.setVisibility(View.VISIBLE);
            holder.recyclerviewPic.setLayoutManager(new GridLayoutManager(context, 3));
            holder.recyclerviewPic.setAdapter(new PicGridAdapter(context, prodiscussBean.getPicurl()));
        } else {
            holder.recyclerviewPic.setVisibility(View.GONE);
        }

        holder.tvTime.setText(prodiscussBean.getAddtime());
    }

    @Override
    public EvaluationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eva, parent, false);
        ViewHolder mImageViewHolder = new ViewHolder(mView);
        return mImageViewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivHeader;
        private TextView tvName;
        private EvaStarsView evaStar;
        private TextView tvTime;
        private TextView tvContent;
        private RecyclerView recyclerviewPic;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHeader = (RoundedImageView) itemView.findViewById(R.id.iv_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            evaStar = (EvaStarsView) itemView.findViewById(R.id.eva_star);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            recyclerviewPic = (RecyclerView) itemView.findViewById(R.id.recyclerview_pic);
        }
    }
}
