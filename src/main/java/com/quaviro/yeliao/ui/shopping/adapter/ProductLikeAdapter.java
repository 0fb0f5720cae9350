/*
 * Lists recommended products with an image, an optional label, the name, the price and a bought-by
 * count. Taps are reported to an outside listener instead of navigating from here. The owner
 * registers an ItemClickListener with setOnItemClickListener. Each card's click handler reads that
 * field at tap time, so a listener set after binding still receives taps. The list is kept by
 * reference.
 */
package com.quaviro.yeliao.ui.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.shopping.bean.DetailBean;
import com.quaviro.yeliao.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductLikeAdapter extends RecyclerView.Adapter<ProductLikeAdapter.ViewHolder> {
    private Context mContext;
    private List<DetailBean.LikebuyBean> likebuy;

    public ProductLikeAdapter(Context mContext, List<DetailBean.LikebuyBean> mList) {
        this.mContext = mContext;
        this.likebuy = mList;
    }

    @Override
    public int getItemCount() {
        return likebuy.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DetailBean.LikebuyBean likebuyBean = likebuy.get(position);
        if (likebuyBean != null) {
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap does nothing.
                    if (listener != null) {
                        listener.click(likebuyBean.getProid(),likebuyBean.getProicon());
                    }
                }
            });
            ImageLoader.getInstance().displayImage(likebuyBean.getProicon(), holder.iv);
            // INVISIBLE keeps the label's space so that cards stay aligned.
            if (StringUtils.isEmpty(likebuyBean.getProlabel())) {
                holder.tvLabel.setVisibility(View.INVISIBLE);
            } else {
                holder.tvLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText(likebuyBean.getProlabel());
            }
            holder.tvProductName.setText(likebuyBean.getProname());
            // The price gets the ¥ prefix before formatting, so a price of 25 is passed as "¥25".
            holder.tvPrice.setText(StringUtils.formatPrice("¥" + likebuyBean.getProprice(), 10, 14));
            // The count is followed by 人已买: 12 gives "12人已买", and a null count gives "null人已买".
            holder.tvBuyNum.setText(likebuyBean.getProbuynumber()+"人已买");

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_like, parent, false);
        ViewHolder mImageViewHolder = new ViewHolder(mView);
        return mImageViewHolder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll;
        private ImageView iv;
        private TextView tvLabel;
        private TextView tvProductName;
        private TextView tvPrice;
        private TextView tvBuyNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvBuyNum = (TextView) itemView.findViewById(R.id.tv_buy_num);
        }
    }

    /**
     * Null until setOnItemClickListener is called, and it may be replaced at any time.
     */
    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped product's id and icon URL, in that order.
     */
    public interface ItemClickListener {
        void click(String proId,String icon);
    }

}
