/*
 * Shows album photos as a vertical RecyclerView of date groups, each row holding its own nested
 * 3-column RecyclerView fed by an inner PicAdapter built from that group's PicBean list. The outer
 * adapter holds from, userId and the page's Handler. PicAdapter is a non-static inner class and
 * reads from and userId directly to spot placeholder entries and to start PhotoGridActivity or
 * ShowBigImgActivity. setList swaps the outer list by reference and redraws every group.
 */
package com.quaviro.yeliao.ui.user.adater;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meihu.UserManager;
import com.quaviro.yeliao.R;
import com.quaviro.yeliao.ui.user.bean.DatePicBean;
import com.quaviro.yeliao.ui.user.bean.PicBean;
import com.quaviro.yeliao.ui.user.view.photo.PhotoGridActivity;
import com.quaviro.yeliao.ui.user.view.photo.ShowBigImgActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页"相册"页：每个 DatePicBean 一组，组头是日期（"0" 表示不分日期，不显示组头），下面是 3 列照片。
 * from 为 "1"（自己的主页）时组里第一张是占位项，点它进入相册管理；点其他照片看大图。
 * 每次绑定完成后给页面的 handler 发消息 2，让列表显示出来。
 */
public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> {
    private Context mContext;
    private List<DatePicBean> mList;
    private String from;
    private String userId;
    /**
     * Optional; when null, binding just skips the message-2 notice.
     */
    private Handler handler;

    public PhotoListAdapter(Context context, List<DatePicBean> list, String from, String userId, Handler handler) {
        this.mContext = context;
        this.mList = list;
        this.from = from;
        this.userId = userId;
        this.handler = handler;
    }

    public void setList(List<DatePicBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DatePicBean datePic = mList.get(position);
        String datetime = datePic.getDatetime();
        // A null datetime is treated like "0". The other branch sets VISIBLE explicitly because a
        // holder reused from a headerless group would otherwise keep its header hidden.
        if (datetime == null || "0".equals(datetime)) {
            holder.tvDate.setVisibility(View.GONE);
        } else {
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText(datetime);
        }
        // A new layout manager and PicAdapter are made on every bind, so a reused row never keeps
        // the previous group's photos; the inner grid is rebuilt each time a row scrolls back into
        // view.
        holder.picGrid.setLayoutManager(new GridLayoutManager(mContext, 3));
        holder.picGrid.setAdapter(new PicAdapter(datePic.getList()));
        if (handler != null) {
            // Sent once per bound row, not once per list, so the page gets message 2 several times
            // as rows appear and again on each rebind.
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        RecyclerView picGrid;

        ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            picGrid = itemView.findViewById(R.id.pic_grid);
        }
    }

    /**
     * 一组里的照片
     */
    private class PicAdapter extends RecyclerView.Adapter<PicHolder> {
        private List<PicBean> pics;

        PicAdapter(List<PicBean> pics) {
            // A null group list becomes an empty one so getItemCount and the click loop never meet
            // null.
            this.pics = pics == null ? new ArrayList<PicBean>() : pics;
        }

        /**
         * The placeholder is found by a null picid, not by position, so it can sit anywhere in a
         * group; when from is not "1", entries without an id are shown as ordinary photos.
         */
        private boolean isAddItem(PicBean bean) {
            return "1".equals(from) && bean.getPicid() == null;
        }

        @NonNull
        @Override
        public PicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_grid, parent, false);
            return new PicHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PicHolder holder, int position) {
            final PicBean bean = pics.get(position);
            if (isAddItem(bean)) {
                // Clears any pending thumbnail load on the reused holder before the add icon is
                // set; the early return keeps the photo branch and its click handler off this
                // cell.
                Glide.with(mContext).clear(holder.ivPic);
                holder.ivPic.setImageResource(R.drawable.photo_add);
                holder.ivLock.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoGridActivity.startPhotoGridActivity(mContext, userId);
                    }
                });
                return;
            }
            Glide.with(mContext).load(UserManager.getInstance().getImageUrl(bean.getSmall())).into(holder.ivPic);
            // The lock shows only for a private value of exactly "1"; GONE is set explicitly to
            // reset reused holders.
            holder.ivLock.setVisibility("1".equals(bean.getPrivate()) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 只把真实照片交给大图页，位置按去掉占位项后的顺序
                    ArrayList<PicBean> real = new ArrayList<>();
                    // Example: with pics = [placeholder, A, B] and B tapped, the placeholder is
                    // skipped, A is added, index becomes 1 when B is reached, and the viewer gets
                    // [A, B] opened at 1.
                    int index = 0;
                    for (PicBean p : pics) {
                        if (isAddItem(p)) {
                            continue;
                        }
                        // Compared by identity, so another entry with equal content cannot take
                        // the tapped photo's index.
                        if (p == bean) {
                            index = real.size();
                        }
                        real.add(p);
                    }
                    ShowBigImgActivity.start(mContext, real, index, from, userId);
                }
            });
        }

        @Override
        public int getItemCount() {
            return pics.size();
        }
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        ImageView ivLock;

        PicHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            ivLock = itemView.findViewById(R.id.iv_lock);
        }
    }
}
