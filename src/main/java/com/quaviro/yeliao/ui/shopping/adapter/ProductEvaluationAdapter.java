/*
 * Binds product reviews to compact rows with an avatar, a name, a star rating and the text,
 * without a time or pictures. Binding follows the same steps as EvaluationAdapter. This adapter
 * keeps the caller's list directly and has no update method, so changes to that list appear only
 * when its owner notifies the adapter. One ImageRequestOptions with the default-head placeholder
 * is shared by all rows and reconfigured on each bind.
 */
package com.quaviro.yeliao.ui.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.List;

public class ProductEvaluationAdapter extends RecyclerView.Adapter<ProductEvaluationAdapter.ViewHolder> {
    private Context context;
    private List<DetailBean.ProdiscussBean> prodiscuss;
    private final ImageRequestOptions options;

    public ProductEvaluationAdapter(Context context, List<DetailBean.ProdiscussBean> prodiscuss) {
        this.context = context;
        this.prodiscuss = prodiscuss;
        options = new ImageRequestOptions();
        options.setPlaceholder(R.drawable.use_head);
    }

    @Override
    public int getItemCount() {
        return prodiscuss.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DetailBean.ProdiscussBean prodiscussBean = prodiscuss.get(position);
        // A null review leaves the row's views unchanged.
        if (prodiscussBean != null) {
            // The grade must be a whole number such as "4". A decimal, an empty string or null
            // falls back to five stars.
            try {
                int star = Integer.parseInt(prodiscussBean.getGrade());
                holder.evaStar.setStar(star);
            } catch (NumberFormatException e) {
                holder.evaStar.setStar(5);
            }
            // "1" marks an anonymous review: the name becomes 匿名 and a rounded-corner step runs
            // before the circle crop. Both branches reset the shared transformation.
            if ("1".equals(prodiscussBean.getAnonymous())) {
                MultiTransformation transformations = new MultiTransformation<>(new RoundedCornerTransform(25), new CircleTransform());
                options.setTransformation(transformations);
                holder.tvName.setText("匿名");
            } else {
                options.setTransformation(new CircleTransform());
                holder.tvName.setText(prodiscussBean.getNickname() + "");
            }
            // The corner radius is 34 dp, converted to pixels by DensityUtils.dp2px.
            holder.ivHeader.setCornerRadius(DensityUtils.dp2px(34.0F));
            Glide.with(context).load(prodiscussBean.getIcon()).apply(options).into(holder.ivHeader);

            // A null content shows as the text "null" because of the appended "".
            holder.tvContent.setText(prodiscussBean.getContent() + "");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pro_eva, parent, false);
        ViewHolder mImageViewHolder = new ViewHolder(mView);
        return mImageViewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivHeader;
        private TextView tvName;
        private EvaStarsView evaStar;
        private TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHeader = (RoundedImageView) itemView.findViewById(R.id.iv_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            evaStar = (EvaStarsView) itemView.findViewById(R.id.eva_star);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
