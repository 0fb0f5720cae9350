/*
 * Builds the lower part of the shopping home as one RecyclerView with three row kinds in a fixed
 * order. Every guide article comes first, then every F1 banner, then at most one row holding a
 * two-column product grid. Position ranges come from the list sizes at the time of each call, and
 * getItemViewType and onBindViewHolder subtract the same counts to find an index in the right
 * list. Guide and banner rows open their URL through StringUtils.openUrl, and the product row
 * hands the list and the shared countdown to ProductAdapter.
 */
package com.quaviro.yeliao.ui.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.shopping.bean.ShoppingMainBean;
import com.quaviro.yeliao.utils.StringUtils;

import java.util.List;

/**
 * 商城首页下半部分：导购文章行、F1 广告图行，最后一行是主打商品两列网格（ProductAdapter）。
 */
public class ZlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants also decide which holder class onCreateViewHolder builds.
     */
    private static final int TYPE_GUIDE = 0;
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_PRODUCT = 2;

    private Context context;
    private List<ShoppingMainBean.GuideinfoBean> guideinfoList;
    private List<ShoppingMainBean.F1bannerBean> f1bannerList;
    private List<ShoppingMainBean.GuidebuyBean> guidebuyList;
    private String countdown;

    public ZlAdapter(Context context, List<ShoppingMainBean.GuideinfoBean> guideinfoList,
                     List<ShoppingMainBean.F1bannerBean> f1bannerList,
                     List<ShoppingMainBean.GuidebuyBean> guidebuyList, String countdown) {
        this.context = context;
        this.guideinfoList = guideinfoList;
        this.f1bannerList = f1bannerList;
        this.guidebuyList = guidebuyList;
        this.countdown = countdown;
    }

    /**
     * A null list counts as zero, so a missing section simply drops out of the position ranges.
     */
    private int guideCount() {
        return guideinfoList == null ? 0 : guideinfoList.size();
    }

    private int bannerCount() {
        return f1bannerList == null ? 0 : f1bannerList.size();
    }

    private boolean hasProducts() {
        return guidebuyList != null && guidebuyList.size() > 0;
    }

    @Override
    public int getItemCount() {
        // For example, 2 guides, 3 banners and some products give 6 rows; with no products the
        // grid row is left out and there are 5.
        return guideCount() + bannerCount() + (hasProducts() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The ranges are checked in order: guide for positions 0 to g-1, banner for g to g+b-1,
        // and the product row after that. With g=2 and b=3, position 4 is a banner and position 5
        // is the grid.
        if (position < guideCount()) {
            return TYPE_GUIDE;
        }
        if (position < guideCount() + bannerCount()) {
            return TYPE_BANNER;
        }
        return TYPE_PRODUCT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_GUIDE) {
            return new GuideHolder(inflater.inflate(R.layout.item_zl_guide, parent, false));
        } else if (viewType == TYPE_BANNER) {
            return new BannerHolder(inflater.inflate(R.layout.item_zl_banner, parent, false));
        }
        return new ProductHolder(inflater.inflate(R.layout.item_zl_product, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branching on the holder class matches the type from getItemViewType, because
        // onCreateViewHolder built each holder for its type.
        if (holder instanceof GuideHolder) {
            // Guide rows start at position 0, so the position is the guide index directly.
            final ShoppingMainBean.GuideinfoBean bean = guideinfoList.get(position);
            GuideHolder h = (GuideHolder) holder;
            ImageLoader.getInstance().displayImage(bean.getProicon(), h.iv);
            h.tvTitle.setText(bean.getProtitle());
            // An empty click count shows blank text instead of a bare suffix.
            h.tvClick.setText(StringUtils.isEmpty(bean.getProclick()) ? "" : bean.getProclick() + "人看过");
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringUtils.openUrl(context, bean.getProurl());
                }
            });
        } else if (holder instanceof BannerHolder) {
            // The banner index is the position minus the guide count; with 2 guides, position 4
            // reads banner 2.
            final ShoppingMainBean.F1bannerBean bean = f1bannerList.get(position - guideCount());
            BannerHolder h = (BannerHolder) holder;
            ImageLoader.getInstance().displayImage(bean.getIcon(), h.iv);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringUtils.openUrl(context, bean.getTarget());
                }
            });
        } else if (holder instanceof ProductHolder) {
            ProductHolder h = (ProductHolder) holder;
            // A fresh ProductAdapter is attached on each bind, carrying the current product list
            // and countdown.
            h.recyclerView.setAdapter(new ProductAdapter(context, guidebuyList, countdown));
        }
    }

    static class GuideHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tvTitle;
        TextView tvClick;

        GuideHolder(View v) {
            super(v);
            iv = v.findViewById(R.id.iv);
            tvTitle = v.findViewById(R.id.tv_title);
            tvClick = v.findViewById(R.id.tv_click);
        }
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        BannerHolder(View v) {
            super(v);
            iv = v.findViewById(R.id.iv);
        }
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        ProductHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.recycler);
            // The layout manager and nested scrolling are set once per holder; disabling nested
            // scrolling keeps the inner grid out of nested scrolling with the outer list.
            recyclerView.setLayoutManager(new GridLayoutManager(v.getContext(), 2));
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
