/*
 * Shows a flat list of gift cells in a RecyclerView grid, drawing real gifts with image, title and
 * price and hiding the other cells while keeping their slots. Tapping a real gift stores its
 * position as the selection, passes the bean to the listener and rebinds every cell so the
 * highlight moves. When isChangeBackground is true, the selected cell is yellow and the rest grey;
 * otherwise every cell gets the same light background. The list is kept by reference, so the owner
 * fills it before the RecyclerView binds.
 */
package com.quaviro.yeliao.wdiget.GiftMenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.bean.GiftBean;
import com.meihu.UserManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {
    /**
     * An empty URI and a failed load both show use_head, and bg_null shows while loading; RGB_565
     * uses 2 bytes per pixel instead of 4, and images are cached on disk.
     */
    private final DisplayImageOptions defaultOptions;
    private Context context;
    private List<GiftBean> totalList;
    private boolean isChangeBackground = false;
    /**
     * -1 matches no position, so nothing is highlighted until the first tap.
     */
    private int selectPosition = -1;

    public GiftAdapter(Context context, List<GiftBean> totalList,boolean isChangeBackground) {
        this.context = context;
        this.totalList = totalList;
        this.isChangeBackground = isChangeBackground;
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.use_head)
                .showImageOnLoading(R.drawable.bg_null)
                .showImageOnFail(R.drawable.use_head).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                .build();

    }
    @Override
    public int getItemCount() {
        // The count includes the padding cells, so the grid always shows whole pages.
        return totalList.size();
    }

    public interface OnItemClickListener{
        void onClick(GiftBean giftBean);
    }

    /**
     * When this is null, taps do nothing: the selection does not change either.
     */
    public OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 确定当前位置礼物是否为空
        final GiftBean giftBean = totalList.get(position);
        // Cells with a gift id are real gifts; any other entry is padding and is hidden in the
        // else branch.
        if (giftBean.getGiftid() != null) {
            holder.gridLayout.setVisibility(View.VISIBLE);
            holder.gridLayout.setGravity(Gravity.CENTER);
            String url = UserManager.getInstance().getImageUrl(giftBean.getPicurl());
            ImageLoader.getInstance().displayImage(url, holder.imgGift, defaultOptions);
            holder.giftName.setText(giftBean.getTitle());
            holder.giftMoney.setText(giftBean.getPrice() + "金币");
            // A new click listener is set on every bind and keeps the position and bean of that
            // bind.
            holder.gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GiftAdapter.this.listener != null) {
                        // notifyDataSetChanged rebinds all cells, so the old cell loses the
                        // highlight and only this position matches selectPosition.
                        selectPosition = position;
                        listener.onClick(giftBean);
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the empty slot, so the cells on a page stay
            // aligned.
            holder.gridLayout.setVisibility(View.INVISIBLE);
        }

        // Padding cells get a background too, since this block runs for every position.
        if (isChangeBackground) {
            holder.giftName.setTextColor(context.getResources().getColor(R.color.white));
            if (selectPosition == position){
                holder.gridLayout.setBackgroundResource(R.drawable.bg_rect_yellow);
            }else {
                holder.gridLayout.setBackgroundResource(R.drawable.bg_rect_6c6c6c);
            }
        } else {
            holder.gridLayout.setBackgroundResource(R.drawable.bg_rect_f0f0f0);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the layout params are read.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_gridview_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout gridLayout;
        private ImageView imgGift;
        private TextView giftName;
        private TextView giftMoney;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            gridLayout = itemView.findViewById(R.id.grid_layout);
            imgGift = itemView.findViewById(R.id.img_gift);
            giftName = itemView.findViewById(R.id.gift_name);
            giftMoney = itemView.findViewById(R.id.gift_money);
        }
    }
}
