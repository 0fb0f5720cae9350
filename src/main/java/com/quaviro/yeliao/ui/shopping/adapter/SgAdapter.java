/*
 * Shows limited-time products in a RecyclerView. Each item has an image, an optional label, a
 * name, a formatted price and an optional struck-through original price. Every item shares the
 * countdown string given at construction, and an item click passes it with the product id and icon
 * when opening the product detail with the limited flag set.
 */
package com.quaviro.yeliao.ui.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.shopping.DetailMainActivity;
import com.quaviro.yeliao.ui.shopping.bean.ShoppingMainBean;
import com.quaviro.yeliao.utils.StringUtils;

import java.util.List;

/**
 * 限时抢购横向列表。点击打开限时商品详情（isLimit = true，带上同一个倒计时）。
 */
public class SgAdapter extends RecyclerView.Adapter<SgAdapter.ViewHolder> {
    private Context context;
    private List<ShoppingMainBean.TimebuyBean> timebuyList;
    private String countdown;

    public SgAdapter(Context context, List<ShoppingMainBean.TimebuyBean> timebuyList, String countdown) {
        this.context = context;
        this.timebuyList = timebuyList;
        this.countdown = countdown;
    }

    @Override
    public int getItemCount() {
        return timebuyList == null ? 0 : timebuyList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShoppingMainBean.TimebuyBean bean = timebuyList.get(position);
        // A null entry is skipped, and nothing in the holder is set for it.
        if (bean == null) {
            return;
        }
        // The click is set on the inner layout, not on itemView, so only that area opens the
        // detail.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailMainActivity.startProduct(context, true, bean.getProid(), countdown, bean.getProicon());
            }
        });
        // Images load by URL through Universal Image Loader.
        ImageLoader.getInstance().displayImage(bean.getProicon(), holder.iv);
        // INVISIBLE keeps the label's space in the layout whether or not a label exists.
        if (StringUtils.isEmpty(bean.getProlabel())) {
            holder.tvLabel.setVisibility(View.INVISIBLE);
        } else {
            holder.tvLabel.setVisibility(View.VISIBLE);
            holder.tvLabel.setText(bean.getProlabel());
        }
        holder.tvProductName.setText(bean.getProname());
        // The ¥ prefix is added before formatting, so StringUtils.formatPrice receives the whole
        // display text together with 10 and 14.
        holder.tvPrice.setText(StringUtils.formatPrice("¥" + bean.getProprice(), 10, 14));
        if (StringUtils.isEmpty(bean.getProcost())) {
            holder.tvOldPrice.setVisibility(View.INVISIBLE);
        } else {
            holder.tvOldPrice.setVisibility(View.VISIBLE);
            // The strike flag is ORed onto the existing paint flags, so other flags are kept and
            // setting it again on a rebind changes nothing.
            holder.tvOldPrice.setPaintFlags(holder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvOldPrice.setText("¥" + bean.getProcost());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll;
        private ImageView iv;
        private TextView tvLabel;
        private TextView tvProductName;
        private TextView tvPrice;
        private TextView tvOldPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            iv = itemView.findViewById(R.id.iv);
            tvLabel = itemView.findViewById(R.id.tv_label);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvOldPrice = itemView.findViewById(R.id.tv_old_price);
        }
    }
}
