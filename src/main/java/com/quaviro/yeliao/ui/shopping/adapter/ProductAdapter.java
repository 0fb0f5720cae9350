/*
 * Fills product cards with an image, an optional label, the name, the price and an optional
 * struck-through original price. Tapping a card opens DetailMainActivity for that product. The
 * countdown string given to the constructor is passed along unchanged with each product that is
 * opened. The list is kept by reference, not copied.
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

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.shopping.DetailMainActivity;
import com.quaviro.yeliao.ui.shopping.bean.ShoppingMainBean;
import com.quaviro.yeliao.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private Context context;
    private List<ShoppingMainBean.GuidebuyBean> guidebuyList;
    /**
     * The same value is used for every item and is forwarded as the fourth argument of
     * startProduct.
     */
    private String countdown;

    public ProductAdapter(Context context, List<ShoppingMainBean.GuidebuyBean> guidebuyList,String countdown) {
        this.context = context;
        this.guidebuyList = guidebuyList;
        this.countdown=countdown;
    }

    @Override
    public int getItemCount() {
        return guidebuyList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShoppingMainBean.GuidebuyBean guidebuyBean = guidebuyList.get(position);
        // A null item leaves the row's views unchanged.
        if (guidebuyBean != null) {
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转
                    DetailMainActivity.startProduct(context,false,guidebuyBean.getProid(),countdown,guidebuyBean.getProicon());

                }
            });
            ImageLoader.getInstance().displayImage(guidebuyBean.getProicon(), holder.iv);
            // INVISIBLE rather than GONE keeps the label's space, so cards with and without a
            // label line up.
            if(StringUtils.isEmpty(guidebuyBean.getProlabel())){
                holder.tvLabel.setVisibility(View.INVISIBLE);
            }else {
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText(guidebuyBean.getProlabel());
            }
            holder.tvProductName.setText(guidebuyBean.getProname());
            // The price gets the ¥ prefix before formatting, so a price of 99 is passed as "¥99".
            holder.tvPrice.setText(StringUtils.formatPrice("¥"+guidebuyBean.getProprice(), 10, 14));
            // With no cost the old price is hidden. Otherwise the strike-through flag is OR'd into
            // the existing paint flags, so the other flags stay set.
            if(StringUtils.isEmpty(guidebuyBean.getProcost())){
                holder.tvOldPrice.setVisibility(View.INVISIBLE);
            }else {
                holder.tvOldPrice.setVisibility(View.VISIBLE);
                // 带删除线的字体
                holder.tvOldPrice.getPaint().setFlags(holder.tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
                holder.tvOldPrice.setText("¥"+guidebuyBean.getProcost());
            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sg, parent, false);
        ViewHolder mImageViewHolder = new ViewHolder(mView);
        return mImageViewHolder;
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
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvOldPrice = (TextView) itemView.findViewById(R.id.tv_old_price);
        }
    }
}
